/*
 * Menu screen offering the two aarti texts. It reuses the bilvastakam_selection layout and gives
 * both buttons the bundled font. It labels them with the same titles that Aarti and Aarti2 show as
 * headings. Each click starts the matching activity with an explicit intent.
 */
package db.saibaba.ringtone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AartiSelection extends Activity {
    Button btnHindi, btnGujarati;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bilvastakam_selection);

        btnHindi = (Button) findViewById(R.id.btnHindi);
        btnGujarati = (Button) findViewById(R.id.btnGujarati);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "SHRUTIB.TTF");
        btnHindi.setTypeface(myTypeface);
        btnGujarati.setTypeface(myTypeface);

        // The button ids are kept from the reused layout. The Hindi button carries the aarti1
        // title and opens Aarti, and the Gujarati button carries the aarti2 title and opens
        // Aarti2.
        btnHindi.setText(getResources().getString(R.string.aarti1_title));
        btnGujarati.setText(getResources().getString(R.string.aarti2_title));
        btnHindi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AartiSelection.this, Aarti.class);
                startActivity(intent);
            }
        });

        btnGujarati.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AartiSelection.this, Aarti2.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
