/** The settings of the game type chosen on the game-type screen, and the language the server is told. */
public final class LoadTask {
	public int mode;
	public int minutes;
	public int mazeSeed;
	/**
	 * [0] goes to the engine's constructor; [1] to [4] are the score thresholds of four
	 * achievements.
	 */
	public int[] thresholds = new int[5];
	public boolean primaryOption;
	public boolean secondaryOption;

	public final String getLocaleCode() {
		// An index out of range falls back to the first language.
		return AppUtils.languages[AppUtils.languageIndex >= 0 && AppUtils.languageIndex < AppUtils.languages.length ? AppUtils.languageIndex : 0];
	}
}
