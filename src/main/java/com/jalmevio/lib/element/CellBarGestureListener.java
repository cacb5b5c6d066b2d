/*
 * Turns gestures on a SPTCellBarVoltageAniView into cell events: a tap selects the cell under its
 * x position and reports that cell to the view's listener, and a long press reports a long click;
 * flings and scrolls are left unhandled.
 */
package com.jalmevio.lib.element;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CellBarGestureListener implements GestureDetector.OnGestureListener {
	final SPTCellBarVoltageAniView owner;

	CellBarGestureListener(SPTCellBarVoltageAniView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (owner.listener != null) {
			owner.listener.onCellLongClick();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Selection runs first so the listener receives the updated selectedCell rather than the
		// previous one.
		owner.selectCell(e.getX());

		if (owner.listener != null) {
			owner.listener.onCellClick(owner.selectedCell);
		}
		return false;
	}
}
