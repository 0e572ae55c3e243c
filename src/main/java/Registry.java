/** The external action of the main menu's link item: the hi-score web page named by the JAD. */
public final class Registry {
	public final void perform(int action, Object data) {
		try {
			if (AppUtils.app.platformRequest(AppUtils.app.getAppProperty(AppUtils.hiscoreKey))) {
				AppUtils.exitApp();
			}
		} catch (Exception e) {
		}
	}
}
