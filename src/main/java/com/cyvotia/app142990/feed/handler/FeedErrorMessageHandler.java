/*
 * Shows the error view for a failed feed load: the numeric result code in the message becomes
 * readable text through Result, a fixed heading is set above it, and the error view is displayed
 * with the view id and section carried by the same message.
 */
package com.cyvotia.app142990.feed.handler;

import android.os.Message;
import android.widget.TextView;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.activity.BaseActivity;
import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.message.IMessageHandler;

public class FeedErrorMessageHandler implements IMessageHandler {
	public FeedErrorMessageHandler() {
	}
	
	public void handleMessage(final BaseActivity activity, final Message message) {
		TextView txt = (TextView)activity.findViewById(R.id.sliderText);
		TextView error = (TextView)activity.findViewById(R.id.error_text);
		
		// A message without a "result" key reads as 0, and that code still goes through the
		// description lookup.
		int errorId = message.getData().getInt("result");
		int viewId = message.getData().getInt("view");
		String section = message.getData().getString("section");
		
		String resultDescription = Result.getResultDescription(activity, errorId);
		error.setText(resultDescription);
		txt.setText("Aw Snap!");
		SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
	}
}
