/*
 * Caches the four text views of one friend row, stored as the row tag so FriendRebateAdapter skips
 * repeated view lookups.
 */
package net.teldemex.tg.function.share;

import android.widget.TextView;

class FriendItemHolder {
    final FriendRebateAdapter adapter;
    /**
     * 电话号码
     */
    TextView phoneText;
    /**
     * 注册时间
     */
    TextView timeText;
    /**
     * 注册身份
     */
    TextView roleText;
    /**
     * 返利金额
     */
    TextView moneyText;

    FriendItemHolder(FriendRebateAdapter adapter) {
        this.adapter = adapter;
    }
}
