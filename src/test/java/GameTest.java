/*
 * Plays whole games in the emulated MIDlet through Phone, reaching the engine as
 * backgroundScreen.game and its config by reflection. The tests run in name order and share one
 * running MIDlet: b leaves a game of type 0 running, c pauses, resumes and restarts it, d ends it
 * by death and e by time, and f plays one more from the game types before paging the main menu by
 * touch.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Playing: the six game types, the keys, pause, resume, restart and the end of a game, in the running MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		Phone.toMainMenu();
	}

	static Object engine() throws Exception {
		return Phone.field(Phone.get("backgroundScreen"), "game");
	}

	static Object engine(String name) throws Exception {
		return Phone.field(engine(), name);
	}

	static Object config(String name) throws Exception {
		return Phone.field(engine("config"), name);
	}

	/**
	 * Main-menu item 0 opens the game types; menuState 3 together with a backgroundScreen marks
	 * the game as running.
	 */
	static void play(int type) throws Exception {
		Phone.choose(0);
		Phone.choose(type);
		Phone.waitFor("the game", () -> (Integer) Phone.get("menuState") == 3 && Phone.get("backgroundScreen") != null);
		Phone.settle();
	}

	/**
	 * The right soft key during play opens the pause menu, screen 13 with menuState 1.
	 */
	static void pause() throws Exception {
		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("the pause menu", () -> Phone.screen() == 13 && (Integer) Phone.get("menuState") == 1);
		Phone.settle();
	}

	@Test
	public void a_eachGameTypeStartsWithItsSpeedCourseLengthAndMaze() throws Exception {
		int[] speeds = { 63, 75, 63, 96, 75, 75 };
		int[] minutes = { 5, 10, 10, 5, 10, 10 };
		for (int type = 0; type < 6; type++) {
			play(type);
			assertEquals(speeds[type], config("initialSpeed"));
			assertEquals(type, engine("currentLevel"));
			// The ten-minute types run one millisecond short: 5 min gives 300000 and 10 min gives
			// 599999.
			assertEquals(minutes[type] * 60000L - (minutes[type] > 9 ? 1 : 0), engine("maxGameTime"));
			// Both halves must hold more than 50 dots, so each type builds a full maze.
			assertTrue((Integer) engine("leftDots") > 50 && (Integer) engine("rightDots") > 50);
			pause();
			// Pause item 5 leads to screen 19, whose item 1 drops the game and returns to the main
			// menu with no backgroundScreen.
			Phone.choose(5);
			assertEquals(19, Phone.screen());
			Phone.choose(1);
			Phone.waitFor("the main menu", () -> Phone.screen() == 2);
			assertNull(Phone.get("backgroundScreen"));
		}
	}

	@Test
	public void b_aKeyTurnsPacManAndEatingDotsRaisesTheScore() throws Exception {
		play(0);
		Phone.waitFor("the dot next to the start", () -> {
			try {
				// 10 points is the first dot eaten from the start.
				return (Long) engine("score") == 10L;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Phone.key(Phone.UP);
		// The key only queues the turn; direction changes once the player reaches column 22, the
		// same turn the engine test checks.
		assertEquals(3, config("queuedDirection"));
		Phone.waitFor("the turn up", () -> {
			try {
				return (Integer) config("direction") == 3 && (Integer) config("tileX") == 22;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void c_pauseKeepsTheGameResumeGoesOnAndRestartStartsAgain() throws Exception {
		pause();
		Object game = engine();
		long time = (Long) engine("elapsedGameTime");
		assertTrue((Boolean) Phone.field(Phone.get("backgroundScreen"), "suspended"));
		// A second of pause must leave elapsedGameTime unchanged.
		Thread.sleep(1000);
		assertEquals(time, engine("elapsedGameTime"));
		Phone.choose(0);
		assertEquals(3, Phone.get("menuState"));
		Thread.sleep(300);
		long resumed = (Long) engine("elapsedGameTime");
		// After 300 ms of play the clock has moved on, but by less than 600 ms, so no paused time
		// was counted.
		assertTrue(resumed > time && resumed < time + 600);
		pause();
		// Pause item 1 and then item 1 again start a new engine, whose clock begins again near
		// zero.
		Phone.choose(1);
		Phone.choose(1);
		assertEquals(3, Phone.get("menuState"));
		assertNotSame(game, engine());
		assertTrue((Long) engine("elapsedGameTime") < 1000);
	}

	@Test
	public void d_theLastLifeLostEndsTheGameAndKeepsItsBestScore() throws Exception {
		Phone.setField(engine(), "score", 3210L);
		// The test ends the game through a stepSize of -1, which leads to the achievements screen,
		// screen 17.
		Phone.setField(engine("config"), "stepSize", -1);
		Phone.waitFor("the achievements", () -> Phone.screen() == 17);
		// The restarted game is type 0, so its 3210 lands in bestScores[0]; achievement 2 is
		// earned and 3 is not.
		assertEquals(3210, ((int[]) Phone.get("bestScores"))[0]);
		byte[] achievements = (byte[]) Phone.get("achievements");
		assertEquals(1, achievements[2]);
		assertEquals(0, achievements[3]);
		Phone.settle();
		Phone.key(Phone.SOFT_RIGHT);
		Phone.settle();
		assertEquals(4, Phone.screen()); // on to the game types
	}

	@Test
	public void e_theTimeRunningOutEndsTheGame() throws Exception {
		Phone.choose(0); // the game types come back with the one played last
		Phone.waitFor("the game", () -> (Integer) Phone.get("menuState") == 3 && Phone.get("backgroundScreen") != null);
		Phone.setField(engine(), "score", 100L);
		// Setting the elapsed time to the limit ends the game on its next check.
		Phone.setField(engine(), "elapsedGameTime", (Long) engine("maxGameTime"));
		Phone.waitFor("the achievements", () -> Phone.screen() == 17);
		assertEquals(3210, ((int[]) Phone.get("bestScores"))[0]); // a lower score keeps the best
	}

	@Test
	public void f_afterAGameResumedThenEndedTheMenusPageByTouch() throws Exception {
		Phone.settle();
		Phone.key(Phone.SOFT_RIGHT);
		Phone.choose(0);
		Phone.waitFor("the game", () -> (Integer) Phone.get("menuState") == 3 && Phone.get("backgroundScreen") != null);
		// (220, 300), near the bottom-right corner of the 240 x 320 screen, pauses the game as the
		// right soft key does.
		Phone.touch(220, 300); // the pause corner
		Phone.waitFor("the pause menu", () -> Phone.screen() == 13 && (Integer) Phone.get("menuState") == 1);
		Phone.choose(0);
		Phone.setField(engine("config"), "stepSize", -1);
		Phone.waitFor("the achievements", () -> Phone.screen() == 17);
		Phone.settle();
		Phone.key(Phone.SOFT_RIGHT);
		Phone.settle();
		Phone.key(Phone.SOFT_RIGHT);
		Phone.settle();
		assertEquals(2, Phone.screen());
		Phone.touch(120, 300); // the down arrow
		Phone.touch(120, 300);
		// Two taps on the down arrow move the main menu selection past its first items.
		assertTrue((Integer) Phone.get("activeId") >= 2);
		Phone.touch(220, 300); // no pause corner in the menus
		Phone.settle();
		assertEquals(2, Phone.screen());
	}
}
