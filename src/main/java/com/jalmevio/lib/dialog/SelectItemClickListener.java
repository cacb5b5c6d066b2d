/*
 * Finds the clicked row's index by identity in itemViews, reports it with requestCode to the
 * dialog's listener and cancels the dialog; without a listener, clicks do nothing.
 */
package com.jalmevio.lib.dialog;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener {
	final SelectDialog dialog;

	SelectItemClickListener(SelectDialog dlg){
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		if(dialog.listener != null){
			for(int n=0; n<dialog.itemViews.size(); n++){
				if(view == dialog.itemViews.get(n)){
					dialog.listener.onClick(dialog.requestCode, n, dialog.self);
					dialog.self.cancel();
					break;
				}
			}
		}
	}
}
