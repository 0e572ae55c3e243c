import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The running game: builds AppUtils' engine for the game type of AppUtils.loadTask, runs it each frame, draws it, pauses
 * it and ends it. The maze's walls are drawn once into mazeImage, again whenever the engine says the maze changed.
 */
public final class BackgroundScreen {
	public boolean suspended;
	public boolean needsRedraw;
	public boolean pauseRequested;
	public Image image;
	public AppUtils game;
	public Sprite actors;
	public Image mazeImage;
	public int ghostsEaten;
	public boolean extraLife;
	public boolean lifeLost;
	public long frameTime;

	public BackgroundScreen() {
		try {
			AppUtils.setEntryByte(30, 2);
			AppUtils.preloadAll();
			// Frames of 16 x 16 pixels. drawActor places them 4 pixels up and left, so they centre
			// on an 8-pixel cell.
			actors = new Sprite(AppUtils.getEntryImage(30), 16, 16);
			AppUtils.orEntryFlags(30, 2);
			AppUtils.preloadAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 29 rows of 8 pixels. 464 is the board's wrap length used by paint and screenX, one cell
		// more than the 57 drawn columns.
		mazeImage = Image.createImage(464, 232);
		restart();
	}

	// a new game of the chosen type: its speed, course, length, and its sequence of mazes drawn from its seed
	public final void restart() {
		LoadTask task = AppUtils.loadTask;
		game = new AppUtils(task.thresholds[0]);
		game.clock.lastFrameTime = game.clock.now;
		game.setScreenSize(240, 320);
		game.setLevel(task.mode);
		game.setGameMinutes(task.minutes);
		game.mazeSequence = new byte[7 * 128];
		int seed = task.mazeSeed;
		for (int i = 0; i < 128; i++) {
			// For a seed from 0 to 2796202 the product is at most 349525250, which stays within
			// int. From seed 1 the values are 125, 15625, 1953125, 870964, giving layouts 1, 1, 1,
			// 1, 0.
			seed = seed * 125 % 2796203;
			// Each entry is 7 bytes. Only bytes 3 and 4 are set, both to the same layout index;
			// the rest stay 0.
			game.mazeSequence[7 * i + 3] = (byte) (seed % TableBuilder.layouts.length);
			game.mazeSequence[7 * i + 4] = game.mazeSequence[7 * i + 3];
		}
		// Both halves start on the first entry's layout.
		game.leftLayout = game.leftItemSet = game.rightLayout = game.rightItemSet = game.mazeSequence[3];
		game.leftMazeIndex = game.rightMazeIndex = 1;
		game.tableBuilder.generate(game.leftItemSet, 29, 15, game.leftItems);
		game.tableBuilder.generate(game.rightItemSet, 29, 15, game.rightItems);
		game.rebuildMaze(true, true);
		game.catchRadius = 10;
		suspended = false;
		pauseRequested = false;
		needsRedraw = true;
		image = null;
		ghostsEaten = 0;
		extraLife = false;
		lifeLost = false;
		frameTime = System.currentTimeMillis();
		// The reverse of the end-of-game setting: the menus' page arrows go off and the pause
		// corner goes on.
		AppUtils.touchZones[0][4] = 0;
		AppUtils.touchZones[1][4] = 0;
		AppUtils.touchZones[8][4] = 1;
		AppUtils.menuState = 3;
		AppUtils.showMenu(AppUtils.screens[13], 0);
		AppUtils.stopMusic();
	}

	// one frame of play: the clock, the rules, the animations, the sounds, and the end of the game
	public final void tick() {
		if (pauseRequested || suspended) {
			pause();
			return;
		}
		AppUtils engine = game;
		// the game's clock runs only while it is played, a tenth of a second a frame at the most
		long time = System.currentTimeMillis();
		engine.clock.lastFrameTime = engine.clock.now;
		// A 250 ms stall advances the game clock by only 100 ms; a system clock set back adds 0.
		engine.clock.now += Math.min(Math.max(time - frameTime, 0L), 100L);
		frameTime = time;
		// Taken before update, so that a rise afterwards becomes a sound: pill 2, ghost 3, bonus
		// 4.
		long[] scoresBefore = { engine.pillScore, engine.ghostScore, engine.bonusItemScore };
		// config.stepSize is read as the count of lives, here and in paint.
		int lives = engine.config.stepSize;
		int deaths = engine.retries;
		engine.update(null);
		engine.advanceAnimation((int) (engine.clock.now - engine.clock.lastFrameTime));
		engine.tickCounter();
		if (engine.ghostsEatenInFright > ghostsEaten) {
			ghostsEaten = engine.ghostsEatenInFright;
		}
		// the effects: a power pill, a ghost, a bonus, a death, an extra life
		long[] scoresAfter = { engine.pillScore, engine.ghostScore, engine.bonusItemScore };
		for (int i = 0; i < 3; i++) {
			if (scoresAfter[i] > scoresBefore[i]) {
				playSound(2 + i);
			}
		}
		if (engine.retries > deaths) {
			lifeLost = true;
			AppUtils.vibrate(300);
			playSound(5);
		}
		if (engine.config.stepSize > lives) {
			extraLife = true;
			playSound(6);
		}
		boolean timeUp = engine.elapsedGameTime >= engine.maxGameTime;
		boolean trialOver = AppUtils.trialExpired && engine.elapsedGameTime >= AppUtils.timeLimitMs;
		// Only with primaryOption: the game ends when lives fall below 0. With secondaryOption as
		// well, it ends at the first death.
		boolean livesOut = AppUtils.loadTask.primaryOption
				&& (engine.config.stepSize < 0 || AppUtils.loadTask.secondaryOption && engine.retries > 0);
		// Nothing ends while the engine still runs, whatever the time.
		if (!engine.running && (timeUp || trialOver || livesOut)) {
			// back to the menus: their page arrows, and no pause corner
			AppUtils.touchZones[0][4] = 1;
			AppUtils.touchZones[1][4] = 1;
			AppUtils.touchZones[8][4] = 0;
			AppUtils.menuState = 1;
			AppUtils.stopMusic();
			save();
			if (trialOver && !timeUp && !livesOut) {
				// the trial's time is over: the result kept, then its notice and the buy question, over the menus' art
				AppUtils.saveState();
				AppUtils.loadMenuArt();
				AppUtils.exitConfirmed = true;
				AppUtils.showMenu(AppUtils.screens[20], 4);
			} else {
				AppUtils.endGame(false);
			}
		}
	}

	public final void playSound(int id) {
		if (AppUtils.soundOption != 0) {
			AppUtils.playMusic(id);
		}
	}

	public final void pause() {
		// The last frame is kept in image before the game is suspended.
		image = Image.createImage(240, 320);
		paint(image.getGraphics());
		suspended = true;
		pauseRequested = false;
		AppUtils.menuState = 1;
		AppUtils.stopMusic();
		AppUtils.showPauseMenu(true);
	}

	// the game's result: the best score of its type and the achievements it earned
	public final void save() {
		LoadTask task = AppUtils.loadTask;
		int score = (int) game.score;
		if (score > AppUtils.bestScores[task.mode]) {
			AppUtils.bestScores[task.mode] = score;
		}
		boolean everyType = true;
		for (int i = 0; i < 6; i++) {
			// True only when every one of the six types has a best score above 0.
			everyType &= AppUtils.bestScores[i] > 0;
		}
		boolean timeUp = game.elapsedGameTime >= game.maxGameTime;
		int mazes = game.leftMazeCount + game.rightMazeCount;
		boolean[] earned = { score >= task.thresholds[1], score >= task.thresholds[2], score >= task.thresholds[3],
				score >= task.thresholds[4], ghostsEaten >= 4, mazes >= 1, mazes >= 5, game.bonusItemScore > 0, everyType,
				timeUp && !lifeLost, extraLife, true };
		// Achievements are set here, never cleared. earned[11] starts true and is ANDed with each
		// of 0 to 11 after that one is set. So it is granted only when 0 to 10 are all held, from
		// this game or from earlier ones.
		for (int i = 0; i < 12; i++) {
			if (earned[i]) {
				AppUtils.achievements[i] = 1;
			}
			// the last one: all the others
			earned[11] &= AppUtils.achievements[i] != 0;
		}
	}

	public final void paint(Graphics g) {
		AppUtils engine = game;
		Clock clock = engine.clock;
		g.setClip(0, 0, 240, 320);
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		if (needsRedraw) {
			drawMaze(mazeImage.getGraphics());
			needsRedraw = false;
		}
		int left = clock.padX;
		int top = clock.padY;
		int width = clock.viewCols * engine.tileSize;
		g.setClip(left, top, width, 232);
		// Drawn twice, 464 pixels apart, so the view shows the board's wrap without a gap.
		g.drawImage(mazeImage, left - clock.shiftX, top - clock.shiftY, 0);
		g.drawImage(mazeImage, left - clock.shiftX + 464, top - clock.shiftY, 0);
		// dots, power pills and the bonus of the columns in view
		for (int col = 0; col < 57; col++) {
			int x = screenX(engine, col * 8);
			// The -8 margin keeps a cell that is only partly in view.
			if (x < -8 || x > width) {
				continue;
			}
			for (int row = 0; row < 29; row++) {
				// 0xbf clears bit 0x40, the walkable flag drawMaze reads, leaving the item code.
				int item = engine.cellStates[row * 57 + col] & 0xbf;
				int y = top + row * 8 - clock.shiftY;
				if (item == 1) {
					g.setColor(0xffd8b0);
					g.fillRect(left + x + 3, y + 3, 2, 2);
				} else if (item == 2) {
					g.setColor(0xffd8b0);
					g.fillArc(left + x - 1, y - 1, 10, 10, 0, 360);
				} else if (item == 3) {
					g.setColor(0xff2020);
					g.fillArc(left + x - 2, y - 2, 12, 12, 0, 360);
					g.setColor(0x20c020);
					g.fillRect(left + x + 4, y - 4, 2, 4);
				}
			}
		}
		if (engine.wipeDirection != 0) {
			g.setColor(0xffffff);
			g.fillRect(left + screenX(engine, engine.wipeX), top, 2, 232);
		}
		for (int i = 0; i < engine.ghostCount; i++) {
			DrawState ghost = engine.drawStates[i];
			int mode = engine.ghosts[i].mode;
			// One base frame per ghost; a ghostCount above 4 would index past this table.
			int frame = new int[] { 0, 8, 20, 26 }[i] + (ghost.animValue & 3);
			if (mode == 2) {
				// Flashes in the last 2 seconds of fright, changing every 200 ms.
				boolean flash = engine.frightDuration - engine.frightElapsed < 2000L && (clock.now / 200L & 1L) != 0L;
				frame = (flash ? 18 : 16) + (ghost.animValue & 1);
			} else if (mode == 3) {
				frame = engine.ghosts[i].direction == 2 ? 25 : 24;
			}
			drawActor(g, engine, ghost, frame, Sprite.TRANS_NONE);
		}
		int[] turns = { Sprite.TRANS_MIRROR, Sprite.TRANS_ROT90, Sprite.TRANS_NONE, Sprite.TRANS_ROT270 };
		// direction & 3 keeps the index within the four turns.
		drawActor(g, engine, engine.drawState, AppUtils.pacManFrames[engine.drawState.animValue], turns[engine.config.direction & 3]);
		// the score, the time left, the lives and the pause corner
		g.setClip(0, 0, 240, 320);
		AppUtils.mainFont.drawString(g, Long.toString(engine.score), 6, 12, 4);
		// Rounded up: 61500 ms left gives 62 seconds, shown as 1:02.
		long seconds = (engine.maxGameTime - engine.elapsedGameTime + 999L) / 1000L;
		AppUtils.mainFont.drawString(g, seconds / 60L + ":" + (seconds % 60L < 10L ? "0" : "") + seconds % 60L, 234, 12, 8);
		// At most 5 icons, whatever the count of lives.
		for (int i = 0; i < engine.config.stepSize && i < 5; i++) {
			actors.setTransform(Sprite.TRANS_NONE);
			actors.setFrame(AppUtils.pacManFrames[1]);
			actors.setPosition(6 + 20 * i, 290);
			actors.paint(g);
		}
		// The pause corner is lit while touchedKey is -7.
		g.setColor(AppUtils.touchedKey == -7 ? 0xffff00 : 0xffffff);
		g.fillRect(214, 292, 5, 18);
		g.fillRect(224, 292, 5, 18);
	}

	// the board's x of a pixel column, in the view, round the board's 464 pixels
	public final int screenX(AppUtils engine, int x) {
		// The result lies from -16 to 448. With shiftX 0, x 456 gives -8, just left of the view.
		x -= engine.clock.shiftX;
		while (x < -16) {
			x += 464;
		}
		while (x > 464 - 16) {
			x -= 464;
		}
		return x;
	}

	public final void drawActor(Graphics g, AppUtils engine, DrawState state, int frame, int transform) {
		actors.setTransform(transform);
		actors.setFrame(frame);
		actors.setPosition(engine.clock.padX + screenX(engine, state.x) - 4, engine.clock.padY + state.y - engine.clock.shiftY - 4);
		actors.paint(g);
	}

	// the walls: every cell that cannot be walked, edged in light blue where it meets a corridor
	public final void drawMaze(Graphics g) {
		byte[] cells = game.cellStates;
		g.setColor(0);
		g.fillRect(0, 0, 464, 232);
		for (int row = 0; row < 29; row++) {
			for (int col = 0; col < 57; col++) {
				// Bit 0x40 set means walkable. Only wall cells are filled, and each side that
				// faces a walkable neighbour gets a 1-pixel edge.
				if ((cells[row * 57 + col] & 0x40) == 0) {
					g.setColor(0x102080);
					g.fillRect(col * 8, row * 8, 8, 8);
					g.setColor(0x40a0ff);
					if (col > 0 && (cells[row * 57 + col - 1] & 0x40) != 0) {
						g.fillRect(col * 8, row * 8, 1, 8);
					}
					if (col < 56 && (cells[row * 57 + col + 1] & 0x40) != 0) {
						g.fillRect(col * 8 + 7, row * 8, 1, 8);
					}
					if (row > 0 && (cells[row * 57 + col - 57] & 0x40) != 0) {
						g.fillRect(col * 8, row * 8, 8, 1);
					}
					if (row < 28 && (cells[row * 57 + col + 57] & 0x40) != 0) {
						g.fillRect(col * 8, row * 8 + 7, 8, 1);
					}
				}
			}
		}
	}
}
