import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: starts the game, keeps its screen, and runs the leaderboard's network session. */
public final class App extends MIDlet implements Runnable, PlayerListener {
	public MainCanvas canvas;

	protected final void startApp() {
		// startApp runs again after a pause. Once the canvas exists it only shows the canvas
		// again, so the setup below runs once.
		if (canvas != null) {
			AppUtils.display.setCurrent(canvas);
			return;
		}
		AppUtils.app = this;
		AppUtils.display = Display.getDisplay(this);
		AppUtils.languagePack = getAppProperty(AppUtils.langPackKey);
		// When this property is set, it also marks the trial (trialExpired). It is also the page
		// MainCanvas asks the platform to open from the buy screen.
		AppUtils.emptyString = getAppProperty(AppUtils.trialKey);
		AppUtils.trialExpired = AppUtils.emptyString != null;
		if (getAppProperty(AppUtils.trialLimitKey) != null) {
			// Milliseconds of play. BackgroundScreen compares them with the game's elapsed time
			// while trialExpired is set.
			AppUtils.timeLimitMs = Integer.parseInt(getAppProperty(AppUtils.trialLimitKey).trim());
		}
		AppUtils.hiscoreLinkEnabled = getAppProperty(AppUtils.hiscoreKey) != null;
		// On unless the property is exactly "false"; an absent property leaves it on.
		AppUtils.leaderboardEnabled = !"false".equals(getAppProperty(AppUtils.leaderboardKey));
		AppUtils.showLeaderboard = AppUtils.leaderboardEnabled;
		if (getAppProperty(AppUtils.vendorKey) != null) {
			AppUtils.vendor = getAppProperty(AppUtils.vendorKey);
		}
		AppUtils.appVersion = getAppProperty("MIDlet-Version");
		AppUtils.initResources();
		try {
			// A failed load leaves the defaults in place.
			AppUtils.loadState();
		} catch (Exception e) {
		}
		// a player with no name yet enters one before the leaderboard
		AppUtils.nameEntryPending = AppUtils.playerName == null || AppUtils.playerName.length() == 0;
		AppUtils.loadTask = new LoadTask();
		canvas = new MainCanvas();
		AppUtils.display.setCurrent(canvas);
		try {
			AppUtils.loadBootScreens();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The frame loop starts only after the boot screens are loaded.
		new Thread(canvas).start();
	}

	protected final void pauseApp() {
		AppUtils.pause();
	}

	protected final void destroyApp(boolean unconditional) {
		AppUtils.saveState();
		AppUtils.stopMusic();
		AppUtils.exiting = true;
	}

	// The leaderboard's session, on a thread of its own: the player (registered the first time, then saved), its new
	// name, its best scores and their total, then the table asked for. leaderboardRequestDone tells the table's screen it is over.
	public final void run() {
		if (!AppUtils.configLoaded) {
			AppUtils.checkConfig();
		}
		// The id from registering is saved at once, so later sessions log in instead of
		// registering again.
		if (AppUtils.userId == null || AppUtils.userId.length() == 0) {
			AppUtils.userId = AppUtils.register(AppUtils.playerName != null ? AppUtils.playerName : "");
			AppUtils.saveState();
		} else {
			AppUtils.login(AppUtils.userId);
		}
		// networkError 1 from registering or logging in skips every later request.
		// leaderboardRequestDone is still set below.
		if (AppUtils.networkError != 1 && AppUtils.nameChangePending) {
			AppUtils.changeName();
			AppUtils.nameChangePending = false;
			AppUtils.saveState();
		}
		if (AppUtils.networkError != 1) {
			AppUtils.totalScore = 0L;
			for (int i = 0; i < 6; i++) {
				AppUtils.totalScore += AppUtils.bestScores[i];
			}
			AppUtils.sendResults();
			AppUtils.getStats(AppUtils.leaderboardTable, AppUtils.statsStartRow, AppUtils.scoresLoaded);
		}
		AppUtils.leaderboardRequestDone = true;
	}

	// a sound effect that has ended leaves the way free for the music again
	public final void playerUpdate(Player player, String event, Object data) {
		// currentTrack -1 lets the frame loop start the music again.
		if (PlayerListener.END_OF_MEDIA.equals(event) && player.getState() != Player.STARTED) {
			AppUtils.currentTrack = -1;
		}
	}
}
