import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class AppUtils {
	public int scoreLimit = 145000;
	public int[] scoreSteps = { 91753, 72094, 85200, 72094, 85200, 85200 };
	public short pendingShort;
	public short[] speedTable = new short[1653];
	public short[] timeTable = new short[1653];
	public short[] flagTable = new short[1653];
	public short lastShort;
	public short frontierTail;
	public int rowCount;
	public int columnCount;
	public int activeCount;
	public int[] waitTimes;
	public int[] rangeEnds;
	public int[] rangeLimits;
	public long frameStamp;
	public byte pendingByte;
	public byte[] sourceBytes;
	public byte[] targetBytes;
	public byte[] cellStatesSnapshot;
	public byte[] cellStatesBackup;
	public Node[] nodes;
	public WallList wallsA = new WallList();
	public WallList wallsB = new WallList();
	public int baseWeight;
	public int bestNode;
	public byte[] imageData;
	public int energyTimer;
	public int modeTimer;
	public int dotsLeft;
	public int lastCost;
	public int levelIndex;
	public int offsetX;
	public int bonusScore;
	public int lowerRunLength;
	public int maxY;
	public int columnCount2;
	public int moveDir;
	public int moveOffset;
	public int hoverIndex;
	public int index;
	public int phaseLimit;
	public int lives;
	public Clock clock = new Clock();
	public DrawState drawState = new DrawState();
	public Config config = new Config();
	public int lowerBlockIndex;
	public DrawState[] drawStates = new DrawState[4];
	public Channel[] channels = new Channel[4];
	public int lowerBlockCount;
	public int retries;
	public long elapsedTotal;
	public long elapsedGameTime;
	public long maxGameTime;
	public long frameDelta;
	public long lastSwapMs;
	public boolean paused;
	public long accumulatedOffset;
	public long currentOffset;
	public long baseOffset;
	public long chaseDuration;
	public long chaseTimer;
	public long bonusLimit;
	public long lastBonus;
	public int deathFrames;
	public int deathPhase;
	public int deathStep;
	public boolean pendingExit;
	public boolean running;
	public boolean waiting;
	public int ghostRadius;
	public int ghostIndex;
	public int ghostTarget;
	public long stageStart;
	public long stageElapsed;
	public long powerStart;
	public long powerElapsed;
	public long fruitStart;
	public long fruitElapsed;
	public long bonusStart;
	public long bonusElapsed;
	public long resumeTime;
	public long[] timeSlots = new long[5];
	public long[] timeSlots2 = new long[4];
	public int bonusIndex;
	public byte pendingKind;
	public long lastPoints;
	public byte[][] tileGrid = new byte[8][3];
	public int tileCount;
	public long[] checkpoints;
	public long intervalMs;
	public long lastEvent;
	public long idleTicks;
	public boolean idle;
	public int targetIndex;
	public int targetX;
	public int targetY;
	public int targetDir;
	public int targetSteps;
	public TableBuilder tableBuilder = new TableBuilder();
	public int tableSize;
	public int tableSeed;
	public int[] powerTable = new int[] { 65535, 72089, 79298, 87227, 95943, 102694,
			109882, 117574, 125804, 134611, 139983, 145582, 151405, 157462,
			163760, 167035, 170376, 173784, 177259, 180804, 182612, 184439,
			186283, 188146, 190027 };
	public int[] bonusTable = new int[] { 65535, 68222, 71237, 74382, 77987 };
	public int[] ghostDelays = new int[] { 58327, 19661, 104856, 25000 };
	public int[] bonusScores = new int[] {
		1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600,
		4000, 4200, 4400, 4600, 4800, 5000, 5200, 5400, 5600,
		5800, 6000, 6200, 7650
	};
	public int[] fruitScores = new int[] { 72089, 72089, 68812 };
	public int[][] stageCosts = new int[][] { { 1900, 2500, 4100, 5700 },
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
	public int[][] pelletPositions = new int[][] { { 0, 0, 46, 8 },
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
	public long decayA = 63569L;
	public long decayB = 67501L;
	private static final int headerCode;
	private static final int headerStamp;
	private static int sequence;
	private static boolean initialized;
	private static byte[] entryBytes;
	private static String[] names;
	private static int[] nameOffsets;
	private static byte[] flagBytes;
	private static byte[][] entryData;
	private static Object[] pendingEntries;
	private static int[] slotIndex;
	private static int bufferIndex;
	private static DataInputStream headerStream;
	private static byte[] headerBytes;
	private static byte[] headerCheck;
	private static byte[][] tileRows;
	private static byte[][] dependencyTable;
	private static int[] offsets;
	private static int[] lengths;
	public static byte loadState;
	public static int randomSeed;
	public static int[] crcTable;
	public static App app;
	public static BitmapFont mainFont;
	public static BitmapFont menuFont;
	public static BitmapFont smallFont;
	public static BitmapFont blueFont;
	public static BitmapFont titleFont;
	public static Display display;
	public static Panel panel;
	public static long timerStart;
	public static String appName;
	public static byte menuIndex;
	public static byte armorIndex;
	public static byte bootIndex;
	public static byte language;
	public static int[] costTable;
	public static byte[] keyBytes;
	public static byte[] flags;
	public static boolean confirmed;
	public static Date lastDate;
	public static Calendar calendar;
	public static long totalScore;
	public static String[] playerNames;
	public static int[] playerScores;
	public static int highlightRank;
	public static int lifeCounter;
	public static int maxStat;
	public static int difficultyRow;
	public static int difficultyCol;
	public static boolean scoresLoaded;
	public static boolean scoresSaved;
	public static boolean trialMode;
	public static boolean soundOn;
	public static boolean vibrationOn;
	public static int pauseCount;
	public static String langPackKey;
	public static String emptyText;
	public static int exitCode;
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
	public static String emptyLabel;
	public static String vendorName;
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
	private static Object lock;
	private static String pendingText;
	public static String currentText;
	private static boolean flagStatus;
	private static String statusText;
	public static int httpStatus;
	public static boolean textReady;
	public static String inputText;
	public static String newName;
	public static String locale;
	public static int fontHeight;
	private static final int[] stepCounts;
	public static Vector messages;
	public static Vector messageQueue;
	public static int sceneType;
	public static int[] keyCodes;
	public static Vector childNodes;
	public static int activeId;
	public static boolean keyPressed;
	public static boolean keyReleased;
	public static boolean keyRepeated;
	public static Image offscreenImage;
	public static Graphics offscreenGraphics;
	public static int[] frameBuffer;
	public static int frameCounter;
	public static int layoutCount;
	public static byte lowestIndex;
	public static byte highestIndex;
	public static boolean itemsChanged;
	public static Vector activeItems;
	public static byte[] handStep;
	public static int speedFactor;
	public static final String[] languages;
	public static final int[] iconFrames;
	public static final int[] languageTextIds;
	public static final int[] reservedKeys;
	public static final int iconCount;
	public static final int[] menuIcons;
	public static final int[] armorIcons;
	public static final int[] bootIcons;
	public static final int[] shieldIcons;
	public static final int mazeCount;
	public static final int menuLengthB;
	public static final int menuLengthC;
	public static final byte[] stageSequence;
	public static final short[][] touchPoints;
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
	public static boolean hidden;
	public static boolean resumed;
	public static int gameMode;
	public static int menuState;
	public static boolean menuOpen;
	public static int keyState;
	public static int focusIndex;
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
	public static int[] crcTable2;
	public static String labelText;
	public static String titleText;
	public static String footerText;
	public static final Registry registry;
	public static Vector[] pageLines;
	private static long lastFrameTime;
	public static int audioIndex;
	private static long lastInputTime;
	public static boolean fullScreenFlag;
	public static Vector[] sectionLists;
	public static int gridIndex;
	public static Vector helpLines;
	public static int helpHeight;
	public static int helpScroll;
	public static int cursorX;
	public static int cursorY;
	public static boolean hasSave;
	public static boolean introSkipped;
	public static long introStart;
	public static int dotCount;
	public static int frameCount;
	public static int fruitCount;
	public static int barWidth;
	public static int barMax;
	public static int barStart;
	public static Image barTile;
	public static Sprite arrowSprite;
	public static Sprite markerSprite;
	public static Sprite arrowSprite2;
	public static Sprite iconSprite;
	public static Sprite bulletSprite;
	public static byte handFrame;
	public static byte[] handFrames;
	public static byte[][] framePairs;
	public static long ticks;
	public static byte handStepIndex;
	public static byte handFrameIndex;
	public static int listOffset;
	public static int listStep;
	public static Sprite bigIconSprite;
	public static Sprite checkboxSprite;
	public static byte gridCursor;
	public static byte levelCode;
	public static byte difficultyLevel;
	public static long menuGroup;
	public static byte backgroundScreenId;
	public static byte blankWhiteScreenId;
	public static byte fadeScreenId;
	public static byte buttonStyleId;
	public static byte sliderStyle;
	public static byte messageScreenId;
	public static byte listStyle;
	public static byte checkStyle;
	public static byte labelStyle;
	public static byte cardScreenId;
	public static byte helpScreenId;
	public static byte animScreenId;
	public static byte blackScreenId;
	public static byte leftArrowStyle;
	public static byte rightArrowStyle;
	public static byte okStyle;
	public static byte blackFillScreenId;
	public static int animState;
	public static boolean animating;
	public static boolean animationDone;
	public static boolean blinkEnabled;
	public static boolean dirty;
	public static long fadeStart;
	public static int fadeState;
	public static Vector dialogQueue;
	public static int fadeCounter;
	public static boolean exitRequested;
	public static boolean exitConfirmed;

	static {
		int readInt;
		int readInt1;
		// header resource: two ints, then a length-prefixed byte table
		try {
			headerStream = new DataInputStream(String.class.getResourceAsStream("/header"));

			readInt = headerStream.readInt();
			readInt1 = headerStream.readInt();

			int count = headerStream.readUnsignedByte();
			headerBytes = new byte[count];
			headerCheck = new byte[count];

			int pos = -1;
			while (++pos < count)
				headerBytes[pos] = ((byte) headerStream.readUnsignedByte());

		}
		catch (Exception e) {
			readInt1 = 0;
			readInt = 0;
		}
		headerCode = readInt;
		headerStamp = readInt1;
		loadState = -1;
		byte[] plteTag = {80, 76, 84, 69};
		crcTable = new int[256];
		// keeps reseeding until the check passes
		while (true) {
			randomSeed = (int) System.currentTimeMillis();
			if (validate() >= 0) {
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
				inputText = null;
				newName = null;
				locale = null;
				fontHeight = 20;
				stepCounts = new int[] {6, 9, 5, 5, 7, 4, 1, 1, 7, 7, 7, 3};
				lowestIndex = 127;
				highestIndex = 0;
				itemsChanged = false;
				activeItems = new Vector();
				handStep = new byte[23];
				speedFactor = 1;
				languages = new String[] { "en", "fr", "it", "de", "es", "pt", "nl" };
				iconFrames = new int[] { 113, 115, 117, 114, 116, 118, 119 };
				languageTextIds = new int[] { 57, 60, 63, 66, 69, 72, 75 };
				reservedKeys = new int[] { 2, 6 };
				iconCount = iconFrames.length;
				menuIcons = new int[] { 132, 131 };
				armorIcons = new int[] { 134, 133 };
				bootIcons = new int[] { 167, 166 };
				shieldIcons = new int[] { 169, 168 };
				mazeCount = menuIcons.length;
				menuLengthB = armorIcons.length;
				menuLengthC = shieldIcons.length;
				stageSequence = new byte[] { 7, 1, 1, 1, 1, 1, 4, 0, 0, 4,
						4, 3, 1, 3, 3, 3, 3, 3, 3, 3, 3, 2, 1, 2, 5, 6, 3, 8, 1, 0, 0, 0,
						-1 };
				touchPoints = new short[][] { { 188, 218 }, { 182, 186 },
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
				menuIndex = 0;
				armorIndex = 0;
				bootIndex = 0;
				language = 0;
				costTable = new int[6];
				keyBytes = new byte[12];
				flags = new byte[12];
				confirmed = false;
				playerNames = new String[50];
				playerScores = new int[50];
				highlightRank = 0;
				lifeCounter = 0;
				maxStat = 0;
				difficultyRow = 0;
				difficultyCol = 0;
				scoresLoaded = false;
				scoresSaved = false;
				trialMode = false;
				soundOn = true;
				vibrationOn = false;
				pauseCount = 0;
				langPackKey = "NAMCO-LANG-PACK";
				emptyText = "";
				exitCode = -1;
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
				emptyLabel = "";
				musicEnabled = true;
				effectsEnabled = true;
				musicVolume = 1;
				currentTrack = -1;
				musicPlaying = false;
				players = null;
				soundsLoaded = false;
				menuOpen = false;
				keyState = 0;
				screenShown = false;
				screenHidden = false;
				screenState = 0;
				menuBackId = register(2, "menu back");
				menuOkId = register(2, "menu ok");
				mainMenuId = register(20, "main menu");
				resumeMenuId = register(14, "resume menu");
				register(10, "game type");
				gameTypeId = register(20, "game type");
				optionMenuId = register(12, "option menu");
				langMenuId = register(14, "lang menu");
				helpMenuId = register(12, "help menu");
				quitMenuId = register(6, "quit menu");
				softkeysId = register(6, "menu softkeys");
				leaderboardId = register(20, "leaderboard");
				leaderboardChoiceId = register(6, "leaderboard choice");
				register(12, "achivements");
				soundSetupId = register(6, "snd setup");
				register(6, "snd setup");
				quitGameAskId = register(8, "quit game ask");
				register(8, "quit game header");
				register(8, "quit app header");
				pngHeader = new byte[] {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13,
						73, 72, 68, 82, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
				// second CRC-32 lookup table
				crcTable2 = new int[256];
				int m = 256;
				while (true) {
					m--;
					int c = m;
					if (m < 0)
						break;
					int bit = 8;
					while (--bit >= 0)
						c = ((c & 0x1) != 0 ? 0xEDB88320 : 0) ^ c >>> 1;
					crcTable2[m] = c;
				}
				registry = new Registry();
				fullScreenFlag = false;
				sectionLists = new Vector[11];
				gridIndex = 0;
				helpLines = null;
				hasSave = false;
				introSkipped = false;
				introStart = 0L;
				dotCount = 0;
				frameCount = 0;
				fruitCount = 0;
				barWidth = 0;
				barMax = 10;
				barStart = 5;
				handFrames = new byte[] { 40, 43, 44, 43 };
				framePairs = new byte[][] { { 0, 1 }, { 8, 9 },
						{ 20, 21 }, { 26, 27 } };
				ticks = 0L;
				handStepIndex = 0;
				handFrameIndex = 0;
				listOffset = 0;
				listStep = 0;
				gridCursor = 0;
				levelCode = 0;
				difficultyLevel = 0;
				menuGroup = -1L;
				backgroundScreenId = 101;
				blankWhiteScreenId = 102;
				fadeScreenId = 103;
				buttonStyleId = 104;
				sliderStyle = 105;
				messageScreenId = 106;
				listStyle = 107;
				checkStyle = 108;
				labelStyle = 109;
				cardScreenId = 110;
				helpScreenId = 111;
				animScreenId = 112;
				blackScreenId = 113;
				leftArrowStyle = 114;
				rightArrowStyle = 115;
				okStyle = 116;
				blackFillScreenId = 117;
				animState = 0;
				animating = false;
				animationDone = false;
				blinkEnabled = false;
				dirty = true;
				fadeStart = -1L;
				exitRequested = false;
				exitConfirmed = false;
				break;
			}
		}
	}

	public final void releaseBuffers() {
		waitTimes = null;
		rangeEnds = null;
		rangeLimits = null;
		sourceBytes = (targetBytes = null);
		cellStatesSnapshot = (cellStatesBackup = null);
		nodes = null;
		wallsA = (wallsB = null);
		imageData = null;
		clock = null;
		drawState = null;
		config = null;
		drawStates = null;
		channels = null;
		timeSlots = null;
		timeSlots2 = null;
		tileGrid = null;
		checkpoints = null;
		tableBuilder = null;
	}

	public AppUtils(long l1) {
		setup(l1);
	}
}
