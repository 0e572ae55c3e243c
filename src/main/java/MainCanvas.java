import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The game's full screen: runs the frame loop, paints through AppUtils and hands it the keys and the touches. */
public final class MainCanvas extends Canvas implements Runnable {
	public MainCanvas() {
		setFullScreenMode(true);
	}

	public final void run() {
		while (!AppUtils.exiting) {
			long start = System.currentTimeMillis();
			// The same lock as paint and the input handlers, so a tick never runs in the middle of
			// a paint or a key.
			synchronized (this) {
				try {
					if (AppUtils.menuState == 3 && AppUtils.backgroundScreen != null) {
						AppUtils.backgroundScreen.tick();
					}
					// the music of the menus, or of the game (another while the ghosts are frightened), while the sound is on
					int track = AppUtils.menuState != 3 || AppUtils.backgroundScreen == null ? 0 : AppUtils.backgroundScreen.game.frightened ? 23 : 21;
					int playing = AppUtils.currentTrack;
					// screens[20] is the trial's notice; no music plays there.
					if (AppUtils.soundOption == 0 || AppUtils.currentScreen == AppUtils.screens[20]) {
						if (playing != -1) {
							AppUtils.stopMusic();
						}
					} else if (playing == -1 || playing != track && (playing == 0 || playing >= 21)) {
						AppUtils.playMusic(track);
					}
					if (AppUtils.menuState == 5) {
						// the answer of the buy screen: yes opens the trial's web page
						AppUtils.menuState = 1;
						// platformRequest returns true when the MIDlet must exit before the page
						// can be opened.
						if (AppUtils.exitRequested && AppUtils.app.platformRequest(AppUtils.emptyString)) {
							AppUtils.exitApp();
						} else {
							AppUtils.showScreen(2);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Outside the lock: paint takes the same lock, and serviceRepaints waits for paint to
			// finish.
			repaint();
			serviceRepaints();
			// Aims at 40 ms a frame but always sleeps at least 5 ms, so a 38 ms frame still sleeps
			// 5.
			long wait = 40L - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 5L ? wait : 5L);
			} catch (InterruptedException e) {
			}
		}
	}

	protected final synchronized void paint(Graphics g) {
		try {
			if (AppUtils.menuState == 3 && AppUtils.backgroundScreen != null) {
				AppUtils.backgroundScreen.paint(g);
			}
			AppUtils.paint(g);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final synchronized void keyPressed(int keyCode) {
		int action = 0;
		try {
			// getGameAction throws on a code that has no action; the action then stays 0.
			action = getGameAction(keyCode);
		} catch (Exception e) {
		}
		// the left soft key selects, as FIRE does; the right one goes back
		if (keyCode == -6) {
			action = Canvas.FIRE;
		} else if (keyCode == -7) {
			action = -7;
		}
		try {
			if (AppUtils.menuState == 3 && AppUtils.backgroundScreen != null) {
				// in play: the soft keys and back pause, the directions turn (bits 1 left, 2 down, 4 right, 8 up)
				int turn = action == Canvas.LEFT ? 1 : action == Canvas.DOWN ? 2 : action == Canvas.RIGHT ? 4 : action == Canvas.UP ? 8 : 0;
				// Key -11 pauses as well.
				if (keyCode == -6 || keyCode == -7 || keyCode == -11) {
					AppUtils.backgroundScreen.pauseRequested = true;
				} else if (turn != 0) {
					AppUtils.backgroundScreen.game.update(new InputCommand(1, turn));
				}
			} else {
				AppUtils.handleKey(keyCode, action);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Held keys repeat as presses: a held direction keeps turning, and a held up or down keeps
	 * cycling a name character.
	 */
	protected final void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	protected final synchronized void pointerPressed(int x, int y) {
		AppUtils.handlePointer(x, y, false);
	}

	protected final synchronized void pointerDragged(int x, int y) {
		AppUtils.handlePointer(x, y, false);
	}

	protected final synchronized void pointerReleased(int x, int y) {
		AppUtils.handlePointer(x, y, true);
		// Clearing the touched key unlights the pause corner in BackgroundScreen.paint.
		AppUtils.touchedKey = 16777215;
		if (AppUtils.menuState == 3 && AppUtils.backgroundScreen != null && !AppUtils.backgroundScreen.pauseRequested
				&& AppUtils.touchPadTextIds[AppUtils.touchPadOption] == 168) {
			// in play, with the touch pad option on, a touch turns Pac-Man towards it, along the longer of the two distances
			AppUtils game = AppUtils.backgroundScreen.game;
			// dx and dy are measured from the centre of the player's cell, 4 pixels in.
			int dx = x - game.clock.padX - AppUtils.backgroundScreen.screenX(game, game.drawState.x) - 4;
			int dy = y - game.clock.padY - game.drawState.y + game.clock.shiftY - 4;
			// A tie between the two distances turns vertically.
			game.update(new InputCommand(1, Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? 1 : 4) : (dy < 0 ? 8 : 2)));
		}
	}

	protected final void hideNotify() {
		AppUtils.pause();
	}
}
