/*
 * A Runnable that reads the ProgressNumberView's percent listener when it runs, not when it is
 * built, and calls it, doing nothing if no listener is set.
 */
package unnamed;

import com.tv.clean.ProgressNumberView;

/**
 * Posted by setPercent; tells the view's percent listener.
 */
public final class ProgressNumberStopTask implements Runnable {
	final ProgressNumberView view;

	public ProgressNumberStopTask(ProgressNumberView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		OnPercentListener listener = ProgressNumberView.getPercentListener(view);
		if (listener != null) {
			listener.onPercent();
		}
	}
}
