/** The dots and power pills of one maze half, as x,y pairs on the 57 x 29 grid. */
public final class WallList {
	public int dotCount;
	/**
	 * Each dot takes two entries, x then y, on the 57-column grid.
	 */
	public byte[] dotCoords;
	public int pillCount;
	public byte[] pillCoords;
}
