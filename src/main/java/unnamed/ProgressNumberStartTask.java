/*
 * A Runnable that reads the ProgressNumberView's scan-finish listener when it runs, not when it is
 * built, and calls it, doing nothing if no listener is set.
 */
package unnamed;

import com.tv.clean.ProgressNumberView;

/**
 * Posted by startScan; tells the view's scan-finish listener.
 */
public final class ProgressNumberStartTask implements Runnable {
	final ProgressNumberView view;

	public ProgressNumberStartTask(ProgressNumberView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		OnScanFinishListener listener = ProgressNumberView.getFinishListener(view);
		if (listener != null) {
			listener.onScanFinish();
		}
	}
}
