/*
 * Handles delayed messages for the log detail screen. On 0xF000, which LogExportCallback posts
 * after a successful export, it mails the exported file and closes the progress dialog.
 */
package com.brarevio.neptune20lite.app.log;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import app.feedback.FeedbackMailer;

@SuppressLint("HandlerLeak")
class LogDetailHandler extends Handler {
	final LogInfoDetailDisplay display;

	LogDetailHandler(LogInfoDetailDisplay display) {
		this.display = display;
	}

	@Override
	public void handleMessage(Message msg) {
        switch(msg.what) {
	        case 0xF000:
        		FeedbackMailer feedback = new FeedbackMailer(display.self);

				feedback.subject = "Acme Device Log Export " + display.logRecord.name;
				feedback.body = "";
				// The attachment is the file at the record's exportPath, so that path must hold
				// the finished export when this message runs.
				feedback.attachment = new File(display.logRecord.exportPath);
				feedback.send();

				display.selfMessageDialogCtrl.dismiss();
	        	break;

        	case 0x321:
        		// Nothing is done for this message.
        		if (msg.arg1 != 0) {
        		}
        		break;

	        default:
	        	break;
        }
    }
}
