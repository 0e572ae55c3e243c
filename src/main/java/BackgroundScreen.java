import javax.microedition.lcdui.Image;

/** The running game. */
public final class BackgroundScreen {
	public boolean suspended;
	public boolean needsRedraw;
	public boolean closeRequested;
	public Image image;

	public final void save() {
	}

	public final void restart() {
	}
}
