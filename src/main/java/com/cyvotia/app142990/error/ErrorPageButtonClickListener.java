/*
 * Click handler for the error page's button. It first asks the history system to step back. Only
 * when that reports no previous entry does it read the error page's tag to pick a target view and
 * optional slider text, then shows that view.
 */
package com.cyvotia.app142990.error;

import android.view.View;
import android.widget.TextView;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.activity.BaseActivity;

public class ErrorPageButtonClickListener implements View.OnClickListener {

    private BaseActivity context;
    
    public ErrorPageButtonClickListener(BaseActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        
        if (!SystemManager.getInstance().getHistorySystem().sneakPrevious(context)) {
            // No previous history entry: go to the view stored in the
            // error page's tag, or the feed view by default
            int targetView = R.id.feedview;
            
            View errorPage = SystemManager.getInstance().getViewSystem().getView(R.id.errorview);
                    
            
            if (errorPage != null && errorPage.getTag() != null) {
                // When set, the tag must be an Object array whose first element is an Integer view
                // id and whose optional second element is a String; any other shape fails these
                // casts with ClassCastException.
                Object[] data = (Object[])errorPage.getTag();
                targetView = (Integer)data[0];
                if (data.length > 1) {
                    String text = (String)data[1];
                    TextView txt = (TextView)context.findViewById(R.id.sliderText);
                    txt.setText(text);
                }
            }
            
            SystemManager.getInstance().getViewSystem().showView(targetView);
        }
        
    }

}
