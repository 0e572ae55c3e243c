/** One ghost's state. */
public final class Channel {
	public int direction;
	public int[] entryIndices;
	public int[] rangeEnds;
	public int posX;
	public int posY;
	public boolean ready;
	public int mode;
	public long modeStart;
	public long modeDuration;
	public long modeExtra;
	public int tileX;
	public int tileY;
	public long frightTime;
	public long frightBonusTime;
	public int homeCol;
	public int homeRow;
	public boolean followPath;
	public int pathIndex;
	public int pathLength;
	public int stepCount;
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
	public boolean seesCursor;
	public int x;
	public int y;
	public long restDuration;

	public final void configure(int col, int row, int mode, int direction, long a, long b, long c, long d, boolean seesCursor,
			int wait, int e, int f, int g, long now, DrawState state, int length) {
	}

	public final void move(DrawState state) {
	}
}
