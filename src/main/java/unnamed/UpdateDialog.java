/*
 * Dialog used when the custom dialog option is on. On create, it makes its window a system alert,
 * which Android shows above other apps without an owning activity, and it drops the title bar.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

final class UpdateDialog extends Dialog {

    final UpdateManager owner;

    UpdateDialog(UpdateManager owner, Context context) {
        // Theme 0 makes Dialog fall back to the default dialog theme of the context.
        super(context, 0);
        this.owner = owner;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // requestFeature must run before any content is set. This holds because showDialog calls
        // show(), which triggers onCreate, before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }
}
