package com.jalmevio.lib.dialog;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final SelectDialog owner;

	ScrollHandler(SelectDialog dialog){
		owner = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0xff00){
			// Scrolls one 50 dp row per index: index 3 at density 2.0 gives 100*3 = 300 px.
			owner.scrollView.smoothScrollTo(0, (int)(50.0f*owner.density)*owner.defaultIndex);
		}
	}
}
