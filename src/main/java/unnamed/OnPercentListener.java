package unnamed;

/**
 * Told when ProgressNumberView has shown the percent it was given.
 */
public interface OnPercentListener {
	void onPercent();
}
