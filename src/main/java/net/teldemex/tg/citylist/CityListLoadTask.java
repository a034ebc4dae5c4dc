/*
 * Loads the city list on a background thread and then, on the main thread, sorts it by pinyin name
 * and gives it to the activity's list and adapter. It then hides the loading view and runs the GPS
 * match. The raw AsyncTask methods doInBackground and onPostExecute cast their arguments and pass
 * them to the typed loadCityList and onCityListLoaded, and the fetched data is kept in a field
 * between the two steps.
 */
package net.teldemex.tg.citylist;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.Collections;
import java.util.Comparator;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.CityListDataSource;
import net.teldemex.tg.service.model.City;

class CityListLoadTask extends AsyncTask {
     final CityListActivity activity;
     /**
      * Written in the background step and read in onPostExecute, which runs only after
      * doInBackground has returned.
      */
     private CityListDataSource result;

     CityListLoadTask(CityListActivity activity) {
           this.activity = activity;
     }

     protected String loadCityList(Void... params) {
           result = ApiClient.getInstance(activity).fetchCityList();
           return result.code;
     }

     protected void onCityListLoaded(String status) {
           if (status.equals("ok")) {
                 // Replaces the activity's list object, so from now on the search filter and the
                 // row lookup read the sorted list.
                 activity.cities = result.cityList;
                 Collections.sort(activity.cities, new Comparator<City>() {

                       @Override
                       public int compare(City arg0, City arg1) {
                             return AppUtils.toPinyin(arg0.cityname).compareTo(AppUtils.toPinyin(arg1.cityname));
                       }

                 });
                 activity.cityAdapter.setCities(activity.cities);
                 activity.cityAdapter.notifyDataSetChanged();
                 activity.loadingView.setVisibility(View.GONE);

                 // this requires that the cities are already loaded
                 activity.updateGpsCity();
           } else {
                 // On failure the loading view stays visible, and only a short toast with the
                 // message for errcode is shown.
                 ErrorMessages errMsgs = new ErrorMessages();
                 String msg = errMsgs.getMessage(result.errcode);
                 AppUtils.showMessageFor(activity, msg, Toast.LENGTH_SHORT);
           }
     }

     @Override
     protected Object doInBackground(Object[] params) {
           return this.loadCityList((Void[]) params);
     }

     @Override
     protected void onPostExecute(Object result) {
           this.onCityListLoaded((String) result);
     }
}
