package unnamed;

import android.view.View;

/**
 * A view of the caller's that takes over the update prompt from the dialog.
 */
public interface UpdateTask {
    View getView();

    View getUpdateButton();

    boolean isShowing();
}
