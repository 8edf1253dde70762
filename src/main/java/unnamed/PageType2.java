package unnamed;

/**
 * The app's pages, as BaseActivity reports them.
 */
public enum PageType2 {
	Home
}
