package db.saibaba.ringtone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Splash extends Activity {

	Thread thread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		// Waits on a background thread so the splash layout stays responsive while shown.
		thread = new Thread(new Runnable() {
			public void run() {
				try {

					Thread.sleep(4000);
					Splash.this.startActivity(new Intent(Splash.this,
							HomePage.class));
					// Removes the splash so back from HomePage does not return here.
					finish();

				} catch (final Exception e) {

				}
			}
		});
		thread.start();

	}

	@Override
	public void onBackPressed() {
		// The user left: the waiting thread is woken and so opens no home page.
		thread.interrupt();
		super.onBackPressed();
	}
}
