/**
 * Builds the maze of the 57 x 29 half-tile board from its layouts: the exit bits of each cell, the walkable cells and the
 * dots and power pills of one half. A layout is the left half of the board, columns 0..28 ('.' path, '#' wall); the right
 * half, columns 29..56, is the mirror image of a layout's columns 0..27. Columns 22..28 (the vertical tunnel, the ghost
 * house with its ring and the rows that cross the middle) are the same in every layout, so any two layouts fit together.
 */
public final class TableBuilder {
	public static final String[][] layouts = {
		{
			"##...........................",
			"##.###.#####.#######.#.######",
			"##.###.#####.#######.#.######",
			"##.###.#####.#######.#.######",
			"##...........................",
			"##.###.#####.###.#####.######",
			"##.###.#####.###.#####.######",
			"##.###.#####.###.#####.######",
			".......#####...........######",
			"######.#########.#####.######",
			"######.#########.#####.......",
			"######.#########.#####.#####.",
			"######.......###.......######",
			"######.#####.#########.######",
			"######.#####.#########.######",
			"######.#####.#########.######",
			"######.......###.......######",
			"######.#########.#####.######",
			"######.#########.#####.......",
			"######.#########.#####.######",
			".......................######",
			"##.###.#####.###.#####.######",
			"##.###.#####.###.#####.......",
			"##.###.#####.###.#####.######",
			"##.........#.#.........######",
			"##.###.###.#.#.#######.######",
			"##.###.###.#.#.#######.######",
			"##.###.###.#.#.#######.######",
			"##..........................."
		},
		{
			"##...........................",
			"##.#######.#######.###.######",
			"##.#######.#######.###.######",
			"##.#######.#######.###.######",
			"##.#######.#######.###.......",
			"##.#######.#######.###.######",
			"##.........###.........######",
			"##.###########.#######.######",
			".....#########.#######.######",
			"####.#########.#######.######",
			"####.#########.#######.......",
			"####.#########.#######.#####.",
			"####...........#######.######",
			"####.#########.#######.######",
			"####.#########.........######",
			"####.#########.###.###.######",
			"####...........###.###.######",
			"####.#########.###.###.######",
			"####.#########.###.###.......",
			"####.#########.###.###.######",
			".......................######",
			"##.#####.#.###.#####.#.######",
			"##.#####.#.###.#####.#.......",
			"##.#####.#.###.#####.#.######",
			"##.#####.#.###.#####.#.######",
			"##.#####.#.###.#####.#.######",
			"##.......#.###.........######",
			"##.#####.#.#########.#.######",
			"##..........................."
		},
		{
			"##.......###.................",
			"##.#####.###.#######.#.######",
			"##.#####.###.#######.#.######",
			"##.#####.###.#######.#.######",
			"##...........................",
			"##.#####.###########.#.######",
			"##.#####.###########.#.######",
			"##.#####.###########.#.######",
			".........#####.........######",
			"########.#####.#######.######",
			"########.#####.#######.......",
			"########.#####.#######.#####.",
			"########.......#######.######",
			"##############.#######.######",
			"##############.#######.######",
			"##############.#######.######",
			"##.....................######",
			"##.#####.#####.###.###.######",
			"##.#####.#####.###.###.......",
			"##.#####.#####.###.###.######",
			"...........###.........######",
			"##.#####.#.###.#######.######",
			"##.#####.#.###.#######.......",
			"##.#####.#.###.#######.######",
			"##.....................######",
			"##.#####.#########.###.######",
			"##.#####.#########.###.######",
			"##.#####.#########.###.######",
			"##..........................."
		},
		{
			"##...........................",
			"##.#######.#########.#.######",
			"##.#######.#########.#.######",
			"##.#######.#########.#.######",
			"##.#######.#########.#.......",
			"##.#######.#########.#.######",
			"##.....................######",
			"##.#############.#####.######",
			"...#############.#####.######",
			"##.#############.#####.######",
			"##.#######.......#####.......",
			"##.#######.#####.#####.#####.",
			"##.#######.#####.#####.######",
			"##.#######.#####.#####.######",
			"##.........#####.......######",
			"##.#######.#####.#####.######",
			"##.#######.#####.#####.######",
			"##.#######.#####.#####.######",
			"##.#######.......#####.......",
			"##.#############.#####.######",
			"...#############.#####.######",
			"##.#############.#####.######",
			"##...........................",
			"##.###.###.###########.######",
			"##.###.###.###########.######",
			"##.###.###.###########.######",
			"##.###.###.###########.######",
			"##.###.###.###########.######",
			"##..........................."
		}
	};
	public int mazeCount = layouts.length;

