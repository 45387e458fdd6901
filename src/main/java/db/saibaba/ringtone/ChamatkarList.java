/*
 * Menu screen of three buttons drawn in the asset font, each opening its own story activity
 * through an explicit intent. No extras are passed, so each target loads its content on its own,
 * and no state is kept between presses.
 */
package db.saibaba.ringtone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ChamatkarList extends Activity {
	Button btnPanisediya,btnbarish,btnbachikobachana;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chamatkar_list);
		btnPanisediya=(Button)findViewById(R.id.btnpanisediya);
		btnbarish=(Button)findViewById(R.id.btnbarishrokna);
		btnbachikobachana=(Button)findViewById(R.id.btnbachikobachana);
		
		// The font file is loaded from assets once, and the same Typeface is shared by all three
		// buttons, so there is a single asset read per screen.
		Typeface tf = Typeface.createFromAsset(getAssets(), "SHRUTIB.TTF");
		btnPanisediya.setTypeface(tf);
		btnbarish.setTypeface(tf);
		btnbachikobachana.setTypeface(tf);
		
		btnPanisediya.setText(getResources().getString(R.string.pani_se_diya_jalana_title));
		btnbarish.setText(getResources().getString(R.string.barish_rokna_title));
		btnbachikobachana.setText(getResources().getString(R.string.bachi_ko_bachana_title));
		
		btnPanisediya.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(ChamatkarList.this,Panisediya.class);
				startActivity(i);
			}
		});
		
		btnbarish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(ChamatkarList.this,BarishkoRokna.class);
				startActivity(i);
			}
		});
		
		btnbachikobachana.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(ChamatkarList.this,Bachikobachana.class);
				startActivity(i);
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
