/** A player input for AppUtils.update: kind 1 is a turn, value its direction bit (1 left, 2 down, 4 right, 8 up). */
public final class InputCommand {
	public int kind;
	public int value;

	public InputCommand(int kind, int value) {
		this.kind = kind;
		this.value = value;
	}
}
