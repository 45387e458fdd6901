/*
 * Shows two buttons drawn in a font read from the app's assets and labeled from string resources,
 * and each click starts another activity: btnHindi opens Namavali and btnGujarati opens Names108.
 * The intents carry no extras, and this screen stays on the back stack beneath the one it starts.
 */
package db.saibaba.ringtone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class NamavaliSelection extends Activity {

	Button btnHindi,btnGujarati;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		 
		// The layout must be set first, because the findViewById calls below search it and would
		// otherwise return null, making the typeface and listener calls throw.
		setContentView(R.layout.bilvastakam_selection);
		
		btnHindi = (Button)findViewById(R.id.btnHindi);
		btnGujarati = (Button)findViewById(R.id.btnGujarati);
		
		// One typeface object is created per onCreate and shared by both buttons.
		Typeface tf = Typeface.createFromAsset(getAssets(), "SHRUTIB.TTF");
		
		btnHindi.setTypeface(tf);
		btnGujarati.setTypeface(tf);
		
		btnHindi.setText(getResources().getString(R.string.saibaba_namavali_title));
		btnGujarati.setText(getResources().getString(R.string.saibaba108names_title));
		 
		
		btnHindi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(NamavaliSelection.this, Namavali.class);
				startActivity(intent);
			}
		});
		
		btnGujarati.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(NamavaliSelection.this, Names108.class);
				startActivity(intent);
			}
		});
		 
	}
 
	@Override
	protected void onResume() {
	 
		super.onResume();
		 
	}
 
    
     

}
