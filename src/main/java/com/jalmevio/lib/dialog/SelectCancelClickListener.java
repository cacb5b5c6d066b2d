/*
 * Closes the owning dialog through cancel() when the view it is attached to is clicked.
 */
package com.jalmevio.lib.dialog;

import android.view.View;

class SelectCancelClickListener implements View.OnClickListener {
	final SelectDialog dialog;

	SelectCancelClickListener(SelectDialog dlg){
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
