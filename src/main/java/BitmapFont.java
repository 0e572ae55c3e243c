import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font drawn in one colour: the glyph boxes lie side by side in one image (built by AppUtils.createFont).
 * Anchors: 0 or 4 = left, 1 = centred on x, 8 = right; y is the top of the glyph boxes.
 */
public final class BitmapFont {
	public int height;
	public int lineHeight;
	public int textHeight;
	public int textWidth;
	/** the glyph strip */
	public Image image;
	/** the characters, ascending, and the x and width of each one's box in the strip */
	public char[] chars;
	public int[] offsets;
	public int[] widths;
	/** added to a box width to step to the next glyph (negative: boxes overlap) */
	public int spacing;

	public BitmapFont(Image image, char[] chars, int[] offsets, int[] widths, int height, int lineHeight, int spacing) {
		this.image = image;
		this.chars = chars;
		this.offsets = offsets;
		this.widths = widths;
		this.height = height;
		this.lineHeight = lineHeight;
		this.spacing = spacing;
	}

	/** Index of the glyph of c, or of '?' when the font lacks c, or -1. */
	public final int indexOf(char c) {
		int low = 0;
		int high = chars.length - 1;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			if (chars[mid] < c) {
				low = mid + 1;
			} else if (chars[mid] > c) {
				high = mid - 1;
			} else {
				return mid;
			}
		}
		return c == '?' ? -1 : indexOf('?');
	}

	/** Sets textWidth and textHeight to the size of the text in px. */
	public final void measure(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			int k = indexOf(text.charAt(i));
			if (k >= 0) {
				width += widths[k] + spacing;
			}
		}
		textWidth = width > 0 ? width - spacing : 0;
		textHeight = height;
	}

	public final void drawString(Graphics g, String text, int x, int y, int anchor) {
		measure(text);
		if ((anchor & 1) != 0) {
			x -= textWidth >> 1;
		} else if ((anchor & 8) != 0) {
			x -= textWidth;
		}
		for (int i = 0; i < text.length(); i++) {
			int k = indexOf(text.charAt(i));
			if (k >= 0) {
				g.drawRegion(image, offsets[k], 0, widths[k], height, 0, x, y, Graphics.TOP | Graphics.LEFT);
				x += widths[k] + spacing;
			}
		}
	}

	/** Draws as much of the text as fits in maxWidth px. */
	public final void drawTextInWidth(Graphics g, String text, int x, int y, int anchor, int maxWidth) {
		int length = text.length();
		measure(text);
		while (length > 0 && textWidth > maxWidth) {
			measure(text.substring(0, --length));
		}
		drawString(g, text.substring(0, length), x, y, anchor);
	}
}
