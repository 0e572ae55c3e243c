import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The name field of the leaderboard's name screen, entered arcade-style: up and down change the character under the
 * cursor over the charset "0-9 A-Z space", left and right move the cursor, a digit key types its digit. It is drawn in
 * AppUtils.mainFont, its characters in one row of cells whose bottom is at y.
 */
public final class Panel {
	public static final String charset = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ ";
	public StringBuffer text = new StringBuffer();
	public int cursor;
	public int maxLength;
	public int cellWidth;
	public int rgb;
	public int x;
	public int y;

	public final void configure(int maxLength, int cellWidth, int rgb) {
		this.maxLength = maxLength;
		// Four pixels of gap are added to each cell.
		this.cellWidth = cellWidth + 4;
		this.rgb = rgb;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final int getWidth() {
		return maxLength * cellWidth;
	}

	public final void handleKey(int keyCode, int action) {
		// An empty field starts with 'A' under the cursor.
		if (text.length() == 0) {
			text.append('A');
			cursor = 0;
		}
		if (keyCode >= '0' && keyCode <= '9') {
			text.setCharAt(cursor, (char) keyCode);
			// A typed digit then moves the cursor on, as RIGHT does.
			action = Canvas.RIGHT;
		}
		if (action == Canvas.UP || action == Canvas.DOWN) {
			int index = charset.indexOf(text.charAt(cursor)) + (action == Canvas.UP ? 1 : -1);
			// Wraps both ways: below index 0 to AppUtils.charsetLength, above it to 0. A character
			// not in the charset (index -1) becomes '0' on up.
			text.setCharAt(cursor, charset.charAt(index < 0 ? AppUtils.charsetLength : index > AppUtils.charsetLength ? 0 : index));
		}
		if (action == Canvas.LEFT && cursor > 0) {
			cursor--;
		}
		if (action == Canvas.RIGHT && cursor < maxLength - 1) {
			cursor++;
			if (cursor == text.length()) {
				// A new cell after a space is also a space, so a trailing blank stays blank;
				// otherwise the new cell starts at 'A'.
				text.append(text.charAt(cursor - 1) == ' ' ? ' ' : 'A');
			}
		}
	}

	public final String getText() {
		return text.toString();
	}

	public final void setText(String name) {
		clear();
		name = name.toUpperCase();
		// configure must come first, since with maxLength 0 nothing is kept. Characters outside
		// the charset become spaces.
		for (int i = 0; i < name.length() && text.length() < maxLength; i++) {
			text.append(charset.indexOf(name.charAt(i)) != -1 ? name.charAt(i) : ' ');
		}
		// The cursor lands on the last character.
		cursor = text.length() > 0 ? text.length() - 1 : 0;
	}

	public final void clear() {
		text.setLength(0);
		cursor = 0;
	}

	public final void paint(Graphics g) {
		BitmapFont font = AppUtils.mainFont;
		int top = y - font.height;
		for (int i = 0; i < maxLength; i++) {
			int left = x + i * cellWidth;
			g.setColor(i == cursor ? 0xffff00 : rgb);
			g.fillRect(left + 1, y - 1, cellWidth - 2, 1);
			if (i < text.length()) {
				font.drawString(g, String.valueOf(text.charAt(i)), left + (cellWidth >> 1), top, 1);
			}
		}
		// the arrows above and below the cursor's cell
		int middle = x + cursor * cellWidth + (cellWidth >> 1);
		g.setColor(0xffff00);
		g.fillTriangle(middle - 4, top - 2, middle + 4, top - 2, middle, top - 7);
		g.fillTriangle(middle - 4, y + 2, middle + 4, y + 2, middle, y + 7);
	}
}
