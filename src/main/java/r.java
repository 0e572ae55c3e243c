/** The resource manager's class name, looked up by AppUtils.initResources. */
final class r {
}
