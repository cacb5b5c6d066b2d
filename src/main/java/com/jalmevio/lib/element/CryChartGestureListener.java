/*
 * Forwards taps and long presses on SPTCryChartView to its touch listener as click and long click,
 * doing nothing when no listener is set; flings and scrolls are not handled.
 */
package com.jalmevio.lib.element;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CryChartGestureListener implements GestureDetector.OnGestureListener {
	final SPTCryChartView owner;

	CryChartGestureListener(SPTCryChartView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true reports the down as handled, which GestureDetector.onTouchEvent passes
		// back to its caller.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (owner.touchListener != null) {
			owner.touchListener.onLongClick();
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
		if (owner.touchListener != null) {
			owner.touchListener.onClick();
		}

		return false;
	}
}
