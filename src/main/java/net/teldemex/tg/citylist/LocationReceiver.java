package net.teldemex.tg.citylist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the application's location broadcasts for the city list: "tg_location_ok" matches the
 * located city against the list, "tg_location_fail" puts the GPS button into retry mode.
 */
class LocationReceiver extends BroadcastReceiver {
     final CityListActivity activity;

     LocationReceiver(CityListActivity activity) {
           this.activity = activity;
     }

     @Override
     public void onReceive(Context context, Intent intent) {
           // Actions are compared against the constant, so a null or unknown action is ignored.
           if ("tg_location_ok".equals(intent.getAction())) {
                 activity.updateGpsCity();
           } else if ("tg_location_fail".equals(intent.getAction())) {
                 activity.showGpsFailure();
           }
     }
}
