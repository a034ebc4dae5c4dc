package net.teldemex.tg.service.listener;

/**
 * Told by the A–Z bar which letter is touched, and when the touch ends.
 */
public interface AlphabetListener {
    /**
     * The letter as the bar reports it; the city indexer upper-cases it before the lookup.
     */
    void onLetterSelected(char letter);

    void onTouchReleased();
}
