/** One tile-centre node of the maze. */
public final class Node {
	public int col;
	public int row;
	public long maskA;
	public long maskB;
	public long maskC;
	public long maskD;
}
