package unnamed;

public final class PageTitles {

	/**
	 * The title a page is reported under.
	 */
	public static String getTitle(PageType2 page) {
		return page == null ? null : page.name();
	}
}
