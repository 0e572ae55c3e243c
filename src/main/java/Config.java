/** The player's steering state: tile, heading, queued turn and speed. */
public final class Config {
	public int tileX;
	public int tileY;
	public int speed;
	public int baseSpeed;
	public int initialSpeed;
	public boolean stopped;
	/**
	 * Read as the count of lives. Below 0, it ends a game whose type has primaryOption.
	 */
	public int stepSize;
	public int queuedDirection;
	public int cornerTileX;
	public int cornerTileY;
	public int turnTileX;
	public int turnTileY;
	public long releaseTime;
	public int direction;
}
