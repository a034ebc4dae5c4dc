/*
 * Converts dp to pixels at the view's screen density, rounding half up: 3 dp at density 1.5 gives
 * 4.5 + 0.5, so 5.
 */
package net.teldemex.tg.common.util;

import android.view.View;

public class DisplayUtil {

	/** dp 转像素，按 view 所在屏幕的密度 */
	public static int dpToPx(View view, int dp) {
		return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
	}
}
