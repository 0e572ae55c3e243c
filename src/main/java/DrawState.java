/** Pixel position, motion anchor and animation of the player or of one ghost. */
public final class DrawState {
	/**
	 * Board pixels, 8 per half-tile cell; BackgroundScreen.screenX maps x into the view.
	 */
	public int x;
	public int y;
	public int screenX;
	public int screenY;
	public int previousX;
	public int previousY;
	public int anchorX;
	public int anchorY;
	public long anchorTime;
	public long totalTime;
	public int lastTileX;
	public int lastTileY;
	public long animationTime;
	public long stepThreshold = 120L;
	public int frame;
	public int animValue;
}
