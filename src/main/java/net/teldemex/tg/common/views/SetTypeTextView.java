/*
 * A TextView that draws its own text, wrapping it line by line with Paint.breakText. Lines are
 * spaced at textSize times lineSpacingMult. The height is fixed in the constructor from an XML
 * lines count, defaulting to 2. onDraw does not call super, so only this manual drawing appears.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class SetTypeTextView extends TextView {
    private Paint paint;
    private String text;
    private float textWidth;
    private float textSize;
    private int textColor;
    private float paddingLeft;
    private float paddingRight;
    private float extraLeft;
    private float extraRight;
    private float lineSpacingMult = 1.3f;
    private int maxLines;
    private final String ANDROID_NS="http://schemas.android.com/apk/res/android";
    public SetTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();

        // Read from the XML android:text attribute, but onDraw replaces it with getText() before
        // use.
        text = attrs.getAttributeValue(ANDROID_NS, "text");

        maxLines = attrs.getAttributeIntValue(ANDROID_NS, "lines", 2);

        textSize = this.getTextSize();
        textColor = this.getTextColors().getDefaultColor();
        paddingLeft = this.getTotalPaddingLeft();
        paddingRight = this.getTotalPaddingRight();

        extraLeft = 0;
        extraRight = 0;

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        // With textSize 30, two lines and a spacing of 1.3, this gives 10 + 2*30*1.3 = 88 pixels.
        this.setHeight((int) (10 + maxLines * (int) textSize * lineSpacingMult));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        text = this.getText().toString();

        // Width left for text after the total padding and the two extra margins, which are always
        // 0 here.
        textWidth = this.getWidth() - paddingLeft - paddingRight - extraLeft
                - extraRight;
        // Counts how many leading characters fit within textWidth.
        int lineNum = paint.breakText(text, 0, text.length(), true,
                textWidth, null);
        String line = text.substring(0, lineNum);
        int i = 1;
        // Draws one full line per pass until the rest fits, or until zero characters fit because
        // the width is too small. Line i's baseline is at i*textSize*lineSpacingMult.
        while (lineNum > 0 && lineNum != text.length()) {
            canvas.drawText(line, 0, lineNum, paddingLeft, i
                    * (float) textSize * lineSpacingMult, paint);
            i++;
            text = text.substring(lineNum);
            lineNum = paint.breakText(text, 0, text.length(), true,
                    textWidth, null);
            line = text.substring(0, lineNum);
            if (i <= maxLines) {
            }
        }
        // Draws the last remaining part, or the whole text when it fit on one line.
        canvas.drawText(line, 0, lineNum, paddingLeft, i * (float) textSize
                * (float) lineSpacingMult, paint);
    }

    /**
     * Affects only drawing; the height set in the constructor and the view's own text size stay
     * unchanged, and nothing is redrawn until the next invalidate.
     */
    public void setMYTextSize(float v) {
        this.textSize = v;
        paint.setTextSize(v);
    }

    public void setMYmLineSpacing(float v) {
        // Takes effect on the next draw but does not change the fixed height.
        this.lineSpacingMult = v;
    }

}
