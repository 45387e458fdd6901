/*
 * Top menu of the about section. onCreate binds nine buttons from the about_list layout, gives
 * them all one bundled font and labels each with a title string. Each click builds an explicit
 * intent for a fixed activity, such as About, Books or ChamatkarList, and starts it. No state is
 * kept between clicks, and the screen shows no ad of its own.
 */
package db.saibaba.ringtone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AboutList extends Activity {
    /**
     * Nine menu buttons. Several field names differ from their layout ids: btnvapsi binds to
     * btnshirdimevapsi, btnpathari to btnsaibabapathari and btnpita to btnsaimatapita.
     */
    Button btnAbout, btnchamatkar,btnprambhikyear,btnshirdiaagman, btnbooks, btnvapsi, btnpathari,btnpita,btnvansaj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // about_list must declare all nine ids below. findViewById returns null for a missing id,
        // and the setTypeface calls would then throw a NullPointerException.
        setContentView(R.layout.about_list);

        btnAbout = (Button) findViewById(R.id.btnAbout);
        btnchamatkar = (Button) findViewById(R.id.btnChamatkar);
        btnprambhikyear = (Button) findViewById(R.id.btnprambhikyear);
        btnshirdiaagman = (Button) findViewById(R.id.btnshirdiaagman);
        btnbooks = (Button) findViewById(R.id.btnbooks);
        btnvapsi = (Button) findViewById(R.id.btnshirdimevapsi);
        btnpathari = (Button) findViewById(R.id.btnsaibabapathari);
        btnpita = (Button) findViewById(R.id.btnsaimatapita);
        btnvansaj = (Button) findViewById(R.id.btnvansaj);

        // One Typeface is loaded from the assets once and shared by all nine buttons.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "SHRUTIB.TTF");
        btnAbout.setTypeface(myTypeface);
        btnchamatkar.setTypeface(myTypeface);
        btnprambhikyear.setTypeface(myTypeface);
        btnshirdiaagman.setTypeface(myTypeface);
        btnbooks.setTypeface(myTypeface);
        btnvapsi.setTypeface(myTypeface);
        btnpathari.setTypeface(myTypeface);
        btnpita.setTypeface(myTypeface);
        btnvansaj.setTypeface(myTypeface);

        // Where the target screen is shown here, the label is that screen's own title string.
        // about_saibaba_title is also the heading About shows, and saibaba_books_title the heading
        // of Books.
        btnAbout.setText(getResources().getString(R.string.about_saibaba_title));
        btnchamatkar.setText(getResources().getString(R.string.chamatkar_title));
        btnprambhikyear.setText(getResources().getString(R.string.prambhik_year_title));
        btnshirdiaagman.setText(getResources().getString(R.string.shirdi_me_aagman_title));
        btnbooks.setText(getResources().getString(R.string.saibaba_books_title));
        btnvapsi.setText(getResources().getString(R.string.shirdi_me_vapsi_title));
        btnpathari.setText(getResources().getString(R.string.saibaba_ki_pathari_title));
        btnpita.setText(getResources().getString(R.string.saibaba_mata_pita_title));
        btnvansaj.setText(getResources().getString(R.string.saibaba_ke_vanshaj_tile));

        // Each listener names its target class explicitly, so every target must be declared as an
        // activity in the manifest for startActivity to succeed.
        btnAbout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The intent carries no extras; About chooses its text by itself in onCreate.
                Intent intent = new Intent(AboutList.this, About.class);
                startActivity(intent);
            }
        });

        btnchamatkar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(AboutList.this, ChamatkarList.class);
                startActivity(intent);
            }
        });

        btnprambhikyear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(AboutList.this, PrambhikYear.class);
                startActivity(intent);
            }
        });

        btnshirdiaagman.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(AboutList.this, ShirdiAagman.class);
                startActivity(intent);
            }
        });

        btnbooks.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Books likewise receives no extras and loads the saibaba_books strings itself.
                Intent intent = new Intent(AboutList.this, Books.class);
                startActivity(intent);
            }
        });

        btnvapsi.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The button labelled with shirdi_me_vapsi_title opens ShirdiVapsi.
                Intent intent = new Intent(AboutList.this, ShirdiVapsi.class);
                startActivity(intent);
            }
        });

        btnpathari.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(AboutList.this, Pathari.class);
                startActivity(intent);
            }
        });

        btnpita.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(AboutList.this, MataPita.class);
                startActivity(intent);
            }
        });

        btnvansaj.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The button labelled with saibaba_ke_vanshaj_tile opens Vansaj.
                Intent intent = new Intent(AboutList.this, Vansaj.class);
                startActivity(intent);
            }
        });

    }

    /**
     * onResume only forwards to the base class; no labels or listeners are refreshed on return
     * from a child screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
