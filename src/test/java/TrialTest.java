/*
 * Starts the game once with trial-mode JAD properties (a buy link, a 1500 time limit and a
 * hi-score link) and drives it from the main menu through three tests. The tests run in name order
 * and share one phone, so each one ends back on screen 2, the main menu, where the next one
 * begins.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;

/** A trial, as the JAD says: the buy screen, the locked game types, the trial's time limit, the hi-score link. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrialTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start("NAMCO-TRIAL-HTML: http://localhost/buy", "TRIAL_TIME_LIMIT: 1500",
				"NAMCO-HISCORE-HTML: http://localhost/hiscores");
		Phone.toMainMenu();
	}

	@Test
	public void a_theBuyScreenAnswersAndTheOtherGameTypesAreLocked() throws Exception {
		// Item 6 opens screen 20. Answering it with item 0 sets exitRequested. A locked game type,
		// item 3, leads to the same screen, and the right soft key leaves it without exitRequested
		// set.
		Phone.choose(6);
		assertEquals(20, Phone.screen());
		Phone.choose(0);
		Phone.waitFor("the answer", () -> (Integer) Phone.get("menuState") == 1 && Phone.screen() == 2);
		assertTrue((Boolean) Phone.get("exitRequested"));
		Phone.choose(0);
		Phone.choose(3);
		assertEquals(20, Phone.screen());
		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("the main menu", () -> Phone.screen() == 2);
		assertFalse((Boolean) Phone.get("exitRequested"));
	}

	@Test
	public void b_aTrialGameStopsWithTheNoticeAndYesAsksForTheShopsPage() throws Exception {
		Vector<String> requests = new Vector<>();
		// Collects the text of each message so the test can wait for the shop's address to be
		// requested after the notice is answered.
		Message.addListener((level, title, text, e) -> requests.add(text));
		Phone.choose(0);
		Phone.choose(0);
		Phone.waitFor("the trial's notice", () -> Phone.screen() == 20);
		assertTrue(((Vector) ((Object[]) Phone.get("messageLines"))[10]).contains("#separator#"));
		int best = ((int[]) Phone.get("bestScores"))[0];
		assertTrue(best > 0);
		((int[]) Phone.get("bestScores"))[0] = 0;
		Phone.call("loadState"); // the result is in the record store
		assertEquals(best, ((int[]) Phone.get("bestScores"))[0]);
		Phone.choose(0);
		Phone.waitFor("the main menu", () -> Phone.screen() == 2);
		Phone.waitFor("the shop's page", () -> requests.toString().contains("http://localhost/buy"));
	}

	@Test
	public void c_theHiScoreLinkIsThere() throws Exception {
		Phone.choose(2);
		assertEquals(2, Phone.get("activeId"));
		assertEquals(2, Phone.screen());
	}
}
