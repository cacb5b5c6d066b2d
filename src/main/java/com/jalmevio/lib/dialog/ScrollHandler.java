package com.jalmevio.lib.dialog;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final SelectDialog owner;

	ScrollHandler(SelectDialog ff){
		owner = ff;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0xff00){
			// Scrolls 45 dp per index: index 3 at density 2.0 gives 90*3 = 270 px.
			owner.scrollView.smoothScrollTo(0, (int)(45.0f*owner.density)*owner.defaultIndex);
		}
	}
}
