/*
 * Click listener that opens the feedback entry through AppUtils.openFeedback, using the context
 * given at construction, whichever view was clicked.
 */
package net.teldemex.tg.function.feedback;

import android.content.Context;
import android.view.View;

import net.teldemex.tg.common.util.AppUtils;

public class DialServiceClickListener implements View.OnClickListener {

	private Context context;
	
	public DialServiceClickListener(Context context){
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.openFeedback(this.context);
	}

}
