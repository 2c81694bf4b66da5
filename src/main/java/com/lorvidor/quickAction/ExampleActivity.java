/*
 * Builds a quick-action popup and reports its events with toasts: a click picks a message by
 * action id, and dismissing the popup shows its own message. The id constants are the values the
 * click listener compares against.
 */
package com.lorvidor.quickAction;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.acb.mts.R;

public class ExampleActivity extends Activity {
    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;
    private static final int ID_ERASE = 5;
    private static final int ID_OK = 6;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // The popup is final so the anonymous listener below can read it to look up the clicked
        // item.
        final QuickAction quickAction 	= new QuickAction(this,1);

        //Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {				
				// The item is found by position, so the fallback message shows the title of the
				// item at that position.
				ActionItem actionItem = quickAction.getActionItem(pos);
				
				//here we can filter which action item was clicked with pos or actionId parameter
				if (actionId == ID_SEARCH) {
					Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
				} else if (actionId == ID_INFO) {
					Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), actionItem.getTitle() + " selected", Toast.LENGTH_SHORT).show();
				}
			}
        });
        
      //Set listener for popup dismissed
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {		
			@Override
			public void onDismiss() {
				Toast.makeText(getApplicationContext(), "Dismissed", Toast.LENGTH_SHORT).show();
			}
        });
    }
}
