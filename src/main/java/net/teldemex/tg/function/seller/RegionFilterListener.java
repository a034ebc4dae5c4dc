/*
 * Callbacks for the chosen street and region and for the popup's mask.
 */
package net.teldemex.tg.function.seller;

public interface RegionFilterListener {

    abstract void onStreetSelected(String streetName, String id, String regionId);

    abstract void setMaskVisibility(int visibility);
}
