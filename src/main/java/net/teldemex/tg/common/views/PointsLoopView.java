/*
 * A TextView that reposts a PointsLoopTask on a main-thread Handler to run every INTERVAL
 * milliseconds. start() schedules the task once, stop() removes any pending post, and restart()
 * does both. showText updates the view's text together with currentText.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class PointsLoopView extends TextView{
    public Handler handler;
    public Runnable loopTask;
    /**
     * Starts as the text set at construction and is replaced by showText.
     */
    public String currentText="";

    /**
     * Public, static and mutable, so a change applies to every instance's next post.
     */
    public static int INTERVAL=600;
    int step=1;

    public PointsLoopView(Context context) {
        super(context);
        init();
    }
    public PointsLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointsLoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init(){
        this.currentText=this.getText().toString();
        // getWidth() is still 0 before layout, so this effectively sets a width of 150 pixels.
        this.setWidth(getWidth()+150);
        handler=new Handler();
        loopTask=new PointsLoopTask(this);
    }
    public final void stop() {

        // init always creates handler, so this check holds after any constructor.
        if (handler != null) {
             handler.removeCallbacks(loopTask);
        }
    }
    public void showText(String text) {
        this.currentText=text;
        this.setText(text);
    }
    public final void start() {
        if (handler != null) {
            // Each call adds another post, so calling start twice without stop queues the task
            // twice.
            handler.postDelayed(loopTask, INTERVAL);
        }
    }
    /**
     * Starts next cycle.
     */
    public final void restart() {
        // Stopping first drops any pending post, so only one delayed run stays queued.
        stop();
        start();
    }
}
