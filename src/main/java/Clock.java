/** The game's clock and view: frame times and the visible part of the maze. */
public final class Clock {
	public long now;
	public long lastFrameTime;
	public long tick;
	public int multiplier;
	public int rate;
	public long totalElapsed;
	public int viewCols;
	public int viewRows;
	public int padX;
	public int padY;
	/**
	 * Pixels the view is scrolled; paint subtracts them from board positions.
	 */
	public int shiftX;
	public int shiftY;
	public long turnWaitTime;
	public boolean turnClockwise;
}
