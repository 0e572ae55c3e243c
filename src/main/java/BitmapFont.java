import javax.microedition.lcdui.Graphics;

/** A bitmap font drawn in one colour. */
public final class BitmapFont {
	public int height;
	public int lineHeight;
	public int textHeight;

	public final void measure(String text) {
	}

	public final void drawString(Graphics g, String text, int x, int y, int anchor) {
	}

	public final void drawTextInWidth(Graphics g, String text, int x, int y, int anchor, int maxWidth) {
	}
}
