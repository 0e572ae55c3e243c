import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

/** The MIDlet. */
public final class App extends MIDlet implements Runnable, PlayerListener {
	protected final void startApp() {
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}

	public final void run() {
	}

	public final void playerUpdate(Player player, String event, Object data) {
	}
}
