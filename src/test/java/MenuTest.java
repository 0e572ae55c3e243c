/*
 * Walks the menus of the emulated MIDlet from its first start, pressing keys and tapping through
 * Phone and reading AppUtils' static fields. The tests run in name order; every test from a to e
 * ends in the main menu, screen 2, where the next one begins, and f quits and starts the MIDlet
 * again to check the saved settings.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The menu jobs, from the MIDlet's own start, driven by key events in MicroEmulator's Headless runner. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	static void back() throws Exception {
		Phone.key(Phone.SOFT_RIGHT);
		Phone.settle();
	}

	@Test
	public void a_theFirstStartAsksTheLanguageThenTheSoundAndEndsInTheMainMenu() throws Exception {
		assertEquals(0, Phone.screen());
		// Language item 3 is German, as text 136 then reads Spielen; the sound setup, screen 1,
		// comes next.
		Phone.choose(3);
		assertEquals(3, Phone.get("languageIndex"));
		assertEquals("Spielen", Phone.call("readString", 136));
		assertEquals(1, Phone.screen());
		Phone.select(0);
		// Right on the sound row turns the option to 1.
		Phone.key(Phone.RIGHT);
		assertEquals((byte) 1, Phone.get("soundOption"));
		Phone.choose(2);
		Phone.waitFor("the main menu", () -> Phone.screen() == 2);
	}

	@Test
	public void b_optionsSetTheVibrationAndTheLanguageAndResetTheScores() throws Exception {
		Phone.choose(4);
		assertEquals(3, Phone.screen());
		Phone.select(1);
		Phone.key(Phone.RIGHT);
		assertEquals((byte) 1, Phone.get("vibrationOption"));
		// Options item 3 reopens the language list; up and then item 0 switch back to English and
		// return to options screen 3.
		Phone.choose(3);
		assertEquals(0, Phone.screen());
		Phone.key(Phone.UP);
		Phone.choose(0);
		assertEquals("Play", Phone.call("readString", 136));
		assertEquals(3, Phone.screen());
		((int[]) Phone.get("bestScores"))[1] = 500;
		// Item 4 asks on screen 5 whether to reset the scores; its item 0 confirms and zeroes
		// bestScores[1].
		Phone.choose(4);
		assertEquals(5, Phone.screen());
		Phone.choose(0);
		assertEquals(0, ((int[]) Phone.get("bestScores"))[1]);
		assertEquals(3, Phone.screen());
		back();
		assertEquals(2, Phone.screen());
	}

	@Test
	public void c_helpScrollsItsPagesAndTheAboutPageShowsTheVersion() throws Exception {
		Phone.choose(5);
		Phone.choose(0);
		assertEquals(11, Phone.screen());
		Phone.key(Phone.DOWN);
		// One press of down scrolls the help by 10.
		assertEquals(10, Phone.get("helpScroll"));
		back();
		Phone.choose(5);
		// The about page opens with the version line.
		assertTrue(((Vector) Phone.get("helpLines")).elementAt(0).toString().contains("v1.0.0"));
		back();
		back();
		assertEquals(2, Phone.screen());
	}

	@Test
	public void d_achievementsShowEachOnesText() throws Exception {
		((byte[]) Phone.get("achievements"))[5] = 1;
		Phone.select(0); // the first page: Play, Achievements, ...
		// The tap at y 181 falls on the second row, id 1; the first tap only selects it.
		Phone.touch(120, 181); // by touch: a tap selects the row, a second one chooses it
		assertEquals(1, Phone.get("activeId"));
		Phone.touch(120, 181);
		Phone.settle();
		assertEquals(17, Phone.screen());
		// Column 2 and row 1 of 57-pixel cells counted from (6, 60) give cell 6, which fits four
		// cells to a row.
		Phone.touch(6 + 57 * 2 + 20, 60 + 57 + 20);
		assertEquals((byte) 6, Phone.get("gridCursor"));
		Phone.key(Phone.LEFT);
		assertEquals((byte) 5, Phone.get("gridCursor"));
		// Achievement texts start at id 215, so cell 5 reads text 220.
		assertEquals("Clear a maze.", Phone.call("readString", 215 + 5));
		back();
		assertEquals(2, Phone.screen());
	}

	@Test
	public void e_theBestScoresCardCyclesTheGameTypes() throws Exception {
		((int[]) Phone.get("bestScores"))[2] = 1234;
		Phone.choose(3);
		// With no playerName, the best-scores item opens name entry, screen 15, first.
		assertEquals(15, Phone.screen()); // no name yet: the name comes first
		back(); // the right soft key leaves, typing nothing
		assertEquals(2, Phone.screen());
		assertNull(Phone.get("playerName"));
		Phone.choose(3);
		Phone.key(Phone.UP);
		Phone.key(Phone.SOFT_LEFT);
		Phone.settle();
		// One press of up gives the name B; the left soft key saves it and shows the best-scores
		// menu, screen 14.
		assertEquals("B", Phone.get("playerName"));
		assertEquals(14, Phone.screen());
		Phone.choose(1);
		Phone.choose(0);
		assertEquals(18, Phone.screen());
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		// Each press of right moves the card on by one game type.
		assertEquals((byte) 2, Phone.get("bestScoreType"));
		back();
		back();
		back();
		assertEquals(2, Phone.screen());
	}

	@Test
	public void f_quitSavesAndTheNextStartKeepsTheSettings() throws Exception {
		((int[]) Phone.get("bestScores"))[4] = 777;
		// Main item 7 asks on screen 6 whether to quit; item 1 confirms.
		Phone.choose(7);
		assertEquals(6, Phone.screen());
		Phone.choose(1);
		Phone.waitFor("the exit", () -> (Boolean) Phone.get("exiting"));
		Phone.start();
		// The saved language skips screen 0.
		assertEquals(1, Phone.screen()); // the language is known: the sound setup comes first
		assertEquals(0, Phone.get("languageIndex"));
		assertEquals((byte) 1, Phone.get("vibrationOption"));
		assertEquals(777, ((int[]) Phone.get("bestScores"))[4]);
		assertEquals(1234, ((int[]) Phone.get("bestScores"))[2]);
		assertEquals("B", Phone.get("playerName"));
	}
}
