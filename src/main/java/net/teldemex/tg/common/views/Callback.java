/*
 * Declares a single callback whose run() takes no arguments and returns nothing, for code that
 * wants to be called back later.
 */
package net.teldemex.tg.common.views;

public interface Callback {
	public void run();
}
