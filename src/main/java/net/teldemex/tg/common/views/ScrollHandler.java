/*
 * Drives an AutoScrollViewPager's automatic paging through Handler messages. A what of 0 advances
 * the pager one page at the auto-scroll speed, restores the swipe speed and schedules the next
 * message after the pager's interval, so each message leads to the next. Any other what is
 * ignored.
 */
package net.teldemex.tg.common.views;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final AutoScrollViewPager pager;

    ScrollHandler(AutoScrollViewPager autoscrollviewpager)
    {
        super();
        pager = autoscrollviewpager;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                return;
            case 0:
                // The scroller is switched to the auto factor only around scrollOnce, so user
                // swipes keep the swipe factor.
                pager.scroller.setScaleFactor(pager.autoScrollFactor);
                pager.scrollOnce();
                pager.scroller.setScaleFactor(pager.swipeScrollFactor);
                // Schedules the next step, which keeps the cycle going after each handled message.
                pager.sendScrollMessage(pager.interval);
                return;
        }
    }
}
