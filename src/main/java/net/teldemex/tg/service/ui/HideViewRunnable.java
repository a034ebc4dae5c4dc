/*
 * Makes a CityListActivity's float letter view invisible when run, and does nothing if the
 * activity returns null for that view. INVISIBLE hides the view but keeps its layout space.
 */
package net.teldemex.tg.service.ui;

import android.view.View;

import net.teldemex.tg.citylist.CityListActivity;

public class HideViewRunnable implements Runnable {
    private CityListActivity activity;
    public HideViewRunnable(CityListActivity activity){
    	this.activity = activity;
    }
    public void run() {
    	if(this.activity.getFloatLetterView() != null){
    		this.activity.getFloatLetterView().setVisibility(View.INVISIBLE);
    	}
    }
}
