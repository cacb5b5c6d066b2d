package com.jalmevio.lib.element;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CryChartGestureListener implements GestureDetector.OnGestureListener {
	final SPTCryChartView owner;

	CryChartGestureListener(SPTCryChartView owner) {
		this.owner = owner;
	}

	/**
	 * Returning true here lets the detector receive the rest of the gesture.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		if (owner.touchListener != null) {
			owner.touchListener.onLongClick();
		}
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	/**
	 * Taps and long presses are forwarded only when touchListener is set.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		if (owner.touchListener != null) {
			owner.touchListener.onClick();
		}

		return false;
	}
}
