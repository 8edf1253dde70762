/*
 * Supplies a dialog, a cancel dialog, and the views and buttons inside them; DismissClickListener
 * uses getDialog to close it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public interface DialogViews {
	public  Dialog getDialog();
	
	public Dialog getCancelDialog();
	
	public  View getTitleView();

	 public View getContentView();
	 
	 public View getProgressView();
	 
	 public View getButtonView();
	 
	 public View getFooterView();

	 public View getCancelButton();

	 public View getConfirmButton();
	 
}
