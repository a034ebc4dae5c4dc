/*
 * Callbacks through which the directory popup reports visibility and choice.
 */
package net.teldemex.tg.function.album;

public interface DirPopupListener {
	public void setVisibility(int visibility);
	public void onDirSelected(String path);
}
