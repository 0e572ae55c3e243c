/*
 * Runs the game's online leaderboard against a local server process, which
 * stubs/LeaderboardServer.java starts on the port of the game's serverUrl and which keeps its
 * players in a file under target/. Setup registers two players through the game's own register and
 * sendResults calls, then clears userId so that the menus register a third. The tests run in name
 * order: a registers and ranks the new player, b renames it, c stops the server, and d restarts it
 * on the same file.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The online leaderboard, against the stand-in server of stubs/ at the address the build put in /adc. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LeaderboardTest {
	static Process server;
	static String port;
	static File players = new File("target/leaderboard-players.txt");

	/** The stand-in on the port of the game's URL, with the game's app id, keeping its players in target/. */
	static void startServer() throws Exception {
		// Launched as a single-file source program with the running JVM's java; the port, the
		// game's appId and the players file go in as arguments.
		server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"stubs/LeaderboardServer.java", port, (String) Phone.get("appId"), players.getPath())
				.redirectErrorStream(true).start();
		// Blocks until the server prints its first line, so no request is sent before it listens.
		String started = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		assertTrue(started, started.startsWith("Leaderboard stand-in on"));
	}

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		Phone.call("checkConfig");
		port = ((String) Phone.get("serverUrl")).replaceAll(".*:(\\d+)/.*", "$1");
		// Deleting the file starts each run with no players left from before.
		players.delete();
		startServer();
		// two players before ours, through the game's own requests
		String[] names = { "ANN", "BOB" };
		int[] totals = { 9000, 100 };
		for (int i = 0; i < 2; i++) {
			Phone.set("userId", Phone.call("register", names[i]));
			Phone.set("totalScore", (long) totals[i]);
			Phone.call("sendResults");
		}
		// An empty userId leaves the player to be registered by the menus in test a.
		Phone.set("userId", "");
		Phone.toMainMenu();
	}

	@AfterClass
	public static void stop() {
		server.destroy();
	}

	static void showTotals() throws Exception {
		// Best-scores menu item 1 opens screen 21, whose item 1 asks for the totals table.
		Phone.choose(1);
		assertEquals(21, Phone.screen());
		Phone.choose(1);
	}

	static void awaitTable() throws Exception {
		Phone.waitFor("the table", () -> (Boolean) Phone.get("leaderboardRequestDone"));
		Phone.settle();
	}

	@Test
	public void a_aNewPlayerRegistersSendsItsScoresAndFindsItselfRanked() throws Exception {
		((int[]) Phone.get("bestScores"))[0] = 4000;
		((int[]) Phone.get("bestScores"))[3] = 200;
		Phone.choose(3);
		assertEquals(15, Phone.screen());
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		// Two presses of up make the name C, and the left soft key confirms it.
		Phone.key(Phone.SOFT_LEFT);
		Phone.settle();
		showTotals();
		assertEquals(5, Phone.screen()); // connect?
		Phone.choose(0);
		awaitTable();
		assertEquals(16, Phone.screen());
		assertTrue(((String) Phone.get("userId")).length() > 0);
		assertEquals(3, Phone.get("totalRows"));
		String[] names = (String[]) Phone.get("playerNames");
		int[] scores = (int[]) Phone.get("playerScores");
		assertEquals("ANN C BOB", names[0] + " " + names[1] + " " + names[2]);
		// 4000 from type 0 plus 200 from type 3 make 4200, between ANN's 9000 and BOB's 100, so
		// the player is at rank 1 counting from zero.
		assertEquals(4200, scores[1]);
		assertEquals(1, Phone.get("highlightRank"));
	}

	@Test
	public void b_aNewNameShowsInTheNextTable() throws Exception {
		Phone.key(Phone.SOFT_RIGHT);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.settle();
		Phone.choose(0);
		assertEquals(15, Phone.screen());
		// Right adds a second letter, A, to make CA.
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.SOFT_LEFT);
		Phone.settle();
		showTotals();
		awaitTable();
		// The renamed player keeps its row.
		assertEquals("CA", ((String[]) Phone.get("playerNames"))[1]);
	}

	@Test
	public void c_aServerThatIsDownGivesTheNetworkError() throws Exception {
		server.destroy();
		server.waitFor();
		Phone.key(Phone.SOFT_RIGHT);
		Phone.settle();
		Phone.choose(1);
		Phone.waitFor("the network error", () -> Phone.screen() == 5);
		// messageIndex 1 with text 196 is the network error on screen 5.
		assertEquals(1, Phone.get("messageIndex"));
		assertEquals("Network error. Please try again later.", Phone.call("readString", 196));
	}

	@Test
	public void d_aRestartedServerKnowsThePlayer() throws Exception {
		// The server reads the same players file, so it knows the player again.
		startServer();
		Phone.key(Phone.SOFT_RIGHT);
		Phone.settle();
		Phone.choose(1);
		awaitTable();
		assertEquals(16, Phone.screen());
		assertEquals("CA", ((String[]) Phone.get("playerNames"))[1]);
		assertEquals(1, Phone.get("highlightRank"));
	}
}
