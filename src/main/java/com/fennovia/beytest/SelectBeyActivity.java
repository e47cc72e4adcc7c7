/*
 * Lets the user enter full and short names and pick an attack, defense or stamina type for two
 * Beys. Fields are prefilled from the shared Application state once a selection has been saved.
 * Tapping Ready copies the fields and checked radio buttons back into that state, marks it
 * selected and closes the screen.
 */
package com.fennovia.beytest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SelectBeyActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select);

		// Get settings for default values
		final BeyTestApplication globalVariables = (BeyTestApplication) getApplicationContext();

		final EditText editBey1NameFull = (EditText) findViewById(R.id.editBey1FullName);
		final EditText editBey2NameFull = (EditText) findViewById(R.id.editBey2FullName);
		final EditText editBey1NameShort = (EditText) findViewById(R.id.editBey1Short);
		final EditText editBey2NameShort = (EditText) findViewById(R.id.editBey2Short);
		final RadioGroup radioGroupBey1Type = (RadioGroup) findViewById(R.id.radioGroupBey1Type);
		final RadioButton radioBey1Attack = (RadioButton) findViewById(R.id.radioBey1Attack);
		final RadioButton radioBey1Defense = (RadioButton) findViewById(R.id.radioBey1Defense);
		final RadioButton radioBey1Stamina = (RadioButton) findViewById(R.id.radioBey1Stamina);
		final RadioGroup radioGroupBey2Type = (RadioGroup) findViewById(R.id.radioGroupBey2Type);
		final RadioButton radioBey2Attack = (RadioButton) findViewById(R.id.radioBey2Attack);
		final RadioButton radioBey2Defense = (RadioButton) findViewById(R.id.radioBey2Defense);
		final RadioButton radioBey2Stamina = (RadioButton) findViewById(R.id.radioBey2Stamina);

		// isSelected stays false until Ready is first tapped, so a first visit shows empty names
		// and Attack checked for both Beys.
		if (globalVariables.isSelected) {
			editBey1NameFull.setText(globalVariables.Bey1FullName);
			editBey2NameFull.setText(globalVariables.Bey2FullName);
			editBey1NameShort.setText(globalVariables.Bey1ShortName);
			editBey2NameShort.setText(globalVariables.Bey2ShortName);

			switch (globalVariables.Bey1Type) {
			// Default sits before the cases: any type other than 2 or 3, including 1, checks
			// Attack. For example, Bey1Type 3 checks Stamina.
			default:
				radioBey1Attack.setChecked(true);
				break;
			case 2:
				radioBey1Defense.setChecked(true);
				break;
			case 3:
				radioBey1Stamina.setChecked(true);
				break;
			}

			switch (globalVariables.Bey2Type) {
			default:
				radioBey2Attack.setChecked(true);
				break;
			case 2:
				radioBey2Defense.setChecked(true);
				break;
			case 3:
				radioBey2Stamina.setChecked(true);
				break;
			}
		} else {
			editBey1NameFull.setText("");
			editBey2NameFull.setText("");
			editBey1NameShort.setText("");
			editBey2NameShort.setText("");

			radioBey1Attack.setChecked(true);
			radioBey2Attack.setChecked(true);
		}
		Button button = (Button) findViewById(R.id.buttonReady);
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// getCheckedRadioButtonId gives -1 when nothing is checked; then no case below
				// matches and the stored type keeps its previous value.
				int Bey1TypeID = radioGroupBey1Type.getCheckedRadioButtonId();
				int Bey2TypeID = radioGroupBey2Type.getCheckedRadioButtonId();

				globalVariables.Bey1FullName = editBey1NameFull.getText()
						.toString();
				globalVariables.Bey2FullName = editBey2NameFull.getText()
						.toString();
				globalVariables.Bey1ShortName = editBey1NameShort.getText()
						.toString();
				globalVariables.Bey2ShortName = editBey2NameShort.getText()
						.toString();

				// Maps the checked radio id back to the codes 1, 2 or 3 that the two switches
				// above read when reopening.
				switch (Bey1TypeID) {
				case R.id.radioBey1Attack:
					globalVariables.Bey1Type = 1;
					break;
				case R.id.radioBey1Defense:
					globalVariables.Bey1Type = 2;
					break;
				case R.id.radioBey1Stamina:
					globalVariables.Bey1Type = 3;
					break;
				}

				switch (Bey2TypeID) {
				case R.id.radioBey2Attack:
					globalVariables.Bey2Type = 1;
					break;
				case R.id.radioBey2Defense:
					globalVariables.Bey2Type = 2;
					break;
				case R.id.radioBey2Stamina:
					globalVariables.Bey2Type = 3;
					break;
				}

				// Set only after every field is written, so the next visit prefills from this
				// saved choice. finish then closes this screen.
				globalVariables.isSelected = true;
				finish();
			}
		});
	}
}
