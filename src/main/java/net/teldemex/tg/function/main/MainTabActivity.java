/*
 * Main tabbed screen. onCreate builds a MainPagerAdapter from the order string array and attaches
 * it to a NoScrollViewPager. The back key is intercepted: AppUtils.handleBackPress runs, the
 * constants service is stopped, and the event is consumed instead of finishing normally.
 */
package net.teldemex.tg.function.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.huituan.www.R;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.NoScrollViewPager;

public class MainTabActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deal_main);
        final MainPagerAdapter adapter = new MainPagerAdapter(
                getSupportFragmentManager(), this.getResources().getStringArray(R.array.order));
        final NoScrollViewPager pager = (NoScrollViewPager) this.findViewById(R.id.viewpager);
        pager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one, instead of recreating them on
        // each move.
        pager.setOffscreenPageLimit(4);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AppUtils.handleBackPress(this);
                    AppUtils.stopConstantsService(this);
                    return true;
            } else {
                    return super.onKeyDown(keyCode, event);
            }
    }
}
