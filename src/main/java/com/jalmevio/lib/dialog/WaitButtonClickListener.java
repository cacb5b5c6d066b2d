/*
 * Maps a tapped WaitDialog button back to its index by matching the view's tag against
 * buttonLabels, then reports it to the callback.
 */
package com.jalmevio.lib.dialog;

import android.view.View;

/**
 * The click event handler for dialog buttons.
 */
class WaitButtonClickListener implements View.OnClickListener
{
	final WaitDialog dialog;

	WaitButtonClickListener(WaitDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (this.dialog.callback != null) {
			// The first match wins, so duplicate labels report the earliest index; with a null
			// callback the tap does nothing.
			for (int i = 0; i < this.dialog.buttonLabels.size(); i++) {
				if (v.getTag().equals(this.dialog.buttonLabels.get(i))) {
					this.dialog.callback.onClick(i, this.dialog.dialogId, this.dialog.self);
					break;
				}
			}
		}
	}
	
}
