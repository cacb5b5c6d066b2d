package com.jalmevio.lib.dialog;

import android.view.View;

/**
 * The click event handler for close button.
 */
class SelectCloseClickListener implements View.OnClickListener
{
	final SelectDialog dialog;

	SelectCloseClickListener(SelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Calls cancel() rather than dismiss(), so the dialog's cancel handling runs.
		this.dialog.cancel();
	}
}
