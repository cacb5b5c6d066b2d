/*
 * Forwards a grid cell tap to the GridMenuDialog callback, using the cell's Integer tag as the
 * item index.
 */
package com.jalmevio.lib.dialog;

import android.view.View;

/**
 * The click event handler for dialog buttons.
 */
class MenuItemClickListener implements View.OnClickListener
{
	final GridMenuDialog menu;

	MenuItemClickListener(GridMenuDialog menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v) {
		
		if (this.menu.callback != null) {
			this.menu.callback.onClick(this.menu.selectedIndex, (Integer)v.getTag(), this.menu.self);
		}
		
		// Closes the menu after every tap, whether or not a callback is set.
		this.menu.self.cancel();
		
	}

}
