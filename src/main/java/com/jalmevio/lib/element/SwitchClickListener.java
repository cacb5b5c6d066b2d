/*
 * Flips the switch's checked flag, redraws it, then passes the switch to its change listener when
 * one is set.
 */
package com.jalmevio.lib.element;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {
	final SPTSwitchButton owner;

	SwitchClickListener(SPTSwitchButton owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.checked = !owner.checked;
		owner.invalidate();

		if (owner.listener != null) {
			owner.listener.onSwitchChanged(owner.self);
		}
	}
}
