/*
 * Receives the selected image path, or an empty string when the selection is cleared.
 */
package net.teldemex.tg.function.album;

public interface OnPathSelectedListener {
	public void onPathSelected(String path);
}
