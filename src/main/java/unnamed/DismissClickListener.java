/*
 * Click handler that closes the tracker's current dialog; a missing holder or dialog makes the
 * click do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final ActivityUpdateTracker manager;

	DismissClickListener(ActivityUpdateTracker aActivityUpdateTracker) {
		this.manager = aActivityUpdateTracker;
		
	}

	public final void onClick(View v) {

				if (this.manager.dialogHolder != null) {
					Dialog dialog = this.manager.dialogHolder.getDialog();
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			

	}

}
