/*
 * Runs one maze-chase session and the application's shared services. An instance holds the
 * session: a 57 x 29 half-tile grid built from a left and a right table, the player, four ghosts
 * and the scores. After setScreenSize, setLevel and rebuildMaze, update(null) advances one frame
 * through movePlayer, updateGhostTargets and updateChannel, and update(command) queues turns. The
 * static side loads packed resources on demand, plays MIDI tracks, saves settings and exchanges
 * tagged entry trees with a server. It also runs the menus: showMenu queues a screen, paint
 * switches to it through a transition, and the key, pointer and event handlers change screens.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * Instance fields belong to one game session. Static fields and methods are shared by the whole
 * application.
 */
public final class AppUtils {
	/**
	 * Upper bound on the player's speed as a multiple of initialSpeed, in 65535-based fixed point.
	 * updateBaseSpeed caps baseSpeed at initialSpeed * maxSpeedFactor / 65535, so 145000 allows
	 * about 2.2 times the start speed until setLevel swaps in a level value.
	 */
	public int maxSpeedFactor = 145000;
	/**
	 * Per-level replacements for maxSpeedFactor, indexed by the level passed to setLevel (0 to 5).
	 * For example, 91753 caps level 0 at about 1.4 times initialSpeed, which is 140 for a start
	 * speed of 100.
	 */
	public int[] levelMaxSpeedFactors = { 91753, 72094, 85200, 72094, 85200, 85200 };
	/**
	 * Bit mask of the distance part of each distanceGrid cell. With 255, resetGrid gives walkable
	 * cells 0xff00, whose low byte is clear so floodFill may enter them. All other cells get 255,
	 * whose low byte is set, so they count as already visited.
	 */
	public short distanceMask;
	/**
	 * Breadth-first distances written by floodFill, one short per cell of the 57 x 29 grid (57 *
	 * 29 = 1653), at index row * 57 + column.
	 */
	public short[] distanceGrid = new short[1653];
	/**
	 * Clean copy of distanceGrid made by resetGrid. floodFill copies it back before each search so
	 * that no distances from an earlier search remain.
	 */
	public short[] distanceGridTemplate = new short[1653];
	/**
	 * Cell indexes waiting to be expanded by floodFill. Each cell is queued at most once, because
	 * its low byte becomes nonzero when it is labelled, so 1653 slots are enough.
	 */
	public short[] frontierQueue = new short[1653];
	/**
	 * frontierHead is the next queue slot to read and frontierTail the next slot to write; the
	 * search ends when they meet.
	 */
	public short frontierHead;
	public short frontierTail;
	/**
	 * Columns 22 and 34 (set in initState). movePlayer scales vertical moves in these columns by
	 * playerSpeedFactors[0], and updateChannel lets a ghost wrap vertically there between row 28
	 * and row 0.
	 */
	public int leftTunnelColumn;
	public int rightTunnelColumn;
	/**
	 * Number of rows whose column-0 cell is walkable, counted by buildTables. tunnelRows,
	 * tunnelLeftEnds and tunnelRightStarts all have this length.
	 */
	public int tunnelRowCount;
	public int[] tunnelRows;
	/**
	 * For each tunnel row, tunnelLeftEnds holds the last walkable column of the run starting at
	 * column 0, and tunnelRightStarts the first walkable column of the run ending at column 56;
	 * initNodes fills both. movePlayer scales the player's speed while it moves horizontally
	 * inside either edge run.
	 */
	public int[] tunnelLeftEnds;
	public int[] tunnelRightStarts;
	/**
	 * Number of tiles in a straight line after which updateChannel stops pathfinding for a ghost
	 * and makes it turn instead. It is compared with Channel.stepsInDir.
	 */
	public long maxStraightSteps;
	/**
	 * Full tile size in pixels. Positions use half tiles, so grid index i sits at pixel i *
	 * tileSize / 2; with the default 16, column 28 is at x 224.
	 */
	public byte tileSize;
	/**
	 * Exit bits per grid cell: bit d set means the cell can be left in direction d (1 left, 2
	 * down, 4 right, 8 up). 0x40 marks a decision cell, where ghosts choose a new direction.
	 */
	public byte[] cellExits;
	/**
	 * Contents of each grid cell. 0x40 marks a walkable cell, which resolveCell and resetGrid rely
	 * on. The low bits hold the item: 1 dot, 2 power pill, 3 bonus. Eating an item clears every
	 * bit except 0x40.
	 */
	public byte[] cellStates;
	/**
	 * During a half swap, this holds the cellStates array from before rebuildMaze. The rebuild
	 * allocates a new cellStates, so this reference keeps the old grid.
	 */
	public byte[] cellStatesSnapshot;
	/**
	 * Full grid taken right after a half swap's rebuild. updateWipe copies its columns into
	 * cellStates as the wipe passes them.
	 */
	public byte[] cellStatesBackup;
	/**
	 * One entry per cell on an even row and even column that has the 0x40 exit flag, built by
	 * initNodes. resolveCell falls back to nodes[bestNode].
	 */
	public Node[] nodes;
	/**
	 * Dot and pill coordinates for each half, filled by tableBuilder.generate. rebuildMaze stamps
	 * them into cellStates and mirrors the right half's columns.
	 */
	public WallList leftItems = new WallList();
	public WallList rightItems = new WallList();
	public int nodeCount;
	/**
	 * Index into nodes of the qualifying node nearest the grid's top-left corner, chosen by
	 * initNodes.
	 */
	public int bestNode;
	/**
	 * Maze list with seven bytes per maze. When a half is replaced, movePlayer reads byte 3 as the
	 * layout and byte 4 as the item set of that half's next maze.
	 */
	public byte[] mazeSequence;
	/**
	 * Layout and item-set numbers of the maze currently in each half. buildTables and the half
	 * swap in movePlayer pass them to tableBuilder.
	 */
	public int leftLayout;
	public int rightLayout;
	public int leftItemSet;
	public int rightItemSet;
	/**
	 * Dots and pills still on each half. When a half reaches zero, movePlayer places a bonus on
	 * the other half.
	 */
	public int leftDots;
	public int rightDots;
	public int leftPills;
	public int rightPills;
	/**
	 * Bonus state per half. 255 means no bonus is placed, and 1 means a bonus waits on that half.
	 * Eating the bonus drops the value to 0, which makes movePlayer rebuild the opposite half and
	 * start a wipe.
	 */
	public int leftBonusState;
	public int rightBonusState;
	/**
	 * Progress of a half swap: 0 none, 1 the left half is being replaced and the wipe moves left,
	 * 2 the right half is being replaced and the wipe moves right.
	 */
	public int wipeDirection;
	/**
	 * Wipe edge in pixels and its half-tile column, with the values from the previous frame.
	 * updateWipe copies the columns between the old and the new edge.
	 */
	public int wipeX;
	public int previousWipeX;
	public int wipeColumn;
	public int previousWipeColumn;
	public int wipeSpeed;
	public Clock clock = new Clock();
	public DrawState drawState = new DrawState();
	public Config config = new Config();
	public int ghostCount;
	public DrawState[] drawStates = new DrawState[4];
	public Channel[] ghosts = new Channel[4];
	public int lowerBlockCount;
	public int retries;
	public long startTime;
	public long elapsedGameTime;
	public long maxGameTime;
	public long frameDelta;
	public long ghostsFrozenSince;
	public boolean frightened;
	public long frightElapsed;
	public long frightDuration;
	public long baseFrightDuration;
	public long chaseDuration;
	public long chaseTimer;
	public long scatterDuration;
	public long scatterTimer;
	public int chaseScatterMode;
	public int leftBonusStep;
	public int rightBonusStep;
	public boolean endFrightNow;
	public boolean running;
	public boolean ghostsFrozen;
	public int eventLength;
	public int eventTicks;
	public int eventType;
	public long score;
	public long dotScore;
	public long pillScore;
	public long bonusItemScore;
	public long ghostScore;
	public long dotValue;
	public long pillValue;
	public long bonusItemValue;
	public long ghostValue;
	public long[] dotsEatenAtStep = new long[5];
	public long[] dotStepTargets = new long[4];
	public int dotStep;
	public byte ghostsEatenInFright;
	public long lastPoints;
	public byte[][] eatHistory = new byte[8][3];
	public int eatHistorySize;
	public long[] scoreHistory;
	public long intervalMs;
	public long extraLifeProgress;
	public long topSpeed;
	public boolean idle;
	public int leftMazeIndex;
	public int leftMazeCount;
	public int rightMazeIndex;
	public int rightMazeCount;
	public int currentLevel;
	public TableBuilder tableBuilder = new TableBuilder();
	public int catchRadius;
	public int tableSeed;
	public int[] scoreSpeedFactors = new int[] { 65535, 72089, 79298, 87227, 95943, 102694,
			109882, 117574, 125804, 134611, 139983, 145582, 151405, 157462,
			163760, 167035, 170376, 173784, 177259, 180804, 182612, 184439,
			186283, 188146, 190027 };
	public int[] dotStepSpeedFactors = new int[] { 65535, 68222, 71237, 74382, 77987 };
	public int[] ghostSpeedFactors = new int[] { 58327, 19661, 104856, 25000 };
	public int[] bonusScores = new int[] {
		1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600,
		4000, 4200, 4400, 4600, 4800, 5000, 5200, 5400, 5600,
		5800, 6000, 6200, 7650
	};
	public int[] playerSpeedFactors = new int[] { 72089, 72089, 68812 };
	public int[][] levelStartTimings = new int[][] { { 1900, 2500, 4100, 5700 },
			{ 1400, 2100, 3100, 4350 }, { 1900, 2700, 4000, 5550 },
			{ 900, 1700, 2500, 3450 }, { 1600, 2400, 3300, 4450 },
			{ 1500, 2200, 3300, 4450 } };
	public int[] startTimings = new int[] { 1900, 2500, 4100, 5700 };
	public int[][] moveTable = new int[][] { { 0, 0, 2 }, { 0, 1, 3 },
			{ 0, 2, 2 }, { 0, 3, 0 }, { 1, 0, 2 }, { 1, 0, 1 }, { 1, 1, 3 },
			{ 1, 1, 2 }, { 1, 1, 3 }, { 1, 1, 0 }, { 1, 1, 1 }, { 1, 1, 0 },
			{ 1, 2, 2 }, { 1, 3, 0 }, { 2, 0, 2 }, { 2, 1, 3 }, { 2, 2, 2 },
			{ 2, 3, 0 }, { 3, 0, 2 }, { 3, 1, 3 }, { 3, 2, 2 }, { 3, 3, 0 },
			{ 4, 0, 2 }, { 4, 1, 3 }, { 4, 1, 1 }, { 4, 1, 0 }, { 4, 1, 3 },
			{ 4, 1, 2 }, { 4, 1, 1 }, { 4, 1, 0 }, { 4, 2, 2 }, { 4, 2, 2 },
			{ 4, 3, 0 }, { 4, 3, 0 }, { 5, 0, 2 }, { 5, 0, 3 }, { 5, 0, 2 },
			{ 5, 1, 3 }, { 5, 1, 0 }, { 5, 2, 2 }, { 5, 2, 2 }, { 5, 3, 0 },
			{ 5, 3, 0 }, { -1, -1, -1 } };
	public int[][] routeWaypoints = new int[][] { { 0, 0, 46, 8 },
			{ 0, 1, 10, 8 }, { 0, 2, 46, 22 }, { 0, 3, 10, 16 },
			{ 1, 0, 46, 9 }, { 1, 0, 36, 6 }, { 1, 1, 22, 8 }, { 1, 1, 26, 10 },
			{ 1, 1, 28, 8 }, { 1, 1, 24, 6 }, { 1, 1, 22, 12 },
			{ 1, 1, 10, 21 }, { 1, 2, 46, 22 }, { 1, 3, 14, 16 },
			{ 2, 0, 54, 8 }, { 2, 1, 6, 4 }, { 2, 2, 42, 18 },
			{ 2, 3, 14, 12 }, { 3, 0, 50, 8 }, { 3, 1, 10, 4 },
			{ 3, 2, 46, 12 }, { 3, 3, 26, 18 }, { 4, 0, 36, 6 },
			{ 4, 1, 24, 6 }, { 4, 1, 22, 8 }, { 4, 1, 20, 10 },
			{ 4, 1, 18, 8 }, { 4, 1, 20, 6 }, { 4, 1, 22, 8 },
			{ 4, 1, 10, 12 }, { 4, 2, 36, 18 }, { 4, 2, 44, 18 },
			{ 4, 3, 21, 18 }, { 4, 3, 4, 18 }, { 5, 0, 34, 2 },
			{ 5, 0, 38, 18 }, { 5, 0, 50, 14 }, { 5, 1, 22, 8 },
			{ 5, 1, 6, 14 }, { 5, 2, 38, 12 }, { 5, 2, 50, 14 },
			{ 5, 3, 22, 12 }, { 5, 3, 6, 14 }, { -1, -1, -1, -1 } };
	public long deathSpeedFactor = 63569L;
	public long minuteSpeedFactor = 67501L;
	private static final int groupCount;
	private static final int entryCount;
	private static int extraSlotCount;
	private static boolean initialized;
	private static byte[] entryBytes;
	private static String[] names;
	private static int[] nameOffsets;
	private static byte[] groupTypes;
	private static byte[][] entryData;
	private static Object[] entryObjects;
	private static int[] slotIndex;
	private static int streamEntryIndex;
	private static DataInputStream resourceStream;
	private static byte[] variableSizes;
	private static byte[] variableValues;
	private static byte[][] variantTables;
	private static byte[][] dependencyTable;
	private static int[] offsets;
	private static int[] entryGroups;
	public static byte loadState;
	public static int randomSeed;
	public static int[] crcTable;
	public static App app;
	public static BitmapFont mainFont;
	public static BitmapFont redFont;
	public static BitmapFont grayFont;
	public static BitmapFont darkRedFont;
	public static BitmapFont titleFont;
	public static Display display;
	public static Panel panel;
	public static long timerStart;
	public static String appName;
	public static byte soundOption;
	public static byte vibrationOption;
	public static byte bootIndex;
	public static byte touchPadOption;
	public static int[] bestScores;
	public static byte[] achievements;
	public static byte[] flags;
	public static boolean achievementsAfterGame;
	public static Date lastDate;
	public static Calendar calendar;
	public static long totalScore;
	public static String[] playerNames;
	public static int[] playerScores;
	public static int highlightRank;
	public static int ownScore;
	public static int totalRows;
	public static int difficultyRow;
	public static int difficultyCol;
	public static boolean scoresLoaded;
	public static boolean nameChangePending;
	public static boolean nameEntryPending;
	public static boolean askBeforeConnecting;
	public static boolean leaderboardRequestDone;
	public static int statsStartRow;
	public static String langPackKey;
	public static String languagePack;
	public static int languageIndex;
	public static String trialKey;
	public static String emptyString;
	public static String trialLimitKey;
	public static String hiscoreKey;
	public static int timeLimitMs;
	public static boolean trialExpired;
	public static boolean hiscoreLinkEnabled;
	public static boolean showLeaderboard;
	public static String leaderboardKey;
	public static boolean leaderboardEnabled;
	public static String vendorKey;
	public static String vendor;
	public static String appVersion;
	public static boolean musicEnabled;
	public static boolean effectsEnabled;
	public static int musicVolume;
	private static Player musicPlayer;
	private static VolumeControl volumeControl;
	public static int currentTrack;
	public static boolean musicPlaying;
	private static Player[] players;
	private static InputStream[] streams;
	public static boolean soundsLoaded;
	public static final int charsetLength;
	private static Object requestRoot;
	private static String appId;
	public static String serverUrl;
	private static boolean replyReceived;
	private static String requestType;
	public static int httpStatus;
	public static boolean configLoaded;
	public static String userId;
	public static String playerName;
	public static String displayName;
	public static int fadeSteps;
	private static final int[] itemTypeTable;
	public static Vector currentScreen;
	public static Vector pendingScreen;
	public static int sceneType;
	public static int[] menuHeader;
	public static Vector childNodes;
	public static int activeId;
	public static boolean cursorVisible;
	public static boolean cursorSettled;
	public static boolean transitionRunning;
	public static Image offscreenImage;
	public static Graphics offscreenGraphics;
	public static int[] fadeMask;
	public static int transitionType;
	public static int transitionFrames;
	public static byte firstVisibleRow;
	public static byte rowsPerPage;
	public static boolean pagingActive;
	public static Vector activeItems;
	public static byte[] savedFirstRows;
	public static int speedFactor;
	public static final String[] languages;
	public static final int[] languageNameIds;
	public static final int[] languageTextIds;
	public static final int[] emphasizedItems;
	public static final int languageCount;
	public static final int[] soundTextIds;
	public static final int[] vibrationTextIds;
	public static final int[] bootIcons;
	public static final int[] touchPadTextIds;
	public static final int soundOptionCount;
	public static final int vibrationOptionCount;
	public static final int touchPadOptionCount;
	public static final byte[] stageSequence;
	public static final short[][] actorPositions;
	public static final short[][] touchZones;
	public static LoadTask loadTask;
	public static boolean loading;
	public static int loadId;
	public static Thread loaderThread;
	public static volatile int volatileCounter;
	public static boolean loadDone;
	public static boolean loadFailed;
	public static boolean loadCancelled;
	public static int lifeTicks;
	public static int ghostTicks;
	public static int fruitTicks;
	public static int bonusTicks;
	public static boolean paintPending;
	public static boolean sizeChanged;
	public static boolean exiting;
	public static boolean resumed;
	public static int gameMode;
	public static int menuState;
	public static boolean menuOpen;
	public static int screenAfterLoading;
	public static int touchedKey;
	public static BackgroundScreen backgroundScreen;
	public static boolean screenShown;
	public static boolean screenHidden;
	public static byte screenState;
	public static final int menuBackId;
	public static final int menuOkId;
	public static final int mainMenuId;
	public static final int resumeMenuId;
	public static final int gameTypeId;
	public static final int optionMenuId;
	public static final int langMenuId;
	public static final int helpMenuId;
	public static final int quitMenuId;
	public static final int softkeysId;
	public static final int leaderboardId;
	public static final int leaderboardChoiceId;
	public static final int soundSetupId;
	public static final int quitGameAskId;
	public static Image bufferImage;
	public static Graphics bufferGraphics;
	private static final byte[] pngHeader;
	public static int[] pngCrcTable;
	public static String labelText;
	public static String titleText;
	public static String footerText;
	public static final Registry registry;
	public static Vector[] screens;
	private static long screenTimerStart;
	public static int networkError;
	private static long lastGhostTurnTime;
	public static boolean fullScreenFlag;
	public static Vector[] messageLines;
	public static int messageIndex;
	public static Vector helpLines;
	public static int helpHeight;
	public static int helpScroll;
	public static int frameTop;
	public static int frameHeight;
	public static boolean hasSave;
	public static boolean logoShining;
	public static long shineEndTime;
	public static int shineOffset;
	public static int loadingFrames;
	public static int loadingJob;
	public static int loadingProgress;
	public static int barMax;
	public static int barStart;
	public static Image barTile;
	public static Sprite actorSprite;
	public static Sprite markerSprite;
	public static Sprite digitSprite;
	public static Sprite arrowIconSprite;
	public static Sprite bulletSprite;
	public static byte ghostFrameOffset;
	public static byte[] pacManFrames;
	public static byte[][] ghostFrames;
	public static long lastActorStepTime;
	public static byte ghostFrameIndex;
	public static byte pacManFrameIndex;
	public static int listOffset;
	public static int listStep;
	public static Sprite bigIconSprite;
	public static Sprite checkboxSprite;
	public static byte gridCursor;
	public static byte leaderboardTable;
	public static byte bestScoreType;
	public static long focusedOption;
	public static byte backgroundScreenId;
	public static byte blankWhiteScreenId;
	public static byte titleScreenId;
	public static byte loadingScreenId;
	public static byte pauseScreenId;
	public static byte nameEntryScreenId;
	public static byte leaderboardTableScreenId;
	public static byte achievementsScreenId;
	public static byte messageBoxScreenId;
	public static byte personalBestScreenId;
	public static byte helpScreenId;
	public static byte gameConfirmScreenId;
	public static byte blackScreenId;
	public static byte leftArrowStyle;
	public static byte rightArrowStyle;
	public static byte okStyle;
	public static byte blackFillScreenId;
	public static int slotCount;
	public static boolean fromPauseMenu;
	public static boolean plainBackground;
	public static boolean blinkEnabled;
	public static boolean blinkOn;
	public static long blinkStart;
	public static int pendingEventType;
	public static Vector pendingEventScreen;
	public static int pendingSelection;
	public static boolean exitRequested;
	public static boolean exitConfirmed;

