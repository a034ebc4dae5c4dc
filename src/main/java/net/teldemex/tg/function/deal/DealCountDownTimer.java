/*
 * Counts down the deal's remaining time and writes it, in whole seconds, to the detail activity's
 * countdown label on each tick.
 */
package net.teldemex.tg.function.deal;

import android.os.CountDownTimer;

import net.teldemex.tg.common.util.AppUtils;

class DealCountDownTimer extends CountDownTimer {
    DealCountDownTimer(LoadDealTask loadDealTask, long millisUntilFinished, long countDownInterval) {
        super(millisUntilFinished, countDownInterval);
		this.task=loadDealTask;
    }

	final LoadDealTask task;



    @Override
    public void onFinish() {
        task.activity.remainingTime.setText(AppUtils.formatCountdown(-1L));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the partial second: 5999 ms shows as 5.
        long seconds = millisUntilFinished / 1000L;
        task.activity.remainingTime.setText(AppUtils.formatCountdown(seconds));
    }
}
