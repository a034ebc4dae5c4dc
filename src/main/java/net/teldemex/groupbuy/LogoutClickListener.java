/*
 * Starts a new LogoutTask on each click; a fresh instance is needed because an AsyncTask runs only
 * once.
 */
package net.teldemex.groupbuy;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

	final MyAccountActivity activity;
	
	LogoutClickListener(MyAccountActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		LogoutTask logout = new LogoutTask(activity, activity);
		logout.execute();
	}
	
}