	static {
		int groups;
		int entries;
		// header resource: two ints, then a length-prefixed byte table
		try {
			resourceStream = new DataInputStream(String.class.getResourceAsStream("/header"));

			groups = resourceStream.readInt();
			entries = resourceStream.readInt();

			int count = resourceStream.readUnsignedByte();
			variableSizes = new byte[count];
			variableValues = new byte[count];

			int pos = -1;
			while (++pos < count)
				variableSizes[pos] = ((byte) resourceStream.readUnsignedByte());

		}
		catch (Exception e) {
			entries = 0;
			groups = 0;
		}
		groupCount = groups;
		entryCount = entries;
		loadState = -1;
		crcTable = new int[256];
		// keeps reseeding until the check passes
		while (true) {
			randomSeed = (int) System.currentTimeMillis();
			if (nextRandom() >= 0) {
				// CRC-32 lookup table
				int n = 256;
				while (true) {
					n--;
					int c = n;
					if (n < 0)
						break;
					int bit = 8;
					while (--bit >= 0)
						c = ((c & 0x1) != 0 ? 0xEDB88320 : 0) ^ c >>> 1;
					crcTable[n] = c;
				}
				charsetLength = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ ".length() - 1;
				userId = null;
				playerName = null;
				displayName = null;
				fadeSteps = 20;
				itemTypeTable = new int[] {6, 9, 5, 5, 7, 4, 1, 1, 7, 7, 7, 3};
				firstVisibleRow = 127;
				rowsPerPage = 0;
				pagingActive = false;
				activeItems = new Vector();
				savedFirstRows = new byte[23];
				speedFactor = 1;
				languages = new String[] { "en", "fr", "it", "de", "es", "pt", "nl" };
				languageNameIds = new int[] { 113, 115, 117, 114, 116, 118, 119 };
				languageTextIds = new int[] { 57, 60, 63, 66, 69, 72, 75 };
				emphasizedItems = new int[] { 2, 6 };
				languageCount = languageNameIds.length;
				soundTextIds = new int[] { 132, 131 };
				vibrationTextIds = new int[] { 134, 133 };
				bootIcons = new int[] { 167, 166 };
				touchPadTextIds = new int[] { 169, 168 };
				soundOptionCount = soundTextIds.length;
				vibrationOptionCount = vibrationTextIds.length;
				touchPadOptionCount = touchPadTextIds.length;
				stageSequence = new byte[] { 7, 1, 1, 1, 1, 1, 4, 0, 0, 4,
						4, 3, 1, 3, 3, 3, 3, 3, 3, 3, 3, 2, 1, 2, 5, 6, 3, 8, 1, 0, 0, 0,
						-1 };
				actorPositions = new short[][] { { 188, 218 }, { 182, 186 },
						{ 110, 104 }, { 47, 248 }, { 94, 217 } };
				touchZones = new short[][] {
						{ 80, 75, 160, 104, 1, -1, 1 }, { 80, 285, 160, 315, 1, -2, 6 },
						{ 5, 140, 85, 220, 0, -3, 2 }, { 155, 140, 235, 220, 0, -4, 5 },
						{ 5, 0, 85, 80, 0, -3, 2 }, { 155, 0, 235, 80, 0, -4, 5 },
						{ 80, 5, 160, 55, 0, -1, 1 }, { 80, 224, 160, 274, 0, -2, 6 },
						{ 204, 284, 240, 320, 0, -7, 8 } };
				panel = new Panel();
				timerStart = 0L;
				appName = "PacmanCEJ2ME";
				soundOption = 0;
				vibrationOption = 0;
				bootIndex = 0;
				touchPadOption = 0;
				bestScores = new int[6];
				achievements = new byte[12];
				flags = new byte[12];
				achievementsAfterGame = false;
				playerNames = new String[50];
				playerScores = new int[50];
				highlightRank = 0;
				ownScore = 0;
				totalRows = 0;
				difficultyRow = 0;
				difficultyCol = 0;
				scoresLoaded = false;
				nameChangePending = false;
				nameEntryPending = false;
				askBeforeConnecting = true;
				leaderboardRequestDone = false;
				statsStartRow = 0;
				langPackKey = "NAMCO-LANG-PACK";
				languagePack = "";
				languageIndex = -1;
				trialKey = "NAMCO-TRIAL-HTML";
				emptyString = "";
				trialLimitKey = "TRIAL_TIME_LIMIT";
				hiscoreKey = "NAMCO-HISCORE-HTML";
				timeLimitMs = 60000;
				trialExpired = false;
				hiscoreLinkEnabled = false;
				showLeaderboard = true;
				leaderboardKey = "NAMCO-LEADERBOARD";
				leaderboardEnabled = true;
				vendorKey = "NAMCO-VENDOR";
				vendor = "";
				musicEnabled = true;
				effectsEnabled = true;
				musicVolume = 1;
				currentTrack = -1;
				musicPlaying = false;
				players = null;
				soundsLoaded = false;
				menuOpen = false;
				screenAfterLoading = 0;
				screenShown = false;
				screenHidden = false;
				screenState = 0;
				menuBackId = makeHandle(2, "menu back");
				menuOkId = makeHandle(2, "menu ok");
				mainMenuId = makeHandle(20, "main menu");
				resumeMenuId = makeHandle(14, "resume menu");
				makeHandle(10, "game type");
				gameTypeId = makeHandle(20, "game type");
				optionMenuId = makeHandle(12, "option menu");
				langMenuId = makeHandle(14, "lang menu");
				helpMenuId = makeHandle(12, "help menu");
				quitMenuId = makeHandle(6, "quit menu");
				softkeysId = makeHandle(6, "menu softkeys");
				leaderboardId = makeHandle(20, "leaderboard");
				leaderboardChoiceId = makeHandle(6, "leaderboard choice");
				makeHandle(12, "achivements");
				soundSetupId = makeHandle(6, "snd setup");
				makeHandle(6, "snd setup");
				quitGameAskId = makeHandle(8, "quit game ask");
				makeHandle(8, "quit game header");
				makeHandle(8, "quit app header");
				pngHeader = new byte[] {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13,
						73, 72, 68, 82, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
				// second CRC-32 lookup table
				pngCrcTable = new int[256];
				int m = 256;
				while (true) {
					m--;
					int c = m;
					if (m < 0)
						break;
					int bit = 8;
					while (--bit >= 0)
						c = ((c & 0x1) != 0 ? 0xEDB88320 : 0) ^ c >>> 1;
					pngCrcTable[m] = c;
				}
				registry = new Registry();
				fullScreenFlag = false;
				messageLines = new Vector[11];
				messageIndex = 0;
				helpLines = null;
				hasSave = false;
				logoShining = false;
				shineEndTime = 0L;
				shineOffset = 0;
				loadingFrames = 0;
				loadingJob = 0;
				loadingProgress = 0;
				barMax = 10;
				barStart = 5;
				pacManFrames = new byte[] { 40, 43, 44, 43 };
				ghostFrames = new byte[][] { { 0, 1 }, { 8, 9 },
						{ 20, 21 }, { 26, 27 } };
				lastActorStepTime = 0L;
				ghostFrameIndex = 0;
				pacManFrameIndex = 0;
				listOffset = 0;
				listStep = 0;
				gridCursor = 0;
				leaderboardTable = 0;
				bestScoreType = 0;
				focusedOption = -1L;
				backgroundScreenId = 101;
				blankWhiteScreenId = 102;
				titleScreenId = 103;
				loadingScreenId = 104;
				pauseScreenId = 105;
				nameEntryScreenId = 106;
				leaderboardTableScreenId = 107;
				achievementsScreenId = 108;
				messageBoxScreenId = 109;
				personalBestScreenId = 110;
				helpScreenId = 111;
				gameConfirmScreenId = 112;
				blackScreenId = 113;
				leftArrowStyle = 114;
				rightArrowStyle = 115;
				okStyle = 116;
				blackFillScreenId = 117;
				slotCount = 0;
				fromPauseMenu = false;
				plainBackground = false;
				blinkEnabled = false;
				blinkOn = true;
				blinkStart = -1L;
				exitRequested = false;
				exitConfirmed = false;
				break;
			}
		}
	}

	public final void releaseBuffers() {
		tunnelRows = null;
		tunnelLeftEnds = null;
		tunnelRightStarts = null;
		cellExits = (cellStates = null);
		cellStatesSnapshot = (cellStatesBackup = null);
		nodes = null;
		leftItems = (rightItems = null);
		mazeSequence = null;
		clock = null;
		drawState = null;
		config = null;
		drawStates = null;
		ghosts = null;
		dotsEatenAtStep = null;
		dotStepTargets = null;
		eatHistory = null;
		scoreHistory = null;
		tableBuilder = null;
	}

	public AppUtils(long seed) {
		initState(seed);
	}

	public final void initState(long seed) {
		distanceMask = 255;
		leftMazeIndex = 0;
		ghosts[0] = new Channel();
		ghosts[1] = new Channel();
		ghosts[2] = new Channel();
		ghosts[3] = new Channel();
		drawStates[0] = new DrawState();
		drawStates[1] = new DrawState();
		drawStates[2] = new DrawState();
		drawStates[3] = new DrawState();
		leftTunnelColumn = 22;
		rightTunnelColumn = 34;
		cellStates = null;
		cellExits = null;
		nodes = null;
		cellStatesBackup = null;
		cellStatesSnapshot = null;
		tileSize = 16;
		wipeSpeed = 250;
		tunnelRows = null;
		tunnelLeftEnds = null;
		tunnelRightStarts = null;
		startTime = System.currentTimeMillis();
		clock.now = startTime;
		clock.tick = 0L;
		clock.multiplier = 1;
		clock.rate = 1;
		config.tileX = 28;
		config.tileY = 22;
		config.speed = 2;
		config.baseSpeed = (byte) seed;
		config.initialSpeed = config.baseSpeed;
		config.stopped = true;
		config.stepSize = 3;
		config.queuedDirection = -1;
		config.cornerTileX = 0;
		config.cornerTileY = 0;
		config.turnTileX = 0;
		config.turnTileY = 0;
		ghostCount = 4;
		eventType = 0;
		retries = 0;
		lowerBlockCount = 0;
		score = 0L;
		dotScore = 0L;
		pillScore = 0L;
		bonusItemScore = 0L;
		ghostScore = 0L;
		dotValue = 10L;
		pillValue = 100L;
		bonusItemValue = 500L;
		ghostsEatenInFright = 0;
		extraLifeProgress = 0L;
		dotsEatenAtStep[0] = 0L;
		dotsEatenAtStep[1] = 0L;
		dotsEatenAtStep[2] = 0L;
		dotsEatenAtStep[3] = 0L;
		dotsEatenAtStep[4] = 0L;
		dotStepTargets[0] = 60L;
		dotStepTargets[1] = 80L;
		dotStepTargets[2] = 100L;
		dotStepTargets[3] = 120L;
		dotStep = 0;
		elapsedGameTime = 0L;
		maxGameTime = 600000L;
		intervalMs = 15000L;
		chaseDuration = 20000L;
		chaseTimer = 0L;
		scatterDuration = 7000L;
		scatterTimer = 0L;
		frightened = false;
		baseFrightDuration = 10000L;
		scoreHistory = new long[(int) (maxGameTime / intervalMs) * 3 + 1];
		maxGameTime -= 1L;
		eatHistorySize = 0;
		for (int i = 0; i < 8; i++) {
			eatHistory[i][2] = 127;
		}
		mazeSequence = null;
		maxStraightSteps = 30L;
		rightBonusStep = 0;
		leftBonusStep = 0;
		wipeDirection = 0;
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

	public final void updateBaseSpeed() {
		long initialSpeed = config.initialSpeed;
		int step;
		if ((step = (int) (score / 20000L)) > 24) {
			step = 24;
		}
		long scaled = initialSpeed * scoreSpeedFactors[step] / 65535L;
		baseFrightDuration = 3000 + 458745000 / scoreSpeedFactors[step];
		long speed = scaled * dotStepSpeedFactors[dotStep] / 65535L;
		int decaySteps;
		if ((decaySteps = retries) > 8) {
			decaySteps = 8;
		}
		for (int i = 0; i < decaySteps; i++) {
			speed = speed * deathSpeedFactor / 65535L;
		}
		int minutes = (int) (elapsedGameTime / 60000L);
		for (int i = 0; i < minutes; i++) {
			speed = speed * minuteSpeedFactor / 65535L;
		}
		int oldSpeed = config.baseSpeed;
		if (speed > config.initialSpeed * maxSpeedFactor / 65535) {
			speed = config.initialSpeed * maxSpeedFactor / 65535;
		}
		config.baseSpeed = (int) speed;
		if (config.baseSpeed != oldSpeed) {
			syncDrawState();
			for (int i = 0; i < ghostCount; i++) {
				syncChannel(i, false);
			}
			for (int i = 0; i < ghostCount; i++) {
				startTimings[i] = levelStartTimings[currentLevel][i] * 65535 / scoreSpeedFactors[step];
			}
		}
	}

	public final void copyCellRange(int fromColumn, int toColumn, int fromPixel, int toPixel) {
		if (fromColumn != toColumn) {
			int index = fromColumn;
			for (int row = 0; row < 29; row++) {
				for (int col = fromColumn; col < toColumn; col++) {
					cellStates[index] = cellStatesBackup[index];
					index++;
				}
				// skip to the same column range on the next row (rows are 57 cells wide)
				index += 57 - (toColumn - fromColumn);
			}
		}
	}

	public final void tickCounter() {
		if (eventType != 0) {
			eventTicks++;
		}
	}

	public final void advanceAnimation(int delta) {
		drawState.animationTime += (long) delta;
		if (drawState.animationTime >= drawState.stepThreshold) {
			byte[] frames = { 0, 1, 2, 1, 0 };
			drawState.frame++;
			if (drawState.frame == 4) {
				drawState.frame = 0;
			}
			drawState.animValue = frames[drawState.frame];
			clock.tick += 1L;
			drawState.animationTime -= drawState.stepThreshold;
			if (config.stopped) {
				if (eatHistorySize < 8) {
					eatHistorySize++;
				} else {
					// history is full: shift every entry one slot towards the front
					for (int i = 0; i < 7; i++) {
						for (int j = 0; j < 3; j++) {
							eatHistory[i][j] = eatHistory[i + 1][j];
						}
					}
				}
				if (eatHistory[eatHistorySize - 1][0] != config.tileX || eatHistory[eatHistorySize - 1][1] != config.tileY) {
					for (int i = 0; i < 3; i++) {
						eatHistory[eatHistorySize - 1][i] = 127;
					}
				}
			}
		}
	}

	public final void resetWaypoints() {
		ghosts[0].waypointX = ghosts[0].waypoints[0];
		ghosts[0].waypointY = ghosts[0].waypoints[1];
		ghosts[1].waypointX = ghosts[1].waypoints[0];
		ghosts[1].waypointY = ghosts[1].waypoints[1];
		ghosts[2].waypointX = ghosts[2].waypoints[0];
		ghosts[2].waypointY = ghosts[2].waypoints[1];
		ghosts[3].waypointX = ghosts[3].waypoints[0];
		ghosts[3].waypointY = ghosts[3].waypoints[1];
	}

	public final void startFreeze(boolean excludeFromGameTime) {
		idle = excludeFromGameTime;
		frameDelta = ghostsFrozenSince = clock.now;
		running = true;
		ghostsFrozen = true;
	}

	public final void endFreeze(boolean forGhosts) {
		if (frameDelta != 0L) {
			clock.totalElapsed += clock.now - frameDelta;
			if (!idle) {
				elapsedGameTime += clock.now - frameDelta;
			}
		}
		if (!forGhosts) {
			drawState.anchorTime += clock.now - frameDelta;
			drawState.totalTime += clock.now - frameDelta;
			frameDelta = 0L;
			running = false;
		}
		if (forGhosts) {
			for (int i = 0; i < ghostCount; i++) {
				drawStates[i].anchorTime += clock.now - ghostsFrozenSince;
				drawStates[i].totalTime += clock.now - ghostsFrozenSince;
			}
			ghostsFrozenSince = 0L;
			ghostsFrozen = false;
		}
	}

	public final void setLevel(int level) {
		maxSpeedFactor = levelMaxSpeedFactors[level];
		currentLevel = level;
		// entries are grouped by level (column 0) and ghost (column 1)
		int start0;
		for (start0 = 0; moveTable[start0][0] != level; start0++) {
		}
		int end0;
		for (end0 = start0; moveTable[end0][0] == level && moveTable[end0][1] == moveTable[start0][1]; end0++) {
		}
		startTimings[0] = levelStartTimings[level][0];
		ghosts[0]
				.configure(28, 13, 0, 1, 20000L, 0L, 10000L, 0L, false, startTimings[0], 40, 45, 20, clock.now, drawStates[0],
						end0 - start0);
		int slot0 = 0;
		ghosts[0].direction = 1;
		int scan1 = start0;
		while (moveTable[scan1][0] == level && moveTable[scan1][1] == moveTable[start0][1]) {
			ghosts[0].pathDirections[slot0] = moveTable[scan1][2];
			ghosts[0].waypoints[2 * slot0] = routeWaypoints[scan1][2];
			ghosts[0].waypoints[2 * slot0 + 1] = routeWaypoints[scan1][3];
			scan1++;
			slot0++;
		}
		int start1 = scan1;
		for (; moveTable[scan1][0] == level && moveTable[scan1][1] == moveTable[start1][1]; scan1++) {
		}
		startTimings[1] = levelStartTimings[level][1];
		ghosts[1]
				.configure(28, 15, 0, 1, 20000L, 0L, 10000L, 0L, false, startTimings[1], 40, 45, 20, clock.now, drawStates[1],
						scan1 - start1);
		int slot1 = 0;
		ghosts[1].direction = 3;
		int scan2 = start1;
		while (moveTable[scan2][0] == level && moveTable[scan2][1] == moveTable[start1][1]) {
			ghosts[1].pathDirections[slot1] = moveTable[scan2][2];
			ghosts[1].waypoints[2 * slot1] = routeWaypoints[scan2][2];
			ghosts[1].waypoints[2 * slot1 + 1] = routeWaypoints[scan2][3];
			scan2++;
			slot1++;
		}
		int start2 = scan2;
		for (; moveTable[scan2][0] == level && moveTable[scan2][1] == moveTable[start2][1]; scan2++) {
		}
		startTimings[2] = levelStartTimings[level][2];
		ghosts[2]
				.configure(26, 14, 0, 3, 20000L, 0L, 10000L, 0L, false, startTimings[2], 40, 45, 20, clock.now, drawStates[2],
						scan2 - start2);
		int slot2 = 0;
		ghosts[2].direction = 3;
		int scan3 = start2;
		while (moveTable[scan3][0] == level && moveTable[scan3][1] == moveTable[start2][1]) {
			ghosts[2].pathDirections[slot2] = moveTable[scan3][2];
			ghosts[2].waypoints[2 * slot2] = routeWaypoints[scan3][2];
			ghosts[2].waypoints[2 * slot2 + 1] = routeWaypoints[scan3][3];
			scan3++;
			slot2++;
		}
		int start3 = scan3;
		for (; moveTable[scan3][0] == level && moveTable[scan3][1] == moveTable[start3][1]; scan3++) {
		}
		startTimings[3] = levelStartTimings[level][3];
		ghosts[3]
				.configure(30, 14, 0, 3, 20000L, 0L, 10000L, 0L, true, startTimings[3], 40, 45, 20, clock.now, drawStates[3],
						scan3 - start3);
		int slot3 = 0;
		ghosts[3].direction = 3;
		int scan4 = start3;
		while (moveTable[scan4][0] == level && moveTable[scan4][1] == moveTable[start3][1]) {
			ghosts[3].pathDirections[slot3] = moveTable[scan4][2];
			ghosts[3].waypoints[2 * slot3] = routeWaypoints[scan4][2];
			ghosts[3].waypoints[2 * slot3 + 1] = routeWaypoints[scan4][3];
			scan4++;
			slot3++;
		}
		for (int i = 0; i < ghostCount; i++) {
			drawStates[i].screenX = drawStates[i].x - clock.shiftX;
			drawStates[i].screenY = drawStates[i].y - clock.shiftY;
		}
		resetWaypoints();
		chaseScatterMode = 2;
	}

	public final void resetGhosts() {
		ghosts[0].configure(28, 13, 0, 1, 20000L, 0L, 10000L, 0L, false, startTimings[0], 40, 45, 20, clock.now,
				drawStates[0], 0);
		ghosts[0].direction = 1;
		ghosts[0].pathDone = true;
		ghosts[1].configure(28, 15, 0, 1, 20000L, 0L, 10000L, 0L, false, startTimings[1], 40, 45, 20, clock.now,
				drawStates[1], 0);
		ghosts[1].direction = 3;
		ghosts[1].pathDone = true;
		ghosts[2].configure(26, 14, 0, 3, 20000L, 0L, 10000L, 0L, false, startTimings[2], 40, 45, 20, clock.now,
				drawStates[2], 0);
		ghosts[2].direction = 3;
		ghosts[2].pathDone = true;
		ghosts[3].configure(30, 14, 0, 3, 20000L, 0L, 10000L, 0L, true, startTimings[3], 40, 45, 20, clock.now,
				drawStates[3], 0);
		ghosts[3].direction = 3;
		ghosts[3].pathDone = true;
		for (int i = 0; i < ghostCount; i++) {
			drawStates[i].screenX = drawStates[i].x - clock.shiftX;
			drawStates[i].screenY = drawStates[i].y - clock.shiftY;
		}
		resetWaypoints();
		chaseScatterMode = 1;
		chaseTimer = 0L;
		scatterTimer = 0L;
	}

	public final void setScreenSize(int width, int height) {
		int cols = (width - 10) / tileSize;
		int rows = (height - 10) / tileSize;
		clock.viewCols = cols < 29 ? cols : 29;
		clock.viewRows = rows < 15 ? rows : 15;
		clock.padX = (width - clock.viewCols * tileSize) / 2;
		if (15 > clock.viewRows) {
			clock.padY = 15;
		} else {
			clock.padY = (height - clock.viewRows * tileSize) / 2;
		}
		if (clock.viewCols != 29) {
			clock.shiftX = (29 - clock.viewCols - 1) * tileSize >> 1;
		} else {
			clock.shiftX = 0;
		}
		if (clock.viewRows != 15) {
			clock.shiftY = (config.tileY - clock.viewRows - 1) * tileSize >> 1;
		} else {
			clock.shiftY = 0;
		}
		clock.turnWaitTime = 0L;
		drawState.screenX = drawState.x - clock.shiftX;
		drawState.screenY = drawState.y - clock.shiftY;
		drawState.x = tileSize * config.tileX >> 1;
		drawState.y = tileSize * config.tileY >> 1;
		drawState.previousX = drawState.x;
		drawState.previousY = drawState.y;
		drawState.anchorX = drawState.x;
		drawState.anchorY = drawState.y;
		drawState.animValue = 0;
		drawState.anchorTime = clock.now;
		config.releaseTime = clock.now;
	}

	public final void rebuildMaze(boolean leftHalf, boolean rightHalf) {
		buildTables();
		initNodes();
		if (leftHalf) {
			int offset = 0;
			for (int i = 0; i < leftItems.dotCount; i++) {
				byte x = leftItems.dotCoords[offset++];
				byte y = leftItems.dotCoords[offset++];
				cellStates[y * 57 + x] |= 1;
			}
			int offsetB = 0;
			for (int i = 0; i < leftItems.pillCount; i++) {
				byte x = leftItems.pillCoords[offsetB++];
				byte y = leftItems.pillCoords[offsetB++];
				cellStates[y * 57 + x] |= 2;
			}
			leftDots = leftItems.dotCount;
			this.leftPills = leftItems.pillCount;
			leftBonusState = 255;
		}
		if (rightHalf) {
			// end points are mirrored horizontally
			int offset = 0;
			for (int i = 0; i < rightItems.dotCount; i++) {
				int x = 56 - rightItems.dotCoords[offset++];
				byte y = rightItems.dotCoords[offset++];
				cellStates[y * 57 + x] |= 1;
			}
			int offsetB = 0;
			for (int i = 0; i < rightItems.pillCount; i++) {
				int x = 56 - rightItems.pillCoords[offsetB++];
				byte y = rightItems.pillCoords[offsetB++];
				cellStates[y * 57 + x] |= 2;
			}
			rightDots = rightItems.dotCount;
			rightPills = rightItems.pillCount;
			rightBonusState = 255;
		}
		resetGrid();
	}

	// Breadth-first search over the 57x29 wrapping grid, storing distances in grid
	public final void floodFill(int startX, int startY, int targetX, int targetY) {
		System.arraycopy(distanceGridTemplate, 0, distanceGrid, 0, distanceGrid.length);
		int atTarget = 0;
		int searching = 1;
		int target = 57 * targetY + targetX;
		distanceGrid[57 * startY + startX] |= 1;
		frontierQueue[0] = (short) (57 * startY + startX);
		frontierHead = 0;
		frontierTail = 1;
		int reachedTarget;
		for (; frontierHead < frontierTail && searching != 0; searching = reachedTarget != 0 ? 0 : searching) {
			short cell = frontierQueue[frontierHead++];
			short nextDistance = (short) (distanceGrid[cell] + 1);
			reachedTarget = atTarget != 0 ? 1 : 0;
			atTarget = target == cell ? 1 : 0;
			if ((cellExits[cell] & 1) != 0) {
				int neighbor = cell - 1;
				if (cell % 57 == 0) {
					neighbor += 57;
				}
				if ((distanceGrid[neighbor] & distanceMask) == 0) {
					distanceGrid[neighbor] |= nextDistance;
					frontierQueue[frontierTail++] = (short) neighbor;
				}
			}
			if ((cellExits[cell] & 4) != 0) {
				int neighbor = cell + 1;
				if (cell % 57 == 56) {
					neighbor -= 57;
				}
				if ((distanceGrid[neighbor] & distanceMask) == 0) {
					distanceGrid[neighbor] |= nextDistance;
					frontierQueue[frontierTail++] = (short) neighbor;
				}
			}
			if ((cellExits[cell] & 8) != 0) {
				int neighbor = cell - 57;
				if (cell < 57) {
					neighbor += 1653;
				}
				if ((distanceGrid[neighbor] & distanceMask) == 0) {
					distanceGrid[neighbor] |= nextDistance;
					frontierQueue[frontierTail++] = (short) neighbor;
				}
			}
			if ((cellExits[cell] & 2) != 0) {
				int neighbor = cell + 57;
				if (cell > 1595) {
					neighbor -= 1653;
				}
				if ((distanceGrid[neighbor] & distanceMask) == 0) {
					distanceGrid[neighbor] |= nextDistance;
					frontierQueue[frontierTail++] = (short) neighbor;
				}
			}
		}
	}

	public final void resetGrid() {
		int index = 0;
		for (int i = 0; i < 1653; i++) {
			if ((cellStates[index] & 0x40) == 0) {
				distanceGrid[index] = distanceMask;
				distanceGridTemplate[index] = distanceMask;
			} else {
				distanceGrid[index] = (short) (distanceMask ^ 0xffff);
				distanceGridTemplate[index] = (short) (distanceMask ^ 0xffff);
			}
			index++;
		}
	}

	// Positions are kept at half-tile resolution on a 57 x 29 grid.
	public final void movePlayer() {
		if (running) {
			return;
		}
		byte walls = cellExits[config.tileY * 57 + config.tileX];
		int aheadX = config.tileX;
		int aheadY = config.tileY;
		switch (config.direction) {
			case 1:
				aheadY++;
				break;
			case 2:
				aheadX++;
				break;
			default:
				break;
		}
		if (aheadX > 56) {
			aheadX -= 58;
		}
		if (aheadX < 0) {
			aheadX = 0;
		}
		if (aheadY > 28) {
			aheadY -= 30;
		}
		if (aheadY < 0) {
			aheadY = 0;
		}
		int newX = drawState.previousX;
		int newY = drawState.previousY;
		if (config.stopped) {
			if (config.direction != config.queuedDirection && config.queuedDirection != -1) {
				clock.turnWaitTime += clock.now - clock.lastFrameTime;
				int clockwise = config.direction == 3 ? 0 : config.direction + 1;
				clock.turnClockwise = config.queuedDirection == clockwise;
			}
			if (clock.now - config.releaseTime >= 0L && drawState.anchorTime - config.releaseTime <= 0L) {
				config.direction = 0;
				config.stopped = false;
			}
			drawState.anchorX = newX;
			drawState.anchorY = newY;
			drawState.anchorTime = clock.now;
			checkCollisions();
			return;
		}
		config.stopped = false;
		int speed = config.baseSpeed;
		// vertical movement in the slow columns
		if ((config.tileX == leftTunnelColumn || config.tileX == rightTunnelColumn) && (config.direction == 1 || config.direction == 3)) {
			speed = speed * playerSpeedFactors[0] / 65535;
		}
		int inTunnel = 0;
		int tunnelIndex = 0;
		for (int index = 0; index < tunnelRowCount; index++) {
			if (tunnelRows[index] == config.tileY) {
				inTunnel = 1;
				tunnelIndex = index;
				break;
			}
		}
		if (inTunnel != 0 && (config.tileX <= tunnelLeftEnds[tunnelIndex] || config.tileX >= tunnelRightStarts[tunnelIndex])
				&& (config.direction == 0 || config.direction == 2)) {
			speed = speed * playerSpeedFactors[0] / 65535;
		}
		if (frightened) {
			speed = speed * playerSpeedFactors[1] / 65535;
		}
		if (config.cornerTileX != 0 && config.cornerTileY != 0) {
			int cornerX = config.cornerTileX * tileSize >> 1;
			int cornerY = config.cornerTileY * tileSize >> 1;
			if ((drawState.x > cornerX ? drawState.x - cornerX : cornerX - drawState.x)
					+ (drawState.y > cornerY ? drawState.y - cornerY : cornerY - drawState.y) <= tileSize) {
				speed = speed * playerSpeedFactors[2] / 65535;
			} else {
				config.cornerTileX = 0;
				config.cornerTileY = 0;
			}
		}
		if (config.turnTileX != 0 && config.turnTileY != 0) {
			int cornerX = config.turnTileX * tileSize >> 1;
			int cornerY = config.turnTileY * tileSize >> 1;
			if ((drawState.x > cornerX ? drawState.x - cornerX : cornerX - drawState.x)
					+ (drawState.y > cornerY ? drawState.y - cornerY : cornerY - drawState.y) <= tileSize) {
				speed = speed * playerSpeedFactors[2] / 65535;
			}
		}
		if (config.speed != speed) {
			syncDrawState();
		}
		config.speed = speed;
		if (speed > topSpeed) {
			topSpeed = speed;
		}
		int step = (int) (speed * (clock.now - drawState.anchorTime) / 1000L);
		switch (config.direction) {
			case 0:
				newX = drawState.anchorX - step;
				break;
			case 1:
				newY = drawState.anchorY + step;
				break;
			case 2:
				newX = drawState.anchorX + step;
				break;
			case 3:
				newY = drawState.anchorY - step;
				break;
			default:
				break;
		}
		int tilePixelX = config.tileX * tileSize >> 1;
		int tilePixelY = config.tileY * tileSize >> 1;
		// the player has reached or passed the centre of its tile
		if (config.direction == 0 && newX <= config.tileX * tileSize + 1 >> 1
				|| config.direction == 1 && newY >= config.tileY * tileSize >> 1
				|| config.direction == 2 && newX >= config.tileX * tileSize >> 1
				|| config.direction == 3 && newY <= config.tileY * tileSize + 1 >> 1) {
			int secondX = 0;
			int secondY = 0;
			int cellsToCheck = 1;
			switch (config.direction) {
				case 0:
					if (newX <= 0 && config.tileX == 1 && clock.viewCols == 29 && !config.stopped) {
						secondX = 0;
						secondY = (byte) config.tileY;
						cellsToCheck = 2;
					}
					break;
				case 1:
					secondY = config.tileY + 1;
					secondX = config.tileX;
					if (secondY > 28) {
						secondY = 0;
					}
					cellsToCheck = 2;
					if (config.tileY != config.turnTileY + 1 && config.tileY != config.turnTileY || config.queuedDirection == -1) {
						break;
					}
					cellsToCheck = 1;
					break;
				case 2:
					secondX = config.tileX + 1;
					secondY = config.tileY;
					if (secondX > 56) {
						secondX = 0;
					}
					cellsToCheck = 2;
					if (config.tileX != config.turnTileX + 1 && config.tileX != config.turnTileX || config.queuedDirection == -1) {
						break;
					}
					cellsToCheck = 1;
					break;
				case 3:
					if (newY <= 0 && config.tileY == 1 && clock.viewRows == 15 && !config.stopped) {
						secondY = 0;
						secondX = (byte) config.tileX;
						cellsToCheck = 2;
					}
					break;
				default:
					break;
			}
			for (int cell = 0; cell < cellsToCheck; cell++) {
				byte eatenValue = 0;
				int cellX = cell == 0 ? (byte) config.tileX : secondX;
				int cellY = cell == 0 ? (byte) config.tileY : secondY;
				byte item;
				if ((item = (byte) (cellStates[cellY * 57 + cellX] & 0xbf)) != 0) {
					switch (item) {
						case 1:
							// dot
							if (dotStep < 4 && dotsEatenAtStep[dotStep] == dotStepTargets[dotStep]) {
								dotStep++;
								dotValue += 10L;
							}
							if (cellX >= 29) {
								rightDots--;
							} else {
								leftDots--;
							}
							cellStates[cellY * 57 + cellX] &= 0x40;
							eatenValue = (byte) dotValue;
							score += dotValue;
							extraLifeProgress += dotValue;
							dotScore += dotValue;
							dotsEatenAtStep[dotStep] += 1L;
							scoreHistory[(int) (elapsedGameTime / intervalMs) * 3] += dotValue;
							break;
						case 2:
							// power pill
							if (cellX >= 29) {
								rightPills--;
							} else {
								leftPills--;
							}
							cellStates[cellY * 57 + cellX] &= 0x40;
							score += pillValue;
							extraLifeProgress += pillValue;
							pillScore += pillValue;
							scoreHistory[(int) (elapsedGameTime / intervalMs) * 3] += pillValue;
							if (!frightened) {
								frightDuration = baseFrightDuration;
								frightElapsed = 0L;
							} else {
								frightDuration = baseFrightDuration + frightElapsed;
							}
							for (int index = 0; index < ghostCount; index++) {
								if (ghosts[index].mode != 3) {
									if (ghosts[index].mode != 2
											&& clock.now - ghosts[index].modeStart <= ghosts[index].modeDuration + ghosts[index].modeExtra) {
										int doorX = 28 * tileSize >> 1;
										int distance = doorX > drawStates[index].x ? doorX - drawStates[index].x : drawStates[index].x - doorX;
										ghosts[index].modeExtra = clock.now - ghosts[index].modeStart
												+ distance * 1000 / (speed * playerSpeedFactors[1] / 65535);
									}
									if (clock.now - ghosts[index].modeStart > ghosts[index].modeDuration + ghosts[index].modeExtra
											&& (ghosts[index].tileX != 28
											|| ghosts[index].tileY != 24 && ghosts[index].tileY != 25
											|| ghosts[index].direction != 3) && ghosts[index].mode != 2) {
										ghosts[index].direction ^= 2;
										syncChannel(index, true);
									}
									ghosts[index].mode = 2;
									ghosts[index].frightDuration = frightDuration;
									ghosts[index].frightElapsed = frightElapsed;
									drawStates[index].animValue = 0;
									drawStates[index].frame = 0;
								}
							}
							frightened = true;
							break;
						case 3:
							// bonus item
							if (cellX >= 29) {
								rightBonusState--;
							} else {
								leftBonusState--;
							}
							cellStates[cellY * 57 + cellX] &= 0x40;
							if (cellX == 22) {
								bonusItemValue = bonusScores[leftBonusStep];
								int nextStep;
								if (leftBonusStep < 21) {
									leftBonusStep = nextStep = leftBonusStep + 1;
								} else {
									nextStep = 21;
								}
								leftBonusStep = nextStep;
							} else {
								bonusItemValue = bonusScores[rightBonusStep];
								int nextStep;
								if (rightBonusStep < 21) {
									rightBonusStep = nextStep = rightBonusStep + 1;
								} else {
									nextStep = 21;
								}
								rightBonusStep = nextStep;
							}
							score += bonusItemValue;
							extraLifeProgress += bonusItemValue;
							bonusItemScore += bonusItemValue;
							scoreHistory[(int) (elapsedGameTime / intervalMs) * 3 + 1] += bonusItemValue;
							break;
						default:
							break;
					}
				}
				if (cell == cellsToCheck - 1) {
					if (eatHistorySize < 8) {
						eatHistorySize++;
					}
					if (eatenValue > 0) {
						for (int entry = 0; entry < 7; entry++) {
							for (int part = 0; part < 3; part++) {
								eatHistory[entry][part] = eatHistory[entry + 1][part];
							}
						}
						eatHistory[eatHistorySize - 1][0] = (byte) cellX;
						eatHistory[eatHistorySize - 1][1] = (byte) cellY;
						eatHistory[eatHistorySize - 1][2] = eatenValue;
					} else if (eatHistorySize > 0 && (eatHistory[eatHistorySize - 1][0] != cellX || eatHistory[eatHistorySize - 1][1] != cellY)) {
						for (int entry = 0; entry < 7; entry++) {
							for (int part = 0; part < 3; part++) {
								eatHistory[entry][part] = eatHistory[entry + 1][part];
							}
						}
						for (int part = 0; part < 3; part++) {
							eatHistory[eatHistorySize - 1][part] = 127;
						}
					}
				}
			}
			// a bonus appears on the other side once one side is cleared
			if (leftDots + leftPills <= 0 && rightBonusState == 255) {
				cellStates[832] |= 3;
				rightBonusState = 1;
				leftDots = 0;
				leftPills = 0;
			}
			if (rightDots + rightPills <= 0 && leftBonusState == 255) {
				cellStates[820] |= 3;
				leftBonusState = 1;
				rightDots = 0;
				rightPills = 0;
			}
			if (leftBonusState == 0 && wipeDirection != 2) {
				if (wipeDirection == 1) {
					copyCellRange(0, previousWipeColumn, 0, previousWipeX);
				}
				leftBonusState = 255;
				wipeDirection = 2;
				previousWipeX = wipeX = tileSize * 24 + 1 >> 1;
				wipeColumn = 23;
				previousWipeColumn = 23;
				rightLayout = mazeSequence[7 * rightMazeIndex + 3];
				rightItemSet = mazeSequence[7 * rightMazeIndex + 4];
				rightMazeIndex++;
				rightMazeCount++;
				if (rightMazeCount == tableBuilder.mazeCount) {
					rightMazeIndex = tableBuilder.mazeCount;
				}
				cellStatesSnapshot = cellStates;
				tableBuilder.generate(rightItemSet, 29, 15, rightItems);
				rightDots = rightItems.dotCount;
				rightPills = rightItems.pillCount;
				rebuildMaze(false, true);
				cellStatesBackup = new byte[1653];
				System.arraycopy(cellStates, 0, cellStatesBackup, 0, 1653);
				for (int row = 0; row < 29; row++) {
					for (int col = 29; col < 57; col++) {
						cellStates[row * 57 + col] &= 0xf0;
						cellStates[row * 57 + col] |= cellStatesSnapshot[row * 57 + col] & 0xbf;
					}
					for (int col = 0; col < 28; col++) {
						cellStates[row * 57 + col] = cellStatesSnapshot[row * 57 + col];
					}
				}
				refreshMaze();
			}
			if (rightBonusState == 0 && wipeDirection != 1) {
				if (wipeDirection == 2) {
					copyCellRange(previousWipeColumn, 57, previousWipeX, tileSize * 29);
				}
				rightBonusState = 255;
				wipeDirection = 1;
				previousWipeX = wipeX = tileSize * 34 + 1 >> 1;
				wipeColumn = 33;
				previousWipeColumn = 33;
				leftLayout = mazeSequence[7 * leftMazeIndex + 3];
				leftItemSet = mazeSequence[7 * leftMazeIndex + 4];
				leftMazeIndex++;
				leftMazeCount++;
				if (leftMazeCount == tableBuilder.mazeCount) {
					leftMazeIndex = 0;
				}
				cellStatesSnapshot = cellStates;
				tableBuilder.generate(leftItemSet, 29, 15, leftItems);
				leftDots = leftItems.dotCount;
				leftPills = leftItems.pillCount;
				rebuildMaze(true, false);
				cellStatesBackup = null;
				cellStatesBackup = new byte[1653];
				System.arraycopy(cellStates, 0, cellStatesBackup, 0, 1653);
				for (int row = 0; row < 29; row++) {
					for (int col = 0; col < 28; col++) {
						cellStates[row * 57 + col] &= 0xf0;
						cellStates[row * 57 + col] |= cellStatesSnapshot[row * 57 + col] & 0xbf;
					}
					for (int col = 29; col < 57; col++) {
						cellStates[row * 57 + col] = cellStatesSnapshot[row * 57 + col];
					}
				}
				refreshMaze();
			}
		}
		checkCollisions();
		if (clock.viewCols < 29) {
			while (newX < 0) {
				newX += 29 * tileSize;
				drawState.anchorX += 29 * tileSize;
			}
			while (newX > 29 * tileSize) {
				newX -= 29 * tileSize;
				drawState.anchorX -= 29 * tileSize;
			}
		}
		if (clock.viewRows < 15) {
			while (newY < 0) {
				newY += 15 * tileSize;
				drawState.anchorY += 15 * tileSize;
			}
			while (newY > 15 * tileSize) {
				newY -= 15 * tileSize;
				drawState.anchorY -= 15 * tileSize;
			}
		}
		if (config.queuedDirection != -1) {
			if ((walls & 1 << config.queuedDirection) != 0) {
				int reached = 0;
				int overshoot = 0;
				switch (config.direction) {
					case 0:
						reached = newX <= tilePixelX ? 1 : 0;
						overshoot = tilePixelX - newX;
						break;
					case 1:
						reached = newY >= tilePixelY ? 1 : 0;
						overshoot = newY - tilePixelY;
						break;
					case 2:
						reached = newX >= tilePixelX ? 1 : 0;
						overshoot = newX - tilePixelX;
						break;
					case 3:
						reached = newY <= tilePixelY ? 1 : 0;
						overshoot = tilePixelY - newY;
						break;
					default:
						break;
				}
				if (config.tileX == 28 && config.tileY <= 10 && config.direction == 1) {
					reached = 0;
					clock.turnWaitTime = 0L;
				}
				if (reached != 0) {
					// take the queued turn
					config.direction = config.queuedDirection;
					config.queuedDirection = -1;
					config.cornerTileX = aheadX;
					config.cornerTileY = aheadY;
					config.turnTileX = 0;
					config.turnTileY = 0;
					int[] state;
					(state = new int[3])[0] = config.direction;
					state[1] = config.tileX;
					state[2] = config.tileY;
					resolveCell(state, true);
					config.direction = state[0];
					config.tileX = state[1];
					config.tileY = state[2];
					drawState.x = tilePixelX;
					drawState.y = tilePixelY;
					if (overshoot > 0) {
						switch (config.direction) {
							case 0:
								config.tileX--;
								if (config.tileX == -1) {
									config.tileX = 56;
								}
								break;
							case 3:
								config.tileY--;
								if (config.tileY == -1) {
									config.tileY = 28;
								}
								break;
							default:
								break;
						}
					}
					drawState.screenX = tilePixelX - clock.shiftX;
					drawState.screenY = tilePixelY - clock.shiftY;
					drawState.previousX = tilePixelX;
					drawState.previousY = tilePixelY;
					drawState.anchorX = tilePixelX;
					drawState.anchorY = tilePixelY;
					drawState.lastTileX = config.tileX;
					drawState.lastTileY = config.tileY;
					drawState.anchorTime = clock.now;
					clock.turnWaitTime = 0L;
					return;
				}
			} else {
				clock.turnWaitTime += clock.now - clock.lastFrameTime;
				int clockwise = config.direction == 3 ? 0 : config.direction + 1;
				clock.turnClockwise = config.queuedDirection == clockwise;
			}
		}
		if (config.tileX == 28 && config.tileY == 10 && (config.queuedDirection == 1 || config.direction == 1 && config.queuedDirection == -1)) {
			walls &= 0xd;
		}
		if (config.tileX == 28 && config.tileY <= 10 && config.direction == 1 && newY >= 10 * tileSize >> 1) {
			config.tileY = 10;
			int gateY = config.tileY * tileSize >> 1;
			int gateX = config.tileX * tileSize >> 1;
			drawState.y = gateY;
			if (config.queuedDirection == 0) {
				newX = gateX - (newY - gateY);
			}
			if (config.queuedDirection == 2) {
				newX = gateX + (newY - gateY);
			}
			if (config.queuedDirection == -1) {
				walls = 0;
				newY = gateY;
			}
		}
		// stop at the tile centre when a wall blocks the way
		if ((walls & 1 << config.direction) == 0 || config.tileX == 28 && config.tileY == 10 && config.queuedDirection == 1) {
			switch (config.direction) {
				case 0:
					tilePixelX = config.tileX * tileSize >> 1;
					if (drawState.previousX >= tilePixelX && newX <= tilePixelX && (walls & 1 << config.direction) == 0) {
						newX = tilePixelX;
						config.stopped = true;
					}
					break;
				case 1:
					tilePixelY = config.tileY * tileSize >> 1;
					if (drawState.previousY <= tilePixelY && newY >= tilePixelY && (walls & 1 << config.direction) == 0) {
						newY = tilePixelY;
						config.stopped = true;
					}
					break;
				case 2:
					tilePixelX = config.tileX * tileSize >> 1;
					if (drawState.previousX <= tilePixelX && newX >= tilePixelX && (walls & 1 << config.direction) == 0) {
						newX = tilePixelX;
						config.stopped = true;
					}
					break;
				case 3:
					tilePixelY = config.tileY * tileSize >> 1;
					if (drawState.previousY >= tilePixelY && newY <= tilePixelY && (walls & 1 << config.direction) == 0) {
						newY = tilePixelY;
						config.stopped = true;
					}
					break;
				default:
					break;
			}
		}
		// wrap around the edges of the board
		switch (config.direction) {
			case 0:
				if (newX <= 0 && clock.viewCols == 29 && !config.stopped) {
					newX = 28 * tileSize;
					drawState.x = newX;
					drawState.anchorX = newX;
					drawState.anchorTime = clock.now;
				}
				break;
			case 1:
				if (newY >= (clock.viewRows - 1) * tileSize && clock.viewRows == 15 && !config.stopped) {
					newY = 0;
					drawState.y = 0;
					drawState.anchorY = 0;
					drawState.anchorTime = clock.now;
				}
				break;
			case 2:
				if (newX >= (clock.viewCols - 1) * tileSize && clock.viewCols == 29 && !config.stopped) {
					newX = 0;
					drawState.x = 0;
					drawState.anchorX = 0;
					drawState.anchorTime = clock.now;
				}
				break;
			case 3:
				if (newY <= 0 && clock.viewRows == 15 && !config.stopped) {
					newY = 14 * tileSize;
					drawState.y = newY;
					drawState.anchorY = newY;
					drawState.anchorTime = clock.now;
				}
				break;
			default:
				break;
		}
		drawState.previousX = drawState.x;
		drawState.previousY = drawState.y;
		drawState.x = newX;
		drawState.y = newY;
		if (config.stopped) {
			drawState.previousX = newX;
			drawState.previousY = newY;
		}
		drawState.lastTileX = config.tileX;
		drawState.lastTileY = config.tileY;
		config.tileX = (drawState.x + (tileSize + 1 >> 1)) * 2 / tileSize - 1;
		if (config.tileX > 56) {
			config.tileX -= 58;
		}
		if (config.tileX < 0) {
			config.tileX = 0;
		}
		config.tileY = (drawState.y + (tileSize + 1 >> 1)) * 2 / tileSize - 1;
		if (config.tileY > 28) {
			config.tileY -= 30;
		}
		if (config.tileY < 0) {
			config.tileY = 0;
		}
		int[] state;
		(state = new int[3])[0] = config.direction;
		state[1] = config.tileX;
		state[2] = config.tileY;
		boolean valid = resolveCell(state, true);
		config.direction = state[0];
		config.tileX = state[1];
		config.tileY = state[2];
		if (!valid) {
			tilePixelX = config.tileX * tileSize >> 1;
			tilePixelY = config.tileY * tileSize >> 1;
			drawState.x = tilePixelX;
			drawState.y = tilePixelY;
			drawState.previousX = tilePixelX;
			drawState.previousY = tilePixelY;
			drawState.anchorX = tilePixelX;
			drawState.anchorY = tilePixelY;
			drawState.anchorTime = clock.now;
			if (config.tileX == 28 && config.tileY == 10) {
				config.direction = 1;
				config.stopped = true;
			}
		}
		drawState.screenX = tilePixelX - clock.shiftX;
		drawState.screenY = tilePixelY - clock.shiftY;
	}

	public final void updateChannel(int i) {
		try {
			boolean wrapped = false;
			int speed = 0;
			boolean inHouse = false;

			int newX = drawStates[i].previousX;
			int newY = drawStates[i].previousY;

			byte walls = cellExits[ghosts[i].tileY * 57 + ghosts[i].tileX];

			// leave the waiting phase once the wait time is over
			if (ghosts[i].mode == 0 && clock.now - ghosts[i].modeStart > ghosts[i].modeDuration) {
				ghosts[i].mode = 1;
				ghosts[i].timer = 0;
				int doorX = (28 * tileSize) >> 1;
				int doorY = (12 * tileSize) >> 1;
				int dx = 0;
				int dy = 0;
				dx += (doorX > drawStates[i].x) ? doorX - drawStates[i].x : drawStates[i].x - doorX;
				dy += (doorY > drawStates[i].y) ? doorY - drawStates[i].y : drawStates[i].y - doorY;
				ghosts[i].modeExtra = ((dx + dy) * 1000) / (config.baseSpeed * ghostSpeedFactors[0] / 65535);
				ghosts[i].holdDuration = ((3 * tileSize) * 1000) / (4 * (config.baseSpeed * ghostSpeedFactors[3] / 65535));
				ghosts[i].direction = (doorX > drawStates[i].x) ? 2 : (doorX == drawStates[i].x) ? 3 : 0;
				syncChannel(i, false);
			}
			boolean inHouseRoom = ghosts[i].tileX >= 24 && ghosts[i].tileX <= 32 && ghosts[i].tileY >= 13 && ghosts[i].tileY <= 15;
			inHouse = inHouseRoom;
			if (!inHouseRoom) {
				inHouse = ghosts[i].tileX == 28 && ghosts[i].tileY >= 11 && ghosts[i].tileY <= 13;
			}
			if (ghosts[i].tileX != 28 && drawStates[i].y > ((10 * tileSize) >> 1) && drawStates[i].y <= ((12 * tileSize) >> 1)) {
				ghosts[i].slowed = false;
			}
			switch (ghosts[i].mode) {
				case 0:
					speed = ghosts[i].baseSpeed;
					break;
				case 1:
					speed = ghosts[i].slowed ? config.baseSpeed * ghostSpeedFactors[3] / 65535
							: config.baseSpeed * ghostSpeedFactors[0] / 65535;
					break;
				case 2:
					speed = config.baseSpeed * ghostSpeedFactors[1] / 65535;
					break;
				case 3:
					speed = config.baseSpeed * ghostSpeedFactors[2] / 65535;
					break;
				default:
					break;
			}
			topSpeed = speed > topSpeed ? speed : topSpeed;
			int tx = (ghosts[i].tileX * tileSize) >> 1;
			int ty = (ghosts[i].tileY * tileSize) >> 1;

			if ((ghosts[i].direction & 1) == 1) {
				newX = tx;
			}
			if ((ghosts[i].direction & 1) == 0) {
				newY = ty;
			}
			int oldTravelled = ghosts[i].travelled;
			ghosts[i].travelled = (int) (speed * (clock.now - drawStates[i].anchorTime) / 1000);
			if (ghosts[i].travelled - oldTravelled > ghosts[i].maxStep) {
				ghosts[i].travelled = oldTravelled + ghosts[i].maxStep;
			}
			switch (ghosts[i].direction) {
				case 0: {
					newX = drawStates[i].anchorX - ghosts[i].travelled;
					boolean tunnelRow = false;
					for (int j = 0; j < tunnelRowCount; j++) {
						if (tunnelRows[j] == ghosts[i].tileY) {
							tunnelRow = true;
							break;
						}
					}
					if (ghosts[i].tileX == 0 && tunnelRow && newX <= 0) {
						if (clock.viewCols == 29) {
							newX += 28 * tileSize;
							drawStates[i].x = newX;
							drawStates[i].anchorX = newX;
							drawStates[i].previousX = newX;
							drawStates[i].anchorTime = clock.now;
							drawStates[i].anchorY = drawStates[i].y;
							drawStates[i].previousY = drawStates[i].y;
						}
						wrapped = true;
					}
					break;
				}
				case 1:
					newY = drawStates[i].anchorY + ghosts[i].travelled;

					if (ghosts[i].tileY == 28 && (ghosts[i].tileX == leftTunnelColumn || ghosts[i].tileX == rightTunnelColumn)
							&& newY >= 14 * tileSize) {
						if (clock.viewRows == 15) {
							newY -= 14 * tileSize;
							drawStates[i].y = newY;
							drawStates[i].anchorY = newY;
							drawStates[i].previousY = newY;
							drawStates[i].anchorTime = clock.now;
							drawStates[i].anchorX = drawStates[i].x;
							drawStates[i].previousX = drawStates[i].x;
						}
						wrapped = true;
					}
					break;
				case 2: {
					newX = drawStates[i].anchorX + ghosts[i].travelled;
					boolean tunnelRow = false;
					for (int j = 0; j < tunnelRowCount; j++) {
						if (tunnelRows[j] == ghosts[i].tileY) {
							tunnelRow = true;
							break;
						}
					}
					if (ghosts[i].tileX == 56 && tunnelRow && newX >= 28 * tileSize) {
						if (clock.viewCols == 29) {
							newX -= 28 * tileSize;
							drawStates[i].x = newX;
							drawStates[i].anchorX = newX;
							drawStates[i].previousX = newX;
							drawStates[i].anchorTime = clock.now;
							drawStates[i].anchorY = drawStates[i].y;
							drawStates[i].previousY = drawStates[i].y;
						}
						wrapped = true;
					}
					break;
				}
				case 3:
					newY = drawStates[i].anchorY - ghosts[i].travelled;

					if (ghosts[i].tileY == 0 && (ghosts[i].tileX == leftTunnelColumn || ghosts[i].tileX == rightTunnelColumn)
							&& newY <= 0) {
						if (clock.viewRows == 15) {
							newY += 14 * tileSize;
							drawStates[i].y = newY;
							drawStates[i].anchorY = newY;
							drawStates[i].previousY = newY;
							drawStates[i].anchorTime = clock.now;
							drawStates[i].anchorX = drawStates[i].x;
							drawStates[i].previousX = drawStates[i].x;
						}
						wrapped = true;
					}
					break;
				default:
					break;
			}
			if (wrapped) {
				ghosts[i].stepsInDir += 1;
				if (clock.viewCols < 29) {
					drawStates[i].previousX = drawStates[i].x;
					drawStates[i].x = newX;
					while (drawStates[i].x < 0) {
						drawStates[i].x += 29 * tileSize;
						drawStates[i].previousX += 29 * tileSize;
					}
					while (drawStates[i].x > 29 * tileSize) {
						drawStates[i].x -= 29 * tileSize;
						drawStates[i].previousX -= 29 * tileSize;
					}
				}
				if (clock.viewRows < 15) {
					drawStates[i].previousY = drawStates[i].y;
					drawStates[i].y = newY;
					while (drawStates[i].y < 0) {
						drawStates[i].y += 15 * tileSize;
						drawStates[i].previousY += 15 * tileSize;
					}
					while (drawStates[i].y > 15 * tileSize) {
						drawStates[i].y -= 15 * tileSize;
						drawStates[i].previousY -= 15 * tileSize;
					}
				}
				ghosts[i].tileX = ((drawStates[i].x + (tileSize + 1 >> 1)) * 2) / tileSize - 1;
				if (ghosts[i].tileX > 56) {
					ghosts[i].tileX -= 58;
				}
				if (ghosts[i].tileX < 0) {
					ghosts[i].tileX = 0;
				}

				ghosts[i].tileY = ((drawStates[i].y + (tileSize + 1 >> 1)) * 2) / tileSize - 1;
				if (ghosts[i].tileY > 28) {
					ghosts[i].tileY -= 30;
				}
				if (ghosts[i].tileY < 0) {
					ghosts[i].tileY = 0;
				}
				return;
			}

			if (clock.viewCols < 29) {
				while (newX < 0) {
					newX += 29 * tileSize;
					drawStates[i].anchorX += 29 * tileSize;
					drawStates[i].x += 29 * tileSize;
				}
				while (newX > 29 * tileSize) {
					newX -= 29 * tileSize;
					drawStates[i].anchorX -= 29 * tileSize;
					drawStates[i].x -= 29 * tileSize;
				}
			}
			if (clock.viewRows < 15) {
				while (newY < 0) {
					newY += 15 * tileSize;
					drawStates[i].anchorY += 15 * tileSize;
					drawStates[i].y += 15 * tileSize;
				}
				while (newY > 15 * tileSize) {
					newY -= 15 * tileSize;
					drawStates[i].anchorY -= 15 * tileSize;
					drawStates[i].y -= 15 * tileSize;
				}
			}
			if (ghosts[i].mode != 0 && ghosts[i].mode != 3
					&& clock.now - ghosts[i].modeStart < (ghosts[i].mode == 2 ? 0 : ghosts[i].modeDuration)
							+ ghosts[i].modeExtra) {
				tx = (28 * tileSize) >> 1;
				ty = (12 * tileSize) >> 1;
				if ((ghosts[i].direction == 2 && newX > tx) || (ghosts[i].direction == 0 && newX < tx)) {
					newX = tx;
					ghosts[i].direction = 3;
					drawStates[i].anchorX = newX;
					drawStates[i].previousX = newX;
					drawStates[i].anchorTime = clock.now;
					drawStates[i].anchorY = drawStates[i].y;
					drawStates[i].lastTileX = ghosts[i].tileX;
					drawStates[i].lastTileY = ghosts[i].tileY;
				}
				drawStates[i].x = newX;
				drawStates[i].y = newY;
			}
			if (ghosts[i].mode == 1 && (clock.now - ghosts[i].modeStart) >= ghosts[i].modeDuration
					+ ghosts[i].modeExtra
					&& (clock.lastFrameTime - ghosts[i].modeStart) < (ghosts[i].modeDuration + ghosts[i].modeExtra)) {
				if (inHouse) {
					ghosts[i].slowed = true;
				}
				ghosts[i].holdDuration = ((drawStates[i].y - ((10 * tileSize) >> 1)) * 1000)
						/ (config.baseSpeed * ghostSpeedFactors[3] / 65535);
				syncChannel(i, false);
				drawStates[i].y = newY;
			}
			if (ghosts[i].mode == 1
					&& (clock.now - ghosts[i].modeStart) >= (ghosts[i].modeDuration + ghosts[i].modeExtra)
							+ ghosts[i].holdDuration
					&& (clock.lastFrameTime - ghosts[i].modeStart) < (ghosts[i].modeDuration + ghosts[i].modeExtra)
							+ ghosts[i].holdDuration) {
				ghosts[i].slowed = false;
				syncChannel(i, false);
			}

			if (ghosts[i].mode == 3) {
				ghosts[i].targetCol = 28;
				ghosts[i].targetRow = 10;
				if (ghosts[i].pendingExit) {
					if (ghosts[i].tileY == 18 && ((drawStates[i].x <= (28 * tileSize) >> 1 && newX >= (28 * tileSize) >> 1)
							|| (drawStates[i].x >= (28 * tileSize) >> 1 && newX <= (28 * tileSize) >> 1))) {
						ghosts[i].targetCol = 28;
						ghosts[i].targetRow = 10;
						ghosts[i].pendingExit = false;
					} else {
						ghosts[i].targetCol = 28;
						ghosts[i].targetRow = 10;
					}
				}
			}
			int oldDirection = ghosts[i].direction;

			if (ghosts[i].mode != 0) {
				boolean playerInHouseRoom = config.tileX >= 24 && config.tileX <= 32 && config.tileY >= 13 && config.tileY <= 15;
				boolean playerInHouse = playerInHouseRoom;
				if (!playerInHouseRoom) {
					playerInHouse = config.tileX == 28 && config.tileY >= 11 && config.tileY <= 13;
				}

				if (inHouse) {
					ghosts[i].anchorX = 0;
					ghosts[i].anchorY = 0;
				}
				int aheadX = ghosts[i].tileX;
				int aheadY = ghosts[i].tileY;

				byte cell;
				if (!inHouse) {
					switch (ghosts[i].direction) {
						case 1:
							aheadY += 1;
							break;
						case 2:
							aheadX += 1;
							break;
						default:
							break;
					}

					if (aheadX > 56) {
						aheadX -= 58;
					}
					if (aheadX < 0) {
						aheadX = 0;
					}
					if (aheadY > 28) {
						aheadY -= 30;
					}
					if (aheadY < 0) {
						aheadY = 0;
					}
					tx = (aheadX * tileSize) >> 1;
					ty = (aheadY * tileSize) >> 1;
					cell = cellExits[aheadY * 57 + aheadX];
					// count crossing of the next cell's centre
					switch (ghosts[i].direction) {
						case 0:
							ghosts[i].eventCount += newX < tx ? 1 : 0;
							break;
						case 1:
							ghosts[i].eventCount += newY >= ty ? 1 : 0;
							break;
						case 2:
							ghosts[i].eventCount += newX >= tx ? 1 : 0;
							break;
						case 3:
							ghosts[i].eventCount += newY < ty ? 1 : 0;
							break;
						default:
							break;
					}
				} else {
					cell = walls;
					ghosts[i].eventCount = 0;
				}
				selectDir: {
					if ((cell & 64) != 0 && ghosts[i].eventCount == 1) {
						int followedPath = 0;
						if (ghosts[i].followPath) {
							ghosts[i].pathIndex++;
						}
						if (ghosts[i].pathIndex <= ghosts[i].pathLength && ghosts[i].followPath
								&& ghosts[i].mode == 1) {
							ghosts[i].direction = ghosts[i].pathDirections[ghosts[i].pathIndex - 1];
							followedPath = 1;
							if (ghosts[i].pathIndex < ghosts[i].pathLength) {
								ghosts[i].followPath = false;
							}
						}
						if (followedPath != 0 && ghosts[i].mode == 1) {
							break selectDir;
						}
						int dir = ghosts[i].direction + 1;
						if (dir == 4) {
							dir = 0;
						}
						if ((cell & (1 << dir)) == 0) {
							dir ^= 2;
						}
						int followTarget = 1;
						if (ghosts[i].mode == 2) {
							followTarget = 0;
						}
						if (ghosts[i].mode == 1 && ghosts[i].waypointIndex >= ghosts[i].pathLength
								&& ghosts[i].randomNearPlayer) {
							int distanceSquared = (drawState.x - drawStates[i].x) * (drawState.x - drawStates[i].x)
									+ (drawState.y - drawStates[i].y) * (drawState.y - drawStates[i].y);
							if (distanceSquared < 16900) {
								followTarget = 0;
							}
						}
						if (ghosts[i].mode == 3 && aheadX == 28 && aheadY == 10) {
							ghosts[i].direction = 1;
							dir = 1;
							oldDirection = -1;
							followTarget = 0;
						}
						if (followTarget != 0) {
							if (ghosts[i].stepsInDir > maxStraightSteps) {
								dir = ghosts[i].direction + 1;
								if ((cell & (1 << dir)) == 0) {
									dir ^= 2;
								}
							}
							if (!inHouse && (!playerInHouse || ghosts[i].mode == 2) && ghosts[i].stepsInDir <= maxStraightSteps) {
								if (ghosts[i].targetCol >= 24 && ghosts[i].targetCol <= 32 && ghosts[i].targetRow >= 11
										&& ghosts[i].targetRow <= 15) {
									ghosts[i].targetCol = 28;
									ghosts[i].targetRow = 10;
								}
								if (aheadX != ghosts[i].targetCol || aheadY != ghosts[i].targetRow) {
									floodFill(ghosts[i].targetCol, ghosts[i].targetRow, ghosts[i].tileX, ghosts[i].tileY);
								}
								// pick the open neighbour with the lowest path cost
								for (int j = 0; j <= 3; j++) {
									int d = ghosts[i].direction + j;
									if (d >= 4) {
										d -= 4;
									}
									if ((cell & (1 << d)) != 0 && oldDirection != (d ^ 2) && (aheadX != 28 || aheadY != 10 || d != 1)) {
										if (aheadX == ghosts[i].targetCol && aheadY == ghosts[i].targetRow) {
											break;
										}
										int here;
										int neighbor = here = aheadY * 57 + aheadX;
										switch (d) {
											case 0:
												neighbor--;
												if (aheadX == 0) {
													neighbor += 57;
												}
												break;
											case 1:
												neighbor += 57;
												if (aheadY == 28) {
													neighbor -= 29 * 57;
												}
												break;
											case 2:
												neighbor++;
												if (aheadX == 56) {
													neighbor -= 57;
												}
												break;
											case 3:
												neighbor -= 57;
												if (aheadY == 0) {
													neighbor += 57 * 29;
												}
												break;
											default:
												break;
										}
										if (distanceGrid[neighbor] < distanceGrid[here]) {
											dir = d;
										}
									}
								}
							}
						} else if (ghosts[i].mode != 3) {
							int s = 0;
							s += (cell & 8) == 0 ? 0 : 1;
							s += (cell & 4) == 0 ? 0 : 1;
							s += (cell & 2) == 0 ? 0 : 1;
							s += (cell & 1) == 0 ? 0 : 1;
							if (aheadX == 28 && aheadY == 10) {
								s--;
							}

							if (s > 2) {
								s = randomBelow(s - 1);
								s++;
							} else {
								s = 1;
							}

							int cp = 0;
							int d;
							for (d = 0; d <= 3; d++) {
								if (d != (ghosts[i].direction ^ 2) && (aheadX != 28 || aheadY != 10 || d != 1)) {
									if ((cell & (1 << d)) != 0) {
										cp++;
									}
									if (s == cp) {
										break;
									}
								}
							}
							dir = d;
						}
						if (ghosts[i].mode != 3 && dir < 0 && dir <= 3) {
							dir = oldDirection;
							for (int j = 0; j < 4 && (walls & (1 << dir)) == 0; j++) {
								if (++dir > 3) {
									dir = 0;
								}
							}
						}
						ghosts[i].direction = dir;
					} else if (inHouse && ghosts[i].mode == 3) {
						boolean outbox = false;
						if (inHouse && ghosts[i].tileY == 14 && ghosts[i].tileX != 28
								&& ghosts[i].tileX != ghosts[i].houseCol) {
							outbox = true;
						}
						if ((ghosts[i].tileX == ghosts[i].houseCol && drawStates[i].previousY <= ((ghosts[i].houseRow * tileSize) >> 1)
								&& newY >= (ghosts[i].houseRow * tileSize) >> 1) || outbox) {
							ghosts[i].modeDuration = ghosts[i].restDuration;
							ghosts[i].tileY = ghosts[i].houseRow;
							ghosts[i].mode = 0;
							ghosts[i].modeStart = clock.now;
							ghosts[i].anchorX = 0;
							ghosts[i].anchorY = 0;
							ghosts[i].timer = 0;
							ghosts[i].lastHit = 0;

							syncChannel(i, true);

							newX = (ghosts[i].houseCol * tileSize) >> 1;
							newY = (ghosts[i].houseRow * tileSize) >> 1;
							drawStates[i].anchorTime = clock.now;
							drawStates[i].totalTime = clock.now;
						} else {
							if (ghosts[i].tileX == 28 && ghosts[i].mode == 3 && ghosts[i].direction == 1
									&& newY >= (13 * tileSize) >> 1) {
								if (ghosts[i].houseCol != 28) {
									ghosts[i].tileY = 13;
									syncChannel(i, true);
									newX = drawStates[i].x;
									newY = (13 * tileSize) >> 1;
								} else if (ghosts[i].houseRow < 14) {
									ghosts[i].modeDuration = ghosts[i].restDuration;
									ghosts[i].tileY = ghosts[i].houseRow;
									ghosts[i].mode = 0;
									ghosts[i].direction = 1;
									int distance = ((16 - ghosts[i].houseRow) >> 1) * tileSize;
									ghosts[i].modeDuration = (distance * 1000) / ghosts[i].baseSpeed;
									ghosts[i].modeStart = clock.now;
									ghosts[i].anchorX = 0;
									ghosts[i].anchorY = 0;
									ghosts[i].timer = 0;
									ghosts[i].lastHit = 0;

									syncChannel(i, true);

									newX = (ghosts[i].houseCol * tileSize) >> 1;
									newY = (ghosts[i].houseRow * tileSize) >> 1;
									drawStates[i].anchorTime = clock.now;
									drawStates[i].totalTime = clock.now;
									break selectDir;
								}
								if (ghosts[i].houseCol < 28) {
									ghosts[i].direction = 0;
								}
								if (ghosts[i].houseCol > 28) {
									ghosts[i].direction = 2;
								}
								if (ghosts[i].houseCol == 28) {
									ghosts[i].direction = 1;
								}
							}
							if (ghosts[i].tileX == 28 && ghosts[i].mode == 3 && ghosts[i].houseCol == 28
									&& ghosts[i].houseRow > 13) {
								ghosts[i].direction = 1;
							}
							if (((drawStates[i].previousX < (ghosts[i].houseCol * tileSize) >> 1) && newX >= (ghosts[i].houseCol * tileSize) >> 1
									&& ghosts[i].direction == 2)
									|| ((drawStates[i].previousX > (ghosts[i].houseCol * tileSize) >> 1) && newX <= (ghosts[i].houseCol * tileSize) >> 1
											&& ghosts[i].direction == 0)) {
								if (ghosts[i].tileY == 13) {
									ghosts[i].tileX = ghosts[i].houseCol;
									syncChannel(i, true);
									newX = (ghosts[i].houseCol * tileSize) >> 1;
									newY = drawStates[i].y;
									ghosts[i].direction = 1;
								}
							}
						}
					} else if (inHouse && ghosts[i].mode != 3 && (!playerInHouse || ghosts[i].mode == 2)) {
						if (ghosts[i].tileX == 28) {
							ghosts[i].direction = 3;
						} else if (ghosts[i].tileX < 28) {
							ghosts[i].direction = 2;
						} else {
							ghosts[i].direction = 0;
						}
					} else if (inHouse && playerInHouse && ghosts[i].mode == 1) {
						if (ghosts[i].tileX == config.tileX) {
							if (ghosts[i].tileY < config.tileY) {
								ghosts[i].direction = 1;
							} else {
								ghosts[i].direction = 3;
							}
						} else if (ghosts[i].tileY < 13) {
							ghosts[i].direction = 1;
						} else if (ghosts[i].tileX < config.tileX) {
							ghosts[i].direction = 2;
						} else {
							ghosts[i].direction = 0;
						}
					} else if (!inHouse) {
						ghosts[i].direction = oldDirection;
						if ((walls & 64) == 0 && !inHouse) {
							ghosts[i].eventCount = 0;
						}
					}
				}
				if (ghosts[i].direction != oldDirection && (!inHouse || ghosts[i].mode != 3)) {
					if (!inHouse) {
						// carry the distance already covered over into the new direction
						int dx = 0;
						int dy = 0;
						dx += (tx > newX) ? tx - newX : newX - tx;
						dy += (ty > newY) ? ty - newY : newY - ty;
						int d = dx + dy;
						if ((ghosts[i].direction & 1) == 1) {
							if (ghosts[i].direction == 1) {
								newY += d;
							} else {
								newY -= d;
							}
							newX = tx;
						}
						if ((ghosts[i].direction & 1) == 0) {
							if (ghosts[i].direction == 2) {
								newX += d;
							} else {
								newX -= d;
							}
							newY = ty;
						}
					}
					ghosts[i].stepsInDir = 0;
					drawStates[i].previousX = newX;
					drawStates[i].previousY = newY;
					drawStates[i].anchorTime = clock.now;
					drawStates[i].anchorX = newX;
					drawStates[i].anchorY = newY;
					drawStates[i].lastTileX = ghosts[i].tileX;
					drawStates[i].lastTileY = ghosts[i].tileY;
				} else if (ghosts[i].mode == 1) {
					switch (ghosts[i].direction) {
						case 0:
							if (drawStates[i].lastTileX < ghosts[i].tileX) {
								ghosts[i].stepsInDir += drawStates[i].lastTileX - ghosts[i].tileX + 57;
							} else {
								ghosts[i].stepsInDir += drawStates[i].lastTileX - ghosts[i].tileX;
							}
							break;
						case 1:
							if (drawStates[i].lastTileY > ghosts[i].tileY) {
								ghosts[i].stepsInDir += ghosts[i].tileY - drawStates[i].lastTileY + 29;
							} else {
								ghosts[i].stepsInDir += ghosts[i].tileY - drawStates[i].lastTileY;
							}
							break;
						case 2:
							if (drawStates[i].lastTileX > ghosts[i].tileX) {
								ghosts[i].stepsInDir += ghosts[i].tileX - drawStates[i].lastTileX + 57;
							} else {
								ghosts[i].stepsInDir += ghosts[i].tileX - drawStates[i].lastTileX;
							}
							break;
						case 3:
							if (drawStates[i].lastTileY < ghosts[i].tileY) {
								ghosts[i].stepsInDir += drawStates[i].lastTileY - ghosts[i].tileY + 29;
							} else {
								ghosts[i].stepsInDir += drawStates[i].lastTileY - ghosts[i].tileY;
							}
							break;
						default:
							break;
					}
				}
			}
			drawStates[i].previousX = drawStates[i].x;
			drawStates[i].previousY = drawStates[i].y;
			drawStates[i].x = newX;
			drawStates[i].y = newY;
			if (clock.viewCols < 29) {

				while (drawStates[i].x < 0) {
					drawStates[i].x += (29) * tileSize;
					drawStates[i].previousX += (29) * tileSize;
					drawStates[i].anchorX += (29) * tileSize;
				}

				while (drawStates[i].x > (29) * tileSize) {
					drawStates[i].x -= (29) * tileSize;
					drawStates[i].previousX -= (29) * tileSize;
					drawStates[i].anchorX -= (29) * tileSize;
				}
			}
			if (clock.viewRows < 15) {
				while (drawStates[i].y < 0) {
					drawStates[i].y += (15) * tileSize;
					drawStates[i].previousY += (15) * tileSize;
					drawStates[i].anchorY += (15) * tileSize;
				}

				while (drawStates[i].y > (15) * tileSize) {
					drawStates[i].y -= (15) * tileSize;
					drawStates[i].previousY -= (15) * tileSize;
					drawStates[i].anchorY -= (15) * tileSize;
				}
			}
			drawStates[i].lastTileX = ghosts[i].tileX;
			drawStates[i].lastTileY = ghosts[i].tileY;

			ghosts[i].tileX = ((newX + (tileSize + 1 >> 1)) * 2) / tileSize - 1;
			if (ghosts[i].tileX > 56) {
				ghosts[i].tileX -= 58;
			}
			if (ghosts[i].tileX < 0) {
				ghosts[i].tileX = 0;
			}
			ghosts[i].tileY = ((newY + (tileSize + 1 >> 1)) * 2) / tileSize - 1;
			if (ghosts[i].tileY > 28) {
				ghosts[i].tileY -= 30;
			}
			if (ghosts[i].tileY < 0) {
				ghosts[i].tileY = 0;
			}
			if (ghosts[i].mode != 0) {
				walls = cellExits[ghosts[i].tileY * 57 + ghosts[i].tileX];
				if ((walls & 64) == 0 && !inHouse) {
					ghosts[i].eventCount = 0;
				}
			}
			if (ghosts[i].mode == 0) {
				inHouse = true;

				// bounce back when the way ahead is closed
				if ((walls & (1 << ghosts[i].direction)) == 0
						|| ghosts[i].tileY <= 12 && ghosts[i].tileY != drawStates[i].lastTileY) {
					switch (ghosts[i].direction) {
						case 0:
							newX = tx;
							break;
						case 1:
							newY = ty;
							break;
						case 2:
							newX = tx;
							break;
						case 3:
							newY = ty;
							break;
						default:
							break;
					}

					drawStates[i].anchorX = newX;
					drawStates[i].anchorY = newY;
					drawStates[i].anchorTime = clock.now;
					if (ghosts[i].tileY <= 12) {
						ghosts[i].tileY = 13;
					}
					ghosts[i].direction ^= 2;
				}
			}

			int[] state = new int[3];
			state[0] = ghosts[i].direction;
			state[1] = ghosts[i].tileX;
			state[2] = ghosts[i].tileY;

			boolean valid = resolveCell(state, !inHouse && ghosts[i].mode != 3);
			ghosts[i].direction = state[0];
			ghosts[i].tileX = state[1];
			ghosts[i].tileY = state[2];

			if (!valid) {
				syncChannel(i, true);
				ghosts[i].stepsInDir = 0;
			}

			byte cell = cellExits[ghosts[i].tileY * 57 + ghosts[i].tileX];
			boolean blocked = false;
			if (ghosts[i].direction < 0 || ghosts[i].direction > 3) {
				blocked = true;
			} else if ((cell & (1 << ghosts[i].direction)) == 0) {
				blocked = true;
			}
			if (ghosts[i].tileY == 10 && ghosts[i].tileX == 28) {
				if (ghosts[i].mode != 3) {
					if (ghosts[i].direction == 1) {
						blocked = true;
					}
				}
			}
			if (blocked && (!valid || ghosts[i].eventCount != 0) && !inHouse) {
				int dir = 0;
				for (int j = 0; j < 4; j++) {
					dir = ghosts[i].direction + j;
					if (dir >= 4) {
						dir -= 4;
					}
					if (!(ghosts[i].tileY == 10 && ghosts[i].tileX == 28 && ghosts[i].mode != 3 && dir == 1)
							&& (cell & (1 << dir)) != 0) {
						break;
					}
				}
				ghosts[i].direction = dir;
				syncChannel(i, true);
				ghosts[i].stepsInDir = 0;
				return;
			}
			if (blocked && !valid) {
				if (ghosts[i].tileX == 28) {
					ghosts[i].direction = 3;
					syncChannel(i, true);
					ghosts[i].stepsInDir = 0;
				}
			}
			if (ghosts[i].direction < 0 || ghosts[i].direction > 3) {
				int dir = 0;
				for (int j = 0; j < 4; j++) {
					dir = j;
					if (!(ghosts[i].tileY == 10 && ghosts[i].tileX == 28 && ghosts[i].mode != 3 && dir == 1)
							&& (cell & (1 << dir)) != 0) {
						break;
					}
				}
				ghosts[i].direction = dir;
				syncChannel(i, true);
				ghosts[i].stepsInDir = 0;
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void updateGhostTargets() {
		if (ghostsFrozen) {
			return;
		}
		// bit d of a cell is set when the cell can be left in direction d
		// (0: left, 1: down, 2: right, 3: up)
		byte walls = cellExits[config.tileY * 57 + config.tileX];
		boolean playerInHouse = config.tileX >= 24 && config.tileX <= 32 && config.tileY >= 13 && config.tileY <= 15
				|| config.tileX == 28 && config.tileY >= 11 && config.tileY <= 13;
		// first ghost: chases the player directly
		if (ghosts[0].mode == 1 && !playerInHouse) {
			if (chaseScatterMode == 1) {
				ghosts[0].targetCol = config.tileX;
				ghosts[0].targetRow = config.tileY;
			} else {
				ghosts[0].targetCol = ghosts[0].waypointX;
				ghosts[0].targetRow = ghosts[0].waypointY;
			}
		}
		// second ghost: aims six cells ahead of the player along the maze
		if (ghosts[1].mode == 1 && !playerInHouse) {
			if (chaseScatterMode == 1) {
				ghosts[1].targetCol = config.tileX;
				ghosts[1].targetRow = config.tileY;
				int dir = config.direction;
				if ((walls & 1 << dir) == 0) {
					if (++dir == 4) {
						dir = 0;
					}
					if (dir == 1 && ghosts[1].targetCol == 28 && ghosts[1].targetRow == 10) {
						dir = 3;
					}
					if ((walls & 1 << dir) == 0) {
						dir ^= 2;
					}
				}
				for (int step = 0; step < 6; step++) {
					if ((cellExits[ghosts[1].targetRow * 57 + ghosts[1].targetCol] & 1 << dir) == 0) {
						int turn;
						// first open direction that is not a reversal
						for (turn = 0; turn <= 3 && (turn == 1 && ghosts[1].targetCol == 28 && ghosts[1].targetRow == 10
								|| (cellExits[ghosts[1].targetRow * 57 + ghosts[1].targetCol] & 1 << turn) == 0
								|| turn == (dir ^ 2)); turn++) {
						}
						dir = turn;
					}
					switch (dir) {
						case 0:
							ghosts[1].targetCol--;
							if (ghosts[1].targetCol < 0) {
								ghosts[1].targetCol = 56;
							}
							break;
						case 1:
							ghosts[1].targetRow++;
							if (ghosts[1].targetRow > 28) {
								ghosts[1].targetRow = 0;
							}
							break;
						case 2:
							ghosts[1].targetCol++;
							if (ghosts[1].targetCol > 56) {
								ghosts[1].targetCol = 0;
							}
							break;
						case 3:
							ghosts[1].targetRow--;
							if (ghosts[1].targetRow < 0) {
								ghosts[1].targetRow = 28;
							}
							break;
						default:
							break;
					}
				}
			} else {
				ghosts[1].targetCol = ghosts[1].waypointX;
				ghosts[1].targetRow = ghosts[1].waypointY;
			}
		}
		// third ghost: aims six cells behind the player along the maze
		if (ghosts[2].mode == 1 && !playerInHouse) {
			if (chaseScatterMode == 1) {
				ghosts[2].targetCol = config.tileX;
				ghosts[2].targetRow = config.tileY;
				int dir = config.direction ^ 2;
				if ((walls & 1 << dir) == 0) {
					if (++dir == 4) {
						dir = 0;
					}
					if (dir == 1 && ghosts[2].targetCol == 28 && ghosts[2].targetRow == 10) {
						dir = 3;
					}
					if ((walls & 1 << dir) == 0) {
						dir ^= 2;
					}
				}
				for (int step = 0; step < 6; step++) {
					if ((cellExits[ghosts[2].targetRow * 57 + ghosts[2].targetCol] & 1 << dir) == 0) {
						int turn;
						// first open direction that is not a reversal
						for (turn = 0; turn <= 3 && (turn == 1 && ghosts[2].targetCol == 28 && ghosts[2].targetRow == 10
								|| (cellExits[ghosts[2].targetRow * 57 + ghosts[2].targetCol] & 1 << turn) == 0
								|| turn == (dir ^ 2)); turn++) {
						}
						dir = turn;
					}
					switch (dir) {
						case 0:
							ghosts[2].targetCol--;
							if (ghosts[2].targetCol < 0) {
								ghosts[2].targetCol = 56;
							}
							break;
						case 1:
							ghosts[2].targetRow++;
							if (ghosts[2].targetRow > 28) {
								ghosts[2].targetRow = 0;
							}
							break;
						case 2:
							ghosts[2].targetCol++;
							if (ghosts[2].targetCol > 56) {
								ghosts[2].targetCol = 0;
							}
							break;
						case 3:
							ghosts[2].targetRow--;
							if (ghosts[2].targetRow < 0) {
								ghosts[2].targetRow = 28;
							}
							break;
						default:
							break;
					}
				}
			} else {
				ghosts[2].targetCol = ghosts[2].waypointX;
				ghosts[2].targetRow = ghosts[2].waypointY;
			}
		}
		// fourth ghost: chases the player directly
		if (ghosts[3].mode == 1 && !playerInHouse) {
			if (chaseScatterMode == 1) {
				ghosts[3].targetCol = config.tileX;
				ghosts[3].targetRow = config.tileY;
			} else {
				ghosts[3].targetCol = ghosts[3].waypointX;
				ghosts[3].targetRow = ghosts[3].waypointY;
			}
		}
		for (int i = 0; i < ghostCount; i++) {
			if (!ghosts[i].pathDone && (ghosts[i].waypointX != 0 || ghosts[i].waypointY != 0)) {
				if (ghosts[i].waypointX == ghosts[i].tileX && ghosts[i].waypointY == ghosts[i].tileY) {
					ghosts[i].waypointIndex++;
					if (ghosts[i].waypointIndex == ghosts[i].pathLength) {
						ghosts[i].pathDone = true;
					} else {
						ghosts[i].waypointX = ghosts[i].waypoints[2 * ghosts[i].waypointIndex];
						ghosts[i].waypointY = ghosts[i].waypoints[2 * ghosts[i].waypointIndex + 1];
						ghosts[i].followPath = true;
					}
				} else {
					ghosts[i].targetCol = ghosts[i].waypointX;
					ghosts[i].targetRow = ghosts[i].waypointY;
				}
			}
			// eaten ghosts return to the house entrance
			if (ghosts[i].mode == 3) {
				ghosts[i].targetCol = 28;
				ghosts[i].targetRow = 10;
			}
			updateChannel(i);
			boolean ghostInHouse = ghosts[i].tileX >= 24 && ghosts[i].tileX <= 32 && ghosts[i].tileY >= 13
					&& ghosts[i].tileY <= 15
					|| ghosts[i].tileX == 28 && ghosts[i].tileY >= 11 && ghosts[i].tileY <= 13;
			if (!ghostInHouse) {
				ghosts[i].move(drawStates[i]);
			}
		}
	}

	public final void checkCollisions() {
		for (int i = 0; i < ghostCount; i++) {
			if (ghosts[i].mode != 3) {
				int playerX = drawState.x;
				int playerY = drawState.y;
				int ghostX = drawStates[i].x;
				int ghostY = drawStates[i].y;
				int distanceSq = (playerX - ghostX) * (playerX - ghostX) + (playerY - ghostY) * (playerY - ghostY);
				if (distanceSq <= catchRadius * catchRadius) {
					if (ghosts[i].mode == 1) {
						// a ghost moving across the player's heading does not catch a moving player
						if ((ghosts[i].direction + config.direction & 1) != 0 && !config.stopped) {
							continue;
						}
						startFreeze(false);
						tableSeed = 0;
						eventType = 1;
						eventLength = 95;
						eventTicks = 0;
						if (config.stepSize >= 0) {
							config.stepSize--;
						}
						retries++;
						ghostsEatenInFright = 0;
						eatHistorySize = 0;
						dotValue = 10L;
						dotsEatenAtStep[0] = 0L;
						dotsEatenAtStep[1] = 0L;
						dotsEatenAtStep[2] = 0L;
						dotsEatenAtStep[3] = 0L;
						dotsEatenAtStep[4] = 0L;
						dotStep = 0;
						frightened = false;
						frightElapsed = 0L;
						frightDuration = 0L;
						config.queuedDirection = -1;
						clock.turnWaitTime = 0L;
						return;
					}
					if (ghosts[i].mode == 2) {
						ghosts[i].mode = 3;
						int distance = (ghosts[i].tileX > 28 ? ghosts[i].tileX - 29 + 1 : 28 - ghosts[i].tileX)
								+ (ghosts[i].tileY > 10 ? ghosts[i].tileY - 15 + 5 : 10 - ghosts[i].tileY);
						ghosts[i].pendingExit = distance > 2;
						syncChannel(i, true);
						ghosts[i].lastHit = 0L;
						drawStates[i].animValue = 0;
						drawStates[i].frame = 0;
						if (frightened) {
							ghostsEatenInFright++;
						}
						ghostValue = ghostsEatenInFright * 400;
						if (ghostsEatenInFright > 8) {
							ghostValue = 3200L;
						}
						lastPoints = ghostValue;
						score += ghostValue;
						extraLifeProgress += ghostValue;
						ghostScore += ghostValue;
						scoreHistory[(int) (elapsedGameTime / intervalMs) * 3 + 2] += ghostValue;
						startFreeze(false);
						eventType = 2;
						eventLength = 20;
						eventTicks = 0;
					}
				}
			}
		}
	}

	public final void update(InputCommand command) {
		try {
			if (running) {
				if (eventTicks > eventLength) {
					switch (eventType) {
						case 1:
							resetGhosts();
							for (int i = 0; i < ghostCount; i++) {
								drawStates[i].anchorTime -= clock.now - frameDelta;
								drawStates[i].totalTime -= clock.now - frameDelta;
							}
							drawState.previousX = drawState.x;
							drawState.previousY = drawState.y;
							drawState.anchorX = drawState.x;
							drawState.anchorY = drawState.y;
							drawState.lastTileX = config.tileX;
							drawState.lastTileY = config.tileY;
							drawState.anchorTime = frameDelta;
							break;
						default:
							break;
					}
					eventType = 0;
					eventTicks = 0;
					endFreeze(true);
					endFreeze(false);
				}
				if (command == null) {
					if (!idle) {
						elapsedGameTime += clock.now - clock.lastFrameTime;
					}
					if (wipeDirection != 0) {
						updateWipe();
					}
					return;
				}
			}
			if (command == null) {
				topSpeed = 0L;
				elapsedGameTime += clock.now - clock.lastFrameTime;
				if (elapsedGameTime >= maxGameTime) {
					elapsedGameTime = maxGameTime;
				}
				updateWipe();
				updateBaseSpeed();
				movePlayer();
				// extra life every 20000 points
				if (extraLifeProgress >= 20000L) {
					retries = 0;
					config.stepSize++;
					extraLifeProgress -= 20000L;
				}
				for (int i = 0; i < ghostCount; i++) {
					drawStates[i].animationTime += clock.now - clock.lastFrameTime;
					if (drawStates[i].animationTime >= drawStates[i].stepThreshold) {
						drawStates[i].frame++;
						if (ghosts[i].mode != 2) {
							drawStates[i].frame = 1 - drawStates[i].frame;
							int spriteDir;
							if ((spriteDir = ghosts[i].direction) != 0 && spriteDir != 3) {
								spriteDir = 3 - spriteDir;
							}
							drawStates[i].animValue = 2 * spriteDir + drawStates[i].frame;
						} else {
							drawStates[i].animValue = 1 - drawStates[i].animValue;
						}
						drawStates[i].animationTime -= drawStates[i].stepThreshold;
					}
					if (ghosts[i].mode == 1) {
						ghosts[i].timer += clock.now - clock.lastFrameTime;
					}
					if (ghosts[i].mode == 2) {
						if (ghosts[i].frightElapsed <= ghosts[i].frightDuration && !endFrightNow) {
							ghosts[i].frightElapsed += clock.now - clock.lastFrameTime;
						} else {
							ghosts[i].mode = 1;
							drawStates[i].animValue = 0;
							drawStates[i].frame = 0;
							ghosts[i].timer = 0L;
							ghosts[i].frightElapsed = 0L;
							drawStates[i].previousX = drawStates[i].x;
							drawStates[i].previousY = drawStates[i].y;
							drawStates[i].anchorTime = clock.now;
							drawStates[i].anchorX = drawStates[i].x;
							drawStates[i].anchorY = drawStates[i].y;
							drawStates[i].lastTileX = ghosts[i].tileX;
							drawStates[i].lastTileY = ghosts[i].tileY;
							ghostsEatenInFright = 0;
							frightened = false;
						}
					}
				}
				endFrightNow = false;
				updateGhostTargets();
				// keep the view centred on the player, wrapping around the maze
				if (clock.viewCols < 29) {
					clock.shiftX = drawState.x - ((29 - clock.viewCols) * tileSize >> 1);
					while (clock.shiftX < 0) {
						clock.shiftX += 29 * tileSize;
					}
					while (clock.shiftX > 29 * tileSize) {
						clock.shiftX -= 29 * tileSize;
					}
				}
				if (clock.viewRows < 15) {
					clock.shiftY = drawState.y - ((clock.viewRows - 1) * tileSize >> 1);
					while (clock.shiftY < 0) {
						clock.shiftY += 15 * tileSize;
					}
					while (clock.shiftY > 15 * tileSize) {
						clock.shiftY -= 15 * tileSize;
					}
				}
				drawState.screenX = drawState.x - clock.shiftX;
				if (drawState.screenX < 0) {
					drawState.screenX += 29 * tileSize;
				}
				drawState.screenY = drawState.y - clock.shiftY;
				if (drawState.screenY < 0) {
					drawState.screenY += 15 * tileSize;
				}
				if (drawState.screenY < 0) {
					drawState.screenY += 15 * tileSize;
				}
				for (int i = 0; i < ghostCount; i++) {
					drawStates[i].screenX = drawStates[i].x - clock.shiftX;
					while (drawStates[i].screenX < 0) {
						drawStates[i].screenX += 29 * tileSize;
					}
					drawStates[i].screenY = drawStates[i].y - clock.shiftY;
					while (drawStates[i].screenY < 0) {
						drawStates[i].screenY += 15 * tileSize;
					}
				}
				if (frightened) {
					frightElapsed += clock.now - clock.lastFrameTime;
					if (frightElapsed >= frightDuration) {
						frightElapsed = 0L;
						ghostsEatenInFright = 0;
						frightened = false;
					}
				}
				// alternate between chase and scatter phases
				switch (chaseScatterMode) {
					case 1:
						chaseTimer += clock.now - clock.lastFrameTime;
						if (chaseTimer > chaseDuration) {
							chaseScatterMode = 2;
							scatterTimer = chaseTimer - chaseDuration;
							chaseTimer = 0L;
							return;
						}
						return;
					case 2:
						scatterTimer += clock.now - clock.lastFrameTime;
						if (scatterTimer > scatterDuration) {
							chaseScatterMode = 1;
							chaseTimer = scatterTimer - scatterDuration;
							scatterTimer = 0L;
						}
						return;
					default:
						return;
				}
			}
			if (command.kind != 1) {
				return;
			}
			byte walls = cellExits[config.tileY * 57 + config.tileX];
			int previousDir = config.direction;
			config.queuedDirection = 0;
			int dirBits = command.value;
			int col = config.tileX;
			int row = config.tileY;
			if (!config.stopped) {
				switch (config.direction) {
					case 1:
						row++;
						break;
					case 2:
						col++;
						break;
					default:
						break;
				}
			}
			if (col > 56) {
				col -= 58;
			}
			if (col < 0) {
				col = 0;
			}
			if (row > 28) {
				row -= 30;
			}
			if (row < 0) {
				row = 0;
			}
			int pixelX = col * tileSize >> 1;
			int pixelY = row * tileSize >> 1;
			// the command value is a single direction bit
			while (dirBits != 1) {
				dirBits >>= 1;
				config.queuedDirection++;
			}
			if (!config.stopped && config.queuedDirection != -1 && (config.direction + config.queuedDirection & 1) == 1) {
				config.turnTileX = col;
				config.turnTileY = row;
				// search along the current heading for a cell that allows the requested turn
				switch (config.direction) {
					case 0:
						{
							int startCol = config.turnTileX;
							do {
								if ((cellExits[57 * config.turnTileY + config.turnTileX] & command.value) != 0
										|| config.turnTileX == 28 && config.turnTileY == 10 && config.queuedDirection == 1) {
									break;
								}
								config.turnTileX--;
								if (config.turnTileX < 0) {
									config.turnTileX = 56;
								}
							} while (startCol != config.turnTileX);
							break;
						}
					case 1:
						{
							int startRow = config.turnTileY;
							do {
								if ((cellExits[57 * config.turnTileY + config.turnTileX] & command.value) != 0
										|| config.turnTileX == 28 && config.turnTileY == 10 && config.queuedDirection == 1) {
									break;
								}
								config.turnTileY++;
								if (config.turnTileY == 29) {
									config.turnTileY = 0;
								}
							} while (startRow != config.turnTileY);
							break;
						}
					case 2:
						{
							int startCol = config.turnTileX;
							do {
								if ((cellExits[57 * config.turnTileY + config.turnTileX] & command.value) != 0
										|| config.turnTileX == 28 && config.turnTileY == 10 && config.queuedDirection == 1) {
									break;
								}
								config.turnTileX++;
								if (config.turnTileX == 57) {
									config.turnTileX = 0;
								}
							} while (startCol != config.turnTileX);
							break;
						}
					case 3:
						{
							int startRow = config.turnTileY;
							do {
								if ((cellExits[57 * config.turnTileY + config.turnTileX] & command.value) != 0
										|| config.turnTileX == 28 && config.turnTileY == 10 && config.queuedDirection == 1) {
									break;
								}
								config.turnTileY--;
								if (config.turnTileY < 0) {
									config.turnTileY = 28;
								}
							} while (startRow != config.turnTileY);
							break;
						}
					default:
						break;
				}
			}
			if ((walls & command.value) != 0 && (config.queuedDirection != 1 || config.tileY != 10 || config.tileX != 28)) {
				if (config.stopped) {
					config.direction = config.queuedDirection;
					config.queuedDirection = -1;
					drawState.x = pixelX;
					drawState.y = pixelY;
					drawState.anchorX = drawState.x;
					drawState.anchorY = drawState.y;
					drawState.previousX = drawState.x;
					drawState.previousY = drawState.y;
					drawState.anchorTime = clock.now;
				}
				config.stopped = false;
				return;
			}
			config.direction = previousDir;
			clock.turnWaitTime = 0L;
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	// Moves the cell {direction, column, row} onto an open grid cell; returns true only if it already was one.
	public final boolean resolveCell(int[] cell, boolean outsideHouse) {
		int dir = cell[0];
		int col = cell[1];
		int row = cell[2];
		boolean scanCol = false;
		boolean scanRow = false;
		if (outsideHouse && col == 28 && row > 10 && row <= 15) {
			return false;
		}
		if ((row == 11 || row == 12) && col >= 23 && col <= 33 && col != 28) {
			if (outsideHouse) {
				cell[0] = dir;
				cell[1] = col;
				cell[2] = 10;
				return false;
			}
			row = 13;
			dir = 1;
			scanRow = true;
		}
		if ((row == 16 || row == 17) && col >= 23 && col <= 33) {
			if (outsideHouse) {
				row = 18;
				scanRow = true;
			} else {
				row = 15;
				dir = 3;
				scanRow = true;
			}
		}
		if (col == 23 && row >= 12 && row <= 16) {
			if (outsideHouse) {
				col = 22;
				scanCol = true;
			} else {
				col = 24;
				if (!scanRow) {
					dir = 2;
				}
				scanCol = true;
			}
		}
		if (col == 33 && row >= 12 && row <= 16) {
			if (outsideHouse) {
				col = 34;
				scanCol = true;
			} else {
				col = 32;
				if (!scanRow) {
					dir = 0;
				}
				scanCol = true;
			}
		}
		if (!scanCol && !scanRow) {
			if (col >= 0 && col < 57 && row >= 0 && row < 29) {
				if (this.cellStates[row * 57 + col] != 0) {
					cell[0] = dir;
					cell[1] = col;
					cell[2] = row;
					return true;
				}
				if (dir != 0 && dir != 2) {
					scanRow = true;
				} else {
					scanCol = true;
				}
			}
			if (col < 0 || col >= 57) {
				scanCol = true;
			}
			if (row < 0 || row >= 29) {
				scanRow = true;
			}
			if (scanCol && scanRow) {
				int nodeCol = this.nodes[this.bestNode].col;
				int nodeRow = this.nodes[this.bestNode].row;
				cell[0] = dir;
				cell[1] = nodeCol;
				cell[2] = nodeRow;
				return false;
			}
			int startCol = col;
			int startRow = row;
			if (scanCol) {
				if (col < 0 || col >= 57) {
					if (dir == 2) {
						col = 0;
					} else {
						col = 56;
					}
				}
				while (col >= 0 && col < 57 && this.cellStates[row * 57 + col] == 0) {
					if (dir == 0) {
						col++;
						continue;
					}
					col--;
				}
				if (col >= 0 && col < 57) {
					cell[0] = dir;
					cell[1] = col;
					cell[2] = row;
					return false;
				}
				col = startCol;
				row = startRow;
				if (col < 0 || col >= 57) {
					if (dir == 2) {
						col = 0;
					} else {
						col = 56;
					}
				}
				// second pass scans the opposite way
				while (col >= 0 && col < 57 && this.cellStates[row * 57 + col] == 0) {
					if (dir == 0) {
						col--;
						continue;
					}
					col++;
				}
				if (col >= 0 && col < 57) {
					cell[0] = dir;
					cell[1] = col;
					cell[2] = row;
					return false;
				}
			}
			if (scanRow) {
				if (row < 0 || row >= 29) {
					if (dir == 1) {
						row = 0;
					} else {
						row = 28;
					}
				}
				while (row >= 0 && row < 29 && this.cellStates[row * 57 + col] == 0) {
					if (dir == 1) {
						row--;
						continue;
					}
					row++;
				}
				if (row >= 0 && row < 29) {
					cell[0] = dir;
					cell[1] = col;
					cell[2] = row;
					return false;
				}
				int retryCol = startCol;
				int retryRow = startRow;
				if (startRow < 0 || retryRow >= 29) {
					if (dir == 1) {
						retryRow = 0;
					} else {
						retryRow = 28;
					}
				}
				while (retryRow >= 0 && retryRow < 29 && this.cellStates[retryRow * 57 + retryCol] == 0) {
					if (dir == 1) {
						retryRow++;
						continue;
					}
					retryRow--;
				}
				if (retryRow >= 0 && retryRow < 29) {
					cell[0] = dir;
					cell[1] = retryCol;
					cell[2] = retryRow;
					return false;
				}
			}
			return false;
		}
		cell[0] = dir;
		cell[1] = col;
		cell[2] = row;
		return false;
	}

	public final void syncDrawState() {
		int posX = this.drawState.x;
		int posY = this.drawState.y;
		this.drawState.screenX = posX - this.clock.shiftX;
		this.drawState.screenY = posY - this.clock.shiftY;
		this.drawState.previousX = posX;
		this.drawState.previousY = posY;
		this.drawState.anchorX = posX;
		this.drawState.anchorY = posY;
		this.drawState.lastTileX = this.config.tileX;
		this.drawState.lastTileY = this.config.tileY;
		this.drawState.anchorTime = this.clock.lastFrameTime;
	}

	public final void syncChannel(int ghost, boolean snapToTile) {
		int x;
		int y;
		if (snapToTile) {
			x = this.ghosts[ghost].tileX * this.tileSize >> 1;
			y = this.ghosts[ghost].tileY * this.tileSize >> 1;
			this.drawStates[ghost].x = x;
			this.drawStates[ghost].y = y;
		} else {
			x = this.drawStates[ghost].x;
			y = this.drawStates[ghost].y;
		}
		this.drawStates[ghost].x = x;
		this.drawStates[ghost].y = y;
		this.drawStates[ghost].screenX = x - this.clock.shiftX;
		this.drawStates[ghost].screenY = y - this.clock.shiftY;
		this.drawStates[ghost].previousX = x;
		this.drawStates[ghost].previousY = y;
		this.drawStates[ghost].anchorX = x;
		this.drawStates[ghost].anchorY = y;
		this.drawStates[ghost].anchorTime = this.clock.lastFrameTime;
		this.drawStates[ghost].lastTileX = this.ghosts[ghost].tileX;
		this.drawStates[ghost].lastTileY = this.ghosts[ghost].tileY;
	}

	// Builds the 57 x 29 grid: 29 columns from the left table, 28 from the right one.
	public final void buildTables() {
		if (this.cellExits != null) {
			this.cellExits = null;
		}
		this.cellExits = new byte[1653];
		this.cellStates = null;
		this.cellStates = new byte[1653];
		byte[] leftGrid = this.tableBuilder.buildGrid(this.leftLayout, 29, 29, true);
		byte[] rightGrid = this.tableBuilder.buildGrid(this.rightLayout, 28, 29, false);
		for (int row = 0; row < 29; row++) {
			for (int col = 0; col < 29; col++) {
				boolean reserved = row >= 12 && row <= 16 && col >= 24;
				this.cellExits[57 * row + col] = (byte) (leftGrid[29 * row + col] != 0 && !reserved
						? leftGrid[29 * row + col] | 0x40
						: leftGrid[29 * row + col]);
			}
			for (int col = 0; col < 28; col++) {
				boolean reserved = row >= 12 && row <= 16 && col <= 4;
				this.cellExits[57 * row + 29 + col] = (byte) (rightGrid[28 * row + col] != 0 && !reserved
						? rightGrid[28 * row + col] | 0x40
						: rightGrid[28 * row + col]);
			}
		}
		byte[] leftEdges = this.tableBuilder.buildEdges(this.leftLayout, 29, 29, true);
		byte[] rightEdges = this.tableBuilder.buildEdges(this.rightLayout, 28, 29, false);
		for (int row = 0; row < 29; row++) {
			for (int col = 0; col < 29; col++) {
				switch (leftEdges[29 * row + col]) {
					case 0:
						this.cellStates[57 * row + col] = 64;
						if ((this.cellExits[57 * row + col] & 0x40) == 0) {
							if (leftEdges[29 * row + col - 1] != 1) {
								this.cellExits[57 * row + col] |= 5;
								break;
							}
							this.cellExits[57 * row + col] |= 10;
						}
						break;
					case 2:
						this.cellStates[57 * row + col] = 64;
						if (col == 0) {
							this.cellExits[57 * row + col] |= 5;
							break;
						}
						this.cellExits[57 * row + col] |= 10;
						break;
					default:
						break;
				}
			}
			for (int col = 0; col < 28; col++) {
				switch (rightEdges[28 * row + col]) {
					case 0:
						this.cellStates[57 * row + 29 + col] = 64;
						if ((this.cellExits[57 * row + 29 + col] & 0x40) == 0) {
							if (rightEdges[28 * row + col + 1] != 1) {
								this.cellExits[57 * row + 29 + col] |= 5;
								break;
							}
							this.cellExits[57 * row + 29 + col] |= 10;
						}
						break;
					case 2:
						this.cellStates[57 * row + 29 + col] = 64;
						if (col == 27) {
							this.cellExits[57 * row + 29 + col] |= 5;
							break;
						}
						this.cellExits[57 * row + 29 + col] |= 10;
						break;
					default:
						break;
				}
			}
		}
		this.tunnelRowCount = 0;
		for (int row = 0; row < 29; row++) {
			if ((this.cellStates[57 * row] & 0x40) != 0) {
				this.tunnelRowCount++;
			}
		}
		this.tunnelRows = null;
		this.tunnelRows = new int[this.tunnelRowCount];
		this.tunnelLeftEnds = null;
		this.tunnelLeftEnds = new int[this.tunnelRowCount];
		this.tunnelRightStarts = null;
		this.tunnelRightStarts = new int[this.tunnelRowCount];
		int next = 0;
		for (int row = 0; row < 29; row++) {
			if ((this.cellStates[57 * row] & 0x40) != 0) {
				this.tunnelRows[next] = row;
				next++;
			}
		}
	}

	public final void initNodes() {
		try {
			this.nodeCount = 0;
			for (int row = 0; row < 29; row += 2) {
				for (int col = 0; col < 57; col += 2) {
					if ((this.cellExits[57 * row + col] & 0x40) != 0) {
						this.nodeCount++;
					}
				}
			}
			this.nodes = new Node[this.nodeCount];
			int offset = 0;
			int count = 0;
			for (int row = 0; row < 29; row += 2) {
				for (int col = 0; col < 57; col += 2) {
					if ((this.cellExits[offset] & 0x40) != 0) {
						this.nodes[count] = new Node();
						this.nodes[count].col = col;
						this.nodes[count].row = row;
						count++;
					}
					offset += 2;
				}
				// skip the odd row
				offset += 56;
			}
			for (int row = 13; row <= 15; row++) {
				for (int col = 24; col <= 32; col++) {
					byte exits = 15;
					if (row == 13) {
						exits = 7;
					}
					if (row == 15) {
						exits &= 0xd;
					}
					if (col == 24) {
						exits &= 0xe;
					}
					if (col == 32) {
						exits &= 0xb;
					}
					this.cellExits[row * 57 + col] = exits;
					this.cellStates[row * 57 + col] = 64;
				}
			}
			this.cellExits[12 * 57 + 28] = 10;
			this.cellStates[12 * 57 + 28] = 64;
			this.cellExits[11 * 57 + 28] = 10;
			this.cellStates[11 * 57 + 28] = 64;
			this.cellExits[13 * 57 + 28] |= 8;
			int bestDistance = 4090;
			for (int n = 0; n < this.nodeCount; n++) {
				if (this.nodes[n].maskA != 65535L || this.nodes[n].maskB != 65535L || this.nodes[n].maskC != 65535L
						|| this.nodes[n].maskD != 65535L) {
					int distance = this.nodes[n].col * this.nodes[n].col + this.nodes[n].row * this.nodes[n].row;
					if (distance < bestDistance) {
						bestDistance = distance;
						this.bestNode = n;
					}
				}
			}
			for (int r = 0; r < this.tunnelRowCount; r++) {
				this.tunnelLeftEnds[r] = 0;
				while (this.tunnelLeftEnds[r] <= 28 && this.cellStates[this.tunnelRows[r] * 57 + this.tunnelLeftEnds[r]] != 0) {
					this.tunnelLeftEnds[r]++;
				}
				this.tunnelLeftEnds[r]--;
				this.tunnelRightStarts[r] = 56;
				while (this.tunnelRightStarts[r] >= 28 && this.cellStates[this.tunnelRows[r] * 57 + this.tunnelRightStarts[r]] != 0) {
					this.tunnelRightStarts[r]--;
				}
				this.tunnelRightStarts[r]++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void updateWipe() {
		if (this.wipeDirection == 2 && this.rightBonusState == 1) {
			this.cellStates[14 * 57 + 34] |= 3;
		}
		if (this.wipeDirection == 1 && this.leftBonusState == 1) {
			this.cellStates[14 * 57 + 22] |= 3;
		}
		if (this.wipeDirection != 0) {
			boolean finished = false;
			this.previousWipeX = this.wipeX;
			this.previousWipeColumn = this.wipeColumn;
			if (this.wipeDirection == 1) {
				this.wipeX = (int) (this.wipeX - (this.clock.now - this.clock.lastFrameTime) * this.wipeSpeed / 1000L);
			} else {
				this.wipeX = (int) (this.wipeX + (this.clock.now - this.clock.lastFrameTime) * this.wipeSpeed / 1000L);
			}
			if (this.wipeX > 0 && this.wipeX < this.tileSize * 29) {
				this.wipeColumn = (this.wipeX << 1) / this.tileSize;
				if (this.wipeColumn == 57) {
					this.wipeColumn = 56;
				}
			} else {
				if (this.wipeDirection == 1) {
					this.wipeColumn = 0;
					this.wipeX = 0;
				} else {
					this.wipeColumn = 57;
					this.wipeX = this.tileSize * 29;
				}
				finished = true;
			}
			if (this.previousWipeX != this.wipeX
					&& (this.wipeDirection == 1 && this.wipeColumn <= 23 || this.wipeDirection == 2 && this.wipeColumn >= 33 || finished)) {
				int firstCol;
				int secondCol;
				int firstOffset;
				int secondOffset;
				if (this.wipeDirection == 1) {
					firstCol = this.wipeColumn;
					secondCol = this.previousWipeColumn;
					secondOffset = this.previousWipeX;
					firstOffset = this.wipeX;
				} else {
					secondCol = this.wipeColumn;
					firstCol = this.previousWipeColumn;
					firstOffset = this.previousWipeX;
					secondOffset = this.wipeX;
				}
				copyCellRange(firstCol, secondCol, firstOffset, secondOffset);
			}
			if (finished) {
				this.wipeDirection = 0;
			}
		}
	}

	public static final void initResources() {
		if (initialized) {
			throw new RuntimeException("RM already initialized");
		}
		try {
			Class.forName("r");
			groupTypes = new byte[groupCount];
			offsets = new int[groupCount + 1];
			entryGroups = new int[entryCount];
			entryBytes = new byte[entryCount + extraSlotCount];
			entryData = new byte[entryCount][];
			entryObjects = new Object[entryCount + extraSlotCount];
			slotIndex = new int[groupCount + entryCount + extraSlotCount];
			variantTables = new byte[groupCount][];
			dependencyTable = new byte[groupCount][];
			int group = 0;
			int next;
			offsets[0] = next = groupCount;
			while (group < groupCount) {
				int combinations = 1;
				int variants = 0;
				int header = resourceStream.readUnsignedByte();
				if ((header & 1) != 0) {
					groupTypes[group] = (byte) resourceStream.readUnsignedByte();
				}
				if ((header & 2) != 0) {
					dependencyTable[group] = new byte[resourceStream.readUnsignedByte()];
					resourceStream.readFully(dependencyTable[group]);
					for (int k = 0; k < dependencyTable[group].length; k++) {
						combinations *= variableSizes[dependencyTable[group][k]];
					}
					if ((header & 4) != 0) {
						variants = combinations - 1;
					} else if (combinations > 1) {
						byte[] extra = new byte[combinations];
						variantTables[group] = extra;
						resourceStream.readFully(extra);
						for (int k = extra.length - 1; k >= 0; k--) {
							if (extra[k] > variants) {
								variants = extra[k];
							}
						}
					}
				}
				while (variants-- >= 0) {
					entryGroups[next++ - groupCount] = group;
				}
				group++;
				offsets[group] = next;
			}
			int slot = entryCount + extraSlotCount;
			while (--slot >= 0) {
				slotIndex[slot + groupCount] = slot;
			}
			names = new String[resourceStream.readUnsignedShort()];
			nameOffsets = new int[names.length + 1];
			for (int k = 0; k < names.length; k++) {
				names[k] = resourceStream.readUTF();
				nameOffsets[k + 1] = resourceStream.readInt() + nameOffsets[k];
			}
			resourceStream.close();
		} catch (Exception e) {
		}
		rebuildIndex();
		initialized = true;
		resourceStream = null;
	}

	public static final void selectVariant(int index, int value) {
		variableValues[index] = (byte) value;
		rebuildIndex();
	}

	public static final void rebuildIndex() {
		int group = groupCount;
		while (--group >= 0) {
			slotIndex[group] = computeSlot(group) - groupCount;
		}
	}

	public static final void setEntryByte(int id, int value) {
		entryBytes[slotIndex[id & 0xffff]] = (byte) value;
	}

	public static final void setEntryBytes(int[] ids, int value) {
		int length = ids.length;
		while (--length >= 0) {
			setEntryByte(ids[length], value);
		}
	}

	public static final int computeSlot(int group) {
		return computeEntry(group, variableValues);
	}

	public static final int computeEntry(int group, byte[] values) {
		byte[] deps = dependencyTable[group];
		int offset = 0;
		if (deps != null) {
			int stride = 1;
			for (int k = 0; k < deps.length; k++) {
				offset += stride * values[deps[k]];
				stride *= variableSizes[deps[k]];
			}
			if (variantTables[group] != null) {
				offset = variantTables[group][offset];
			}
		}
		return offsets[group] + offset;
	}

	public static final void orEntryFlags(int id, int flags) {
		int bits = flags << 2;
		int key = id & 0xffff;
		if (key < groupCount) {
			int k = offsets[key];
			while (k < offsets[key + 1]) {
				entryBytes[k++ - groupCount] |= bits;
			}
		} else {
			entryBytes[slotIndex[key]] |= bits;
		}
	}

	public static final void orEntryFlagsAll(int[] ids, int flags) {
		int length = ids.length;
		while (--length >= 0) {
			orEntryFlags(ids[length], flags);
		}
	}

	public static final void setEntryObject(int id, Object value) {
		entryObjects[slotIndex[id & 0xffff]] = value;
	}

	public static final byte[] getEntryBytes(int id) {
		return entryData[slotIndex[id & 0xffff]];
	}

	public static final Object getEntry(int id) {
		int key = id & 0xffff;
		Object value = entryObjects[slotIndex[key]];
		if (value == null) {
			createResource(slotIndex[key], entryData[slotIndex[key]]);
			return entryObjects[slotIndex[key]];
		}
		return value;
	}

	public static final boolean hasEntry(int id) {
		return entryObjects[slotIndex[id & 0xffff]] != null;
	}

	public static final Image getEntryImage(int id) {
		return (Image) getEntry(id);
	}

	public static final String readString(int id) {
		return (String)AppUtils.getEntry(id);
	}

	public static final void preloadAll() throws Exception {
		loadEntries(entryCount - 1);
		closeStream();
	}

	public static final void closeStream() {
		if (resourceStream != null) {
			try {
				resourceStream.close();
			} catch (IOException ex) {
			}
			resourceStream = null;
		}
		streamEntryIndex = 0;
	}

	// Drops entries whose keep flags were cleared, then reads every entry up to id from the resource packs.
	public static final void loadEntries(int id) throws Exception {
		boolean mustRead;
		byte[] data;
		int n;
		int needsObject;
		int i = entryBytes.length;
		while (--i >= 0) {
			n = entryBytes[i] >> 2 & ~entryBytes[i];
			if ((n & 1) != 0 && i < entryCount) {
				entryData[i] = null;
			}
			if ((n & 2) != 0) {
				entryObjects[i] = null;
			}
			entryBytes[i] = (byte)(entryBytes[i] & 3);
		}
		i = -1;
		while (nameOffsets[++i + 1] < streamEntryIndex) {
		}
		n = streamEntryIndex - 1;
		while (++n <= id) {
			if (n == nameOffsets[i + 1]) {
				streamEntryIndex = n;
				if (++i != 0 && resourceStream != null) {
					resourceStream.close();
					resourceStream = null;
				}
			}
			needsObject = entryObjects[n] == null && (entryBytes[n] & 2) != 0 ? 1 : 0;
			mustRead = entryData[n] == null && ((entryBytes[n] & 1) != 0 || needsObject != 0);
			if (mustRead) {
				if (resourceStream == null) {
					resourceStream = new DataInputStream(AppUtils.names.getClass().getResourceAsStream(AppUtils.names[i]));
				}
				for (int j = n - streamEntryIndex; --j >= 0; resourceStream.skip(resourceStream.readInt())) {
				}
				data = new byte[resourceStream.readInt()];
				resourceStream.readFully(data);
				streamEntryIndex = n + 1;
			} else {
				data = entryData[n];
			}
			if ((entryBytes[n] & 1) != 0) {
				entryData[n] = data;
			}
			if (needsObject != 0) {
				AppUtils.createResource(n, data);
			}
			entryBytes[n] = 0;
		}
		AppUtils.finishLoading();
	}

	public static final void createResource(int id, byte[] data) {
		Object value = null;
		switch (groupTypes[entryGroups[id]]) {
			case 1: {
				value = Image.createImage(data, 0, data.length);
				break;
			}
			case 2: 
			case 3: 
			case 4: {
				value = AppUtils.bytesToInts(data);
				break;
			}
			case 5: {
				try {
					value = decodeUtf8(data, data.length);
					break;
				}
				catch (Exception ex) {
					break;
				}
			}
			case 6: {
				value = AppUtils.bytesToInts(data);
				break;
			}
			default: {
				value = data;
			}
		}
		entryObjects[id] = value;
	}

	public static final int[] bytesToInts(byte[] data) {
		int index;
		int[] array = new int[data.length >> 2];
		for (index = data.length; index > 0; array[(index - 1) >> 2] = data[--index] & 255 | ((data[--index] & 255) << 8) | ((data[--index] & 255) << 16) | ((data[--index] & 255) << 24)) {
		}
		return array;
	}

	public static final int makeHandle(int size, String label) {
		int handle = extraSlotCount + (AppUtils.entryCount + AppUtils.groupCount) | size - 1 << 16;
		extraSlotCount += size;
		return handle;
	}

	public static final int nextRandom() {
		randomSeed = randomSeed * 125 % 2796203;
		return Math.abs(randomSeed) - 1;
	}

	public static final int randomBelow(int range) {
		if (range < 1) {
			range = 1;
		}
		return AppUtils.nextRandom() % range;
	}

	public static final int computeCrc(byte[] data, int initial) {
		int crc = initial ^ -1;
		int len = data.length;
		for (int index = -1; ++index < len; crc = AppUtils.crcTable[(crc ^ data[index]) & 255] ^ crc >>> 8) {
		}
		return crc ^ -1;
	}

	public static final String decodeUtf8(byte[] data, int length) {
		char[] chars = new char[length];
		int count = 0;
		for (int index = 0; index < length; index++) {
			int lead = data[index] & 255;
			if (lead <= 127) {
				chars[count++] = (char)lead;
				continue;
			}
			if (lead >> 3 == 30) {
				chars[count++] = (char)((((lead & 7) << 6 | data[index + 1] & 63) << 6 | data[index + 2] & 63) << 6 | data[index + 3] & 63);
				index += 3;
				continue;
			}
			if (lead >> 4 == 14) {
				chars[count++] = (char)(((lead & 15) << 6 | data[index + 1] & 63) << 6 | data[index + 2] & 63);
				index += 2;
				continue;
			}
			if (lead >> 5 != 6) continue;
			chars[count++] = (char)((lead & 31) << 6 | data[index + 1] & 63);
			++index;
		}
		return new String(chars, 0, count);
	}

	public static final void pause() {
		if (menuState == 3 && backgroundScreen != null) {
			backgroundScreen.suspended = true;
			backgroundScreen.needsRedraw = true;
		}
		AppUtils.stopAllMusic();
	}

	public static final void exitApp() {
		AppUtils.saveState();
		AppUtils.stopMusic();
		exiting = true;
		if (app != null) {
			app.notifyDestroyed();
		}
	}

	public static final void resetState() {
		AppUtils.bestScores[1] = 0;
		AppUtils.bestScores[2] = 0;
		AppUtils.bestScores[3] = 0;
		AppUtils.bestScores[4] = 0;
		AppUtils.bestScores[0] = 0;
		AppUtils.bestScores[5] = 0;
		for (int i = 0; i < 12; AppUtils.flags[i++] = 0) {
			AppUtils.achievements[i] = 0;
		}
		AppUtils.saveState();
	}

	public static final void saveState() {
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		RecordStore rs = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			rs = RecordStore.openRecordStore(AppUtils.appName, true);
			dos.writeUTF(AppUtils.userId != null ? AppUtils.userId : "");
			dos.writeUTF(AppUtils.playerName != null ? AppUtils.playerName : "");
			dos.writeUTF(AppUtils.displayName != null ? AppUtils.displayName : "");
			dos.writeInt(AppUtils.bestScores[0]);
			dos.writeInt(AppUtils.bestScores[1]);
			dos.writeInt(AppUtils.bestScores[2]);
			dos.writeInt(AppUtils.bestScores[3]);
			dos.writeInt(AppUtils.bestScores[4]);
			dos.writeInt(AppUtils.bestScores[5]);
			dos.write(AppUtils.achievements);
			dos.writeBoolean(AppUtils.achievementsAfterGame);
			dos.writeByte(0);
			dos.writeByte(AppUtils.vibrationOption);
			dos.writeByte(AppUtils.bootIndex);
			dos.writeByte(AppUtils.touchPadOption);
			dos.writeInt(AppUtils.languageIndex);
			byte[] content = bos.toByteArray();
			if (rs.getNumRecords() == 0) {
				rs.addRecord(content, 0, content.length);
			} else {
				rs.setRecord(1, content, 0, content.length);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				rs.closeRecordStore();
				if (dos != null) {
					dos.close();
				}
			} catch (Throwable err) {
			}
		}
	}

	public static final void loadState() throws Exception {
		DataInputStream dis = null;
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(AppUtils.appName, true);
			rs.getNumRecords();
			dis = new DataInputStream((InputStream)new ByteArrayInputStream(rs.getRecord(1)));
			AppUtils.userId = dis.readUTF();
			AppUtils.playerName = dis.readUTF();
			AppUtils.displayName = dis.readUTF();
			AppUtils.bestScores[0] = dis.readInt();
			AppUtils.bestScores[1] = dis.readInt();
			AppUtils.bestScores[2] = dis.readInt();
			AppUtils.bestScores[3] = dis.readInt();
			AppUtils.bestScores[4] = dis.readInt();
			AppUtils.bestScores[5] = dis.readInt();
			dis.read(AppUtils.achievements);
			AppUtils.achievementsAfterGame = dis.readBoolean();
			AppUtils.soundOption = dis.readByte();
			AppUtils.vibrationOption = dis.readByte();
			AppUtils.bootIndex = dis.readByte();
			AppUtils.touchPadOption = dis.readByte();
			AppUtils.languageIndex = dis.readInt();
		} catch (Exception e) {
			e.printStackTrace();
			if (rs != null) {
				rs.closeRecordStore();
				rs = null;
			}
		} finally {
			if (dis != null) {
				dis.close();
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
		}
	}

	public static final void vibrate(int duration) {
		if (AppUtils.vibrationTextIds[AppUtils.vibrationOption] != 134) {
			AppUtils.display.vibrate(duration);
		}
	}

	public static final void initMidiPlayers() throws Exception {
		if (players == null) {
			players = new Player[32];
			streams = new InputStream[32];
			int i = 0;
			while (i < 32) {
				AppUtils.setEntryByte(435 + i, 1);
				++i;
			}
			AppUtils.preloadAll();
			i = -1;
			while (++i < 32) {
				streams[i] = new ByteArrayInputStream(AppUtils.getEntryBytes(435 + i));
				AppUtils.orEntryFlags(435 + i, 1);
			}
		}
	}

	public static final void stopAllMusic() {
		AppUtils.stopMusic();
	}

	public static final void playMusic(int id) {
		if (exiting) {
			return;
		}
		if (id < 32) {
			try {
				boolean shouldLoop;
				if ((AppUtils.currentTrack != 0 || id != 0) && ((shouldLoop = id == 0 || id == 21 || id == 23 || id == 28) && musicEnabled || !shouldLoop && effectsEnabled)) {
					AppUtils.currentTrack = id;
					if (musicPlayer != null) {
						musicPlayer.close();
						Thread.yield();
						musicPlayer = null;
						Thread.yield();
					}
					if (musicVolume != 0) {
						musicPlayer = players[id];
						streams[id].reset();
						Thread.yield();
						musicPlayer = Manager.createPlayer(streams[id], "audio/midi");
						musicPlayer.realize();
						volumeControl = (VolumeControl)musicPlayer.getControl("VolumeControl");
						Thread.yield();
						musicPlayer.addPlayerListener(app);
						volumeControl.setLevel(99 * musicVolume / 1);
						musicPlayer.prefetch();
						if (shouldLoop) {
							musicPlayer.setLoopCount(-1);
						}
						musicPlayer.start();
					}
				}
				return;
			}
			catch (Exception e) {
				AppUtils.stopMusic();
				return;
			}
		}
		AppUtils.stopMusic();
	}

	public static final boolean isPlaying() {
		boolean playing = false;
		if (musicPlayer != null) {
			playing = musicPlayer.getState() == Player.STARTED;
		}
		return playing;
	}

	public static final void stopMusic() {
		try {
			if (musicPlayer != null) {
				musicPlayer.close();
				Thread.yield();
			}
		}
		catch (Exception ex) {
		}
		musicPlayer = null;
		Thread.yield();
		AppUtils.currentTrack = -1;
	}

	public static final void markDirty(int obj) {
		if (!soundsLoaded) {
			soundsLoaded = true;
		}
	}

	public static final void playClickSound(boolean enable) {
		if (AppUtils.soundOption != 0) {
			AppUtils.playMusic(enable ? 14 : 13);
		}
	}

	public static final boolean checkConfig() {
		DataInputStream istream = null;
		istream = new DataInputStream("".getClass().getResourceAsStream("/adc"));
		try {
			AppUtils.startRequest((String)null);
			replyReceived = true;
			if (AppUtils.readPayload(istream)) {
				AppUtils.serverUrl = AppUtils.openInput(0).readUTF();
				appId = AppUtils.openInput(1).readUTF();
				configLoaded = true;
			}
		}
		catch (Exception ex) {
			AppUtils.serverUrl = null;
			appId = "<null>";
		}
		endRequest();
		return configLoaded;
	}

	public static final void startRequest(String type) {
		AppUtils.requestType = type;
		replyReceived = false;
		requestRoot = AppUtils.createEntry(null, -3);
	}

	public static final boolean endRequest() {
		boolean ok = replyReceived || AppUtils.sendRequest();
		replyReceived = false;
		requestRoot = null;
		return ok;
	}

	public static final int entryCode(Object entry) {
		return ((int[])((Object[])entry)[0])[0];
	}

	public static final DataInputStream openInput(int entryCode) throws IOException {
		return AppUtils.openInputAt(requestRoot, entryCode);
	}

	public static final Object getGroup(int entryCode) {
		return AppUtils.getChild(requestRoot, entryCode);
	}

	public static final DataOutputStream openOutput(int entryCode) {
		return AppUtils.addOutput(requestRoot, entryCode);
	}

	public static final Object createGroup(int entryCode) {
		return AppUtils.createEntry(requestRoot, entryCode);
	}

	public static final DataInputStream openInputAt(Object entries, int entryCode) throws IOException {
		return new DataInputStream(new ByteArrayInputStream((byte[])((Object[])AppUtils.getChild(entries, entryCode))[1]));
	}

	public static final Object getChild(Object entries, int entryCode) {
		return AppUtils.findChild(entries, entryCode, true);
	}

	// Finds the next child with the given code (-1 matches any, -2 the current child's code),
	// either from the start or from after the current child.
	public static final Object findChild(Object source, int entryCode, boolean fromStart) {
		Object[] list;
		if (!replyReceived) {
			AppUtils.sendRequest();
		}
		int[] state = (int[])(list = (Object[])source)[0];
		int count = 0;
		Vector vector = (Vector)list[3];
		if ((count = vector.size()) > 0) {
			int n;
			int idx = state[1];
			n = AppUtils.entryCode(vector.elementAt(idx));
			if (entryCode == -2) {
				entryCode = n;
			}
			int offset = fromStart || idx >= count || entryCode != n ? -1 : idx;
			while (++offset < count) {
				Object entry = vector.elementAt(offset);
				if (entryCode != -1 && AppUtils.entryCode(entry) != entryCode) continue;
				state[1] = offset;
				return entry;
			}
		}
		return null;
	}

	public static final Object firstItem(Object source) {
		int n;
		Object child;
		if (source != null) {
			n = AppUtils.entryCode(source);
			child = AppUtils.findChild(source, -1, true);
		} else {
			n = 0;
			child = null;
		}
		return AppUtils.wrapEntry(child, n);
	}

	public static final Object nextItem(Object source) {
		int expected;
		Object child;
		if (source != null) {
			expected = AppUtils.entryCode(source);
			child = AppUtils.findChild(source, -2, false);
		} else {
			expected = 0;
			child = null;
		}
		return AppUtils.wrapEntry(child, expected);
	}

	public static final Object wrapEntry(Object entry, int expected) {
		if (entry != null && AppUtils.entryCode(entry) != ++expected) {
			Vector vector = new Vector();
			vector.addElement(entry);
			entry = AppUtils.createEntry(null, expected);
			((Object[])entry)[3] = vector;
		}
		return entry;
	}

	public static final void addGroupItem(Object list) {
		AppUtils.createEntry(list, AppUtils.entryCode(list) + 1);
		int[] header = (int[])((Object[])list)[0];
		header[1] = header[1] + 1;
	}

	public static final DataOutputStream addOutput(Object list, int entryCode) {
		Vector v = (Vector)((Object[])list)[3];
		int n = AppUtils.entryCode(list);
		Object result = null;
		if (v.size() > 0 && AppUtils.entryCode(result = v.lastElement()) == n + 1) {
			v = (Vector)((Object[])result)[3];
		}
		Object[] entry = new Object[4];
		entry[0] = new int[2];
		((int[])entry[0])[0] = entryCode;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		entry[2] = buffer;
		v.addElement(entry);
		return new DataOutputStream(buffer);
	}

	public static final Object createEntry(Object list, int entryCode) {
		Object[] result = new Object[4];
		result[0] = new int[2];
		((int[])result[0])[0] = entryCode;
		result[3] = new Vector();
		if (list != null) {
			((Vector)((Object[])list)[3]).addElement(result);
		}
		return result;
	}

	public static final boolean sendRequest() {
		DataInputStream input = null;
		DataOutputStream output = null;
		replyReceived = false;
		HttpConnection connection = null;
		try {
			connection = (HttpConnection)Connector.open(AppUtils.serverUrl);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("X-Ver", appVersion);
			connection.setRequestProperty("X-App-id", appId);
			if (AppUtils.userId != null) {
				connection.setRequestProperty("X-User-uid", AppUtils.userId);
			}
			connection.setRequestProperty("X-R-type", AppUtils.requestType);
			connection.setRequestProperty("X-Locale", loadTask.getLocaleCode());
			if (!vendor.equals(new String(""))) {
				connection.setRequestProperty("X-Vendor", vendor);
			}
			AppUtils.writeEntries(output = connection.openDataOutputStream());
			output.close();
			output = null;
			if (connection.getResponseCode() == 200) {
				input = connection.openDataInputStream();
				AppUtils.replyReceived = connection.getLength() == 0L || AppUtils.readPayload(input);
				AppUtils.httpStatus = connection.getHeaderFieldInt("X-Status", 400);
			} else {
				AppUtils.httpStatus = 400;
			}
		}
		catch (Exception e) {
			AppUtils.httpStatus = 400;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception err) {
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (Exception err) {
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception err) {
				}
			}
		}
		return AppUtils.replyReceived;
	}

	// Reads a scrambled, CRC-checked payload and parses it into the session's entry list.
	public static final boolean readPayload(DataInputStream input) throws IOException {
		boolean success;
		block6: {
			success = false;
			try {
				int seed = input.readInt();
				int key = seed * -seed;
				int multiplier = input.readInt() ^ key;
				int mask = key * -key;
				int modulus = input.readInt() ^ mask;
				int len = input.readInt();
				if (len < 0 || len > 0x200000) {
					throw new IOException();
				}
				byte[] data = new byte[len];
				input.readFully(data);
				while (--len >= 0) {
					data[len] = (byte)((mask = mask * multiplier % modulus) ^ data[len]);
				}
				if (input.readInt() != AppUtils.computeCrc(data, 0)) break block6;
				input = new DataInputStream(new ByteArrayInputStream(data));
				AppUtils.readEntries(input, (Vector)(((Object[])AppUtils.requestRoot)[3] = new Vector()), data.length);
				success = true;
			} catch (Throwable throwable) {
				if (input != null) {
					input.close();
				}
				throw throwable;
			}
		}
		if (input != null) {
			input.close();
		}
		return success;
	}

	public static final void readEntries(DataInputStream stream, Vector entries, int length) throws IOException {
		while (length > 0) {
			Object[] entry;
			int[] header;
			(entry = new Object[4])[0] = header = new int[2];
			int tag;
			header[0] = tag = stream.readUnsignedShort();
			int size = stream.readUnsignedShort();
			length -= 4 + size;
			// the high bit marks an entry that holds nested entries
			if ((tag & 0x8000) != 0) {
				Vector children = new Vector();
				readEntries(stream, children, size);
				entry[3] = children;
			} else {
				byte[] data;
				stream.readFully(data = new byte[size]);
				entry[1] = data;
			}
			entries.addElement(entry);
		}
	}

	public static final void writeEntries(DataOutputStream stream) throws IOException {
		Vector chunks = new Vector();
		int length = collectEntry((Object[]) requestRoot, chunks) - 4;
		// the root's own header is not written
		chunks.removeElementAt(chunks.size() - 1);
		int key = 2796203;
		try {
			stream.writeInt(0);
			stream.writeInt(125);
			stream.writeInt(key ^ 0);
			int sum = 0;
			int index = chunks.size();
			while (--index >= 0) {
				sum = computeCrc((byte[]) chunks.elementAt(index), sum);
			}
			int chunkIndex = -1;
			int chunkCount = chunks.size();
			while (++chunkIndex < chunkCount) {
				byte[] chunk;
				int pos = (chunk = (byte[]) chunks.elementAt(chunkIndex)).length;
				while (--pos >= 0) {
					chunk[pos] ^= 0;
				}
			}
			stream.writeInt(length);
			int writeIndex = chunks.size();
			while (--writeIndex >= 0) {
				stream.write((byte[]) chunks.elementAt(writeIndex));
			}
			stream.writeInt(sum);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static final int collectEntry(Object[] entry, Vector chunks) throws IOException {
		Vector children = (Vector) entry[3];
		int length = 0;
		if (children != null) {
			int start = chunks.size();
			int index = children.size();
			int innerTag = -1;
			Object[] child;
			Vector grandChildren;
			// children of the next tag that each hold one entry of a shared tag are written flattened
			while (--index >= 0 && entryCode(child = (Object[]) children.elementAt(index)) == ((int[]) entry[0])[0] + 1
					&& (grandChildren = (Vector) child[3]) != null && grandChildren.size() == 1) {
				Object[] grandChild = (Object[]) grandChildren.elementAt(0);
				if (innerTag == -1) {
					innerTag = entryCode(grandChild);
				} else if (innerTag != entryCode(grandChild)) {
					break;
				}
				length += collectEntry(grandChild, chunks);
			}
			if (index >= 0) {
				chunks.setSize(start);
				length = 0;
				int childIndex = children.size();
				while (--childIndex >= 0) {
					length += collectEntry((Object[]) children.elementAt(childIndex), chunks);
				}
			}
		} else {
			byte[] data = ((ByteArrayOutputStream) entry[2]).toByteArray();
			chunks.addElement(data);
			length = data.length;
		}
		int tag = ((int[]) entry[0])[0];
		byte[] header;
		(header = new byte[4])[0] = (byte) (tag >> 8);
		header[1] = (byte) tag;
		header[2] = (byte) (length >> 8);
		header[3] = (byte) length;
		chunks.addElement(header);
		return length + 4;
	}

	public static final int login(String id) {
		userId = id;
		try {
			startRequest("login");
			openOutput(13).writeUTF(id);
			openInput(15).readByte();
			endRequest();
		} catch (Exception e) {
			networkError = 1;
		}
		if (httpStatus != 200) {
			networkError = 1;
		}
		return httpStatus;
	}

	public static final String register(String name) {
		try {
			userId = null;
			startRequest("register");
			openOutput(12).writeUTF(name);
			openOutput(0).writeUTF(appId);
			openOutput(1).writeUTF(appVersion);
			openOutput(2).writeUTF("SPL");
			openOutput(3).writeUTF("seM600i");
			openOutput(4).writeUTF("NBNE");
			String platform;
			if ((platform = System.getProperty("microedition.platform")) == null) {
				platform = "<null>";
			}
			openOutput(5).writeUTF(platform);
			String profiles;
			if ((profiles = System.getProperty("microedition.profiles")) == null) {
				profiles = "<null>";
			}
			openOutput(6).writeUTF(profiles);
			String configuration;
			if ((configuration = System.getProperty("microedition.configuration")) == null) {
				configuration = "<null>";
			}
			openOutput(7).writeUTF(configuration);
			String locale;
			if ((locale = System.getProperty("microedition.locale")) == null) {
				locale = "<null>";
			}
			openOutput(8).writeUTF(locale);
			openOutput(9).writeUTF(appId);
			openOutput(11).writeUTF("int");
			userId = openInput(13).readUTF();
			AppUtils.displayName = openInput(14).readUTF();
			endRequest();
		} catch (Exception e) {
			networkError = 1;
		}
		return userId;
	}

	public static final void sendResults() {
		try {
			startRequest("send_results");
			Object group = createGroup(36864);
			int index = -1;
			while (++index < 6) {
				byte level = (byte) index;
				addGroupItem(group);
				addOutput(group, 22).writeByte(level);
				addOutput(group, 18).writeInt(bestScores[index]);
				if (index == 0) {
					addOutput(group, 19).writeInt((int) totalScore);
				}
			}
			openOutput(24)
					.write(new byte[]{achievements[0], achievements[1], achievements[2], achievements[3], achievements[4], achievements[5],
					achievements[6], achievements[7], achievements[8], achievements[9], achievements[10], achievements[11]}, 0, 12);
			endRequest();
		} catch (Exception e) {
			networkError = 1;
		}
	}

	public static final void changeName() {
		try {
			startRequest("change_name");
			openOutput(12).writeUTF(playerName);
			openInput(15).readByte();
			displayName = openInput(14).readUTF();
			endRequest();
		} catch (Exception e) {
			networkError = 1;
		}
	}

	public static final int getStats(int table, int start, boolean fromTop) {
		try {
			startRequest("get_stats");
			openOutput(22).writeByte(table);
			openOutput(21).writeByte(50);
			openOutput(20).writeByte(start);
			openOutput(28).writeByte(fromTop ? 1 : 0);
			totalRows = 0;
			totalRows = openInput(26).readInt();
			highlightRank = 268435455;
			Object group = getGroup(36864);
			int index = 0;
			for (Object item = firstItem(group); item != null; item = nextItem(group)) {
				playerNames[index] = openInputAt(item, 12).readUTF();
				playerScores[index] = openInputAt(item, 18).readInt();
				if (getChild(item, 25) != null) {
					highlightRank = openInputAt(item, 25).readByte() == 1 ? index : highlightRank;
				}
				index++;
			}
			ownScore = openInput(18).readInt();
		} catch (Exception e) {
			networkError = 1;
		}
		return httpStatus;
	}

	public static final void prepareTransition() {
		if (transitionType == 1) {
			if (offscreenGraphics == null) {
				offscreenGraphics = (offscreenImage = Image.createImage(240, 320)).getGraphics();
			}
			paintCurrent(offscreenGraphics);
			if (fadeMask == null) {
				// one 240x2 band per step, with alpha growing step by step
				int step = fadeSteps + 1;
				fadeMask = new int[480 * step];
				while (--step >= 0) {
					int pixel = 480;
					while (--pixel >= 0) {
						fadeMask[(fadeSteps - step) * 480 + pixel] = (step + 1) * 255 / (fadeSteps + 1) << 24;
					}
				}
			}
		}
	}

	public static final void paint(Graphics graphics) throws Exception {
		if (transitionFrames <= 0 && pendingScreen == null) {
			if (transitionFrames == 0) {
				if (sceneType == 1) {
					handleEvent(5, currentScreen, -1);
				}
				transitionFrames--;
			}
			updateScreen(currentScreen);
			paintCurrent(graphics);
			return;
		}
		switch (transitionType) {
			case 0:
				if (!(transitionRunning = --transitionFrames > 0)) {
					applyPendingMenu();
				}
				paintCurrent(graphics);
				break;
			case 1:
				{
					if (transitionFrames == fadeSteps * 2 + 3 - 1) {
						prepareTransition();
					}
					int step = fadeSteps + 1 - --transitionFrames;
					if (transitionFrames == fadeSteps) {
						applyPendingMenu();
						prepareTransition();
					}
					paintFade(graphics, (step < 0 ? -1 : 1) * step);
					break;
				}
			case 2:
				applyPendingMenu();
				transitionFrames = 0;
				paintCurrent(graphics);
				break;
			case 4:
				transitionFrames = 0;
				applyPendingMenu();
				paintCurrent(graphics);
				break;
			default:
				break;
		}
	}

	public static final void paintFade(Graphics graphics, int step) {
		graphics.drawImage(offscreenImage, 0, 0, 0);
		if (step < fadeSteps + 1) {
			int y = 0;
			do {
				graphics.drawRGB(fadeMask, step * 480, 240, 0, y, 240, 2, true);
				y += 2;
			} while (y < 320);
		}
	}

	public static final void paintCurrent(Graphics graphics) {
		if (currentScreen != null) {
			if (graphics != null) {
				graphics.setClip(0, 0, 240, 320);
			}
			switch (sceneType) {
				case 0:
					drawMenuItems(graphics);
					return;
				case 1:
					drawStaticItems(graphics);
					break;
				default:
					break;
			}
		}
	}

	public static final void handleKey(int keyCode, int action) throws Exception {
		if (transitionFrames <= 0) {
			if (currentScreen == screens[18] && (action == Canvas.LEFT || action == Canvas.RIGHT)) {
				if (action == Canvas.LEFT) {
					bestScoreType = bestScoreType > 0 ? --bestScoreType : (byte) 5;
				}
				if (action == Canvas.RIGHT) {
					bestScoreType = bestScoreType < 5 ? ++bestScoreType : (byte) 0;
				}
				return;
			}
			if (currentScreen == screens[15] && action != -7 && keyCode != -6) {
				panel.handleKey(keyCode, action);
				return;
			}
			if (currentScreen == screens[16] && (action == Canvas.LEFT || action == Canvas.RIGHT)) {
				if (action == Canvas.LEFT) {
					listOffset = listOffset - listStep > 0 ? listOffset - listStep : 0;
				}
				if (action == Canvas.RIGHT) {
					listOffset = listOffset + listStep < totalRows ? listOffset + listStep : listOffset;
				}
			}
			if (currentScreen == screens[11] && (action == Canvas.UP || action == Canvas.DOWN)) {
				if (action == Canvas.UP) {
					helpScroll = helpScroll > 0 ? helpScroll - 10 : 0;
				}
				if (action == Canvas.DOWN) {
					helpScroll = helpScroll < helpHeight - 205 ? helpScroll + 10 : helpScroll;
				}
			}
			if (currentScreen == screens[1] && (action == Canvas.LEFT || action == Canvas.RIGHT || action == Canvas.FIRE)) {
				if (focusedOption == 0L) {
					if (action == Canvas.LEFT) {
						soundOption = (byte) (soundOption > 0 ? (int) --soundOption : soundOptionCount - 1);
					}
					if (action == Canvas.RIGHT || action == Canvas.FIRE) {
						soundOption = soundOption < soundOptionCount - 1 ? ++soundOption : (byte) 0;
					}
					if (soundTextIds[soundOption] == 131) {
						playClickSound(false);
					}
					if (soundTextIds[soundOption] == 130) {
						playClickSound(true);
					}
					return;
				}
				if (focusedOption == 1L) {
					if (action == Canvas.LEFT) {
						vibrationOption = (byte) (vibrationOption > 0 ? (int) --vibrationOption : vibrationOptionCount - 1);
					}
					if (action == Canvas.RIGHT || action == Canvas.FIRE) {
						vibrationOption = vibrationOption < vibrationOptionCount - 1 ? ++vibrationOption : (byte) 0;
					}
					if (vibrationTextIds[vibrationOption] == 133) {
						vibrate(500);
					}
					return;
				}
			}
			if (currentScreen == screens[13] && (action == Canvas.LEFT || action == Canvas.RIGHT || action == Canvas.UP || action == Canvas.DOWN || action == Canvas.FIRE)) {
				if (focusedOption == 0L) {
					if (action == Canvas.LEFT) {
						soundOption = (byte) (soundOption > 0 ? (int) --soundOption : soundOptionCount - 1);
					}
					if (action == Canvas.RIGHT || action == Canvas.FIRE) {
						soundOption = soundOption < soundOptionCount - 1 ? ++soundOption : (byte) 0;
					}
					if (action == Canvas.LEFT || action == Canvas.RIGHT || action == Canvas.FIRE) {
						if (soundTextIds[soundOption] == 131) {
							playClickSound(false);
						}
						if (soundTextIds[soundOption] == 130) {
							playClickSound(true);
						}
						return;
					}
				}
				if (focusedOption == 1L) {
					if (action == Canvas.LEFT) {
						vibrationOption = (byte) (vibrationOption > 0 ? (int) --vibrationOption : vibrationOptionCount - 1);
						if (vibrationTextIds[vibrationOption] == 133) {
							vibrate(500);
						}
					}
					if (action == Canvas.RIGHT || action == Canvas.FIRE) {
						vibrationOption = vibrationOption < vibrationOptionCount - 1 ? ++vibrationOption : (byte) 0;
						if (vibrationTextIds[vibrationOption] == 133) {
							vibrate(500);
						}
						return;
					}
				}
				if (focusedOption == 5L) {
					if (action == Canvas.LEFT) {
						touchPadOption = (byte) (touchPadOption > 0 ? (int) --touchPadOption : touchPadOptionCount - 1);
					}
					if (action == Canvas.RIGHT || action == Canvas.FIRE) {
						touchPadOption = touchPadOption < touchPadOptionCount - 1 ? ++touchPadOption : (byte) 0;
					}
					if (action == Canvas.LEFT || action == Canvas.RIGHT || action == Canvas.FIRE) {
						return;
					}
				}
			}
			if (currentScreen == screens[3] && (action == Canvas.LEFT || action == Canvas.RIGHT || action == Canvas.FIRE)) {
				if (focusedOption == 0L) {
					if (action == Canvas.LEFT) {
						soundOption = (byte) (soundOption > 0 ? (int) --soundOption : soundOptionCount - 1);
					}
					if (action == Canvas.RIGHT || action == Canvas.FIRE) {
						soundOption = soundOption < soundOptionCount - 1 ? ++soundOption : (byte) 0;
					}
					if (soundTextIds[soundOption] == 131) {
						playClickSound(false);
					}
					if (soundTextIds[soundOption] == 130) {
						playClickSound(true);
					}
					return;
				}
				if (focusedOption == 1L) {
					if (action == Canvas.LEFT) {
						vibrationOption = (byte) (vibrationOption > 0 ? (int) --vibrationOption : vibrationOptionCount - 1);
					}
					if (action == Canvas.RIGHT || action == Canvas.FIRE) {
						vibrationOption = vibrationOption < vibrationOptionCount - 1 ? ++vibrationOption : (byte) 0;
					}
					if (vibrationTextIds[vibrationOption] == 133) {
						vibrate(500);
					}
				}
				if (focusedOption == 5L) {
					if (action == Canvas.LEFT) {
						touchPadOption = (byte) (touchPadOption > 0 ? (int) --touchPadOption : touchPadOptionCount - 1);
					}
					if (action == Canvas.RIGHT || action == Canvas.FIRE) {
						touchPadOption = touchPadOption < touchPadOptionCount - 1 ? ++touchPadOption : (byte) 0;
					}
				}
			}
			if (currentScreen == screens[17]) {
				// 4 columns by 3 rows, wrapping at the edges
				int gridColumn = gridCursor % 4;
				int gridRow = gridCursor / 4;
				if (action == Canvas.UP) {
					int next;
					if (gridRow > 0) {
						gridRow--;
						next = gridRow;
					} else {
						next = 2;
					}
					gridRow = next;
				}
				if (action == Canvas.DOWN) {
					int next;
					if (gridRow < 2) {
						gridRow++;
						next = gridRow;
					} else {
						next = 0;
					}
					gridRow = next;
				}
				if (action == Canvas.LEFT) {
					int next;
					if (gridColumn > 0) {
						gridColumn--;
						next = gridColumn;
					} else {
						next = 3;
					}
					gridColumn = next;
				}
				if (action == Canvas.RIGHT) {
					int next;
					if (gridColumn < 3) {
						gridColumn++;
						next = gridColumn;
					} else {
						next = 0;
					}
					gridColumn = next;
				}
				gridCursor = (byte) (gridRow * 4 + gridColumn);
			}
			if (keyCode == -7 || keyCode == -11) {
				handleEvent(3, currentScreen, -1);
				return;
			}
			switch (sceneType) {
				case 0:
					handleAction(action);
					return;
				case 1:
					if (keyCode != -6 && action != Canvas.FIRE) {
						break;
					}
					handleEvent(2, currentScreen, -1);
					break;
				default:
					break;
			}
		}
	}

	public static final void handleAction(int action) throws Exception {
		int[] item = getSelectedItemHeader();
		if (action == menuHeader[4]) {
			selectPrevious();
		}
		if (action == menuHeader[5]) {
			selectNext();
		}
		switch (action) {
			case Canvas.LEFT:
			case Canvas.RIGHT:
				switch (item[0]) {
					case 4:
						{
							int next;
							if ((next = item[4] + (action == Canvas.LEFT ? -1 : 1)) >= 0 && next < item[5]) {
								item[4] = next;
								handleEvent(1, currentScreen, activeId);
							}
							break;
						}
					default:
						break;
				}
				return;
			case Canvas.FIRE:
				if (cursorSettled) {
					switch (item[0]) {
						case 2:
						case 5:
							handleEvent(0, currentScreen, activeId);
							return;
						case 3:
							item[4] ^= 1;
							handleEvent(4, currentScreen, activeId);
							break;
						default:
							break;
					}
				}
				break;
			default:
				break;
		}
	}

	public static final void drawMenuItems(Graphics graphics)
	{
		int y = menuHeader[2];
		int index = -1;
		while (true)
		{
			index++;
			if (index >= childNodes.size())
			{
				return;
			}
			Vector item = (Vector) childNodes.elementAt(index);
			int[] header = (int[]) item.elementAt(0);
			if ((header[2] & 1) != 0)
			{
				int step = header[3];
				switch (header[0])
				{
					case 0:
						drawLayer(graphics, (Vector) item.elementAt(1), header[4], header[5]);
						break;
					case 1:
					{
						// selection cursor sliding towards the selected row
						if (transitionRunning)
						{
							break;
						}
						int targetY = getItemY(currentScreen, activeId);
						int cursorY = header[5] - (header[5] - header[7]) * step / header[8];
						if (header[5] != targetY)
						{
							step = cursorVisible ? header[8] : 0;
							header[5] = targetY;
							header[7] = cursorY;
							cursorY = targetY - (targetY - cursorY) * step / header[8];
						}
						if (cursorVisible = (getSelectedItemHeader()[2] & 4) != 0)
						{
							drawLayer(graphics, (Vector) item.elementAt(1), 0, cursorY);
						}
						cursorSettled = step == 0;
						if (step > 0)
						{
							step--;
						}
						break;
					}
					case 2:
					{
						Vector[] frames = (Vector[]) item.elementAt(2);
						drawLayer(graphics, frames[transitionRunning ? 0 : step < frames.length ? step : frames.length - 1], 0, y);
						drawLayer(graphics, (Vector) item.elementAt(1), 0, y);
						if (activeId == header[1])
						{
							if (cursorSettled)
							{
								if (step < header[4] - 1)
								{
									step++;
								}
							}
							else if (step > 0)
							{
								step--;
							}
						}
						else if (step > 0)
						{
							step--;
						}
						y += menuHeader[3];
						break;
					}
					case 3:
					{
						boolean checked = header[4] != 0;
						drawLayer(graphics, (Vector) item.elementAt(checked ? 3 : 4), 0, y);
						drawLayer(graphics, (Vector) item.elementAt(checked ? 1 : 2), 0, y);
						if (activeId == header[1])
						{
							if (step < header[4] - 1)
							{
								step++;
							}
						}
						else if (step > 0)
						{
							step--;
						}
						y += menuHeader[3];
						break;
					}
					case 4:
					{
						int value = header[4];
						drawLayer(graphics, (Vector) item.elementAt(1), 0, y);
						drawLayer(graphics, (Vector) item.elementAt(2), value * header[6] / (header[5] - 1), y);
						if (activeId == header[1])
						{
							if (step < header[4] - 1)
							{
								step++;
							}
						}
						else if (step > 0)
						{
							step--;
						}
						y += menuHeader[3];
						break;
					}
					case 5:
					{
						// blinks while selected
						Vector layer = (Vector) item.elementAt(1);
						if (activeId != header[1] || (step & 2) == 0)
						{
							drawLayer(graphics, layer);
						}
						step++;
						break;
					}
					default:
						break;
				}
				header[3] = step;
			}
		}
	}

	public static final void drawStaticItems(Graphics graphics)
	{
		int index = -1;
		while (true)
		{
			index++;
			if (index >= childNodes.size())
			{
				return;
			}
			Vector item = (Vector) childNodes.elementAt(index);
			int[] header = (int[]) item.elementAt(0);
			if ((header[2] & 1) != 0 && header[0] == 0)
			{
				drawLayer(graphics, (Vector) item.elementAt(1), header[4], header[5]);
			}
		}
	}

	public static final Vector createLayer()
	{
		return createLayer(0, 0);
	}

	public static final Vector createLayer(int x, int y)
	{
		Vector layer = new Vector(2);
		int[] header = new int[5];
		layer.addElement(header);
		header[0] = -1;
		header[1] = x;
		header[2] = y;
		header[3] = 0;
		header[4] = 0;
		return layer;
	}

	public static final void addBox(Vector layer, int style, int x, int y, int width, int height, int anchor)
	{
		int[] element = addGraphic(layer, null, -1, x, y, anchor, width, 0, 0, width, height);
		element[1] = style;
	}

	public static final int[] addGraphic(Vector layer, Object source, int resourceId, int x, int y, int anchor,
			int frame, int offsetX, int offsetY, int width, int height)
	{
		int[] element = new int[9];
		layer.addElement(element);
		// anchor bits: 1 horizontal centre, 8 right, 2 vertical centre, 0x20 bottom
		if ((anchor & 1) != 0)
		{
			x -= width >> 1;
		}
		else if ((anchor & 8) != 0)
		{
			x -= width - 1;
		}
		if ((anchor & 2) != 0)
		{
			y -= height >> 1;
		}
		else if ((anchor & 0x20) != 0)
		{
			y -= height - 1;
		}
		element[2] = x;
		element[3] = y;
		int kind;
		if (source == null)
		{
			kind = 3;
		}
		else if (source instanceof Image)
		{
			Image image = (Image) source;
			kind = width == image.getWidth() && height == image.getHeight() && (offsetX | offsetY) == 0 ? 0 : 1;
		}
		else
		{
			if (!(source instanceof int[]))
			{
				throw new IllegalArgumentException();
			}
			kind = 2;
		}
		element[1] = resourceId;
		element[0] = kind;
		element[4] = frame;
		element[5] = offsetX;
		element[6] = offsetY;
		element[7] = width;
		element[8] = height;
		int maxY = 0;
		int maxX = 0;
		int minY = 0;
		int minX = 0;
		int index = layer.size();
		while (true)
		{
			index--;
			if (index < 1)
			{
				break;
			}
			int[] other = (int[]) layer.elementAt(index);
			int otherX = other[2];
			int otherY = other[3];
			int otherWidth = other[7];
			int otherHeight = other[8];
			if (otherX < minX)
			{
				minX = otherX;
			}
			if (otherX + otherWidth > maxX)
			{
				maxX = otherX + otherWidth;
			}
			if (otherY < minY)
			{
				minY = otherY;
			}
			if (otherY + otherHeight > maxY)
			{
				maxY = otherY + otherHeight;
			}
		}
		int[] layerHeader = (int[]) layer.elementAt(0);
		layerHeader[3] = maxX - minX;
		layerHeader[4] = maxY - minY;
		return element;
	}

	public static final void drawLayer(Graphics graphics, Vector layer)
	{
		drawLayer(graphics, layer, 0, 0);
	}

	public static final void drawLayer(Graphics graphics, Vector layer, int x, int y)
	{
		if (graphics == null)
		{
			return;
		}
		int[] header = (int[]) layer.elementAt(0);
		int originX = x - header[1];
		int originY = y - header[2];
		int index = 0;
		int size = layer.size();
		while (++index < size)
		{
			int[] element = (int[]) layer.elementAt(index);
			switch (element[0])
			{
				case 0:
					graphics.drawImage(getEntryImage(element[1]), originX + element[2], originY + element[3], 0);
					continue;
				case 2:
					graphics.drawRGB((int[]) getEntry(element[1]), element[7] * element[6] + element[5], element[7],
							originX + element[2], originY + element[3], element[7], element[8], true);
					continue;
				case 3:
					paintItem(graphics, element[1], originX + element[2], originY + element[3], element[7], element[8]);
					continue;
				case 4:
					graphics.setColor(element[1]);
					graphics.fillRect(originX + element[2], originY + element[3], element[7], element[8]);
					continue;
				default:
					continue;
			}
		}
	}

	public static final int[] getSelectedItemHeader()
	{
		return getItemHeader(currentScreen, activeId);
	}

	public static final int[] getItemHeader(Vector menu, int id)
	{
		Vector item;
		if ((item = findItem(menu, id)) == null)
		{
			return null;
		}
		return (int[]) item.elementAt(0);
	}

	public static final Vector findItem(Vector menu, int id)
	{
		Vector items = (Vector) menu.elementAt(1);
		int index = items.size();
		while (--index >= 0)
		{
			Vector item = (Vector) items.elementAt(index);
			int[] header = (int[]) item.elementAt(0);
			if (header[1] == id)
			{
				return item;
			}
		}
		return null;
	}

	public static final void setSelection(Vector menu, int id)
	{
		int[] header = (int[]) menu.elementAt(0);
		header[1] = id;
		if (menu == currentScreen)
		{
			activeId = id;
		}
	}

	public static final void setItemEnabled(Vector menu, int id, boolean enabled)
	{
		Vector items = (Vector) menu.elementAt(1);
		int index = -1;
		int[] header;
		do
		{
			index++;
			if (index >= items.size())
			{
				return;
			}
			header = (int[]) ((Vector) items.elementAt(index)).elementAt(0);
		}
		while (header[0] != 2 || header[1] != id);
		header[2] &= ~1;
		if (enabled)
		{
			header[2] |= 1;
		}
	}

	public static final int getItemY(Vector menu, int id)
	{
		Vector items = (Vector) menu.elementAt(1);
		int[] header = (int[]) menu.elementAt(0);
		int y = header[2];
		int index = -1;
		while (true)
		{
			index++;
			int[] itemHeader;
			if (index >= items.size() || (itemHeader = (int[]) ((Vector) items.elementAt(index)).elementAt(0))[1] == id)
			{
				return y;
			}
			// only items with both low flag bits set take up a row
			if ((~itemHeader[2] & 3) == 0)
			{
				y += header[3];
			}
		}
	}

	public static final void showMenu(Vector menu, int transition)
	{
		transitionType = transition;
		showMenu(menu);
	}

	public static final void showMenu(Vector menu)
	{
		if (currentScreen != null)
		{
			int[] header = (int[]) currentScreen.elementAt(0);
			if (sceneType == 0)
			{
				header[1] = activeId;
			}
		}
		pendingScreen = menu;
		if (menu == null)
		{
			currentScreen = null;
		}
		else
		{
			screenAfterLoading = 1;
			switch (transitionType)
			{
				case 0:
					transitionFrames = currentScreen != null && menu != currentScreen ? 2 : 1;
					break;
				case 1:
					transitionFrames = currentScreen != null && menu != currentScreen ? fadeSteps * 2 + 3 - 1 : fadeSteps + 1;
					break;
				case 2:
					transitionFrames = 1;
					break;
				case 4:
					transitionFrames = currentScreen != null && menu != currentScreen ? fadeSteps + 1 : fadeSteps + 1;
					break;
				default:
					break;
			}
		}
		layoutScreen();
	}

	public static final void applyPendingMenu()
	{
		if (currentScreen != null)
		{
			leaveMenu();
		}
		int[] header = menuHeader = (int[]) (currentScreen = pendingScreen).elementAt(0);
		pendingScreen = null;
		sceneType = header[0];
		switch (sceneType)
		{
			case 0:
				activeId = header[1];
				break;
			default:
				break;
		}
		childNodes = (Vector) currentScreen.elementAt(1);
		paintCurrent((Graphics) null);
		cursorSettled = true;
		int index = childNodes.size();
		while (--index >= 0)
		{
			((int[]) ((Vector) childNodes.elementAt(index)).elementAt(0))[3] = 0;
		}
		enterMenu();
	}

	public static final Vector createMenu(int top, int rowHeight, boolean vertical)
	{
		Vector menu = createMenu(vertical);
		int[] header = (int[]) menu.elementAt(0);
		header[2] = top;
		header[3] = rowHeight;
		return menu;
	}

	public static final Vector createMenu(boolean vertical)
	{
		Vector menu = new Vector(2);
		menu.setSize(2);
		int[] header = new int[6];
		header[0] = 0;
		// game actions that move the selection
		header[4] = vertical ? Canvas.UP : Canvas.RIGHT;
		header[5] = vertical ? Canvas.DOWN : Canvas.LEFT;
		menu.setElementAt(header, 0);
		menu.setElementAt(new Vector(), 1);
		return menu;
	}

	public static final Vector createOverlayMenu()
	{
		Vector menu = new Vector();
		menu.setSize(2);
		int[] header = new int[1];
		header[0] = 1;
		menu.setElementAt(header, 0);
		menu.setElementAt(new Vector(), 1);
		return menu;
	}

	public static final void addItem(Vector menu, Vector item)
	{
		// plain layers get wrapped into a layer item first
		((Vector) menu.elementAt(1))
				.addElement(((int[]) item.elementAt(0))[0] == -1 ? createLayerItem(item, 0, 0) : item);
	}

	public static final Vector createItem(int type, int id)
	{
		Vector item = new Vector(2);
		int[] header = new int[itemTypeTable[type]];
		item.addElement(header);
		header[0] = type;
		header[1] = id;
		int[] layout = itemTypeTable;
		type += 6;
		header[2] = layout[type];
		return item;
	}

	public static final Vector createLayerItem(Vector layer, int x, int y)
	{
		Vector item = createItem(0, -1);
		int[] header = (int[]) item.elementAt(0);
		header[4] = x;
		header[5] = y;
		item.addElement(layer);
		return item;
	}

	public static final Vector createButtonItem(int id, Vector layer, Vector[] frames)
	{
		Vector item = createItem(2, id);
		((int[]) item.elementAt(0))[4] = frames.length;
		item.addElement(layer);
		item.addElement(frames);
		return item;
	}

	public static final int countVisibleButtons(Vector menu)
	{
		int visible = 0;
		Vector items = (Vector) menu.elementAt(1);
		int index = -1;
		while (true)
		{
			index++;
			if (index >= items.size())
			{
				break;
			}
			int[] header = (int[]) ((Vector) items.elementAt(index)).elementAt(0);
			if (header[0] == 2 && (header[2] & 1) != 0)
			{
				visible++;
			}
		}
		if (visible > 4)
		{
			return 4;
		}
		return visible;
	}

	public static final void selectFirstButton(Vector menu)
	{
		Vector items = (Vector) menu.elementAt(1);
		int index = -1;
		int[] header;
		do
		{
			index++;
			if (index >= items.size())
			{
				return;
			}
			header = (int[]) ((Vector) items.elementAt(index)).elementAt(0);
		}
		while (header[0] != 2 || (header[2] & 1) == 0);
		setSelection(menu, header[1]);
	}

	public static final int getFocusedId()
	{
		if (menuState == 3)
		{
			return -1;
		}
		if (1 == ((int[]) currentScreen.elementAt(0))[0])
		{
			return -1;
		}
		return activeId;
	}

	public static final int findButtonAt(int x, int y)
	{
		int found = -1;
		int row = 0;
		int[] header = (int[]) currentScreen.elementAt(0);
		int top = header[2] - 20;
		Vector items = (Vector) currentScreen.elementAt(1);
		int index = -1;
		while (true)
		{
			index++;
			if (index >= items.size())
			{
				return found;
			}
			int[] itemHeader = (int[]) ((Vector) items.elementAt(index)).elementAt(0);
			if (itemHeader[0] == 2 && (itemHeader[2] & 1) != 0)
			{
				// visible buttons are stacked in 40 pixel rows
				if (y > top + row * 40 && y < top + (row + 1) * 40 && x > 0 && x < 240)
				{
					found = itemHeader[1];
				}
				row++;
			}
		}
	}

	public static final void handlePointer(int x, int y, boolean released)
	{
		boolean handled = false;
		boolean selectionMoved = false;
		if (getFocusedId() != -1)
		{
			int id;
			if ((id = findButtonAt(x, y)) != -1)
			{
				if (id != activeId && released)
				{
					selectionMoved = true;
					setSelection(currentScreen, id);
				}
				if (released && !selectionMoved)
				{
					handled = true;
					try
					{
						if (isAdjustable(id))
						{
							touchedKey = 16777215;
							if (x < 120)
							{
								handleKey(-3, 2);
							}
							else
							{
								handleKey(-4, 5);
							}
						}
						else
						{
							handleAction(Canvas.FIRE);
						}
					}
					catch (Exception e)
					{
					}
				}
				else if (!selectionMoved)
				{
					handled = true;
					try
					{
						if (isAdjustable(id))
						{
							if (x < 120)
							{
								touchedKey = -3;
							}
							else
							{
								touchedKey = -4;
							}
						}
					}
					catch (Exception e)
					{
					}
				}
			}
			else
			{
				touchedKey = 16777215;
			}
		}
		if (!handled)
		{
			if (released)
			{
				try
				{
					if (currentScreen == screens[15])
					{
						int left = (240 - panel.getWidth()) >> 1;
						int action = 16777215;
						if (y > 199 && y < 239)
						{
							action = Canvas.DOWN;
							touchedKey = -2;
							handled = true;
						}
						if (y < 199 - mainFont.height)
						{
							action = Canvas.UP;
							touchedKey = -1;
							handled = true;
						}
						if (x < left)
						{
							action = Canvas.LEFT;
							touchedKey = -3;
							handled = true;
						}
						if (x > left + panel.getWidth())
						{
							action = Canvas.RIGHT;
							touchedKey = -4;
							handled = true;
						}
						if (action != 16777215)
						{
							handleKey(touchedKey, action);
						}
						touchedKey = 16777215;
					}
				}
				catch (Exception e)
				{
				}
			}
			else
			{
				if (currentScreen == screens[15])
				{
					int left = (240 - panel.getWidth()) >> 1;
					if (y > 199 && y < 239)
					{
						touchedKey = -2;
						handled = true;
					}
					if (y < 199 - mainFont.height)
					{
						touchedKey = -1;
						handled = true;
					}
					if (x < left)
					{
						touchedKey = -3;
						handled = true;
					}
					if (x > left + panel.getWidth())
					{
						touchedKey = -4;
						handled = true;
					}
				}
				if (currentScreen == screens[17])
				{
					// 4 x 3 grid of 57 pixel cells
					int column = (x - 6) / 57;
					int clampedColumn = column > 3 ? 3 : column;
					int row = (y - 60) / 57;
					int clampedRow = row > 2 ? 2 : row;
					gridCursor = (byte) (clampedRow * 4 + clampedColumn);
				}
			}
		}
		try
		{
			for (int area = 0; area < touchZones.length; area++)
			{
				if (touchZones[area][4] == 1 && y > touchZones[area][1] && y < touchZones[area][3]
						&& x > touchZones[area][0] && x < touchZones[area][2])
				{
					handled = true;
					if (released)
					{
						handleKey(touchZones[area][5], touchZones[area][6]);
					}
					else
					{
						touchedKey = touchZones[area][5];
					}
				}
			}
			if (menuState == 3 && backgroundScreen != null && y > touchZones[8][1] && y < touchZones[8][3]
					&& x > touchZones[8][0] && x < touchZones[8][2])
			{
				handled = true;
				if (released)
				{
					backgroundScreen.pauseRequested = true;
				}
				else
				{
					touchedKey = touchZones[8][5];
				}
			}
		}
		catch (Exception e)
		{
		}
		if (!handled)
		{
			touchedKey = 16777215;
		}
	}

	public static final void setPageSize(byte state)
	{
		rowsPerPage = state;
	}

	public static final boolean isPaged()
	{
		return pagingActive;
	}

	/**
	 * Loads the resources and screens needed for the first menu.
	 */
	public static final void loadBootScreens() throws Exception {
		setPageSize((byte) 4);
		if (languagePack != null && languagePack.length() < 4) {
			languageIndex = 0;
			for (int i = 0; i < languages.length; i++) {
				if (languagePack.indexOf(languages[i]) != -1) {
					languageIndex = i;
				}
			}
		} else if (languagePack == null) {
			languageIndex = 0;
		}
		if (languageIndex != -1) {
			selectVariant(0, languageIndex);
		}
		setEntryBytes(new int[]{213, 214}, 1);
		setEntryBytes(new int[]{110, 111}, 1); // fonts
		preloadAll();
		setEntryBytes(new int[]{49, 32}, 2);
		preloadAll();
		mainFont = createFont(getEntryBytes(111), 18, -2, 0, 16777215);
		actorSprite = null;
		arrowIconSprite = null;
		barTile = getEntryImage(32);
		orEntryFlags(32, 2);
		preloadAll();
		screens = new Vector[23];
		createLayer();
		screens[7] = createOverlayMenu();
		Vector loadingLayer = createLayer();
		addBox(loadingLayer, loadingScreenId, 0, 0, 200, 40, 20);
		addItem(screens[7], loadingLayer);
		screens[8] = createOverlayMenu();
		Vector splashLayer = createLayer();
		addBox(splashLayer, blankWhiteScreenId, 0, 0, 200, 40, 20);
		addItem(screens[8], splashLayer);
		screens[22] = createOverlayMenu();
		Vector blackSplashLayer = createLayer();
		addBox(blackSplashLayer, blackFillScreenId, 0, 0, 200, 40, 20);
		addItem(screens[22], blackSplashLayer);
		showMenu(screens[8], 1);
		menuState = 1;
	}

	public static final void showScreen(int i) throws Exception {
		showMenu(screens[i], 1);
	}

	/**
	 * Loads the game assets and builds the menu screens.
	 */
	public static final void loadMenuScreens() throws Exception {
		loadingProgress++;
		setEntryBytes(new int[]{8, 9, 10, 6, 46, 47, 48, 51, 30, 27, 28, 2}, 2);
		preloadAll();
		actorSprite = new Sprite(getEntryImage(30), 16, 16);
		markerSprite = new Sprite(getEntryImage(2), 16, 16);
		arrowIconSprite = new Sprite(getEntryImage(27), 19, 19);
		bulletSprite = new Sprite(getEntryImage(28), 9, 8);
		orEntryFlagsAll(new int[]{30, 27, 2}, 2);
		preloadAll();
		initMidiPlayers();
		loadingProgress++;
		orEntryFlagsAll(new int[]{110, 111}, 1); // fonts
		loadingProgress++;
		redFont = createFont(getEntryBytes(111), 18, -2, 0, 16729671);
		grayFont = createFont(getEntryBytes(111), 18, -2, 0, 13421772);
		darkRedFont = createFont(getEntryBytes(111), 18, -2, 0, 13515068);
		titleFont = createFont(getEntryBytes(110), 20, -2, 0, 16777215);
		loadingProgress++;

		if (languageIndex != -1) {
			selectVariant(0, languageIndex);
		}
		preloadMenuResources();
		loadingProgress++;
		panel.configure(10, 10, 16777215);
		panel.setPosition(240 - panel.getWidth() >> 1, 199);
		setEntryObject(softkeysId, getEntryImage(21));
		setEntryObject(softkeysId + 1, getEntryImage(22));
		setEntryObject(softkeysId + 2, getEntryImage(23));
		setEntryObject(softkeysId + 3, getEntryImage(24));
		setEntryObject(softkeysId + 4, getEntryImage(25));
		setEntryObject(softkeysId + 5, getEntryImage(26));
		loadingProgress++;
		Vector nextButtons = createLayer();
		addBox(nextButtons, leftArrowStyle, 5, 315, 40, 40, 36);
		Vector backButtons = createLayer();
		addBox(backButtons, leftArrowStyle, 5, 315, 40, 40, 36);
		Vector rightArrows = createLayer();
		addBox(rightArrows, rightArrowStyle, 235, 315, 40, 40, 40);
		Vector menuTitle = createLayer();
		addBox(menuTitle, backgroundScreenId, 0, 0, 200, 40, 20);
		screens[2] = createMenu(140, 40, true);
		addItem(screens[2], menuTitle);
		slotCount = 8;
		for (int i = -1; ++i < 8;) {
			addSlot(screens[2], i, 8, i, mainMenuId);
		}
		addItem(screens[2], nextButtons);
		addItem(screens[2], rightArrows);
		setSelection(screens[2], 0);
		setItemEnabled(screens[2], 6, trialExpired);
		setItemEnabled(screens[2], 2, hiscoreLinkEnabled);
		loadingProgress++;
		screens[0] = createOverlayMenu();
		screens[0] = createMenu(140, 40, true);
		addItem(screens[0], menuTitle);
		slotCount = languageCount;
		for (int i = -1; ++i < languageCount;) {
			addSlot(screens[0], i, 8, i, langMenuId);
		}
		slotCount = 1;
		addSlot(screens[0], languageCount, 8, 0, menuBackId);
		addItem(screens[0], nextButtons);
		addItem(screens[0], rightArrows);
		hideMissingLanguages(screens[0], languagePack);
		selectFirstButton(screens[0]);
		screens[3] = createOverlayMenu();
		screens[3] = createMenu(140, 40, true);
		addItem(screens[3], menuTitle);
		slotCount = 6;
		for (int i = -1; ++i < 6;) {
			addSlot(screens[3], i, 8, i, optionMenuId);
		}
		slotCount = 1;
		addSlot(screens[3], 6, 8, 0, menuBackId);
		addItem(screens[3], nextButtons);
		addItem(screens[3], rightArrows);
		setItemEnabled(screens[3], 2, false);
		selectFirstButton(screens[3]);
		loadingProgress++;
		screens[10] = createOverlayMenu();
		screens[10] = createMenu(140, 40, true);
		addItem(screens[10], menuTitle);
		slotCount = 6;
		for (int i = -1; ++i < 6;) {
			addSlot(screens[10], i, 8, i, helpMenuId);
		}
		slotCount = 1;
		addSlot(screens[10], 6, 8, 0, menuBackId);
		setItemEnabled(screens[3], 3, languagePack != null && languagePack.length() >= 4);
		addItem(screens[10], nextButtons);
		addItem(screens[10], rightArrows);
		setSelection(screens[10], 0);
		setItemEnabled(screens[10], 4, hiscoreLinkEnabled);
		screens[6] = createOverlayMenu();
		screens[6] = createMenu(220, 40, true);
		Vector quitTitle = createLayer();
		addBox(quitTitle, backgroundScreenId, 0, 0, 200, 40, 20);
		addItem(screens[6], quitTitle);
		Vector quitText = createLayer();
		addItem(screens[6], quitText);
		slotCount = 2;
		for (int i = -1; ++i < 2;) {
			addSlot(screens[6], i, 8, i, quitMenuId);
		}
		addItem(screens[6], nextButtons);
		addItem(screens[6], rightArrows);
		setSelection(screens[6], 0);
		loadingProgress++;
		screens[4] = createOverlayMenu();
		screens[4] = createMenu(140, 40, true);
		Vector selectGameModeTitle = createLayer();
		addBox(selectGameModeTitle, backgroundScreenId, 0, 0, 200, 40, 20);
		addItem(screens[4], selectGameModeTitle);
		slotCount = 6;
		for (int i = -1; ++i < 6;) {
			addSlot(screens[4], i, 8, i, gameTypeId);
		}
		slotCount = 1;
		addSlot(screens[4], 6, 8, 0, menuBackId);
		addItem(screens[4], nextButtons);
		addItem(screens[4], rightArrows);
		setSelection(screens[4], 0);
		screens[14] = createOverlayMenu();
		screens[14] = createMenu(140, 40, true);
		Vector leaderboardMenuTitle = createLayer();
		addBox(leaderboardMenuTitle, backgroundScreenId, 0, 0, 200, 40, 20);
		addItem(screens[14], leaderboardMenuTitle);
		slotCount = 8;
		for (int i = -1; ++i < 8;) {
			addSlot(screens[14], i, 8, i, leaderboardId);
		}
		slotCount = 1;
		addSlot(screens[14], 8, 8, 0, menuBackId);
		addItem(screens[14], nextButtons);
		addItem(screens[14], rightArrows);
		setSelection(screens[14], 0);
		if (!showLeaderboard) {
			setItemEnabled(screens[14], 2, false);
		}
		loadingProgress++;
		screens[1] = createOverlayMenu();
		screens[1] = createMenu(180, 40, true);
		Vector soundSetupTitle = createLayer();
		addBox(soundSetupTitle, backgroundScreenId, 0, 0, 200, 40, 20);
		addItem(screens[1], soundSetupTitle);
		slotCount = 3;
		for (int i = -1; ++i < 3;) {
			addSlot(screens[1], i, 8, i, soundSetupId);
		}
		setSelection(screens[1], 2);
		setItemEnabled(screens[1], 1, false);
		addItem(screens[1], backButtons);
		screens[15] = createMenu(260, 40, true);
		Vector nameEntryLayer = createLayer();
		addBox(nameEntryLayer, nameEntryScreenId, 0, 0, 0, 0, 20);
		addItem(screens[15], nameEntryLayer);
		addItem(screens[15], nextButtons);
		addItem(screens[15], rightArrows);
		slotCount = 1;
		addSlot(screens[15], 0, 8, 0, menuOkId);
		addSlot(screens[15], 1, 8, 0, menuBackId);
		screens[5] = createMenu(260, 40, true);
		Vector messageTitle = createLayer();
		addBox(messageTitle, backgroundScreenId, 0, 0, 200, 40, 20);
		addItem(screens[5], messageTitle);
		Vector messageText = createLayer();
		addBox(messageText, messageBoxScreenId, 0, 0, 0, 0, 20);
		addItem(screens[5], messageText);
		addItem(screens[5], nextButtons);
		addItem(screens[5], rightArrows);
		slotCount = 1;
		addSlot(screens[5], 0, 8, 0, menuOkId);
		addSlot(screens[5], 1, 8, 0, menuBackId);
		loadingProgress++;
		screens[19] = createOverlayMenu();
		screens[19] = createMenu(220, 40, true);
		Vector confirmTitle = createLayer();
		addBox(confirmTitle, gameConfirmScreenId, 0, 0, 200, 40, 20);
		addItem(screens[19], confirmTitle);
		slotCount = 2;
		for (int i = -1; ++i < 2;) {
			addSlot(screens[19], i, 8, i, quitGameAskId);
		}
		setSelection(screens[19], 0);
		screens[11] = createMenu(300, 40, true);
		Vector helpTextLayer = createLayer();
		addItem(screens[11], helpTextLayer);
		addBox(helpTextLayer, helpScreenId, 0, 0, 200, 40, 20);
		addItem(screens[11], helpTextLayer);
		addItem(screens[11], rightArrows);
		slotCount = 1;
		addSlot(screens[11], 0, 8, 0, menuBackId);
		screens[9] = createOverlayMenu();
		Vector titlePictureLayer = createLayer();
		addItem(screens[9], titlePictureLayer);
		addBox(titlePictureLayer, titleScreenId, 0, 0, 200, 40, 20);
		addItem(screens[9], titlePictureLayer);
		loadingProgress++;
		screens[16] = createMenu(300, 40, true);
		Vector leaderboardTitle = createLayer();
		addBox(leaderboardTitle, leaderboardTableScreenId, 0, 0, 200, 40, 20);
		addItem(screens[16], leaderboardTitle);
		addItem(screens[16], rightArrows);
		slotCount = 1;
		addSlot(screens[16], 0, 8, 0, menuBackId);
		screens[17] = createMenu(300, 40, true);
		Vector achievementsLayer = createLayer();
		addBox(achievementsLayer, achievementsScreenId, 0, 0, 200, 40, 20);
		addItem(screens[17], achievementsLayer);
		addItem(screens[17], rightArrows);
		slotCount = 1;
		addSlot(screens[17], 0, 8, 0, menuBackId);
		screens[13] = createOverlayMenu();
		screens[13] = createMenu(140, 40, screenState == 0);
		Vector pauseMenuTitle = createLayer();
		addBox(pauseMenuTitle, pauseScreenId, 0, 0, 200, 40, 20);
		addItem(screens[13], pauseMenuTitle);
		slotCount = 7;
		for (int i = -1; ++i < 7;) {
			addSlot(screens[13], i, 8, i, resumeMenuId);
		}
		selectFirstButton(screens[13]);
		loadingProgress++;
		screens[18] = createMenu(300, 40, true);
		Vector scoreCardTitle = createLayer();
		addBox(scoreCardTitle, backgroundScreenId, 0, 0, 200, 40, 20);
		addItem(screens[18], scoreCardTitle);
		Vector scoreCardLayer = createLayer();
		addBox(scoreCardLayer, personalBestScreenId, 0, 0, 0, 0, 20);
		addItem(screens[18], scoreCardLayer);
		addItem(screens[18], backButtons);
		addItem(screens[18], rightArrows);
		addItem(screens[18], backButtons);
		addItem(screens[18], rightArrows);
		slotCount = 1;
		addSlot(screens[18], 0, 8, 0, menuBackId);
		loadingProgress++;
		screens[20] = createMenu(260, 40, true);
		Vector buyScreenLayer = createLayer();
		addBox(buyScreenLayer, okStyle, 0, 0, 0, 0, 20);
		addItem(screens[20], buyScreenLayer);
		addItem(screens[20], nextButtons);
		addItem(screens[20], rightArrows);
		slotCount = 1;
		addSlot(screens[20], 0, 8, 0, menuOkId);
		addSlot(screens[20], 1, 8, 0, menuBackId);
		screens[21] = createMenu(140, 40, true);
		Vector leaderboardChoiceTitle = createLayer();
		addBox(leaderboardChoiceTitle, backgroundScreenId, 0, 0, 0, 0, 20);
		addItem(screens[21], leaderboardChoiceTitle);
		addItem(screens[21], nextButtons);
		addItem(screens[21], rightArrows);
		slotCount = 3;
		addSlot(screens[21], 0, 8, 0, leaderboardChoiceId);
		addSlot(screens[21], 1, 8, 1, leaderboardChoiceId);
		addSlot(screens[21], 2, 8, 2, leaderboardChoiceId);
		slotCount = 1;
		addSlot(screens[21], 3, 8, 0, menuBackId);
	}

	public static final void preloadMenuResources() {
		try {
			setEntryBytes(
					new int[]{
				113, 114, 115, 116, 117, 118, 119, 136, 137, 138, 139, 140, 141, 142, 143, 154, 155, 157,
				158, 156, 159, 153, 145, 146, 147, 148, 149, 150, 151, 152, 167, 166, 211, 212, 172, 170, 171, 160,
				161, 162, 165, 163, 163, 164, 213, 214, 21, 22, 23, 24, 25, 26, 177, 178, 179, 180, 181, 182, 183,
				184, 185, 186, 187, 188, 189, 190, 191, 192, 12, 13, 14, 15, 16, 17, 194, 193, 206, 172, 203, 231,
				132, 131, 130, 134, 133, 135, 129, 203, 210, 237, 238, 239, 175, 174, 169, 168, 228, 230
			}, 1);
			preloadAll();
			return;
		} catch (Exception e) {
			// loading failures are ignored here
			return;
		}
	}

	public static final void addSlot(Vector menu, int id, int count, int index, int styleBase) {
		Vector slot = createLayer();
		Vector[] pair = new Vector[2];
		// entry 1 uses offset + ids, entry 0 is shifted further by slotCount
		for (int p = 2; --p >= 0;) {
			Vector v = createLayer();
			if (p == 1) {
				addBox(v, styleBase + index, 120, 0, 200, 40, 3);
			} else {
				addBox(v, styleBase + slotCount + index, 120, 0, 200, 40, 3);
			}
			pair[p] = v;
		}
		addItem(menu, createButtonItem(id, slot, pair));
	}

	/**
	 * Checks whether the value is in the reserved list.
	 */
	public static final boolean isReserved(int index) {
		for (int i = 0; i < emphasizedItems.length; i++) {
			if (index == emphasizedItems[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Draw a menu item: label with image, highlight if focused.
	 */
	public static final void drawEntry(Graphics g, int index, int x, int y, int width, int height, boolean isFocused, int labelBase,
			boolean emphasized) {
		drawEntry(g, index, x, y, width, height, isFocused, labelBase, emphasized, index);
	}

	public static final void drawEntry(Graphics g, int index, int x, int y, int width, int height, boolean isFocused, int labelBase,
			boolean emphasized, int id) {
		int textX;
		int textAnchor;
		textX = id != -1 ? x + 16 + 8 : 120;
		textAnchor = id != -1 ? 4 : 1;
		int labelId = labelBase + index;
		mainFont.measure(readString(labelId));
		int strHeight = mainFont.textHeight;
		g.drawImage(getEntryImage(10), x + (width >> 1) - (getEntryImage(10).getWidth() >> 1),
				y + (height - getEntryImage(10).getHeight() >> 1), 0);
		int focusImage;
		blinkOn = (blinkEnabled && isFocused ? !blinkOn : blinkOn);
		focusImage = isFocused && blinkOn ? 8 : 9;
		if (isFocused) {
			g.drawImage(getEntryImage(focusImage), x + (width >> 1) - (getEntryImage(focusImage).getWidth() >> 1),
					y + (height - getEntryImage(focusImage).getHeight() >> 1), 0);
		}
		if (!isFocused) {
			g.drawImage(getEntryImage(8), x + (width >> 1) - (getEntryImage(8).getWidth() >> 1),
					y + (height - getEntryImage(8).getHeight() >> 1), 0);
		}
		int textY = height - strHeight >> 1;
		if (markerSprite != null && id != -1) {
			markerSprite.setFrame(id);
			markerSprite.setPosition(x, y + textY);
			markerSprite.paint(g);
		}
		if (labelBase != 145) {
			if (isFocused) {
				if (emphasized) {
					redFont.drawString(g, readString(labelId), textX, y + textY, textAnchor);
					return;
				}
				mainFont.drawString(g, readString(labelId), textX, y + textY, textAnchor);
				return;
			}
			if (emphasized) {
				darkRedFont.drawString(g, readString(labelId), textX, y + textY, textAnchor);
				return;
			}
			grayFont.drawString(g, readString(labelId), textX, y + textY, textAnchor);
			return;
		}
		// the value text follows the labels; entries 0 and 3 use the earlier one
		int valueOffset = 7;
		if (index == 0 || index == 3) {
			valueOffset = 6;
		}
		if (isFocused) {
			mainFont.drawString(g, readString(labelId), textX, y + textY, 4);
			mainFont.drawString(g, readString(labelBase + valueOffset).substring(0, readString(labelBase + valueOffset).length() - 4), x + width, y + textY, 8);
			return;
		}
		grayFont.drawString(g, readString(labelId), textX, y + textY, 4);
		grayFont.drawString(g, readString(labelBase + valueOffset).substring(0, readString(labelBase + valueOffset).length() - 4), x + width, y + textY, 8);
	}

	// Paints the screen or menu item with the given id into the given bounds.
	public static final void paintItem(Graphics graphics, int style, int x,
	int y, int width, int height)
	{

		if (currentScreen == screens[13] && menuState == 3)
		{
			return;
		}
		
		if (style > (leaderboardChoiceId - 1) && style < (leaderboardChoiceId + 3))
		{
			switch (style - leaderboardChoiceId)
			{
				
			case 0:
				drawEntry(graphics, 0, x, y, width, height, true, 177, false, 0);
				break;
			case 1:
				drawEntry(graphics, 0, x, y, width, height, true, 228, false, 1);
				break;
			case 2:
				drawEntry(graphics, 0, x, y, width, height, true, 230, false, 2);
				break;

			}

		}

		if (style > ((leaderboardChoiceId + 3) - 1) && style < (leaderboardChoiceId + 6))
		{
			switch (style - leaderboardChoiceId - 3)
			{
			case 0:
				drawEntry(graphics, 0, x, y, width, height, false, 177, false, 0);
				break;
			case 1:
				drawEntry(graphics, 0, x, y, width, height, false, 228, false, 1);
				break;
			case 2:
				drawEntry(graphics, 0, x, y, width, height, false, 230, false, 2);
				break;

			}

		}

		if (style == okStyle)
		{
			stopMusic();

			if (hasEntry(109))
			{
				graphics.drawImage(getEntryImage(109), 0, 0, 0);
			}
			else
			{
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
			}

			int size = messageLines[messageIndex].size();

			boolean separatorFlag = false;

			for (int index = 0; index < size; ++index)
			{
				if (messageLines[messageIndex].elementAt(index).toString().startsWith("#separator#"))
				{
					separatorFlag = true;
					continue;
				}

				if (separatorFlag)
				{
					redFont.drawString(graphics, messageLines[messageIndex].elementAt(index).toString(), 120, 130 + (index - 1) * 17, 1);
				}
				else
				{
					mainFont.drawString(graphics, messageLines[messageIndex].elementAt(index).toString(), 120,
							130 + index * 17, 1);
				}
			}

		}

		if (style > menuBackId - 1 && style < menuBackId + 1)
		{

			if (currentScreen == screens[3])
			{
				drawEntry(graphics, style - menuBackId, x, y, width, height, true, 174, isReserved(style - menuBackId), -1);
			}
			else
			{
				drawEntry(graphics, style - menuBackId, x, y, width, height, true, 174, isReserved(style - menuBackId), 20);
			}
		}

		if (style > menuBackId && style < menuBackId + 2)
		{
			if (currentScreen == screens[3])
			{
				drawEntry(graphics, style - menuBackId - 1, x, y, width, height, false, 174, isReserved(style - menuBackId - 1), -1);
			}
			else
			{
				drawEntry(graphics, style - menuBackId - 1, x, y, width, height, false, 174, isReserved(style - menuBackId - 1), 20);
			}
		}

		if (style > menuOkId - 1 && style < menuOkId + 1)
		{

			drawEntry(graphics, style - menuOkId, x, y, width, height, true, 175, isReserved(style - menuOkId), 21);
		}

		if (style > menuOkId && style < menuOkId + 2)
		{
			drawEntry(graphics, style - menuOkId - 1, x, y, width, height, false, 175, isReserved(style - menuOkId - 1), 21);
		}

		if (style > mainMenuId - 1 && style < mainMenuId + 8)
		{
			if (!leaderboardEnabled && style - mainMenuId == 3)
			{
				drawEntry(graphics, 0, x, y, width, height, true, 177, false);
			}
			else
			{
				drawEntry(graphics, style - mainMenuId, x, y, width, height, true, 136, isReserved(style - mainMenuId));
			}
		}

		if (style > mainMenuId + 8 - 1 && style < mainMenuId + 16)
		{
			if (!leaderboardEnabled && style - mainMenuId - 8 == 3)
			{
				drawEntry(graphics, 0, x, y, width, height, false, 177, false);
			}
			else
			{
				drawEntry(graphics, style - mainMenuId - 8, x, y, width, height, false, 136, isReserved(style - mainMenuId - 8));
			}
		}

		if (style > langMenuId - 1 && style < langMenuId + languageCount)
		{
			drawEntry(graphics, 0, x, y, width, height, true, languageNameIds[style - langMenuId], false, style - langMenuId);
		}

		if (style > langMenuId + languageCount - 1 && style < langMenuId + (languageCount << 1))
		{
			drawEntry(graphics, 0, x, y, width, height, false, languageNameIds[(style - langMenuId - languageCount)], false, style - langMenuId - languageCount);
		}

		if (style > gameTypeId - 1 && style < gameTypeId + 6)
		{
			drawEntry(graphics, style - gameTypeId, x, y, width, height, true, 145, false);
		}
		if (style > (gameTypeId + 6) - 1 && style < (gameTypeId + 12))
		{
			drawEntry(graphics, style - gameTypeId - 6, x, y, width, height, false, 145, false);
		}

		if (style > quitMenuId - 1 && style < quitMenuId + 2)
		{
			int centerY = 140;

			for (int line = 0; line < messageLines[6].size(); ++line)
			{
				mainFont.drawString(graphics, messageLines[6].elementAt(line).toString(), 120, centerY, 1);
				centerY += mainFont.lineHeight;
			}
			drawEntry(graphics, style - quitMenuId, x, y, width, height, true, 211, false);
		}

		if (style > ((quitMenuId + 2) - 1) && style < (quitMenuId + 4))
		{
			drawEntry(graphics, style - quitMenuId - 2, x, y, width, height, false, 211, false);
		}

		if (style > leaderboardId - 1 && style < leaderboardId + 8)
		{
			drawEntry(graphics, style - leaderboardId, x, y, width, height, true, 178, false);

		}

		if (style > leaderboardId + 8 - 1 && style < leaderboardId + 16)
		{
			drawEntry(graphics, style - leaderboardId - 8, x, y, width, height, false, 178, false);

		}

		if (style > helpMenuId - 1 && style < helpMenuId + 6)
		{

			drawEntry(graphics, style - helpMenuId, x, y, width, height, true, 160, false);
		}

		if (style > (helpMenuId + 6) - 1 && style < (helpMenuId + 12))
		{

			drawEntry(graphics, style - helpMenuId - 6, x, y, width, height, false, 160, false);
		}
		if (style == blackScreenId)
		{
			graphics.setColor(0);
			graphics.fillRect(0, 0, 240, 320);
		}
		if (style == blankWhiteScreenId)
		{
			fullScreenFlag = false;
			graphics.setColor(0xffffff);
			graphics.fillRect(0, 0, 240, 320);
			if (hasEntry(49))
			{
				graphics.drawImage(getEntryImage(49), (240 - getEntryImage(49).getWidth()) >> 1, (320 - getEntryImage(49).getHeight()) >> 1, 0);
			}
		}
		if (style == blackFillScreenId)
		{

			graphics.setColor(0);
			graphics.fillRect(0, 0, 240, 320);
			if (hasEntry(50))
			{
				graphics.drawImage(getEntryImage(50), (240 - getEntryImage(50).getWidth()) >> 1, (320 - getEntryImage(50).getHeight()) >> 1, 0);
			}
		}
		if (style == titleScreenId)
		{
			graphics.setColor(0xffffff);
			graphics.fillRect(0, 0, 240, 320);
			if (hasEntry(51))
			{
				graphics.drawImage(getEntryImage(51), 0, 0, 0);
			}
		}
		if (style > quitGameAskId - 1 && style < quitGameAskId + 2)
		{
			drawEntry(graphics, style - quitGameAskId, x, y, width, height, true, 211, false);

		}

		if (style > quitGameAskId + 2 - 1 && style < quitGameAskId + 4)
		{
			drawEntry(graphics, style - quitGameAskId - 2, x, y, width, height, false, 211, false);
		}
		if (style == gameConfirmScreenId)
		{

			if (backgroundScreen.image != null)
			{
				graphics.drawImage(backgroundScreen.image, 0, 0, 0);
			}
			else
			{
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
			}

			drawFrame(graphics, frameTop, frameHeight, 0, 0);

			int centerY = 85;

			for (int line = 0; line < messageLines[messageIndex].size(); ++line)
			{
				mainFont.drawString(graphics, messageLines[messageIndex].elementAt(line).toString(), 120, centerY, 1);
				centerY += mainFont.lineHeight;
			}
		}

		if (style == helpScreenId)
		{
			graphics.setColor(0);
			graphics.fillRect(0, 0, 240, 320);

			int centerY = 40;

			int clipX = graphics.getClipX();
			int clipY = graphics.getClipY();
			int clipWidth = graphics.getClipWidth();
			int clipHeight = graphics.getClipHeight();

			graphics.setClip(0, 40, 240, 205);

			for (int line = 0; line < helpLines.size(); ++line)
			{
				int index;
				if (helpLines.elementAt(line).toString().startsWith("#image:"))
				{
					index = Integer.parseInt(helpLines.elementAt(line).toString().substring(7)) - 1;

					if (0 < centerY + getEntryImage(88 + index).getHeight() - helpScroll
					&& centerY - 40 - helpScroll < 205)
					{
						graphics.drawImage(getEntryImage(88 + index), 10, centerY - helpScroll, 0);
					}

					centerY += getEntryImage(88 + index).getHeight();

				}
				else
				{
					if (0 < centerY + 20 - helpScroll && centerY - 40 - helpScroll < 205)
					{
						mainFont.drawString(graphics, helpLines.elementAt(line).toString(), 10, centerY - helpScroll, 0);
					}

					centerY += 20;

				}
			}

			graphics.setClip(clipX, clipY, clipWidth, clipHeight);

			for (int column = 0; column < 240; ++column)
			{
				graphics.drawImage(getEntryImage(20), column, 20, 0);
				graphics.drawImage(getEntryImage(20), column, 240, 0);
			}

			getEntryImage(softkeysId).getHeight();

			bulletSprite.getHeight();

			// Paint up and down arrows
			arrowIconSprite.setTransform(Sprite.TRANS_ROT90);

			// Up arrow
			if (helpScroll > 0)
			{
				if (touchedKey == -1)
				{
					arrowIconSprite.setFrame(1);
				}
				else
				{
					arrowIconSprite.setFrame(3);
				}

				arrowIconSprite.setPosition(110, touchZones[6][1]);
				arrowIconSprite.paint(graphics);

			}

			if (helpScroll < (helpHeight - 205))
			{
				if (touchedKey == -2)
				{
					arrowIconSprite.setFrame(0);
				}
				else
				{
					arrowIconSprite.setFrame(2);
				}

				arrowIconSprite.setPosition(110, touchZones[7][3] - 19);
				arrowIconSprite.paint(graphics);

			}

			// Set transform back to normal
			arrowIconSprite.setTransform(Sprite.TRANS_NONE);

		}

		if (style > optionMenuId - 1 && style < optionMenuId + 6)
		{

			int iconIndex = style - optionMenuId;
			int iconId = 0;
			boolean isArrowVisible = false;

			switch (iconIndex)
			{
			case 0:
				iconId = soundTextIds[ soundOption ];
				isArrowVisible = true;
				focusedOption = 0;

				break;
			case 1:
				iconId = vibrationTextIds[ vibrationOption ];
				isArrowVisible = true;
				focusedOption = 1;

				break;
			case 2:
				iconId = bootIcons[ bootIndex ];
				isArrowVisible = true;
				focusedOption = 2;

				break;
			case 3:
				iconId = 170;
				focusedOption = 3;

				break;
			case 4:
				iconId = 171;
				focusedOption = 4;

				break;
			case 5:
				iconId = touchPadTextIds[ touchPadOption ];
				isArrowVisible = true;
				focusedOption = 5;

				break;
			default:
				break;
			}
			drawEntry(graphics, 0, x, y, width, height, true, iconId, false, -1);

			if (isArrowVisible)
			{

				int arrowY = (height - arrowIconSprite.getHeight()) >> 1;

				if (touchedKey == -3)
				{
					arrowIconSprite.setFrame(1);
				}
				else
				{
					arrowIconSprite.setFrame(3);
				}

				arrowIconSprite.setPosition(x, y + arrowY);
				arrowIconSprite.paint(graphics);

				if (touchedKey == -4)
				{
					arrowIconSprite.setFrame(0);
				}
				else
				{
					arrowIconSprite.setFrame(2);
				}

				arrowIconSprite.setPosition(x + width - arrowIconSprite.getWidth(), y + arrowY);
				arrowIconSprite.paint(graphics);
			}
		}

		if (style > (optionMenuId + 6) - 1 && style < (optionMenuId + 12))
		{
			int iconIndex = style - optionMenuId - 6;
			int iconId = 0;
			boolean isArrowVisible = false;

			switch (iconIndex)
			{
			case 0:
				iconId = soundTextIds[ soundOption ];
				isArrowVisible = true;
				break;
			case 1:
				iconId = vibrationTextIds[ vibrationOption ];
				isArrowVisible = true;
				break;
			case 2:
				iconId = bootIcons[ bootIndex ];
				isArrowVisible = true;
				break;
			case 3:
				iconId = 170;
				break;
			case 4:
				iconId = 171;
				break;
			case 5:
				iconId = touchPadTextIds[ touchPadOption ];
				isArrowVisible = true;
				break;
			default:
				break;
			}

			drawEntry(graphics, 0, x, y, width, height, false, iconId, false, -1);

			if (isArrowVisible)
			{
				int arrowY = (height - arrowIconSprite.getHeight()) >> 1;

				arrowIconSprite.setFrame(3);
				arrowIconSprite.setPosition(x, y + arrowY);
				arrowIconSprite.paint(graphics);

				arrowIconSprite.setFrame(2);
				arrowIconSprite.setPosition(x + width - arrowIconSprite.getWidth(), y + arrowY);
				arrowIconSprite.paint(graphics);
			}
		}

		if (style > soundSetupId - 1 && style < soundSetupId + 3)
		{
			int centerY = 120;
			for (int line = 0; line < messageLines[8].size(); ++line)
			{
				mainFont.drawString(graphics, messageLines[8].elementAt(line).toString(), 120, centerY, 1);
				centerY += mainFont.lineHeight;
			}

			int iconIndex = style - soundSetupId;
			int iconId = 0;
			boolean isArrowVisible = false;

			switch (iconIndex)
			{
			case 0:
				iconId = soundTextIds[ soundOption ];
				isArrowVisible = true;
				focusedOption = 0;

				break;
			case 1:
				iconId = vibrationTextIds[ vibrationOption ];
				isArrowVisible = true;
				focusedOption = 1;

				break;
			case 2:
				iconId = 135;
				focusedOption = 4;

				break;
			default:
				break;
			}

			drawEntry(graphics, 0, x, y, width, height, true, iconId, false, -1);

			if (isArrowVisible)
			{

				int arrowY = (height - arrowIconSprite.getHeight()) >> 1;

				if (touchedKey == -3)
				{
					arrowIconSprite.setFrame(1);
				}
				else
				{
					arrowIconSprite.setFrame(3);
				}

				arrowIconSprite.setPosition(x, y + arrowY);
				arrowIconSprite.paint(graphics);

				if (touchedKey == -4)
				{
					arrowIconSprite.setFrame(0);
				}
				else
				{
					arrowIconSprite.setFrame(2);
				}

				arrowIconSprite.setPosition(x + width - arrowIconSprite.getWidth(), y + arrowY);
				arrowIconSprite.paint(graphics);
			}
		}

		if (style > (soundSetupId + 2) && style < (soundSetupId + 6))
		{

			int iconIndex = style - soundSetupId - 3;
			int iconId = 0;
			boolean isArrowVisible = false;

			switch (iconIndex)
			{
			case 0:
				iconId = soundTextIds[ soundOption ];
				isArrowVisible = true;
				break;
			case 1:
				iconId = vibrationTextIds[ vibrationOption ];
				isArrowVisible = true;
				break;
			case 2:
				iconId = 135;
				break;
			default:
				break;
			}

			drawEntry(graphics, 0, x, y, width, height, false, iconId, false, -1);

			if (isArrowVisible)
			{
				int arrowY = (height - arrowIconSprite.getHeight()) >> 1;

				arrowIconSprite.setFrame(3);
				arrowIconSprite.setPosition(x, y + arrowY);
				arrowIconSprite.paint(graphics);

				arrowIconSprite.setFrame(2);
				arrowIconSprite.setPosition(x + width - arrowIconSprite.getWidth(), y + arrowY);
				arrowIconSprite.paint(graphics);
			}
		}

		if (style == personalBestScreenId)
		{

			drawFrame(graphics, frameTop, frameHeight, 0, 0);

			mainFont.drawString(graphics, readString(145 + bestScoreType), 120, 140, 1);
			drawNumber(graphics, 120 + 3 * digitSprite.getWidth() + 3, 175, bestScores[bestScoreType], 8, digitSprite, 2, false);

			if (arrowIconSprite != null)
			{
				int arrowOffsetX = ((touchZones[2][2] - touchZones[2][0]) >> 1) - 9;
				int arrowOffsetY = ((touchZones[2][3] - touchZones[2][1]) >> 1) - 9;

				if (touchedKey == -3)
				{
					arrowIconSprite.setFrame(1);
				}
				else
				{
					arrowIconSprite.setFrame(3);
				}

				arrowIconSprite.setPosition(touchZones[2][0] + arrowOffsetX, touchZones[2][1] + arrowOffsetY);
				arrowIconSprite.paint(graphics);

				if (touchedKey == -4)
				{
					arrowIconSprite.setFrame(0);
				}
				else
				{
					arrowIconSprite.setFrame(2);
				}

				arrowIconSprite.setPosition(touchZones[3][0] + arrowOffsetX, touchZones[3][1] + arrowOffsetY);
				arrowIconSprite.paint(graphics);
			}

		}

		if (style == messageBoxScreenId)
		{
			int size = messageLines[messageIndex].size();
			int centerY = 140 - (size >> 1) * 16;

			for (int index = 0; index < size; ++index)
			{
				mainFont.drawString(graphics, messageLines[messageIndex].elementAt(index).toString(), 14, centerY + index * 16, 0);
			}

		}

		if (style == achievementsScreenId)
		{
			if (hasEntry(7))
			{
				graphics.drawImage(getEntryImage(7), 0, 0, 0);
			}
			titleFont.drawString(graphics, readString(227), 120, 8, 1);
			drawFrame(graphics, frameTop, frameHeight, 0, 0);

			int gridX = 6;
			int gridY = 60;

			int count = 1;

			if (bigIconSprite != null && checkboxSprite != null)
			{
				for (int index = 0; index < 12; ++index)
				{
					if (achievements[index] != 0)
					{
						bigIconSprite.setFrame(index);
						bigIconSprite.setPosition(gridX + 9, gridY + 9);
						bigIconSprite.paint(graphics);
					}
					else
					{
						checkboxSprite.setFrame(2);
						checkboxSprite.setPosition(gridX, gridY);
						checkboxSprite.paint(graphics);
					}

					if (gridCursor == index)
					{
						checkboxSprite.setFrame(0);
					}
					else
					{
						checkboxSprite.setFrame(1);

					}

					checkboxSprite.setPosition(gridX, gridY);
					checkboxSprite.paint(graphics);
					gridX += 57;

					// four cells per row
					if (count == 4)
					{
						count = 1;
						gridX = 6;
						gridY += 57;
					}
					else
					{
						++count;
					}

				}
			}

			mainFont.drawString(graphics, readString(215 + gridCursor), 120, 250, 1);
		}

		if (style == leaderboardTableScreenId)
		{
			if (hasEntry(7))
			{
				graphics.drawImage(getEntryImage(7), 0, 0, 0);
			}

			titleFont.drawString(graphics, readString(186 + leaderboardTable), 120, 8, 1);

			if (leaderboardRequestDone && httpStatus != 400 && totalRows > 0)
			{

				drawFrame(graphics, 63, 100 + 80, 0, 0);

				listStep = 9;

				if (highlightRank > 50)
				{
					--listStep;
				}

				int startIndex = listOffset;
				int endIndex = ((listOffset + listStep) < totalRows) ? listOffset + listStep : totalRows;

				int row = 0;
				for (int index = startIndex; index < endIndex; ++index)
				{

					if (index != highlightRank)
					{
						mainFont.drawString(graphics, "" + (index + 1), 12, 63 + 20 * row, 4);
						mainFont.drawTextInWidth(graphics, playerNames[index], 35, 63 + 20 * row, 4, 115);

						String scoreText = "" + playerScores[index];
						if (playerScores[index] > 1000)
						{
							scoreText = scoreText.substring(0, scoreText.length() - 3) + " " + scoreText.substring(scoreText.length() - 3, scoreText.length());
						}

						if (playerScores[index] > 1000000)
						{
							scoreText = scoreText.substring(0, scoreText.length() - 7) + " " + scoreText.substring(scoreText.length() - 7, scoreText.length());
						}

						mainFont.drawString(graphics, scoreText, 240 - 12, 63 + 20 * row, 8);
					}
					else
					{
						redFont.drawString(graphics, "" + (index + 1), 12, 63 + 20 * row, 4);
						redFont.drawTextInWidth(graphics, playerNames[index], 35, 63 + 20 * row, 4, 115);

						String scoreText = "" + playerScores[index];
						if (playerScores[index] > 1000)
						{
							scoreText = scoreText.substring(0, scoreText.length() - 3) + " " + scoreText.substring(scoreText.length() - 3, scoreText.length());
						}

						if (playerScores[index] > 1000000)
						{
							scoreText = scoreText.substring(0, scoreText.length() - 7) + " " + scoreText.substring(scoreText.length() - 7, scoreText.length());
						}

						redFont.drawString(graphics, scoreText, 240 - 12, 63 + 20 * row, 8);
					}

					++row;

				}

				if (highlightRank > 50)
				{
					graphics.setColor(0xffffff);
					graphics.drawLine(15, 223, 240 - 15, 223);

					redFont.drawString(graphics, "50+", 12, 225, 4);
					redFont.drawTextInWidth(graphics, playerName, 45, 225, 4, 115);

					String scoreText = "" + ownScore;

					redFont.drawString(graphics, scoreText, 240 - 12, 225, 8);
				}

				getEntryImage(softkeysId).getHeight();

				arrowIconSprite.getHeight();

				int arrowOffsetX = ((touchZones[2][2] - touchZones[2][0]) >> 1) - 9;
				int arrowOffsetY = ((touchZones[2][3] - touchZones[2][1]) >> 1) - 9;

				if (listOffset > 0)
				{
					if (touchedKey == -3)
					{
						arrowIconSprite.setFrame(1);
					}
					else
					{
						arrowIconSprite.setFrame(3);
					}

					arrowIconSprite.setPosition(touchZones[4][0] + arrowOffsetX, touchZones[4][1] + arrowOffsetY);
					arrowIconSprite.paint(graphics);

				}

				if (listOffset + listStep < totalRows)
				{
					if (touchedKey == -4)
					{
						arrowIconSprite.setFrame(0);
					}
					else
					{
						arrowIconSprite.setFrame(2);
					}

					arrowIconSprite.setPosition(touchZones[5][0] + arrowOffsetX, touchZones[5][1] + arrowOffsetY);
					arrowIconSprite.paint(graphics);
				}

			}
			else
			{
				int shown = 0;

				if (scoresLoaded)
				{
					if (totalRows < 1 && leaderboardRequestDone && httpStatus != 402)
					{
						shown = 1;
						messageIndex = 9;
						showMenu( screens[5], 4 );
					}
					else if (httpStatus == 402 && leaderboardRequestDone)
					{
						shown = 1;
						messageIndex = 8;
						showMenu( screens[5], 4 );
					}
				}

				if (httpStatus != 400 && (totalRows >= 1 || !leaderboardRequestDone || shown != 0))
				{
					if (networkError == 1 && leaderboardRequestDone && shown == 0)
					{
						messageIndex = 2;
						showMenu( screens[5], 4 );
					}
				}
				else
				{
					messageIndex = 1;
					showMenu( screens[5], 4 );
				}

				int size = messageLines[3].size();

				int centerY = 140 - (size >> 1) * 16;

				drawFrame(graphics, 140 - (size >> 1) * 16, 16 * (size + 1), 0, 0);

				for (int index = 0; index < size; ++index)
				{
					mainFont.drawString(graphics, messageLines[3].elementAt(index).toString(), 14, centerY + index * 16, 0);
				}

			}

		}

		if (style == pauseScreenId)
		{

			if (backgroundScreen.image != null)
			{
				graphics.drawImage(backgroundScreen.image, 0, 0, 0);
			}
			else
			{
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
			}

			drawFrame(graphics, frameTop, frameHeight, 0, 0);

			titleFont.drawString(graphics, readString(153), 120, 60, 1);

			if (arrowIconSprite != null && isPaged())
			{
				arrowIconSprite.setTransform(Sprite.TRANS_ROT90);

				if (hasPrevPage())
				{
					if (touchedKey == -1)
					{
						arrowIconSprite.setFrame(1);
					}
					else
					{
						arrowIconSprite.setFrame(3);
					}

					arrowIconSprite.setPosition(19 + 91, touchZones[0][3] - 19);

					arrowIconSprite.paint(graphics);

				}

				if (hasNextPage())
				{
					if (touchedKey == -2)
					{
						arrowIconSprite.setFrame(0);
					}
					else
					{
						arrowIconSprite.setFrame(2);
					}

					arrowIconSprite.setPosition(19 + 91, touchZones[1][3] - 19);

					arrowIconSprite.paint(graphics);

				}

				arrowIconSprite.setTransform(Sprite.TRANS_NONE);
			}

		}

		if (style == nameEntryScreenId)
		{
			if (hasEntry(7))
			{
				graphics.drawImage(getEntryImage(7), 0, 0, 0);
			}
			titleFont.drawString(graphics, readString(178), 120, 8, 1);

			if (displayName != null && !displayName.equals(new String("")))
			{
				mainFont.drawString(graphics, readString(193), 120, 100, 1);
				mainFont.drawString(graphics, displayName, 120, 120, 1);

				drawFrame(graphics, frameTop, frameHeight, 0, 0);
				mainFont.drawString(graphics, readString(194), 120, 144, 1);

				panel.paint(graphics);

			}
			else
			{
				drawFrame(graphics, frameTop, frameHeight, 0, 0);
				mainFont.drawString(graphics, readString(194), 120, 144, 1);
				panel.paint(graphics);
			}
		}

		if (style == backgroundScreenId)
		{
			if (!plainBackground)
			{
				if (hasEntry(6))
				{
					graphics.drawImage(getEntryImage(6), 0, 0, 0);
				}

				for (int index = 0; index < 4; ++index)
				{
					actorSprite.setFrame(ghostFrames[index][ghostFrameIndex] + ghostFrameOffset);
					actorSprite.setPosition(actorPositions[index][0], actorPositions[index][1]);
					actorSprite.paint(graphics);
				}

				actorSprite.setFrame(pacManFrames[pacManFrameIndex]);
				actorSprite.setPosition( actorPositions[4][0], actorPositions[4][1]);
				actorSprite.paint(graphics);

				if (System.currentTimeMillis() - lastActorStepTime > 500)
				{

					ghostFrameIndex = (ghostFrameIndex < 1) ? ++ghostFrameIndex : (byte) 0;

					pacManFrameIndex = (pacManFrameIndex < 3) ? ++pacManFrameIndex
							: (byte) 0;

					lastActorStepTime = System.currentTimeMillis();
				}

				if (System.currentTimeMillis() - lastGhostTurnTime > 2000)
				{

					ghostFrameOffset = ((ghostFrameOffset == (4 >> 1)) ? (byte) 0 : (byte) (4 >> 1));

					lastGhostTurnTime = System.currentTimeMillis();

				}
			}
			else if (hasEntry(7))
			{
				graphics.drawImage(getEntryImage(7), 0, 0, 0);
			}

			drawFrame(graphics, frameTop, frameHeight, 0, 0);

			if (currentScreen != screens[5] &&
			hasEntry(46) && hasEntry(47))
			{
				graphics.setClip((240 - getEntryImage(47).getWidth()) >> 1, 10, getEntryImage(47).getWidth()
				- (10), getEntryImage(47).getHeight());
				graphics.drawImage(getEntryImage(47), ((240 - getEntryImage(47).getWidth()) >> 1), 10, 0);

				if (logoShining)
				{
					graphics.drawImage(getEntryImage(48), ((240 - getEntryImage(46).getWidth()) >> 1) + shineOffset, 10, 0);

					shineOffset += (5);

					if (shineOffset > getEntryImage(46).getWidth())
					{
						logoShining = false;
						shineEndTime = System.currentTimeMillis();
					}

				}

				graphics.setClip(0, 0, 240, 320);
				graphics.drawImage(getEntryImage(46), ((240 - getEntryImage(46).getWidth()) >> 1), 10, 0);
			}

			if (arrowIconSprite != null && isPaged())
			{
				arrowIconSprite.setTransform(Sprite.TRANS_ROT90);

				if (hasPrevPage())
				{
					if (touchedKey == -1)
					{
						arrowIconSprite.setFrame(1);
					}
					else
					{
						arrowIconSprite.setFrame(3);
					}

					arrowIconSprite.setPosition( 110, touchZones[0][3] - 19 );

					arrowIconSprite.paint(graphics);

				}

				if (hasNextPage())
				{
					if (touchedKey == -2)
					{
						arrowIconSprite.setFrame(0);
					}
					else
					{
						arrowIconSprite.setFrame(2);
					}

					arrowIconSprite.setPosition( 110, touchZones[1][3] - 19 );

					arrowIconSprite.paint(graphics);

				}

				arrowIconSprite.setTransform(Sprite.TRANS_NONE);
			}

		}

		if (style == loadingScreenId)
		{
			graphics.setColor(0);
			graphics.fillRect(0, 0, 240, 320);
			if (hasEntry(6))
			{
				graphics.drawImage(getEntryImage(6), 0, 0, 0);

				if (actorSprite != null)
				{
					for (int index = 0; index < 4; ++index)
					{
						actorSprite.setFrame(ghostFrames[index][ghostFrameIndex] + ghostFrameOffset);
						actorSprite.setPosition(actorPositions[index][0], actorPositions[index][1]);
						actorSprite.paint(graphics);
					}

					actorSprite.setFrame(pacManFrames[pacManFrameIndex]);
					actorSprite.setPosition( actorPositions[4][0], actorPositions[4][1]);
					actorSprite.paint(graphics);

					if (System.currentTimeMillis() - lastActorStepTime > 500)
					{

						ghostFrameIndex = (ghostFrameIndex < 1) ? ++ghostFrameIndex : (byte) 0;

						pacManFrameIndex = (pacManFrameIndex < 3) ? ++pacManFrameIndex
								: (byte) 0;

						lastActorStepTime = System.currentTimeMillis();
					}

					if (System.currentTimeMillis() - lastGhostTurnTime > 2000)
					{

						ghostFrameOffset = ((ghostFrameOffset == (4 >> 1)) ? (byte) 0 : (byte) (4 >> 1));

						lastGhostTurnTime = System.currentTimeMillis();

					}
				}
			}

			mainFont.drawString(graphics, readString(213) + readString(214) + readString(214)
			+ readString(214), 220, 300, 8);

			if (hasEntry(46) && hasEntry(47))
			{
				graphics.drawImage(getEntryImage(47), ((240 - getEntryImage(47).getWidth()) >> 1), 10, 0);

				graphics.drawImage(getEntryImage(46), ((240 - getEntryImage(46).getWidth()) >> 1), 10, 0);
			}

			int barEnd;

			if (bootIndex != 0 && !fullScreenFlag)
			{
				barEnd = 320 - barStart;
			}
			else
			{
				barEnd = 240 - barStart;
			}

			// progress bar end, computed in 10-bit fixed point
			int barX = barStart + ((barEnd - barStart) << 10) / barMax * loadingProgress >> 10;

			for (int index = barStart; index < barX; index += (barTile.getWidth() << 1))
			{
				graphics.drawImage(barTile, index, 290, 0);
			}

			++loadingFrames;

			if (loadingFrames == 5)
			{
				runLoadingJob(loadingJob);
			}

		}

		if (style > resumeMenuId - 1 && style < resumeMenuId + 7)
		{
			int iconIndex = style - resumeMenuId;
			int iconId = 0;
			boolean isArrowVisible = false;

			switch (iconIndex)
			{
			case 0:
				iconId = 154;
				isArrowVisible = false;
				focusedOption = -1;
				break;
			case 1:
				iconId = 155;
				isArrowVisible = false;
				focusedOption = -1;
				break;

			case 2:
				iconId = soundTextIds[ soundOption ];
				isArrowVisible = true;
				focusedOption = 0;
				break;
			case 3:
				iconId = vibrationTextIds[ vibrationOption ];
				isArrowVisible = true;
				focusedOption = 1;
				break;
			case 4:
				iconId = touchPadTextIds[ touchPadOption ];
				isArrowVisible = true;
				focusedOption = 5;
				break;
			case 5:
				iconId = 156;
				isArrowVisible = false;
				focusedOption = -1;
				break;
			case 6:
				iconId = 159;
				isArrowVisible = false;
				focusedOption = -1;
				break;
			default:
				break;
			}

			drawEntry(graphics, 0, x, y, width, height, true, iconId, false, -1);

			if (isArrowVisible)
			{

				int arrowY = (height - arrowIconSprite.getHeight()) >> 1;

				if (touchedKey == -3)
				{
					arrowIconSprite.setFrame(1);
				}
				else
				{
					arrowIconSprite.setFrame(3);
				}

				arrowIconSprite.setPosition(x, y + arrowY);
				arrowIconSprite.paint(graphics);

				if (touchedKey == -4)
				{
					arrowIconSprite.setFrame(0);
				}
				else
				{
					arrowIconSprite.setFrame(2);
				}

				arrowIconSprite.setPosition(x + width - arrowIconSprite.getWidth(), y + arrowY);
				arrowIconSprite.paint(graphics);
			}
		}

		if (style > (resumeMenuId + 6) && style < (resumeMenuId + 14))
		{
			int iconIndex = style - resumeMenuId - 7;
			int iconId = 0;
			boolean isArrowVisible = false;

			switch (iconIndex)
			{
			case 0:
				iconId = 154;
				isArrowVisible = false;
				break;
			case 1:
				iconId = 155;
				isArrowVisible = false;
				break;
			case 2:
				iconId = soundTextIds[ soundOption ];
				isArrowVisible = true;
				break;
			case 3:
				iconId = vibrationTextIds[ vibrationOption ];
				isArrowVisible = true;
				break;
			case 4:
				iconId = touchPadTextIds[ touchPadOption ];
				isArrowVisible = true;
				break;
			case 5:
				iconId = 156;
				isArrowVisible = false;
				break;
			case 6:
				iconId = 159;
				isArrowVisible = false;
				break;
			default:
				break;
			}

			drawEntry(graphics, 0, x, y, width, height, false, iconId, false, -1);

			if (isArrowVisible)
			{
				int arrowY = (height - arrowIconSprite.getHeight()) >> 1;

				arrowIconSprite.setFrame(3);
				arrowIconSprite.setPosition(x, y + arrowY);
				arrowIconSprite.paint(graphics);

				arrowIconSprite.setFrame(2);
				arrowIconSprite.setPosition(x + width - arrowIconSprite.getWidth(), y + arrowY);
				arrowIconSprite.paint(graphics);
			}

		}
	}

	public static final void handleEvent(int eventType, Vector screen, int selection) throws Exception {
		// The first event starts a transition and is stored instead of being handled
		if (blinkStart == -1L && selection != -1) {
			blinkEnabled = true;
			blinkOn = true;
			blinkStart = System.currentTimeMillis();
			pendingEventType = eventType;
			pendingEventScreen = screen;
			pendingSelection = selection;
		} else {
			if (!blinkEnabled) {
				String enteredName;
				if (eventType == 2) {
					if (screen == screens[20]) {
						menuState = 5;
						exitRequested = true;
					}

					if (screen == screens[15]) {
						enteredName = panel.getText();
						enteredName = enteredName.trim();
						if (enteredName.length() > 0) {
							playerName = panel.getText();
							panel.clear();
							if (!nameEntryPending) {
								nameChangePending = true;
							}

							nameEntryPending = false;
							showMenu(screens[14]);
						} else {
							panel.clear();
							if (playerName != null) {
								panel.setText(playerName);
							} else {
								panel.setText("");
							}
						}
					}

					if (screen == screens[5]) {
						switch(messageIndex) {
							case 0:
								leaderboardRequestDone = false;
								(new Thread(app)).start();
								showMenu(screens[16]);
								askBeforeConnecting = false;
								break;
							case 1:
							case 2:
								showMenu(screens[14]);
								break;
							case 3:
							case 4:
							case 6:
							case 7:
							default:
								break;
							case 5:
								resetState();
								showMenu(screens[3]);
								break;
							case 8:
							case 9:
								showMenu(screens[21]);
						}
					}

					if (screen == screens[18]) {
						bestScoreType = bestScoreType < 5 ? (byte)(bestScoreType + 1) : 0;
						System.currentTimeMillis();
					}
				}

				if (eventType == 0) {
					if (screen == screens[20]) {
						switch(selection) {
							case 0:
								menuState = 5;
								exitRequested = true;
								break;
							case 1:
								menuState = 5;
								exitRequested = false;
						}
					}

					if (screen == screens[21]) {
						listOffset = 0;
						statsStartRow = 0;
						switch(selection) {
							case 0:
								showMenu(screens[18]);
								break;
							case 1:
								httpStatus = 200;
								networkError = -1;
								messageIndex = 0;
								scoresLoaded = true;
								if (askBeforeConnecting) {
									showMenu(screens[5]);
								} else {
									handleEvent(2, screens[5], 0);
								}
								break;
							case 2:
								httpStatus = 200;
								networkError = -1;
								messageIndex = 0;
								scoresLoaded = false;
								if (askBeforeConnecting) {
									showMenu(screens[5]);
								} else {
									handleEvent(2, screens[5], 0);
								}
								break;
							case 3:
								showMenu(screens[14]);
						}
					}

					if (screen == screens[16]) {
						switch(selection) {
							case 0:
								touchZones[4][4] = 0;
								touchZones[5][4] = 0;
								showMenu(screens[21]);
						}
					}

					if (screen == screens[5]) {
						if (selection == 0) {
							switch(messageIndex) {
								case 0:
									leaderboardRequestDone = false;
									(new Thread(app)).start();
									showMenu(screens[16]);
									askBeforeConnecting = false;
									break;
								case 1:
								case 2:
									showMenu(screens[14]);
									break;
								case 3:
								case 4:
								case 6:
								case 7:
								default:
									break;
								case 5:
									resetState();
									showMenu(screens[3]);
									break;
								case 8:
								case 9:
									showMenu(screens[21]);
									break;
								case 10:
									screenShown = true;
									enterOptions(false);
							}
						}

						if (selection == 1) {
							switch(messageIndex) {
								case 0:
								case 1:
								case 2:
								case 3:
								case 4:
									showMenu(screens[14]);
									break;
								case 5:
									showMenu(screens[3]);
								case 6:
								case 7:
								default:
									break;
								case 8:
								case 9:
									showMenu(screens[21]);
									break;
								case 10:
									screenShown = false;
									enterOptions(false);
							}
						}
					}

					if (screen == screens[18]) {
						switch(selection) {
							case 0:
								touchZones[2][4] = 0;
								touchZones[3][4] = 0;
								if (!showLeaderboard) {
									showMenu(screens[14]);
								} else {
									showMenu(screens[21]);
								}
						}
					}

					if (screen == screens[15]) {
						switch(selection) {
							case 0:
								enteredName = panel.getText();
								enteredName = enteredName.trim();
								if (enteredName.length() > 0) {
									playerName = panel.getText();
									panel.clear();
									if (!nameEntryPending) {
										nameChangePending = true;
									}

									nameEntryPending = false;
									showMenu(screens[14]);
								} else {
									panel.clear();
									if (playerName != null) {
										panel.setText(playerName);
									} else {
										panel.setText("");
									}
								}
								break;
							case 1:
								panel.clear();
								panel.setText("");

								try {
									if (nameEntryPending && hasEntry(7)) {
										orEntryFlags(7, 2);
										setEntryByte(6, 2);
										preloadAll();
									}
								} catch (Exception ignored) {
								}

								if (nameEntryPending) {
									plainBackground = false;
									showMenu(screens[2]);
								} else {
									showMenu(screens[14]);
								}
						}
					}

					if (screen != screens[10]) {
						fromPauseMenu = false;
					}

					if (screen == screens[0]) {
						if (selection > -1 && selection < 7) {
							selectVariant(0, selection);
							preloadMenuResources();
						}

						if (languageIndex != -1) {
							showMenu(screens[3]);
						} else {
							showMenu(screens[1]);
						}

						languageIndex = selection < 7 ? selection : languageIndex;
					}

					playClickSound(screen == screens[4]);
					if (screen == screens[1]) {
						switch(selection) {
							case 2:
								showMenu(screens[9], 1);
						}
					}

					if (screen == screens[6]) {
						switch(selection) {
							case 0:
								if (hasSave) {
									showMenu(screens[13]);
								} else {
									showMenu(screens[2]);
								}
								break;
							case 1:
								if (hasSave) {
									backgroundScreen.save();
								}

								exitApp();
						}
					}

					if (screen == screens[10]) {
						switch(selection) {
							case 0:
								loadHelpText(0);
								showMenu(screens[11]);
								break;
							case 1:
								loadHelpText(1);
								showMenu(screens[11]);
								break;
							case 2:
								loadHelpText(2);
								showMenu(screens[11]);
								break;
							case 3:
								loadHelpText(3);
								showMenu(screens[11]);
								break;
							case 4:
								loadHelpText(4);
								showMenu(screens[11]);
								break;
							case 5:
								loadHelpText(5);
								showMenu(screens[11]);
								break;
							case 6:
								unloadHelpText();
								if (fromPauseMenu) {
									showMenu(screens[13]);
								} else {
									showMenu(screens[2]);
								}
						}
					}

					if (screen == screens[2]) {
						switch(selection) {
							case 0:
								showMenu(screens[4], 4);
								break;
							case 1:
								achievementsAfterGame = false;
								showMenu(screens[17], 4);
								break;
							case 2:
								registry.perform(0, null);
								break;
							case 3:
								if (nameEntryPending) {
									showMenu(screens[15], 4);
								} else {
									showMenu(screens[14], 4);
								}
								break;
							case 4:
								showMenu(screens[3], 4);
								break;
							case 5:
								showMenu(screens[10], 4);
								break;
							case 6:
								showMenu(screens[20], 4);
								break;
							case 7:
								showMenu(screens[6], 4);
								hasSave = false;
						}
					}

					if (screen == screens[14]) {
						listOffset = 0;
						statsStartRow = 0;
						switch(selection) {
							case 0:
								panel.clear();
								if (playerName == null) {
									panel.setText("");
								} else {
									panel.setText(playerName);
								}

								showMenu(screens[15]);
								break;
							case 1:
								bestScoreType = 0;
								difficultyRow = 0;
								difficultyCol = 0;
								leaderboardTable = 0;
								if (!showLeaderboard) {
									showMenu(screens[18]);
								} else {
									showMenu(screens[21]);
								}
								break;
							case 2:
								bestScoreType = 0;
								httpStatus = 200;
								networkError = -1;
								difficultyRow = 0;
								difficultyCol = 1;
								leaderboardTable = 1;
								if (!showLeaderboard) {
									showMenu(screens[18]);
								} else {
									showMenu(screens[21]);
								}
								break;
							case 3:
								bestScoreType = 1;
								httpStatus = 200;
								networkError = -1;
								difficultyRow = 1;
								difficultyCol = 0;
								leaderboardTable = 2;
								if (!showLeaderboard) {
									showMenu(screens[18]);
								} else {
									showMenu(screens[21]);
								}
								break;
							case 4:
								bestScoreType = 2;
								httpStatus = 200;
								networkError = -1;
								difficultyRow = 2;
								difficultyCol = 0;
								leaderboardTable = 3;
								if (!showLeaderboard) {
									showMenu(screens[18]);
								} else {
									showMenu(screens[21]);
								}
								break;
							case 5:
								bestScoreType = 3;
								httpStatus = 200;
								networkError = -1;
								difficultyRow = 3;
								difficultyCol = 0;
								leaderboardTable = 4;
								if (!showLeaderboard) {
									showMenu(screens[18]);
								} else {
									showMenu(screens[21]);
								}
								break;
							case 6:
								bestScoreType = 4;
								httpStatus = 200;
								networkError = -1;
								difficultyRow = 4;
								difficultyCol = 0;
								leaderboardTable = 5;
								if (!showLeaderboard) {
									showMenu(screens[18]);
								} else {
									showMenu(screens[21]);
								}
								break;
							case 7:
								bestScoreType = 5;
								httpStatus = 200;
								networkError = -1;
								difficultyRow = 5;
								difficultyCol = 0;
								leaderboardTable = 6;
								if (!showLeaderboard) {
									showMenu(screens[18]);
								} else {
									showMenu(screens[21]);
								}
								break;
							case 8:
								try {
									orEntryFlags(7, 2);
									setEntryByte(6, 2);
									preloadAll();
								} catch (Exception ignored) {
								}

								messageLines[0] = null;
								messageLines[1] = null;
								messageLines[2] = null;
								messageLines[3] = null;
								messageLines[7] = null;
								plainBackground = false;
								showMenu(screens[2]);
						}
					}

					if (screen == screens[4]) {
						switch(selection) {
							case 0:
								loadTask.primaryOption = true;
								loadTask.secondaryOption = false;
								loadTask.mazeSeed = 231;
								loadTask.minutes = 5;
								loadTask.mode = 0;
								loadTask.thresholds[0] = 63;
								loadTask.thresholds[1] = 1000;
								loadTask.thresholds[2] = 2000;
								loadTask.thresholds[3] = 3000;
								loadTask.thresholds[4] = 6000;
								showMenu(screens[7]);
								loadingJob = 1;
								break;
							case 1:
								if (trialExpired) {
									showMenu(screens[20], 4);
								} else {
									loadTask.primaryOption = true;
									loadTask.secondaryOption = false;
									loadTask.mazeSeed = 117;
									loadTask.minutes = 10;
									loadTask.mode = 1;
									loadTask.thresholds[0] = 75;
									loadTask.thresholds[1] = 1000;
									loadTask.thresholds[2] = 2000;
									loadTask.thresholds[3] = 3000;
									loadTask.thresholds[4] = 6000;
									showMenu(screens[7]);
									loadingJob = 1;
								}
								break;
							case 2:
								if (trialExpired) {
									showMenu(screens[20], 4);
								} else {
									loadTask.primaryOption = false;
									loadTask.secondaryOption = false;
									loadTask.mazeSeed = 240;
									loadTask.minutes = 10;
									loadTask.mode = 2;
									loadTask.thresholds[0] = 63;
									loadTask.thresholds[1] = 1000;
									loadTask.thresholds[2] = 2000;
									loadTask.thresholds[3] = 3000;
									loadTask.thresholds[4] = 6000;
									showMenu(screens[7]);
									loadingJob = 1;
								}
								break;
							case 3:
								if (trialExpired) {
									showMenu(screens[20], 4);
								} else {
									loadTask.primaryOption = true;
									loadTask.secondaryOption = false;
									loadTask.mazeSeed = 281;
									loadTask.minutes = 5;
									loadTask.mode = 3;
									loadTask.thresholds[0] = 96;
									loadTask.thresholds[1] = 1000;
									loadTask.thresholds[2] = 2000;
									loadTask.thresholds[3] = 3000;
									loadTask.thresholds[4] = 6000;
									showMenu(screens[7]);
									loadingJob = 1;
								}
								break;
							case 4:
								if (trialExpired) {
									showMenu(screens[20], 4);
								} else {
									loadTask.primaryOption = true;
									loadTask.secondaryOption = true;
									loadTask.mazeSeed = 240;
									loadTask.minutes = 10;
									loadTask.mode = 4;
									loadTask.thresholds[0] = 75;
									loadTask.thresholds[1] = 1000;
									loadTask.thresholds[2] = 2000;
									loadTask.thresholds[3] = 3000;
									loadTask.thresholds[4] = 6000;
									showMenu(screens[7]);
									loadingJob = 1;
								}
								break;
							case 5:
								if (trialExpired) {
									showMenu(screens[20], 4);
								} else {
									loadTask.primaryOption = true;
									loadTask.secondaryOption = false;
									loadTask.mazeSeed = 24;
									loadTask.minutes = 10;
									loadTask.mode = 5;
									loadTask.thresholds[0] = 75;
									loadTask.thresholds[1] = 1000;
									loadTask.thresholds[2] = 2000;
									loadTask.thresholds[3] = 3000;
									loadTask.thresholds[4] = 6000;
									showMenu(screens[7]);
									loadingJob = 1;
								}
								break;
							case 6:
								showMenu(screens[2]);
						}
					}

					if (screen == screens[13]) {
						fromPauseMenu = true;
						switch(selection) {
							case 0:
								touchZones[0][4] = 0;
								touchZones[1][4] = 0;
								touchZones[8][4] = 1;
								messageLines[4] = null;
								messageLines[6] = null;
								messageLines[9] = null;
								if (backgroundScreen != null) {
									backgroundScreen.suspended = false;
									backgroundScreen.needsRedraw = true;
								}

								menuState = 3;
								resumeGame();
								break;
							case 1:
								messageIndex = 9;
								showMenu(screens[19], 0);
								break;
							case 2:
							case 3:
							case 4:
							default:
								break;
							case 5:
								messageIndex = 4;
								showMenu(screens[19], 0);
								break;
							case 6:
								messageIndex = 6;
								showMenu(screens[19], 0);
						}
					}

					if (screen == screens[19]) {
						switch(selection) {
							case 0:
								showMenu(screens[13], 0);
								break;
							case 1:
								if (messageIndex == 4) {
									showMenu(screens[7]);
									loadingJob = 2;
									screenAfterLoading = 2;
									break;
								}

								if (messageIndex == 6) {
									exitApp();
									break;
								}

								if (messageIndex == 9) {
									if (backgroundScreen != null) {
										backgroundScreen.restart();
									}

									menuState = 3;
								}
						}
					}

					if (screen == screens[3]) {
						switch(selection) {
							case 3:
								showMenu(screens[0]);
								break;
							case 4:
								messageIndex = 5;
								showMenu(screens[5]);
								break;
							case 6:
								showMenu(screens[2]);
						}
					}

					if (screen == screens[17]) {
						try {
							orEntryFlagsAll(new int[]{215, 216, 217, 218, 219, 220, 221, 222, 223, 224, 225, 226, 227}, 1);
							orEntryFlags(7, 2);
							setEntryByte(6, 2);
							preloadAll();
							plainBackground = false;
						} catch (Exception ignored) {
						}

						bigIconSprite = null;
						checkboxSprite = null;
						if (achievementsAfterGame) {
							showMenu(screens[4], 4);
						} else {
							showMenu(screens[2], 4);
						}
					}

					if (screen == screens[11]) {
						switch(selection) {
							case 0:
								touchZones[6][4] = 0;
								touchZones[7][4] = 0;
								showMenu(screens[10]);
						}
					}
				}

				if (eventType == 3) {
					if (screen == screens[20]) {
						menuState = 5;
						exitRequested = false;
					}

					if (screen == screens[6]) {
						if (hasSave) {
							showMenu(screens[13]);
						} else {
							showMenu(screens[2]);
						}
					}

					if (screen == screens[2]) {
						showMenu(screens[6], 4);
					}

					if (screen == screens[4]) {
						showMenu(screens[2]);
					}

					if (screen == screens[10]) {
						unloadHelpText();
						if (fromPauseMenu) {
							showMenu(screens[13]);
						} else {
							showMenu(screens[2]);
						}
					}

					if (screen == screens[11]) {
						showMenu(screens[10]);
					}

					if (screen == screens[3]) {
						messageLines[5] = null;
						if (fromPauseMenu) {
							showMenu(screens[13]);
						} else {
							showMenu(screens[2]);
						}
					}

					if (screen == screens[0] && languageIndex != -1) {
						showMenu(screens[3]);
					}

					if (screen == screens[17]) {
						plainBackground = false;

						try {
							orEntryFlagsAll(new int[]{215, 216, 217, 218, 219, 220, 221, 222, 223, 224, 225, 226, 227}, 1);
							orEntryFlags(7, 2);
							setEntryByte(6, 2);
							preloadAll();
						} catch (Exception ignored) {
						}

						bigIconSprite = null;
						checkboxSprite = null;
						if (achievementsAfterGame) {
							showMenu(screens[4], 4);
						} else {
							showMenu(screens[2], 4);
						}
					}

					if (screen == screens[14]) {
						plainBackground = false;

						try {
							orEntryFlags(7, 2);
							setEntryByte(6, 2);
							preloadAll();
						} catch (Exception ignored) {
						}

						messageLines[0] = null;
						messageLines[1] = null;
						messageLines[2] = null;
						messageLines[3] = null;
						messageLines[7] = null;
						plainBackground = false;
						showMenu(screens[2]);
					}

					if (screen == screens[21]) {
						showMenu(screens[14]);
					}

					if (screen == screens[16]) {
						showMenu(screens[21]);
					}

					if (screen == screens[5]) {
						switch(messageIndex) {
							case 0:
							case 1:
							case 2:
							case 3:
							case 4:
								showMenu(screens[21]);
								break;
							case 5:
								showMenu(screens[3]);
								break;
							case 6:
							case 7:
							default:
								break;
							case 8:
							case 9:
								showMenu(screens[21]);
						}
					}

					if (screen == screens[18]) {
						digitSprite = null;
						if (!showLeaderboard) {
							showMenu(screens[14]);
						} else {
							showMenu(screens[21]);
						}
					}

					if (screen == screens[15]) {
						panel.clear();
						panel.setText("");

						try {
							if (nameEntryPending && hasEntry(7)) {
								orEntryFlags(7, 2);
								setEntryByte(6, 2);
								preloadAll();
							}
						} catch (Exception ignored) {
						}

						if (nameEntryPending) {
							plainBackground = false;
							showMenu(screens[2]);
						} else {
							showMenu(screens[14]);
						}
					}
				}
			}

		}
	}

	public static final void showPauseMenu(boolean prompt){
		currentScreen = null;
		setSelection(screens[13], 0);
		showMenu(screens[13], 0);
		pagingActive = false;
	}

	public static final void endGame(boolean fromOptions) {
		achievementsAfterGame = true;
		stopMusic();
		currentScreen = null;
		saveState();
		showMenu(screens[7], 0);

		loadingJob = 2;
		screenAfterLoading = 17;
		pagingActive = false;
	}

	public static final void enterOptions(boolean fromOptions){
		currentScreen = null;
		showMenu(screens[7], 0);
		if(hasEntry(109)) orEntryFlags(109, 2);

		loadingJob = 2;
		screenAfterLoading = 2;
		pagingActive = false;
	}

	public static final void updateScreen(Vector screen) throws Exception {
		if (screens == null) {
			return;
		}

		if (blinkEnabled && System.currentTimeMillis() - blinkStart > 400L) {
			blinkEnabled = false;
			blinkOn = true;
			handleEvent(pendingEventType, pendingEventScreen, pendingSelection);
			blinkStart = -1L;
		}

		if (!logoShining && System.currentTimeMillis() - shineEndTime > 3000L) {
			logoShining = true;
			if (AppUtils.hasEntry(48)) {
				shineOffset = -AppUtils.getEntryImage(48).getWidth();
			}
		}

		// 這兩個畫面停留3秒後自動切換
		if (screen == screens[8]) {
			if (screenTimerStart == 0L) {
				screenTimerStart = System.currentTimeMillis();
			}
			if (System.currentTimeMillis() - screenTimerStart > 3000L) {
				fullScreenFlag = true;
				loadingJob = 0;
				showMenu(screens[7], 0);
				screenTimerStart = 0L;
			}
			return;
		} else if (screen == screens[9]) {
			if (screenTimerStart == 0L) {
				screenTimerStart = System.currentTimeMillis();
			}
			if (System.currentTimeMillis() - screenTimerStart > 3000L) {
				showMenu(screens[2], 4);
				screenTimerStart = 0L;
			}
			return;
		}

		if (isHelpTextShown()) {
			if (touchedKey == touchZones[6][5]) {
				AppUtils.handleKey(touchZones[6][5], touchZones[6][6]);
			}
			if (touchedKey == touchZones[7][5]) {
				AppUtils.handleKey(touchZones[7][5], touchZones[7][6]);
			}
		}

		if (AppUtils.isPaged()) {
			if (System.currentTimeMillis() - screenTimerStart > 500L) {
				if (touchedKey == touchZones[0][5]) {
					AppUtils.handleKey(touchZones[0][5], touchZones[0][6]);
				}
				if (touchedKey == touchZones[1][5]) {
					AppUtils.handleKey(touchZones[1][5], touchZones[1][6]);
				}
				screenTimerStart = System.currentTimeMillis();
			}
		}
	}

	public static final void layoutScreen() {
		touchedKey = 16777215;
		focusedOption = -1L;
		if (pendingScreen == screens[20]) {
			AppUtils.stopMusic();
			if (!AppUtils.hasEntry(109)) {
				AppUtils.setEntryByte(109, 2);
				try {
					AppUtils.preloadAll();
				} catch (Exception ex) {
				}
			}
			messageIndex = 10;
			if (AppUtils.exitConfirmed) {
				AppUtils.messageLines[10] = AppUtils.wrapText(AppUtils.mainFont, new StringBuffer().append(AppUtils.readString(238)).append('\n').append("#separator#").append('\n').append(AppUtils.readString(239)).toString(), 220);
			} else {
				AppUtils.messageLines[10] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(210), 220);
			}
			AppUtils.exitConfirmed = false;
		}

		if (pendingScreen == screens[21]) {
			AppUtils.frameTop = 120;
			AppUtils.frameHeight = AppUtils.countVisibleButtons(AppUtils.screens[21]) * 40;
		}
		if (pendingScreen == screens[1]) {
			if (AppUtils.hasEntry(49)) {
				try {
					AppUtils.orEntryFlags(49, 2);
					AppUtils.orEntryFlags(50, 2);
					AppUtils.preloadAll();
				} catch (Exception err2) {
					err2.printStackTrace();
				}
			}
			AppUtils.messageLines[8] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(129), 220);
			AppUtils.frameTop = 160;
			AppUtils.frameHeight = AppUtils.countVisibleButtons(AppUtils.screens[1]) * 40;
		}
		if (pendingScreen == screens[2]) {
			if (AppUtils.hasEntry(51)) {
				try {
					AppUtils.orEntryFlags(51, 2);
					AppUtils.preloadAll();
				} catch (Exception err2) {
					err2.printStackTrace();
				}
			}
			AppUtils.messageLines[10] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(210), 220);
			AppUtils.frameTop = 120;
			AppUtils.frameHeight = AppUtils.countVisibleButtons(AppUtils.screens[2]) * 40;
		}
		if (pendingScreen == screens[0]) {
			AppUtils.setItemEnabled(AppUtils.screens[0], AppUtils.languageCount, AppUtils.languageIndex != -1);
			AppUtils.frameTop = 120;
			AppUtils.frameHeight = AppUtils.countVisibleButtons(AppUtils.screens[0]) * 40;
		}
		if (pendingScreen == screens[3]) {
			try {
				AppUtils.setEntryBytes(new int[]{236}, 1);
				AppUtils.preloadAll();
				AppUtils.messageLines[5] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(236), 220);
				AppUtils.orEntryFlagsAll(new int[]{236}, 1);
				AppUtils.preloadAll();
			} catch (Exception err) {
			}
			AppUtils.setItemEnabled(AppUtils.screens[3], 2, false);
			AppUtils.selectFirstButton(AppUtils.screens[3]);
			AppUtils.frameTop = 120;
			AppUtils.frameHeight = AppUtils.countVisibleButtons(AppUtils.screens[3]) * 40;
		}
		if (pendingScreen == screens[4]) {
			AppUtils.frameTop = 120;
			AppUtils.frameHeight = AppUtils.countVisibleButtons(AppUtils.screens[4]) * 40;
		}
		if (pendingScreen == screens[6]) {
			AppUtils.messageLines[4] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(206), 220);
			AppUtils.messageLines[6] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(172), 220);
			AppUtils.messageLines[9] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(237), 220);
			AppUtils.frameTop = 200;
			AppUtils.frameHeight = AppUtils.countVisibleButtons(AppUtils.screens[6]) * 40;
		}
		if (pendingScreen == screens[14]) {
			AppUtils.plainBackground = true;
			try {
				AppUtils.setEntryBytes(new int[]{195, 196, 234, 235, 203, 232, 233}, 1);
				AppUtils.orEntryFlags(6, 2);
				if (!AppUtils.hasEntry(7)) {
					AppUtils.setEntryByte(7, 2);
				}
				AppUtils.preloadAll();
				AppUtils.messageLines[0] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(195), 220);
				AppUtils.messageLines[1] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(196), 220);
				AppUtils.messageLines[2] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(234), 220);
				AppUtils.messageLines[3] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(235), 220);
				AppUtils.messageLines[7] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(203), 220);
				AppUtils.messageLines[8] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(232), 220);
				AppUtils.messageLines[9] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(233), 220);
				AppUtils.orEntryFlagsAll(new int[]{195, 196, 234, 235, 203, 232, 233}, 1);
				AppUtils.preloadAll();
			} catch (Exception err) {
			}
			AppUtils.frameTop = 120;
			AppUtils.frameHeight = AppUtils.countVisibleButtons(AppUtils.screens[14]) * 40;
		}
		if (pendingScreen == screens[10]) {
			AppUtils.frameTop = 120;
			AppUtils.frameHeight = AppUtils.countVisibleButtons(AppUtils.screens[10]) * 40;
		}
		if (pendingScreen == screens[15]) {
			AppUtils.plainBackground = true;
			try {
				AppUtils.orEntryFlags(6, 2);
				if (!AppUtils.hasEntry(7)) {
					AppUtils.setEntryByte(7, 2);
				}
				AppUtils.preloadAll();
			} catch (Exception err) {
			}
			if (AppUtils.displayName != null && !AppUtils.displayName.equals(new String(""))) {
				AppUtils.frameTop = 90;
				AppUtils.frameHeight = 130;
			} else {
				AppUtils.frameTop = 129;
				AppUtils.frameHeight = 90;
			}
		}
		if (pendingScreen == screens[16]) {
			try {
				AppUtils.orEntryFlags(6, 2);
				AppUtils.setEntryByte(7, 2);
				AppUtils.preloadAll();
			} catch (Exception err) {
			}

			AppUtils.touchZones[4][4] = 1;
			AppUtils.touchZones[5][4] = 1;
		}
		if (pendingScreen == screens[17]) {
			AppUtils.frameTop = 62;
			AppUtils.frameHeight = 167;
			if (AppUtils.bigIconSprite == null && AppUtils.checkboxSprite == null) { //防止每次進入都產生新sprite
				AppUtils.plainBackground = true;
				try {
					AppUtils.setEntryBytes(new int[]{215, 216, 217, 218, 219, 220, 221, 222, 223, 224, 225, 226, 227}, 1);
					AppUtils.orEntryFlags(6, 2);
					AppUtils.setEntryByte(7, 2);
					AppUtils.setEntryByte(19, 2);
					AppUtils.setEntryByte(18, 2);
					AppUtils.preloadAll();

					AppUtils.bigIconSprite = new Sprite(AppUtils.getEntryImage(19), 37, 37);
					AppUtils.checkboxSprite = new Sprite(AppUtils.getEntryImage(18), 55, 56);

					AppUtils.orEntryFlags(19, 2);
					AppUtils.orEntryFlags(18, 2);

					AppUtils.preloadAll();

				} catch (Exception err) {
				}
			}
		}
		if (pendingScreen == screens[18]) {
			try {
				AppUtils.setEntryByte(42, 2);
				AppUtils.preloadAll();
				AppUtils.digitSprite = new Sprite(AppUtils.getEntryImage(42), 8, 13);
				AppUtils.orEntryFlags(42, 2);
				AppUtils.preloadAll();
			} catch (Exception err) {
			}

			AppUtils.frameTop = 120;
			AppUtils.frameHeight = 80;

			AppUtils.touchZones[2][4] = 1;
			AppUtils.touchZones[3][4] = 1;
		}
		if (pendingScreen == screens[13]) {
			AppUtils.touchZones[0][4] = 1;
			AppUtils.touchZones[1][4] = 1;
			AppUtils.touchZones[8][4] = 0;
			AppUtils.frameTop = 120;
			AppUtils.frameHeight = AppUtils.countVisibleButtons(AppUtils.screens[13]) * 40;
		}
		if (pendingScreen == screens[19]) {
			AppUtils.messageLines[4] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(206), 220);
			AppUtils.messageLines[6] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(172), 220);
			AppUtils.messageLines[9] = AppUtils.wrapText(AppUtils.mainFont, AppUtils.readString(237), 220);
			AppUtils.frameTop = 200;
			AppUtils.frameHeight = AppUtils.countVisibleButtons(AppUtils.screens[19]) * 40;
		}

		if (pendingScreen == screens[7]) {
			AppUtils.loadingFrames = 0;
			AppUtils.loadingProgress = 0;
		}
		if (pendingScreen == screens[5]) { //依文字行數決定訊息框的位置與高度
			final int lineCount = AppUtils.messageLines[AppUtils.messageIndex].size();
			AppUtils.frameTop = 140 - (lineCount >> 1) * 16;
			AppUtils.frameHeight = 16 * (lineCount + 1);
		}

	}


	public static final void loadHelpText(int itemIndex) {
		try {
			AppUtils.setEntryBytes(new int[]{88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 20}, 2);
			if (AppUtils.helpLines == null) {
				AppUtils.setEntryBytes(new int[]{197, 198, 199, 202, 200, 201, 244}, 1);
			}
			AppUtils.preloadAll();
			if (itemIndex == 5) { //把版本號填入文字中的#MIDlet-Version#
				final String text = AppUtils.readString(197 + itemIndex);
				final String aboutTemplate = new StringBuffer().append(text.substring(0, text.indexOf("#MIDlet-Version#"))).append("v").append(AppUtils.appVersion).append(text.substring(text.indexOf("#MIDlet-Version#") + "#MIDlet-Version#".length())).toString();
				AppUtils.helpLines = AppUtils.wrapText(AppUtils.mainFont, aboutTemplate, 220);
			} else if (!AppUtils.leaderboardEnabled && itemIndex == 1) {
				AppUtils.helpLines = AppUtils.wrapText(AppUtils.grayFont, AppUtils.readString(244), 220);
			} else {
				AppUtils.helpLines = AppUtils.wrapText(AppUtils.grayFont, AppUtils.readString(197 + itemIndex), 220);
			}
			//將所有圖片與文字行的高度加起來，作為全部內容的高度
			AppUtils.helpScroll = 0;
			AppUtils.helpHeight = 0;

			int imageNum = 0;
			for (int i = 0; i < AppUtils.helpLines.size(); i++) {
				if (AppUtils.helpLines.elementAt(i).toString().startsWith("#image:")) { //是圖片的話，就要去找出此圖片所代表的id，以便求其高
					imageNum = Integer.parseInt(AppUtils.helpLines.elementAt(i).toString().substring(7));
					imageNum--; //圖片編號從1開始
					AppUtils.helpHeight += AppUtils.getEntryImage(imageNum + 88).getHeight();
				} else { //文字就一次是20PIXEL
					AppUtils.helpHeight += 20;
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		AppUtils.touchZones[6][4] = 1;
		AppUtils.touchZones[7][4] = 1;
	}

	public static final void unloadHelpText() {
		try {
			AppUtils.orEntryFlagsAll(new int[]{88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 20}, 2);
			AppUtils.orEntryFlagsAll(new int[]{197, 198, 199, 202, 200, 201, 244}, 1);
			AppUtils.helpLines.removeAllElements();
			AppUtils.helpLines = null;
			AppUtils.preloadAll();
		} catch (Exception err) {
		}
		AppUtils.touchZones[6][4] = 0;
		AppUtils.touchZones[7][4] = 0;
	}



	public static final void drawFrame(Graphics g, int frameTop, int frameHeight, int leftInset, int rightInset) {
		int top = frameTop - getEntryImage(15).getHeight();
		int span = frameHeight + getEntryImage(15).getHeight();

		g.drawImage(getEntryImage(15), 0 + leftInset, top, 0);
		g.drawImage(getEntryImage(17), 240 - rightInset - getEntryImage(17).getWidth(), top, 0);
		int left = getEntryImage(15).getWidth() + leftInset;
		int right = 240 - getEntryImage(17).getWidth() - rightInset;
		int frameBottom = top + span;
		for (int i = left; i < right; i++) {
			g.drawImage(getEntryImage(12), i, top, 0);
			g.drawImage(getEntryImage(12), i, frameBottom, 0);
		}

		final int rightX = 240 - getEntryImage(13).getWidth() - rightInset;
		for (int i = top + getEntryImage(15).getHeight(); i < frameBottom; i++) {
			g.drawImage(getEntryImage(13), 0 + leftInset, i, 0);
			g.drawImage(getEntryImage(13), rightX, i, 0);
		}

		//下方兩個角

		g.drawImage(getEntryImage(14), 0 + leftInset, frameBottom, 0);
		g.drawImage(getEntryImage(16), 240 - getEntryImage(16).getWidth() - rightInset, frameBottom, 0);
	}

	public static final boolean isHelpTextShown() {
		if (currentScreen == screens[11]) {
			return true;
		} else {
			return false;
		}
	}

	public static final boolean isAdjustable(int id) {
		boolean isLegal = false;
		if ((currentScreen == screens[1]) && (id == 0)) {
			isLegal = true;
		}
		if ((currentScreen == screens[3]) && ((id == 0) || (id == 1) || (id == 2) || (id == 5))) {
			isLegal = true;
		}

		if ((currentScreen == screens[13]) && ((id == 2) || (id == 3) || (id == 4))) {
			isLegal = true;
		}
		return isLegal;
	}

	public static final void hideMissingLanguages(Vector menu, String languageCodes) {//不含關鍵字的項目設為false
		if (languageCodes != null) {
			for (int idx = 0; idx < AppUtils.languages.length; idx++) {
				if (languageCodes.indexOf(AppUtils.languages[idx]) == -1) {
					setItemEnabled(menu, idx, false);
				}
			}
		}
	}

	public static final void releaseMenuArt() {
		try {
			orEntryFlagsAll(new int[]{6, 46}, 2);
			preloadAll();
		} catch (Exception err) {
		}
		AppUtils.loadingProgress++;
		AppUtils.actorSprite = null;
	}

	public static final void loadMenuArt() {

		try {
			AppUtils.setEntryBytes(new int[]{6, 46, 30}, 2);
			AppUtils.preloadAll();
			AppUtils.actorSprite = new Sprite(AppUtils.getEntryImage(30), 16, 16);
			AppUtils.orEntryFlags(30, 2);
			AppUtils.preloadAll();
		} catch (Exception err) {
		}
		AppUtils.loadingProgress++;
	}

	// the walls changed: the running game draws its maze again
	public final void refreshMaze() {
		if (backgroundScreen != null) {
			backgroundScreen.needsRedraw = true;
		}
	}

	public static final void finishLoading() {
		System.gc();
	}

	/**
	 * Builds a font from a font resource (110, 111; made by tools/Packer.java): u8 version, u8 box height, u8 gap,
	 * u16 strip width, u16 count, count x (u16 char, u8 box width), then the zlib data of the glyph strip with
	 * 2-bit palette pixels (0 clear, 1 ink, 2 outline). The strip becomes a palette PNG whose ink is rgb.
	 * flags is unused.
	 */
	public static final BitmapFont createFont(byte[] data, int lineHeight, int spacing, int flags, int rgb) {
		int count = (data[5] & 0xff) << 8 | data[6] & 0xff;
		char[] chars = new char[count];
		int[] offsets = new int[count];
		int[] widths = new int[count];
		int pos = 7;
		int x = 0;
		for (int i = 0; i < count; i++, pos += 3) {
			chars[i] = (char) ((data[pos] & 0xff) << 8 | data[pos + 1] & 0xff);
			offsets[i] = x;
			x += widths[i] = data[pos + 2] & 0xff;
		}
		// PNG: signature, IHDR, PLTE (clear, ink, black outline), tRNS (entry 0 clear), IDAT, IEND
		int[] lengths = { 13, 9, 1, data.length - pos };
		String types = "IHDRPLTEtRNSIDAT";
		byte[] png = new byte[91 + lengths[3]];
		System.arraycopy(pngHeader, 0, png, 0, 8);
		System.arraycopy(pngHeader, 16, png, png.length - 12, 12);
		int at = 8;
		for (int k = 0; k < 4; k++) {
			int length = lengths[k];
			for (int j = 0; j < 4; j++) {
				png[at + j] = (byte) (length >> 24 - 8 * j);
				png[at + 4 + j] = (byte) types.charAt(4 * k + j);
			}
			int body = at + 8;
			if (k == 0) {
				png[body + 2] = data[3];
				png[body + 3] = data[4];
				png[body + 7] = data[1];
				png[body + 8] = 2;
				png[body + 9] = 3;
			} else if (k == 1) {
				png[body + 3] = (byte) (rgb >> 16);
				png[body + 4] = (byte) (rgb >> 8);
				png[body + 5] = (byte) rgb;
			} else if (k == 3) {
				System.arraycopy(data, pos, png, body, length);
			}
			int crc = -1;
			for (int j = at + 4; j < body + length; j++) {
				crc = pngCrcTable[(crc ^ png[j]) & 0xff] ^ crc >>> 8;
			}
			for (int j = 0; j < 4; j++) {
				png[body + length + j] = (byte) (~crc >> 24 - 8 * j);
			}
			at = body + length + 4;
		}
		return new BitmapFont(Image.createImage(png, 0, png.length), chars, offsets, widths, data[1] & 0xff,
				lineHeight, spacing + data[2]);
	}

	/**
	 * Splits a text into lines at most maxWidth px wide in the font: breaks at '\n' and at spaces (a word too
	 * long for a line is cut), and keeps the lines "#separator#" and "#image:N" whole.
	 */
	public static final Vector wrapText(BitmapFont font, String text, int maxWidth) {
		Vector lines = new Vector();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String paragraph = text.substring(start, end);
			start = end + 1;
			if (paragraph.equals("#separator#") || paragraph.startsWith("#image:")) {
				lines.addElement(paragraph);
				continue;
			}
			String line = null;
			int i = 0;
			do {
				int j = paragraph.indexOf(' ', i);
				if (j < 0) {
					j = paragraph.length();
				}
				String word = paragraph.substring(i, j);
				String joined = line == null ? word : line.concat(" ").concat(word);
				font.measure(joined);
				if (line != null && font.textWidth > maxWidth) {
					lines.addElement(line);
					joined = word;
					font.measure(joined);
				}
				while (font.textWidth > maxWidth && joined.length() > 1) {
					int cut = joined.length();
					do {
						font.measure(joined.substring(0, --cut));
					} while (cut > 1 && font.textWidth > maxWidth);
					lines.addElement(joined.substring(0, cut));
					joined = joined.substring(cut);
					font.measure(joined);
				}
				line = joined;
				i = j + 1;
			} while (i <= paragraph.length());
			lines.addElement(line);
		}
		return lines;
	}

	// The buttons that are visible when a menu comes in are its rows. When there are more of them than the frame holds
	// (rowsPerPage), they are shown a page at a time: firstVisibleRow is the first row shown, savedFirstRows keeps it per screen,
	// and flag 8 marks a button that only its page hides.
	public static final void enterMenu() {
		activeItems.removeAllElements();
		for (int i = 0; sceneType == 0 && i < childNodes.size(); i++) {
			int[] header = (int[]) ((Vector) childNodes.elementAt(i)).elementAt(0);
			if (header[0] == 2 && (header[2] & 9) != 0) {
				header[2] = header[2] & ~8 | 1;
				activeItems.addElement(header);
			}
		}
		pagingActive = activeItems.size() > rowsPerPage;
		firstVisibleRow = savedFirstRows[getScreenIndex()];
		showPage();
	}

	public static final void leaveMenu() {
		if (pagingActive) {
			savedFirstRows[getScreenIndex()] = firstVisibleRow;
			for (int i = 0; i < activeItems.size(); i++) {
				int[] header = (int[]) activeItems.elementAt(i);
				header[2] = header[2] & ~8 | 1;
			}
		}
		activeItems.removeAllElements();
		pagingActive = false;
	}

	public static final int getScreenIndex() {
		int screen = 0;
		while (screen < 22 && screens[screen] != currentScreen) {
			screen++;
		}
		return screen;
	}

	// shows the page that holds the selected button
	public static final void showPage() {
		if (pagingActive) {
			for (int i = 0; i < activeItems.size(); i++) {
				if (((int[]) activeItems.elementAt(i))[1] == activeId) {
					firstVisibleRow = (byte) (i < firstVisibleRow ? i : i >= firstVisibleRow + rowsPerPage ? i - rowsPerPage + 1 : firstVisibleRow);
				}
			}
			firstVisibleRow = (byte) Math.max(0, Math.min(firstVisibleRow, activeItems.size() - rowsPerPage));
			for (int i = 0; i < activeItems.size(); i++) {
				int[] header = (int[]) activeItems.elementAt(i);
				header[2] = i >= firstVisibleRow && i < firstVisibleRow + rowsPerPage ? header[2] & ~8 | 1 : header[2] & ~1 | 8;
			}
		}
	}

	// select the previous / the next button that can be selected, round the ends
	public static final void selectPrevious() {
		moveSelection(-1);
	}

	public static final void selectNext() {
		moveSelection(1);
	}

	public static final void moveSelection(int step) {
		int count = activeItems.size();
		int index = 0;
		while (index < count && ((int[]) activeItems.elementAt(index))[1] != activeId) {
			index++;
		}
		for (int i = 0; i < count; i++) {
			index = (index + step + count) % count;
			int[] header = (int[]) activeItems.elementAt(index);
			if ((header[2] & 4) != 0) {
				setSelection(currentScreen, header[1]);
				showPage();
				return;
			}
		}
	}

	public static final boolean hasPrevPage() {
		return firstVisibleRow > 0;
	}

	public static final boolean hasNextPage() {
		return firstVisibleRow + rowsPerPage < activeItems.size();
	}

	// value in the digits' frames 0..9, right-aligned on x, with gap more pixels between groups of three digits
	public static final void drawNumber(Graphics g, int x, int y, int value, int digitWidth, Sprite digits, int gap, boolean padded) {
		int count = 0;
		do {
			if (count > 0 && count % 3 == 0) {
				x -= gap;
			}
			x -= digitWidth;
			digits.setFrame(value % 10);
			digits.setPosition(x, y);
			digits.paint(g);
			value /= 10;
			count++;
		} while (value > 0 || padded && count < 6);
	}

	// the loading screen's job: 0 the first load, 1 a new game, 2 from a game back to the menus (screen screenAfterLoading)
	public static final void runLoadingJob(int job) {
		try {
			switch (job) {
				case 0:
					loadMenuScreens();
					showScreen(languageIndex == -1 ? 0 : 1);
					break;
				case 1:
					releaseMenuArt();
					backgroundScreen = new BackgroundScreen();
					break;
				case 2:
					backgroundScreen = null;
					loadMenuArt();
					menuState = 1;
					showScreen(screenAfterLoading);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// back to play from the pause menu: the game's clock skips the time spent in the menu
	public static final void resumeGame() {
		if (backgroundScreen != null) {
			backgroundScreen.frameTime = System.currentTimeMillis();
		}
	}
}
