/*
 * Handles gestures for SPTCryBallView: a long press is forwarded to its touch listener when one is
 * set, and a tap cycles showPercent between 0 and 1.
 */
package com.jalmevio.lib.element;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CryBallGestureListener implements GestureDetector.OnGestureListener {
	final SPTCryBallView owner;

	CryBallGestureListener(SPTCryBallView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings are reported as handled, though this listener takes no action on them.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (owner.touchListener != null) {
			owner.touchListener.onCryLongClick();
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
		owner.showPercent++;
		// Any value above 1 wraps to 0, so a tap turns 0 into 1 and 1 back into 0.
		if (owner.showPercent > 1) owner.showPercent = 0;

		return false;
	}
}
