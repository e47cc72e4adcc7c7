/*
 * Exercises TestActivity end to end. Each test fills Select Beyblades, presses Start New Test on
 * the main menu and builds TestActivity from the intent that click started. The tests press score
 * buttons and compare the win/loss texts, percentages, round and tie counters, the launch-first
 * label and the forum-style log, and they confirm dialogs through answerYes. End Test appends to a
 * fixed path, so saveResults and restoreResults keep whatever that file held and put it back after
 * each test. select and startTest are package-visible and are also used by the other activity
 * tests.
 */
package com.fennovia.beytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	/**
	 * The same path TestActivity names in its toast; the tests read, seed and replace it directly.
	 */
	private static final File RESULTS = new File("/sdcard/BeyTestResults.txt");
	/**
	 * Null means the file did not exist before the test, so restoreResults only deletes it.
	 */
	private byte[] savedResults;

	/** Fills Select Beyblades and presses Ready. */
	static SelectBeyActivity select(String short1, int type1, String short2, int type2) {
		// Each call builds a fresh form; Ready then overwrites whatever selection the application
		// object held.
		SelectBeyActivity select = Robolectric.setupActivity(SelectBeyActivity.class);
		((EditText) select.findViewById(R.id.editBey1FullName)).setText(short1 + " Full");
		((EditText) select.findViewById(R.id.editBey1Short)).setText(short1);
		((EditText) select.findViewById(R.id.editBey2FullName)).setText(short2 + " Full");
		((EditText) select.findViewById(R.id.editBey2Short)).setText(short2);
		((RadioButton) select.findViewById(type1)).setChecked(true);
		((RadioButton) select.findViewById(type2)).setChecked(true);
		// type1 must be a Bey 1 radio id and type2 a Bey 2 one. Ready stores the form and finishes
		// the activity; the returned instance lets callers check that.
		select.findViewById(R.id.buttonReady).performClick();
		return select;
	}

	/** Selects the Beys, then starts the test from the main menu. */
	static TestActivity startTest(int type1, int type2) {
		select("Alpha", type1, "Beta", type2);
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		menu.findViewById(R.id.buttonStartNewTest).performClick();
		// The menu click only records an intent, so the intent is replayed through buildActivity
		// and setup to take TestActivity through create, start and resume with the same extras.
		return Robolectric.buildActivity(TestActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	private static TestActivity startTest() {
		// Neither Bey is Attack here, so launch order alternates and the log header states the
		// even/odd rule.
		return startTest(R.id.radioBey1Defense, R.id.radioBey2Defense);
	}

	private static String text(TestActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(TestActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static void answerYes() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button clicks reach their listener through a handler message, so the main looper
		// is idled to run it before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertScore(TestActivity activity, String bey1, String bey2,
			String percent1, String percent2, String round, String lastLogLine) {
		assertEquals(bey1, text(activity, R.id.textBey1WinLoss));
		assertEquals(bey2, text(activity, R.id.textBey2WinLoss));
		assertEquals(percent1, text(activity, R.id.textBey1Percent));
		assertEquals(percent2, text(activity, R.id.textBey2Percent));
		assertEquals(round, text(activity, R.id.textRound));
		// The leading newline makes lastLogLine match a whole line, not the tail of a longer one.
		assertTrue(text(activity, R.id.editLog).endsWith("\n" + lastLogLine));
	}

	@Before
	public void saveResults() throws Exception {
		savedResults = RESULTS.exists() ? Files.readAllBytes(RESULTS.toPath()) : null;
	}

	@After
	public void restoreResults() throws Exception {
		// Deleting first also removes a symbolic link a test left in place; the earlier bytes are
		// written back only if the file existed.
		RESULTS.delete();
		if (savedResults != null)
			Files.write(RESULTS.toPath(), savedResults);
	}

	@Test
	public void eachWinUpdatesTheScoreAndLogsItsRound() {
		TestActivity activity = startTest();
		assertEquals("[b]Alpha Full vs. Beta Full[/b]\n"
				+ "Beta launched first on even launches, Alpha launched first on odd.\n"
				+ "[spoiler=Detail Results]", text(activity, R.id.editLog));

		click(activity, R.id.buttonBey1KO);
		// The round label shows the next round, so after the first win it reads 2 and the logged
		// line is numbered 1.
		assertScore(activity, "0 OS / 1 KO", "0 OS / 0 KO", "100.0%", "0.0%", "2", "1. Alpha KO");
		click(activity, R.id.buttonBey1OS);
		assertScore(activity, "1 OS / 1 KO", "0 OS / 0 KO", "100.0%", "0.0%", "3", "2. Alpha OS");
		click(activity, R.id.buttonBey2KO);
		// The percentage is a Bey's share of all wins to one decimal: Alpha 2 and Beta 1 gives 2/3
		// = 66.7% and 1/3 = 33.3%.
		assertScore(activity, "1 OS / 1 KO", "0 OS / 1 KO", "66.7%", "33.3%", "4", "3. Beta KO");
		click(activity, R.id.buttonBey2OS);
		assertScore(activity, "1 OS / 1 KO", "1 OS / 1 KO", "50.0%", "50.0%", "5", "4. Beta OS");
	}

	@Test
	public void tiesShowAtOnceAndAreLoggedWithTheNextWin() {
		TestActivity activity = startTest();
		click(activity, R.id.buttonTie);
		click(activity, R.id.buttonTie);
		// Ties raise the tie counter at once but do not advance the round; they stay pending until
		// a win closes the round.
		assertEquals("2", text(activity, R.id.textTies));
		assertEquals("1", text(activity, R.id.textRound));

		click(activity, R.id.buttonBey1KO);
		assertEquals("2", text(activity, R.id.textTies));
		// The pending ties are written ahead of the win on that round's line, and the tie counter
		// keeps its total.
		assertScore(activity, "0 OS / 1 KO", "0 OS / 0 KO", "100.0%", "0.0%", "2",
				"1. Tie; Tie; Alpha KO");
	}

	@Test
	public void launchOrderAlternatesUnlessExactlyOneIsAttack() {
		// The label colour follows the Bey that launches first; these are the values expected for
		// each.
		int bey1Color = 0xFF1E88E5, bey2Color = 0xFFE53935;
		TestActivity both = startTest(R.id.radioBey1Attack, R.id.radioBey2Attack);
		TextView launch = (TextView) both.findViewById(R.id.textLaunchFirst);
		assertEquals("Launch Alpha First", launch.getText().toString());
		assertEquals(bey1Color, launch.getCurrentTextColor());
		// A tie leaves the launch order unchanged; only a win moves play to the next launch.
		click(both, R.id.buttonTie);
		assertEquals("Launch Alpha First", launch.getText().toString());
		click(both, R.id.buttonBey2KO);
		assertEquals("Launch Beta First", launch.getText().toString());
		assertEquals(bey2Color, launch.getCurrentTextColor());

		// With only Bey 1 Attack, Beta launches first every round, and the header replaces the
		// even/odd note.
		TestActivity bey1Attack = startTest(R.id.radioBey1Attack, R.id.radioBey2Stamina);
		launch = (TextView) bey1Attack.findViewById(R.id.textLaunchFirst);
		assertEquals("Launch Beta First", launch.getText().toString());
		click(bey1Attack, R.id.buttonBey1KO);
		assertEquals("Launch Beta First", launch.getText().toString());
		assertEquals(bey2Color, launch.getCurrentTextColor());
		assertTrue(text(bey1Attack, R.id.editLog).contains("\nBeta always launched first.\n"));

		// With only Bey 2 Attack, the fixed order flips to Alpha.
		TestActivity bey2Attack = startTest(R.id.radioBey1Stamina, R.id.radioBey2Attack);
		launch = (TextView) bey2Attack.findViewById(R.id.textLaunchFirst);
		click(bey2Attack, R.id.buttonBey1KO);
		assertEquals("Launch Alpha First", launch.getText().toString());
		assertEquals(bey1Color, launch.getCurrentTextColor());
		assertTrue(text(bey2Attack, R.id.editLog).contains("\nAlpha always launched first.\n"));
	}

	@Test
	public void undoDropsTheLastRoundAndItsLogLine() {
		TestActivity activity = startTest();
		click(activity, R.id.buttonUndo);
		// With no rounds played, Undo shows no confirm dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		click(activity, R.id.buttonBey1KO);
		String logAfterFirstRound = text(activity, R.id.editLog);
		click(activity, R.id.buttonBey2OS);
		click(activity, R.id.buttonTie);
		// Undo removes the last win (Beta OS) together with the tie pending after it, so the
		// score, log and tie counter return to how they were after round 1.
		click(activity, R.id.buttonUndo);
		answerYes();

		assertEquals(logAfterFirstRound, text(activity, R.id.editLog));
		assertScore(activity, "0 OS / 1 KO", "0 OS / 0 KO", "100.0%", "0.0%", "2", "1. Alpha KO");
		assertEquals("0", text(activity, R.id.textTies));
	}

	@Test
	public void endTestAppendsTheLogToTheResultsFile() throws Exception {
		// Seeding the file shows that End Test appends rather than overwrites.
		Files.write(RESULTS.toPath(), "earlier test\n".getBytes());
		TestActivity activity = startTest();
		click(activity, R.id.buttonBey1KO);
		click(activity, R.id.buttonEndTest);
		answerYes();

		String log = text(activity, R.id.editLog);
		// After the closing spoiler tag come each Bey's total wins with the OS/KO split, Alpha's
		// share of wins, and blank lines that separate tests in the file.
		assertTrue(log.endsWith("1. Alpha KO\n[/spoiler]\nAlpha: 1 (0 OS, 1 KO)\n"
				+ "Beta: 0 (0 OS, 0 KO)\n[b]Alpha Win %: 100.0%[/b]\n\n\n"));
		assertEquals("earlier test\n" + log, new String(Files.readAllBytes(RESULTS.toPath())));
		assertEquals("Test results written to \n/sdcard/BeyTestResults.txt",
				ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void endTestReleasesTheFileWhenWritingFails() throws Exception {
		RESULTS.delete();
		// /dev/full can be opened, but every write to it fails with "No space left on device", so
		// the End Test write fails.
		Files.createSymbolicLink(RESULTS.toPath(), new File("/dev/full").toPath());
		TestActivity activity = startTest();
		click(activity, R.id.buttonEndTest);
		answerYes();

		assertEquals("No space left on device", ShadowToast.getTextOfLatestToast());
		// Scanning this process's open descriptors shows the stream to /dev/full was closed after
		// the failure.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertFalse(fd.getCanonicalPath().equals("/dev/full"));
		// The activity finishes even though the write failed.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void quitAndBackCloseAfterYesWithoutWriting() {
		RESULTS.delete();
		TestActivity quit = startTest();
		click(quit, R.id.buttonQuit);
		// Quit only asks; the activity keeps running until Yes is pressed.
		assertFalse(quit.isFinishing());
		answerYes();
		assertTrue(quit.isFinishing());

		TestActivity back = startTest();
		back.onBackPressed();
		answerYes();
		assertTrue(back.isFinishing());
		// Neither Quit nor Back recreates the results file deleted at the start of the test.
		assertFalse(RESULTS.exists());
	}
}
