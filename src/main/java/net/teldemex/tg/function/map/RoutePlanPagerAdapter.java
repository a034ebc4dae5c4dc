/*
 * Supplies three pages to a view pager. Each page is a new RouteListFragment that receives the
 * activity's seller and a type equal to its page index: 0, 1 or 2. Page titles are empty strings.
 */
package net.teldemex.tg.function.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class RoutePlanPagerAdapter extends FragmentPagerAdapter{
	final RoutePlanActivity activity ;
	public RoutePlanPagerAdapter(RoutePlanActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new RouteListFragment();
        Bundle args = new Bundle();
  	  	// The seller is read from the activity each time a page is built, so a page created later
  	  	// sees whichever seller the activity holds at that moment.
  	  	args.putSerializable("seller", activity.seller);
  	  	
  	  	switch(position){
  	  	case 0:
  	  		args.putInt("type", 0);
  	  		break;
  	  	case 1:
  	  		args.putInt("type", 1);
  	  		break;
  	  	case 2:
  	  		args.putInt("type", 2);
  	  		break;
  	  	// Positions outside 0 to 2 would get no type argument. getCount returning 3 keeps the
  	  	// pager from asking for them.
  	  	default:break;
  	  	}
        
        fragment.setArguments(args);
        
        return fragment;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return "";
   }

	

}
