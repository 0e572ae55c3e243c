/** The settings of the game type chosen on the game-type screen. */
public final class LoadTask {
	public int mode;
	public int step;
	public int baseValue;
	public int[] thresholds = new int[5];
	public boolean primaryOption;
	public boolean secondaryOption;

	public final String getLocaleCode() {
		return null;
	}
}
