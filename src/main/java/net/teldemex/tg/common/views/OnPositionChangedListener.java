/*
 * Single-method callback that receives an integer position whenever its caller reports one.
 */
package net.teldemex.tg.common.views;

public interface OnPositionChangedListener {
    void onPositionChanged(int position);
}
