/*
 * Callbacks for the chosen category and for the mask behind the popup.
 */
package net.teldemex.tg.function.seller;

public interface CategoryFilterListener {

    abstract void onCategorySelected(String categoryName, String id);

    abstract void setMaskVisibility(int visibility);
}
