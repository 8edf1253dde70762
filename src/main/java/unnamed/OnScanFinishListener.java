package unnamed;

/**
 * Told when ProgressNumberView's scan has ended.
 */
public interface OnScanFinishListener {
	void onScanFinish();
}
