import javax.microedition.lcdui.Graphics;

/** The name-entry field of the leaderboard's name screen. */
public final class Panel {
	public final void configure(int maxLength, int cellWidth, int rgb) {
	}

	public final void setPosition(int x, int y) {
	}

	public final int getWidth() {
		return 0;
	}

	public final void handleKey(int keyCode, int action) {
	}

	public final String getText() {
		return "";
	}

	public final void setText(String text) {
	}

	public final void clear() {
	}

	public final void paint(Graphics g) {
	}
}
