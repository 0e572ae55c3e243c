/** Builds the maze halves. */
public final class TableBuilder {
	public int mazeCount;

	public final byte[] buildGrid(int layout, int width, int height, boolean leftHalf) {
		return null;
	}

	public final byte[] buildEdges(int layout, int width, int height, boolean leftHalf) {
		return null;
	}

	public final void generate(int itemSet, int tilesWide, int tilesHigh, WallList out) {
	}
}
