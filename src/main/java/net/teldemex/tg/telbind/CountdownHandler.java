/*
 * Forwards every message's what code to a single listener. It is created with no Looper argument,
 * so it runs on the thread that builds it. setListener must be called before the first message
 * arrives.
 */
package net.teldemex.tg.telbind;

import android.os.Handler;
import android.os.Message;

public class CountdownHandler extends Handler {
    /**
     * These values 0, 1 and 2 match the start, schedule and tick cases in
     * TelBingActivity.onCountdownTick.
     */
    public final int MSG_START = 0;
    public final int MSG_SCHEDULE = 1;
    public final int MSG_TICK = 2;

    private CountdownListener listener;

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        listener.onCountdownTick(msg.what);
    }
}
