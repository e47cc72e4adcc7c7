/*
 * Drives the main menu under Robolectric in a fixed order. Start New Test is pressed first and
 * must start nothing and show the toast. Select Beyblades must start SelectBeyActivity. Once
 * TestActivityTest.select has filled the form and pressed Ready, Start New Test must start
 * TestActivity.
 */
package com.fennovia.beytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
	@Test
	public void buttonsStartTheirScreensOnceBeybladesAreSelected() {
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);

		menu.findViewById(R.id.buttonStartNewTest).performClick();
		// getNextStartedActivity removes the intent it returns, so each check sees only the start
		// caused by the click just before it.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals("Select the Beyblades first", ShadowToast.getTextOfLatestToast());

		menu.findViewById(R.id.buttonSelectBeyblades).performClick();
		Intent select = shadowOf(menu).getNextStartedActivity();
		assertEquals(SelectBeyActivity.class.getName(), select.getComponent().getClassName());

		// The selection lands in the shared application object, which this same menu instance
		// reads on its next click, so the menu need not be recreated.
		TestActivityTest.select("Alpha", R.id.radioBey1Attack, "Beta", R.id.radioBey2Attack);
		menu.findViewById(R.id.buttonStartNewTest).performClick();
		Intent test = shadowOf(menu).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
	}
}
