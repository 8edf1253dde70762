/*
 * Dismisses the owner's update dialog when the hide button is clicked, leaving any download
 * running.
 */
package unnamed;

import android.view.View;

final class HideClickListener implements View.OnClickListener {

    final UpdateManager owner;

    HideClickListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
    }
}
