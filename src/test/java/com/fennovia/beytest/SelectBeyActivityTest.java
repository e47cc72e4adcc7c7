/*
 * Checks that SelectBeyActivity round-trips its form through the application object. After Ready,
 * the activity finishes and the application holds the two full and short names, the two type
 * numbers and isSelected. A new activity then shows those values again. With nothing stored, the
 * form starts blank and both Attack radios are checked. The two private helpers read a field's
 * text or a radio's checked state by view id.
 */
package com.fennovia.beytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectBeyActivityTest {
	private static String text(SelectBeyActivity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	private static boolean checked(SelectBeyActivity activity, int id) {
		return ((RadioButton) activity.findViewById(id)).isChecked();
	}

	@Test
	public void readyStoresTheSelectionAndTheNextVisitRestoresIt() {
		// select fills each full name as the short name plus " Full", which is why "Alpha Full" is
		// expected below.
		SelectBeyActivity first = TestActivityTest.select("Alpha", R.id.radioBey1Defense, "Beta",
				R.id.radioBey2Stamina);
		assertTrue(first.isFinishing());

		BeyTestApplication app = (BeyTestApplication) first.getApplicationContext();
		assertTrue(app.isSelected);
		assertEquals("Alpha Full", app.Bey1FullName);
		assertEquals("Alpha", app.Bey1ShortName);
		assertEquals("Beta Full", app.Bey2FullName);
		assertEquals("Beta", app.Bey2ShortName);
		// The stored type follows the checked radio: Defense gave 2 for Bey 1 and Stamina gave 3
		// for Bey 2.
		assertEquals(Integer.valueOf(2), app.Bey1Type);
		assertEquals(Integer.valueOf(3), app.Bey2Type);

		// A new instance is built instead of reusing first, so the restored values can only come
		// from the application state, not from the finished activity's views.
		SelectBeyActivity again = Robolectric.setupActivity(SelectBeyActivity.class);
		assertEquals("Alpha Full", text(again, R.id.editBey1FullName));
		assertEquals("Alpha", text(again, R.id.editBey1Short));
		assertEquals("Beta Full", text(again, R.id.editBey2FullName));
		assertEquals("Beta", text(again, R.id.editBey2Short));
		assertTrue(checked(again, R.id.radioBey1Defense));
		assertTrue(checked(again, R.id.radioBey2Stamina));
	}

	@Test
	public void beforeAnySelectionTheFormIsBlankWithAttackChecked() {
		SelectBeyActivity activity = Robolectric.setupActivity(SelectBeyActivity.class);
		assertEquals("", text(activity, R.id.editBey1FullName));
		assertEquals("", text(activity, R.id.editBey2Short));
		assertTrue(checked(activity, R.id.radioBey1Attack));
		assertTrue(checked(activity, R.id.radioBey2Attack));
	}
}
