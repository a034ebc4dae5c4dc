/*
 * A vertical index bar that draws one letter per equal-height slot and maps touch height to a
 * letter for an AlphabetListener. Down and move events report the letter under the finger and show
 * a translucent rounded background. Up hides the background and reports the release. Draw and
 * touch use the same formula, height divided by the letter count, so the letter drawn in a slot is
 * the one reported for it.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.teldemex.tg.service.listener.AlphabetListener;

public class QuickAlphabeticBar extends View {
    private AlphabetListener listener;
    /**
     * Default set: a '*' slot followed by A to Z, 27 entries in all.
     */
    private char[] alphabets = "*ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private boolean bgShowable=false;
    private boolean touchable = true;
    /**
     * Zero means the size is worked out from the slot height on the first draw and then kept.
     */
    private float textSize=0;
    private float letterHeight=0;
    private Paint textPaint;
    private Paint bgPaint=null;
    private Path bgPath=null;
    private PathEffect pathEffect=null;

    public QuickAlphabeticBar(Context context) {
        super(context);
        this.initPaints();
    }
    public QuickAlphabeticBar(Context context,AttributeSet attrs){
        super(context, attrs);
        this.initPaints();
    }
    public QuickAlphabeticBar(Context context,AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.initPaints();
    }

    private void initPaints(){
        this.textPaint=new Paint();
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.textPaint.setAntiAlias(true);
        this.bgPaint=new Paint();
        this.bgPaint.setAntiAlias(true);
        this.bgPaint.setColor(Color.parseColor("#40000000"));
        this.pathEffect=new CornerPathEffect(10);
    }
    public void setListener(AlphabetListener lis){
        this.listener=lis;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (alphabets != null) {
            final int action = ev.getAction();
            final float y = ev.getY();
            final AlphabetListener current_listener = listener;
            // Slot under the finger. With height 540 and 27 letters, y 100 gives 100/540*27 = 5,
            // which is 'E'. A y of -10 truncates to 0, while y below the view can give offsets out
            // of range, which are filtered below.
            final int offset = (int) (y / getHeight() * alphabets.length);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    bgShowable = true;
                    // Move events report again even when the finger stays in the same slot, so the
                    // listener may get repeated letters.
                    if (current_listener != null && touchable && offset >= 0 && offset < alphabets.length) {
                        current_listener.onLetterSelected(alphabets[offset]);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Other actions, including cancel, fall to default and only redraw, leaving
                    // bgShowable unchanged.
                    bgShowable = false;
                    if (current_listener != null && touchable ) {
                        current_listener.onTouchReleased();
                    }
                    invalidate();
                    break;
                default:
                    invalidate();
                    break;
            }
        }
        // Always consumes the event, even when alphabets is null or touchable is false.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphabets != null && alphabets.length > 0) {
            final int height = getHeight();
            final int width = getWidth();
            // Integer division happens before the float assignment: a height of 550 with 27
            // letters gives 20, not about 20.4.
            letterHeight = height / alphabets.length;
            if (bgShowable) {
                // The path is built once from the current size and reused, so a later size change
                // does not rebuild it.
                if (bgPath == null) {

                    int viewW = getWidth();
                    int viewH = getHeight();

                    Path path = new Path();
                    path.moveTo(0, 0);
                    path.lineTo(viewW, 0);
                    path.lineTo(viewW, viewH);

                    path.lineTo(0, viewH);
                    path.lineTo(0, 0);
                    path.lineTo(viewW, 0);
                    bgPath = path;
                }
                // CornerPathEffect with radius 10 rounds the rectangle's corners.
                this.bgPaint.setPathEffect(pathEffect);
                canvas.drawPath(bgPath, bgPaint);
            }
            if (textSize <= 0) {
                // Letters fill 80% of a slot, and this size is fixed after the first draw.
                textSize = 0.8f * letterHeight;
            }
            textPaint.setTextSize(textSize);
            for (int i = 0, length = alphabets.length; i < length; i++) {
                // Centres each letter horizontally using its measured width.
                float x = width / 2 - textPaint.measureText(String.valueOf(alphabets[i])) / 2;

                // The baseline sits at the bottom of slot i and is raised by 10% of a slot when
                // drawn: with a slot of 20, letter 0 is drawn at 18.
                float y = letterHeight * i + letterHeight;

                canvas.drawText(String.valueOf(alphabets[i]), x, y - 0.1f*letterHeight,
                        textPaint);
            }
        }
    }

    /**
     * @param alphas
     *            分组索引
     */
    public void setAlphas(char[] alphas) {
        // Does not redraw or reset textSize. The next draw and touch use the new length.
        this.alphabets = alphas;
    }

    public void setBgShowable(boolean bgShowable) {
        this.bgShowable = bgShowable;
        // Redraws at once so the change shows without a touch.
        invalidate();
    }

    public void setTouchable(boolean touchable) {
        // When false, touches still show the background and are consumed, but the listener is not
        // called.
        this.touchable = touchable;
    }
}
