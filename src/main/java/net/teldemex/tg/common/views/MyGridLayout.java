/*
 * A GridLayout that always measures its children to their full height, so every row shows instead
 * of being clipped to the height the parent offers.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.widget.GridLayout;
import android.util.AttributeSet;

public class MyGridLayout extends GridLayout {
    public MyGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lets the height grow to fit all content.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted to fit in the
        // remaining bits. AT_MOST with this huge bound lets the grid take its full content height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
