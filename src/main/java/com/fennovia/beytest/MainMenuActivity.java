/*
 * Shows the main menu and wires its two buttons: Select Beyblades always opens SelectBeyActivity,
 * while Start New Test opens TestActivity only when the application object's isSelected flag is
 * set, and otherwise shows a short toast.
 */
package com.fennovia.beytest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class MainMenuActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Button buttonSelectBeyblades = (Button) findViewById(R.id.buttonSelectBeyblades);
		buttonSelectBeyblades.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(MainMenuActivity.this, SelectBeyActivity.class));
			}
		});

		Button buttonStartNewTest = (Button) findViewById(R.id.buttonStartNewTest);
		buttonStartNewTest.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The cast requires BeyTestApplication to be the app's application class;
				// otherwise it throws ClassCastException. The flag is read at click time, so a
				// selection made after this menu was created still counts.
				final BeyTestApplication globalVariables = (BeyTestApplication) getApplicationContext();

				// TestActivity copies its setup from the application, so a test starts only after
				// Ready was pressed on Select Beyblades.
				if (globalVariables.isSelected) {
					startActivity(new Intent(MainMenuActivity.this, TestActivity.class));
				} else {
					Toast.makeText(getBaseContext(), "Select the Beyblades first",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
