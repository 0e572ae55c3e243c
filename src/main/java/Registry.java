/** The external action of the main menu's link item. */
public final class Registry {
	public final void perform(int action, Object data) {
	}
}
