package com.jalmevio.lib.dialog;

import android.view.View;

/**
 * The click event handler for close button.
 */
class CloseClickListener implements View.OnClickListener
{
	final NumberSelectDialog dialog;

	CloseClickListener(NumberSelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Calls cancel() so that NumberSelectDialog.cancel() reports the current value to its
		// callback.
		this.dialog.cancel();
	}
	
}
