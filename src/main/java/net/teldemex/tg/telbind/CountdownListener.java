/*
 * Receives the what code of each message that CountdownHandler handles.
 */
package net.teldemex.tg.telbind;

public interface CountdownListener {
    void onCountdownTick(int startIn);
}
