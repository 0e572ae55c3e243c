/** Pixel position, motion anchor and animation of the player or of one ghost. */
public final class DrawState {
	public int baseX;
	public int baseY;
	public int screenX;
	public int screenY;
	public int originX;
	public int originY;
	public int homeX;
	public int homeY;
	public long elapsedTime;
	public long totalTime;
	public int lastTileX;
	public int lastTileY;
	public long frac;
	public long stepThreshold = 120L;
	public int frame;
	public int animValue;
}
