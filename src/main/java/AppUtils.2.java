public final class AppUtils {

	public int cost = 145000;

	public int[] costTable = { 91753, 72094, 85200, 72094, 85200, 85200 };

	public short blockMask;

	public short[] grid = new short[1653];

	public short[] initialGrid = new short[1653];

	public short[] queue = new short[1653];

	public short frontierHead;

	public short frontierTail;

	public int rowCount;

	public int columnCount;

	public int activeCount;

	public int[] rangeStarts;

	public int[] rangeEnds;

	public int[] rangeLimits;

	public long pauseLength;

	public byte tileSize;

	public byte[] cellFlags;

	public byte[] cellStates;

	public byte[] cellStatesSnapshot;

	public byte[] cellStatesBackup;

	public Node[] nodes;

	public PointList startPoints = new PointList();

	public PointList endPoints = new PointList();

	public int baseWeight;

	public int bestNode;

	public byte[] imageData;

	public int lastCost;

	public int levelIndex;

	public int offsetX;

	public int bonusScore;

	public int lowerRunLength;

	public int maxY;

	public int columnCount2;

	public int moveDir;

	public int moveOffset;

	public int lives;

	public Clock clock = new Clock();

	public DrawState drawState = new DrawState();

	public Config config = new Config();

	public int gaugeCount;

	public DrawState[] drawStates = new DrawState[4];

	public Channel[] channels = new Channel[4];

	public int streak;

	public int counter;

	public long startTime;

	public long elapsedGameTime;

	public long maxGameTime;

	public long frameDelta;

	public long lastSwapMs;

	public boolean finished;

	public long baseOffset;

	public long chaseDuration;

	public long chaseTimer;

	public long bonusLimit;

	public long lastBonus;

	public int mode;

	public int column;

	public int itemCount;

	public boolean running;

	public boolean ghostTimerRunning;

	public int colCount;

	public int active;

	public long elapsedA;

	public long elapsedB;

	public long elapsedC;

	public long elapsedD;

	public long elapsedE;

	public long bonusScore2;

	public long baseBonus;

	public long longInterval;

	public long[] timerValues = new long[5];

	public long[] intervals = new long[4];

	public int bonusIndex;

	public byte phase;

	public byte[][] history = new byte[8][3];

	public int deathFrames;

	public long[] checkpoints;

	public long intervalMs;

	public long lastEvent;

	public boolean excludeFromGameTime;

	public int ghostIndex;

	public int selectedLevel;

	public int[] powerTable = { 65535, 72089, 79298, 87227, 95943, 102694, 109882, 117574, 125804, 134611, 139983,
			145582, 151405, 157462, 163760, 167035, 170376, 173784, 177259, 180804, 182612, 184439, 186283, 188146,
			190027 };

	public int[] bonusTable = { 65535, 68222, 71237, 74382, 77987 };

	public int[][] priceTable = { { 1900, 2500, 4100, 5700 }, { 1400, 2100, 3100, 4350 }, { 1900, 2700, 4000, 5550 },
			{ 900, 1700, 2500, 3450 }, { 1600, 2400, 3300, 4450 }, { 1500, 2200, 3300, 4450 } };

	public int[] startTimings = { 1900, 2500, 4100, 5700 };

	public long decayA = 63569L;

	public long decayB = 67501L;

	public final void initState(long seed) {
		blockMask = 255;
		ghostIndex = 0;
		channels[0] = new Channel();
		channels[1] = new Channel();
		channels[2] = new Channel();
		channels[3] = new Channel();
		drawStates[0] = new DrawState();
		drawStates[1] = new DrawState();
		drawStates[2] = new DrawState();
		drawStates[3] = new DrawState();
		rowCount = 22;
		columnCount = 34;
		cellStates = null;
		cellFlags = null;
		nodes = null;
		cellStatesBackup = null;
		cellStatesSnapshot = null;
		tileSize = 16;
		lives = 250;
		rangeStarts = null;
		rangeEnds = null;
		rangeLimits = null;
		startTime = System.currentTimeMillis();
		clock.now = startTime;
		clock.tick = 0L;
		clock.multiplier = 1;
		clock.rate = 1;
		config.cols = 28;
		config.rows = 22;
		config.speed = 2;
		config.price = (byte) (int) seed;
		config.basePrice = config.price;
		config.recording = true;
		config.stepSize = 3;
		config.lastDir = -1;
		config.gridX = 0;
		config.gridY = 0;
		config.gridW = 0;
		config.gridH = 0;
		gaugeCount = 4;
		active = 0;
		counter = 0;
		streak = 0;
		elapsedA = 0L;
		elapsedB = 0L;
		elapsedC = 0L;
		elapsedD = 0L;
		elapsedE = 0L;
		bonusScore2 = 10L;
		baseBonus = 100L;
		longInterval = 500L;
		phase = 0;
		lastEvent = 0L;
		timerValues[0] = 0L;
		timerValues[1] = 0L;
		timerValues[2] = 0L;
		timerValues[3] = 0L;
		timerValues[4] = 0L;
		intervals[0] = 60L;
		intervals[1] = 80L;
		intervals[2] = 100L;
		intervals[3] = 120L;
		bonusIndex = 0;
		elapsedGameTime = 0L;
		maxGameTime = 600000L;
		intervalMs = 15000L;
		chaseDuration = 20000L;
		chaseTimer = 0L;
		bonusLimit = 7000L;
		lastBonus = 0L;
		finished = false;
		baseOffset = 10000L;
		checkpoints = new long[(int) (maxGameTime / intervalMs) * 3 + 1];
		maxGameTime -= 1L;
		deathFrames = 0;
		for (int i = 0; i < 8; i++) {
			history[i][2] = 127;
		}
		imageData = null;
		pauseLength = 30L;
		itemCount = 0;
		column = 0;
		moveDir = 0;
	}

	public final void setGameMinutes(int minutes) {
		maxGameTime = minutes * 60000;
		long limit;
		if (minutes > 9) {
			maxGameTime = limit = maxGameTime - 1L;
		} else {
			limit = maxGameTime;
		}
		maxGameTime = limit;
	}

	public final void updatePrice() {
		long basePrice = config.basePrice;
		int step;
		if ((step = (int) (elapsedA / 20000L)) > 24) {
			step = 24;
		}
		long scaled = basePrice * powerTable[step] / 65535L;
		baseOffset = 3000 + 458745000 / powerTable[step];
		long price = scaled * bonusTable[bonusIndex] / 65535L;
		int decaySteps;
		if ((decaySteps = counter) > 8) {
			decaySteps = 8;
		}
		for (int i = 0; i < decaySteps; i++) {
			price = price * decayA / 65535L;
		}
		int minutes = (int) (elapsedGameTime / 60000L);
		for (int i = 0; i < minutes; i++) {
			price = price * decayB / 65535L;
		}
		int oldPrice = config.price;
		if (price > config.basePrice * cost / 65535) {
			price = config.basePrice * cost / 65535;
		}
		config.price = (int) price;
		if (config.price != oldPrice) {
			copyViewport();
			for (int i = 0; i < gaugeCount; i++) {
				applyRow(i, false);
			}
			for (int i = 0; i < gaugeCount; i++) {
				startTimings[i] = priceTable[selectedLevel][i] * 65535 / powerTable[step];
			}
		}
	}

	public final void copyCellRange(int fromX, int toX, int fromY, int toY) {
		if (fromX != toX) {
			int index = fromX;
			for (int row = 0; row < 29; row++) {
				for (int col = fromX; col < toX; col++) {
					cellStates[index] = cellStatesBackup[index];
					index++;
				}
				// skip to the same column range on the next row (rows are 57 cells wide)
				index += 57 - (toX - fromX);
			}
		}
	}

	public final void tickCounter() {
		if (active != 0) {
			colCount++;
		}
	}

	public final void advanceAnimation(int delta) {
		drawState.frac += (long) delta;
		if (drawState.frac >= drawState.stepThreshold) {
			byte[] frames = { 0, 1, 2, 1, 0 };
			drawState.frame++;
			if (drawState.frame == 4) {
				drawState.frame = 0;
			}
			drawState.animValue = frames[drawState.frame];
			clock.tick += 1L;
			drawState.frac -= drawState.stepThreshold;
			if (config.recording) {
				if (deathFrames < 8) {
					deathFrames++;
				} else {
					// history is full: shift every entry one slot towards the front
					for (int i = 0; i < 7; i++) {
						for (int j = 0; j < 3; j++) {
							history[i][j] = history[i + 1][j];
						}
					}
				}
				if (history[deathFrames - 1][0] != config.cols || history[deathFrames - 1][1] != config.rows) {
					for (int i = 0; i < 3; i++) {
						history[deathFrames - 1][i] = 127;
					}
				}
			}
		}
	}

	public final void syncRanges() {
		channels[0].posX = channels[0].rangeEnds[0];
		channels[0].posY = channels[0].rangeEnds[1];
		channels[1].posX = channels[1].rangeEnds[0];
		channels[1].posY = channels[1].rangeEnds[1];
		channels[2].posX = channels[2].rangeEnds[0];
		channels[2].posY = channels[2].rangeEnds[1];
		channels[3].posX = channels[3].rangeEnds[0];
		channels[3].posY = channels[3].rangeEnds[1];
	}

	public final void startTimers(boolean flag) {
		excludeFromGameTime = flag;
		frameDelta = lastSwapMs = clock.now;
		running = true;
		ghostTimerRunning = true;
	}

	public final void stopTimers(boolean flag) {
		if (frameDelta != 0L) {
			clock.totalElapsed += clock.now - frameDelta;
			if (!excludeFromGameTime) {
				elapsedGameTime += clock.now - frameDelta;
			}
		}
		if (!flag) {
			drawState.elapsedTime += clock.now - frameDelta;
			drawState.totalTime += clock.now - frameDelta;
			frameDelta = 0L;
			running = false;
		}
		if (flag) {
			for (int i = 0; i < gaugeCount; i++) {
				drawStates[i].elapsedTime += clock.now - lastSwapMs;
				drawStates[i].totalTime += clock.now - lastSwapMs;
			}
			lastSwapMs = 0L;
			ghostTimerRunning = false;
		}
	}

	public final void setLevel(int level) {
		cost = costTable[level];
		selectedLevel = level;
		// entries are grouped by level (column 0) and channel group (column 1)
		int start0;
		for (start0 = 0; entryTable[start0][0] != level; start0++) {
		}
		int end0;
		for (end0 = start0; entryTable[end0][0] == level && entryTable[end0][1] == entryTable[start0][1]; end0++) {
		}
		startTimings[0] = priceTable[level][0];
		channels[0]
				.configure(28, 13, 0, 1, 20000L, 0L, 10000L, 0L, false, startTimings[0], 40, 45, 20, clock.now, drawStates[0],
						end0 - start0);
		int slot0 = 0;
		channels[0].direction = 1;
		int scan1 = start0;
		while (entryTable[scan1][0] == level && entryTable[scan1][1] == entryTable[start0][1]) {
			channels[0].entryIndices[slot0] = entryTable[scan1][2];
			channels[0].rangeEnds[2 * slot0] = pelletPositions[scan1][2];
			channels[0].rangeEnds[2 * slot0 + 1] = pelletPositions[scan1][3];
			scan1++;
			slot0++;
		}
		int start1 = scan1;
		for (; entryTable[scan1][0] == level && entryTable[scan1][1] == entryTable[start1][1]; scan1++) {
		}
		startTimings[1] = priceTable[level][1];
		channels[1]
				.configure(28, 15, 0, 1, 20000L, 0L, 10000L, 0L, false, startTimings[1], 40, 45, 20, clock.now, drawStates[1],
						scan1 - start1);
		int slot1 = 0;
		channels[1].direction = 3;
		int scan2 = start1;
		while (entryTable[scan2][0] == level && entryTable[scan2][1] == entryTable[start1][1]) {
			channels[1].entryIndices[slot1] = entryTable[scan2][2];
			channels[1].rangeEnds[2 * slot1] = pelletPositions[scan2][2];
			channels[1].rangeEnds[2 * slot1 + 1] = pelletPositions[scan2][3];
			scan2++;
			slot1++;
		}
		int start2 = scan2;
		for (; entryTable[scan2][0] == level && entryTable[scan2][1] == entryTable[start2][1]; scan2++) {
		}
		startTimings[2] = priceTable[level][2];
		channels[2]
				.configure(26, 14, 0, 3, 20000L, 0L, 10000L, 0L, false, startTimings[2], 40, 45, 20, clock.now, drawStates[2],
						scan2 - start2);
		int slot2 = 0;
		channels[2].direction = 3;
		int scan3 = start2;
		while (entryTable[scan3][0] == level && entryTable[scan3][1] == entryTable[start2][1]) {
			channels[2].entryIndices[slot2] = entryTable[scan3][2];
			channels[2].rangeEnds[2 * slot2] = pelletPositions[scan3][2];
			channels[2].rangeEnds[2 * slot2 + 1] = pelletPositions[scan3][3];
			scan3++;
			slot2++;
		}
		int start3 = scan3;
		for (; entryTable[scan3][0] == level && entryTable[scan3][1] == entryTable[start3][1]; scan3++) {
		}
		startTimings[3] = priceTable[level][3];
		channels[3]
				.configure(30, 14, 0, 3, 20000L, 0L, 10000L, 0L, true, startTimings[3], 40, 45, 20, clock.now, drawStates[3],
						scan3 - start3);
		int slot3 = 0;
		channels[3].direction = 3;
		int scan4 = start3;
		while (entryTable[scan4][0] == level && entryTable[scan4][1] == entryTable[start3][1]) {
			channels[3].entryIndices[slot3] = entryTable[scan4][2];
			channels[3].rangeEnds[2 * slot3] = pelletPositions[scan4][2];
			channels[3].rangeEnds[2 * slot3 + 1] = pelletPositions[scan4][3];
			scan4++;
			slot3++;
		}
		for (int i = 0; i < gaugeCount; i++) {
			drawStates[i].screenX = drawStates[i].baseX - clock.shiftX;
			drawStates[i].screenY = drawStates[i].baseY - clock.shiftY;
		}
		syncRanges();
		mode = 2;
	}

	public final void resetLevel() {
		channels[0].configure(28, 13, 0, 1, 20000L, 0L, 10000L, 0L, false, startTimings[0], 40, 45, 20, clock.now,
				drawStates[0], 0);
		channels[0].direction = 1;
		channels[0].ready = true;
		channels[1].configure(28, 15, 0, 1, 20000L, 0L, 10000L, 0L, false, startTimings[1], 40, 45, 20, clock.now,
				drawStates[1], 0);
		channels[1].direction = 3;
		channels[1].ready = true;
		channels[2].configure(26, 14, 0, 3, 20000L, 0L, 10000L, 0L, false, startTimings[2], 40, 45, 20, clock.now,
				drawStates[2], 0);
		channels[2].direction = 3;
		channels[2].ready = true;
		channels[3].configure(30, 14, 0, 3, 20000L, 0L, 10000L, 0L, true, startTimings[3], 40, 45, 20, clock.now,
				drawStates[3], 0);
		channels[3].direction = 3;
		channels[3].ready = true;
		for (int i = 0; i < gaugeCount; i++) {
			drawStates[i].screenX = drawStates[i].baseX - clock.shiftX;
			drawStates[i].screenY = drawStates[i].baseY - clock.shiftY;
		}
		syncRanges();
		mode = 1;
		chaseTimer = 0L;
		lastBonus = 0L;
	}

	public final void setScreenSize(int width, int height) {
		int cols = (width - 10) / tileSize;
		int rows = (height - 10) / tileSize;
		clock.col = cols < 29 ? cols : 29;
		clock.row = rows < 15 ? rows : 15;
		clock.padX = (width - clock.col * tileSize) / 2;
		if (15 > clock.row) {
			clock.padY = 15;
		} else {
			clock.padY = (height - clock.row * tileSize) / 2;
		}
		if (clock.col != 29) {
			clock.shiftX = (29 - clock.col - 1) * tileSize >> 1;
		} else {
			clock.shiftX = 0;
		}
		if (clock.row != 15) {
			clock.shiftY = (config.rows - clock.row - 1) * tileSize >> 1;
		} else {
			clock.shiftY = 0;
		}
		clock.subTick = 0L;
		drawState.screenX = drawState.baseX - clock.shiftX;
		drawState.screenY = drawState.baseY - clock.shiftY;
		drawState.baseX = tileSize * config.cols >> 1;
		drawState.baseY = tileSize * config.rows >> 1;
		drawState.originX = drawState.baseX;
		drawState.originY = drawState.baseY;
		drawState.homeX = drawState.baseX;
		drawState.homeY = drawState.baseY;
		drawState.animValue = 0;
		drawState.elapsedTime = clock.now;
		config.timestamp = clock.now;
	}

	public final void applyPoints(boolean fromStart, boolean fromEnd) {
		initNodes();
		buildTables();
		if (fromStart) {
			int offset = 0;
			for (int i = 0; i < startPoints.count; i++) {
				byte x = startPoints.coords[offset++];
				byte y = startPoints.coords[offset++];
				cellStates[y * 57 + x] |= 1;
			}
			int offsetB = 0;
			for (int i = 0; i < startPoints.countB; i++) {
				byte x = startPoints.coordsB[offsetB++];
				byte y = startPoints.coordsB[offsetB++];
				cellStates[y * 57 + x] |= 2;
			}
			levelIndex = startPoints.count;
			this.bonusScore = startPoints.countB;
			maxY = 255;
		}
		if (fromEnd) {
			// end points are mirrored horizontally
			int offset = 0;
			for (int i = 0; i < endPoints.count; i++) {
				int x = 56 - endPoints.coords[offset++];
				byte y = endPoints.coords[offset++];
				cellStates[y * 57 + x] |= 1;
			}
			int offsetB = 0;
			for (int i = 0; i < endPoints.countB; i++) {
				int x = 56 - endPoints.coordsB[offsetB++];
				byte y = endPoints.coordsB[offsetB++];
				cellStates[y * 57 + x] |= 2;
			}
			offsetX = endPoints.count;
			lowerRunLength = endPoints.countB;
			columnCount2 = 255;
		}
		resetGrid();
	}

	// Breadth-first search over the 57x29 wrapping grid, storing distances in grid
	public final void floodFill(int startX, int startY, int targetX, int targetY) {
		System.arraycopy(initialGrid, 0, grid, 0, grid.length);
		int atTarget = 0;
		int steps = 0;
		int searching = 1;
		int found = 0;
		int target = 57 * targetY + targetX;
		grid[57 * startY + startX] |= 1;
		queue[0] = (short) (57 * startY + startX);
		frontierHead = 0;
		frontierTail = 1;
		int expanded = 0;
		int reachedTarget;
		for (; frontierHead < frontierTail && searching != 0; searching = reachedTarget != 0 ? 0 : searching) {
			short cell = queue[frontierHead++];
			short nextDistance = (short) (grid[cell] + 1);
			reachedTarget = atTarget != 0 ? 1 : 0;
			atTarget = target == cell ? 1 : 0;
			if ((cellFlags[cell] & 1) != 0) {
				int neighbor = cell - 1;
				if (cell % 57 == 0) {
					neighbor += 57;
				}
				if ((grid[neighbor] & blockMask) == 0) {
					grid[neighbor] |= nextDistance;
					queue[frontierTail++] = (short) neighbor;
				}
			}
			if ((cellFlags[cell] & 4) != 0) {
				int neighbor = cell + 1;
				if (cell % 57 == 56) {
					neighbor -= 57;
				}
				if ((grid[neighbor] & blockMask) == 0) {
					grid[neighbor] |= nextDistance;
					queue[frontierTail++] = (short) neighbor;
				}
			}
			if ((cellFlags[cell] & 8) != 0) {
				int neighbor = cell - 57;
				if (cell < 58) {
					neighbor += 1653;
				}
				if ((grid[neighbor] & blockMask) == 0) {
					grid[neighbor] |= nextDistance;
					queue[frontierTail++] = (short) neighbor;
				}
			}
			if ((cellFlags[cell] & 2) != 0) {
				int neighbor = cell + 57;
				if (cell > 1596) {
					neighbor -= 1653;
				}
				if ((grid[neighbor] & blockMask) == 0) {
					grid[neighbor] |= nextDistance;
					queue[frontierTail++] = (short) neighbor;
				}
			}
		}
	}

	public final void resetGrid() {
		int index = 0;
		for (int i = 0; i < 1653; i++) {
			if ((cellStates[index] & 0x40) == 0) {
				grid[index] = blockMask;
				initialGrid[index] = blockMask;
			} else {
				grid[index] = (short) (blockMask ^ 0xffff);
				initialGrid[index] = (short) (blockMask ^ 0xffff);
			}
			index++;
		}
	}

}
