/*
 * Callback that ShakeDetector calls each time it detects a shake.
 */
package net.teldemex.tg.function.game.shake;

public interface OnShakeListener {
	public void onShake();
}
