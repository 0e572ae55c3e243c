/** One ghost's state. */
public final class Channel {
	public int direction;
	public int[] pathDirections;
	public int[] waypoints;
	public int waypointX;
	public int waypointY;
	public boolean pathDone;
	public int mode;
	public long modeStart;
	public long modeDuration;
	public long modeExtra;
	public int tileX;
	public int tileY;
	public long frightDuration;
	public long frightElapsed;
	public int targetCol;
	public int targetRow;
	public boolean followPath;
	public int pathIndex;
	public int pathLength;
	public int waypointIndex;
	public long timer;
	public long lastHit;
	public boolean pendingExit;
	public long holdDuration;
	public boolean slowed;
	public int baseSpeed;
	public int travelled;
	public int maxStep;
	public int stepsInDir;
	public int anchorX;
	public int anchorY;
	public int eventCount;
	public boolean randomNearPlayer;
	public int houseCol;
	public int houseRow;
	public long restDuration;

	// Puts the ghost in its house slot (col, row) with the given heading, in mode 0 (waiting) for wait ms from now, and
	// makes room for a scripted route of length waypoints. The chase length (20000 ms) is the game's, not the ghost's.
	public final void configure(int col, int row, int mode, int direction, long chaseLength, long timer, long frightDuration,
			long frightElapsed, boolean randomNearPlayer, int wait, int baseSpeed, int restDuration, int maxStep, long now,
			DrawState state, int length) {
		houseCol = col;
		houseRow = row;
		tileX = col;
		tileY = row;
		this.mode = mode;
		this.direction = direction;
		this.timer = timer;
		this.frightDuration = frightDuration;
		this.frightElapsed = frightElapsed;
		this.randomNearPlayer = randomNearPlayer;
		modeDuration = wait;
		// The wait in mode 0 is counted from now.
		modeStart = now;
		modeExtra = 0L;
		holdDuration = 0L;
		this.baseSpeed = baseSpeed;
		this.restDuration = restDuration;
		this.maxStep = maxStep;
		slowed = false;
		pendingExit = false;
		lastHit = 0L;
		travelled = 0;
		stepsInDir = 0;
		eventCount = 0;
		anchorX = 0;
		anchorY = 0;
		pathLength = length;
		pathIndex = 0;
		waypointIndex = 0;
		pathDone = false;
		// A length of 0 gives an empty direction list and no scripted route.
		followPath = length > 0;
		pathDirections = new int[length];
		// a route of no waypoint still holds the pair (0, 0), which means "no waypoint"
		waypoints = new int[length > 0 ? 2 * length : 2];
		// Half-tile cell to board pixels, 8 per cell: column 14 gives x 112.
		state.x = col * 16 >> 1;
		state.y = row * 16 >> 1;
		state.previousX = state.x;
		state.previousY = state.y;
		state.anchorX = state.x;
		state.anchorY = state.y;
		state.lastTileX = col;
		state.lastTileY = row;
		state.anchorTime = now;
		state.totalTime = now;
		state.animationTime = 0L;
		state.frame = 0;
		state.animValue = 0;
	}

	// AppUtils.updateChannel has already moved the ghost and its DrawState this frame: nothing is left to do here.
	public final void move(DrawState state) {
	}
}
