/** The dots and power pills of one maze half, as x,y pairs on the 57 x 29 grid. */
public final class WallList {
	public int count;
	public byte[] coords;
	public int countB;
	public byte[] coordsB;
}