	private static final boolean isPath(String[] layout, int row, int col) {
		if (row < 0 || row > 28 || col < 0 || col > 56) {
			return false;
		}
		// Anything outside the board counts as wall. Right-half columns mirror the layout: column
		// 29 reads column 27, and column 56 reads column 0.
		return layout[row].charAt(col <= 28 ? col : 56 - col) == '.';
	}

	// The ways out of each corner and crossing: bit d set when the cell can be left in direction d (1 left, 2 down,
	// 4 right, 8 up). A cell of a straight corridor stays 0: AppUtils.buildTables opens it along its corridor, and the
	// ghosts choose their way only where the grid is not 0.
	public final byte[] buildGrid(int layout, int width, int height, boolean leftHalf) {
		// The layout index is taken modulo the count of layouts, here and in the two builders
		// below.
		String[] cells = layouts[layout % layouts.length];
		// Column 0 of a right-half grid is board column 29.
		int first = leftHalf ? 0 : 29;
		byte[] grid = new byte[width * height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int x = first + col;
				int exits = (isPath(cells, row, x - 1) ? 1 : 0) | (isPath(cells, row + 1, x) ? 2 : 0)
						| (isPath(cells, row, x + 1) ? 4 : 0) | (isPath(cells, row - 1, x) ? 8 : 0);
				// Walls stay 0 as well. For example, a path cell open left, right and down stores
				// 1 | 4 | 2 = 7.
				if (isPath(cells, row, x) && exits != 5 && exits != 10) {
					grid[width * row + col] = (byte) exits;
				}
			}
		}
		return grid;
	}

	// 0 walkable, 1 wall, 2 walkable cell where the board wraps round (tunnel ends)
	public final byte[] buildEdges(int layout, int width, int height, boolean leftHalf) {
		String[] cells = layouts[layout % layouts.length];
		int first = leftHalf ? 0 : 29;
		byte[] edges = new byte[width * height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int x = first + col;
				if (!isPath(cells, row, x)) {
					edges[width * row + col] = 1;
				} else if (x == 0 || x == 56 || (row == 0 || row == 28) && (x == 22 || x == 34)) {
					edges[width * row + col] = 2;
				}
			}
		}
		return edges;
	}

	// dots on the tile centres of the layout's left half, but for the ring round the ghost house; two power pills
	public final void generate(int itemSet, int tilesWide, int tilesHigh, WallList out) {
		String[] cells = layouts[itemSet % layouts.length];
		// (x, y) pairs: (2, 4) and (2, 24), the two cells the dot loop skips.
		byte[] pills = { 2, 4, 2, 24 };
		// Two bytes per dot. With 29 x 15 there are at most 14 x 15 = 210 dots, which is 420 of
		// the 435 bytes.
		byte[] dots = new byte[tilesWide * tilesHigh];
		int count = 0;
		// the left half (columns 0 .. tilesWide - 1) without its last, the middle column
		for (int y = 0; y < 2 * tilesHigh; y += 2) {
			for (int x = 0; x < tilesWide - 1; x += 2) {
				// x of 22 and over, with y from 10 to 18, is the area round the ghost house.
				if (isPath(cells, y, x) && !(x >= 22 && y >= 10 && y <= 18) && !(x == 2 && (y == 4 || y == 24))) {
					dots[2 * count] = (byte) x;
					dots[2 * count + 1] = (byte) y;
					count++;
				}
			}
		}
		out.dotCount = count;
		out.dotCoords = dots;
		// Always two pills, whatever the layout.
		out.pillCount = pills.length / 2;
		out.pillCoords = pills;
	}
}
