/*
 * Single-method callback handed the Editable after a text edit.
 */
package net.teldemex.tg.common.views;

import android.text.Editable;

public interface SearchInputListener {
    void onTextEdited(Editable s);
}
