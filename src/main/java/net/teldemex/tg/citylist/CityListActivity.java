/*
 * Shows the city list with a GPS header, a pinyin search box and an alphabet bar, and stores the
 * chosen city in the application object and in preferences before opening the main tab. onCreate
 * starts a location request and then calls setupViews. setupViews builds the views, registers a
 * location receiver and starts CityListLoadTask, which fills cities and then calls updateGpsCity.
 * Each search edit swaps the adapter between cities and filteredCities, removing the two header
 * rows or building them again. Picking a row, tapping the GPS button in its confirm state, or
 * pressing Back with a city set all run PlaceTask and close the screen.
 */
package net.teldemex.tg.citylist;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.QuickAlphabeticBar;
import net.teldemex.tg.service.adapter.CityAdapter;
import net.teldemex.tg.service.indexer.CityLetterIndexer;
import net.teldemex.tg.service.listener.AlphabetListener;
import net.teldemex.tg.service.storage.SettingsStore;
import net.teldemex.tg.service.model.City;
import net.teldemex.tg.service.tasks.PlaceTask;
import net.teldemex.tg.service.ui.HideViewRunnable;

public class CityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
     ListView cityListView;
     /**
      * Full city list, in pinyin order once CityListLoadTask replaces it; the search filter and
      * the unfiltered row lookup in onItemClick both read it.
      */
     ArrayList<City> cities;
     /**
      * Search matches; cleared on every edit and left empty when the box is blank, which
      * onItemClick uses to tell which list a tapped position refers to.
      */
     ArrayList<City> filteredCities;
     CityAdapter cityAdapter;
     RelativeLayout gpsHeader;
     private TextView gpsLocationText;
     private Button gpsButton;
     private ProgressBar gpsProgress;
     private EditText searchInput;
     LinearLayout loadingView;
     LinearLayout titleHeader;
     private TextView titleText;
     CityListScrollListener scrollListener;
     private LocationReceiver locationReceiver;
     QuickAlphabeticBar alphabetBar;
     private TextView floatLetterView;
     private TeldeMexApplication application;
     /**
      * Set true by the scroll listener on every scroll state change and reset to false whenever
      * the headers are rebuilt; the floating letter shows only while it is true.
      */
     private boolean letterOverlayEnabled;
     private AlphabetListener sectionIndexer = new CityLetterIndexer(this);
     private Handler handler = null;
     private HideViewRunnable hideLetterTask = null;
     boolean gpsResolved = false;
     /**
      * Chooses what the GPS button does in onClick: 0 confirms the matched city and leaves, 1 (set
      * by showGpsFailure) starts a new location request.
      */
     int gpsState = 0;

     private void setupViews() {
           hideLetterTask = new HideViewRunnable(this);
           handler = new Handler();
           alphabetBar = (QuickAlphabeticBar) findViewById(R.id.citylist_alpha_bar);
           alphabetBar.setListener(sectionIndexer);
           loadingView = (LinearLayout) findViewById(R.id.data_load);
           loadingView.setVisibility(View.VISIBLE);
           searchInput = (EditText) findViewById(R.id.citylist_search);
           // Each edit rebuilds the list from scratch: both headers are removed first, so filtered
           // results have no header rows, and fresh headers are inflated when the box is cleared.
           searchInput.addTextChangedListener(new TextWatcher() {

                 @Override
                 public void afterTextChanged(Editable s) {
                       filteredCities.clear();
                       cityListView.removeHeaderView(gpsHeader);
                       cityListView.removeHeaderView(titleHeader);

                       if (s == null || s.toString().trim().equals("")) {
                             // Clearing the adapter lets setupGpsHeader add the headers again,
                             // which older ListView versions accept only while no adapter is set;
                             // setupGpsHeader then attaches cityAdapter again.
                             cityListView.setAdapter(null);
                             setupGpsHeader();
                             cityAdapter.setCities(cities);
                             // Runs after the header rebuild because the newly inflated button
                             // starts disabled and needs the city match applied again.
                             updateGpsCity();
                             // Acts on the new listener that setupGpsHeader just created, so the
                             // letter overlay and the alphabet bar work again only for the full
                             // list.
                             scrollListener.setOverlayEnabled(true);
                             alphabetBar.setTouchable(true);
                       } else {
                             scrollListener.setOverlayEnabled(false);
                             alphabetBar.setTouchable(false);
                             // Keeps cities whose converted name, uppercased, starts with the
                             // converted query, uppercased; a match later in the name does not
                             // count, and case is ignored.
                             int i = 0;
                             while (i < cities.size()) {
                                   if (AppUtils.toPinyin(cities.get(i).cityname).toUpperCase().indexOf(AppUtils
                                             .toPinyin(s.toString()).toUpperCase()) == 0) {
                                         filteredCities.add(cities.get(i));
                                   }
                                   ++i;
                             }
                             cityAdapter.setCities(filteredCities);
                       }

                       cityAdapter.notifyDataSetChanged();
                 };

                 @Override
                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                 }

                 @Override
                 public void onTextChanged(CharSequence s, int start, int before, int count) {
                 }

           });
           // Created after the watcher is attached but before any text can change, because the
           // watcher clears this list on every edit.
           filteredCities = new ArrayList<City>();
           cities = new ArrayList<City>();
           // The adapter starts on this empty list; CityListLoadTask later swaps in the loaded
           // one.
           cityAdapter = new CityAdapter(this, cities);
           floatLetterView = (TextView) findViewById(R.id.float_view);
           floatLetterView.setVisibility(View.INVISIBLE);
           cityListView = (ListView) findViewById(R.id.citylist_list);
           // Needs cityListView, cityAdapter and application to be set already, since it adds
           // headers, attaches the adapter and reads the GPS city.
           setupGpsHeader();
           // The null check registers the receiver at most once per activity; onDestroy
           // unregisters it.
           if (locationReceiver == null) {
                 locationReceiver = new LocationReceiver(this);
                 IntentFilter filter = new IntentFilter();
                 filter.addAction("tg_location_ok");
                 filter.addAction("tg_location_fail");
                 registerReceiver(locationReceiver, filter);
           }
           // Loads the list off the main thread; the loading view made visible above stays shown
           // until a load succeeds.
           new CityListLoadTask(this).execute(new Void[0]);
     }

     /**
      * Inflates new GPS and title headers as list positions 0 and 1 and attaches a new scroll
      * listener and the adapter. The button starts disabled, and only updateGpsCity enables it
      * after matching a loaded city.
      */
     final void setupGpsHeader() {
           gpsHeader = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(
                     R.layout.citylist_header_gps, null);
           gpsLocationText = (TextView) gpsHeader.findViewById(R.id.city_loc_text);
           gpsButton = (Button) gpsHeader.findViewById(R.id.city_loc_button);
           gpsButton.setEnabled(false);
           gpsButton.setOnClickListener(this);
           gpsProgress = (ProgressBar) gpsHeader.findViewById(R.id.city_loc_button_progress);
           this.titleHeader = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
                     R.layout.citylist_header_title, null);
           this.titleHeader.setEnabled(false);
           this.titleText = (TextView) this.titleHeader.findViewById(R.id.citylist_title);
           this.titleText.setText(this.getString(R.string.citylist_title_city_list));
           cityListView.addHeaderView(gpsHeader);
           // The title row is added as not selectable; together with the GPS row it pushes city
           // rows down by two, which onItemClick subtracts.
           cityListView.addHeaderView(this.titleHeader, null, false);
           scrollListener = new CityListScrollListener(this);
           letterOverlayEnabled = false;
           cityListView.setOnScrollListener(scrollListener);
           cityListView.setAdapter(cityAdapter);
           cityListView.setOnItemClickListener(this);
           // Whatever getGpsCity returns is shown as the button text before the city list has
           // loaded.
           if (application.getGpsCity() != null) {
                 gpsButton.setText(application.getGpsCity());
                 gpsButton.setVisibility(View.VISIBLE);
                 gpsProgress.setVisibility(View.GONE);
                 gpsLocationText.setText(getString(R.string.citylist_gps_current));
                 gpsResolved = true;
           }
     }

     /**
      * Matches the getGpsCity text against the loaded cities, either equal to a city name or
      * containing it. The first match in pinyin order wins, and it becomes the current city and is
      * saved.
      */
     final void updateGpsCity() {
           if (application.getGpsCity() != null) {
                 gpsProgress.setVisibility(View.GONE);
                 gpsButton.setVisibility(View.VISIBLE);
                 int i = 0;
                 while (i < cities.size()) {
                       // Example: a GPS text of "Foshan City" matches a city named "Foshan"
                       // because it contains that name; the loop then stops at this city.
                       if (cities.get(i).cityname != null && application.getGpsCity() != null
                                 && (application.getGpsCity().equals(cities.get(i).cityname) || (application.getGpsCity()
                                           .indexOf(cities.get(i).cityname) != -1))) {
                             application.setCityId(cities.get(i).cityid);
                             application.setCityName(cities.get(i).cityname);

                             saveCurrentCity();
                             gpsButton.setEnabled(true);
                             gpsButton.setText(application.getCityName());
                             gpsLocationText.setText(getString(R.string.citylist_gps_current));
                             gpsResolved = true;
                             // Puts the button back into its confirm behaviour for onClick.
                             gpsState = 0;
                             return;
                       }
                       ++i;
                 }
                 // Reached when no city name matches: the raw GPS text is shown on a disabled
                 // button, with a message line above it.
                 if (cities != null) {
                       gpsLocationText.setText(getString(R.string.citylist_error_unsupport));
                 } else {
                       gpsLocationText.setText(getString(R.string.citylist_gps_parsing));
                 }
                 gpsButton.setText(application.getGpsCity());
                 gpsButton.setEnabled(false);
           }
     }

     /**
      * Writes the application's current city id and name to the default preferences under myCityId
      * and myCityName; commit writes synchronously.
      */
     private void saveCurrentCity() {
           SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
           SharedPreferences.Editor editor = prefs.edit();
           editor.putString("myCityId", application.getCityId());
           editor.putString("myCityName", application.getCityName());
           editor.commit();
           editor.clear();
     }

     /**
      * Switches the header to the failed state: the button is enabled with the relocate text, and
      * gpsState 1 makes the next tap retry location.
      */
     final void showGpsFailure() {
           gpsProgress.setVisibility(View.GONE);
           gpsButton.setVisibility(View.VISIBLE);
           gpsButton.setEnabled(true);
           gpsLocationText.setText(getString(R.string.citylist_error_not_located));
           gpsButton.setText(getString(R.string.citylist_gps_relocate));
           gpsState = 1;
     }

     /**
      * Handler created on the main thread in setupViews; the scroll listener uses it to post
      * hideLetterTask with a delay.
      */
     public Handler getHandler() {
           return handler;
     }

     @Override
     protected void onButtonClicked(int id) {
     }

     public void setLetterOverlayEnabled(boolean enable) {
           letterOverlayEnabled = enable;
     }

     public TextView getFloatLetterView() {
           return floatLetterView;
     }

     public HideViewRunnable getHideLetterTask() {
           return hideLetterTask;
     }

     @Override
     public void onClick(View v) {
           // Only the GPS button is handled here; super.onClick still runs after it for every
           // view.
           if (v == gpsButton) {
                 Intent intent;
                 switch (gpsState) {
                      case 0:
                            // Same leave sequence as onItemClick, except that updateGpsCity has
                            // already set and saved the city id and name.
                            application.setCity(null);
                            PlaceTask placeTask = new PlaceTask(this);
                            placeTask.execute(new Void[0]);
                            intent = new Intent();
                            intent.setAction("tg_cityswich_ok");
                            sendBroadcast(intent);
                            AppUtils.openMainTab(this);
                            this.finish();
                            break;

                      case 1: // 定位失败
                            gpsLocationText.setText(getString(R.string.citylist_gps_locating));
                            gpsButton.setVisibility(View.GONE);
                            gpsProgress.setVisibility(View.VISIBLE);
                            // A non-zero status from requestLocation puts the failed state back at
                            // once; otherwise the spinner shown above stays visible.
                            int status = application.requestLocation();
                            if (status != 0) {
                                  showGpsFailure();
                            }

                            break;
                 }
           }
           super.onClick(v);
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           super.setContentLayout(R.layout.citylist);
           super.showTitleOnly(R.string.deal_city_notice);
           application = (TeldeMexApplication) getApplication();
           // The location request starts before the views exist, and its return value is ignored
           // here.
           application.requestLocation();
           if (application.getCityName() != null) {
                 this.setSubtitle("当前城市-" + application.getCityName());
           }
           // Must follow the application assignment, since setupGpsHeader and updateGpsCity read
           // the GPS city from it.
           setupViews();
     }

     @Override
     protected void onDestroy() {
           if (locationReceiver != null)
                 unregisterReceiver(locationReceiver);
           super.onDestroy();
     }

     @Override
     public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
           if (parent == cityListView) {

                 application.setCity(null);

                 // 选择之后关闭本页并进入合购列表
                 if (filteredCities.size() > 0) {
                       application.setCityId(filteredCities.get(pos).cityid);
                       application.setCityName(filteredCities.get(pos).cityname);

                 } else {
                       // With headers present, positions 0 and 1 are the GPS and title rows, so
                       // city rows start at 2; for example, pos 5 selects cities index 3.
                       if (pos < 2) {
                             return;
                       }
                       application.setCityId(cities.get(pos - 2).cityid);
                       application.setCityName(cities.get(pos - 2).cityname);
                 }

                 PlaceTask placeTask = new PlaceTask(CityListActivity.this);
                 placeTask.execute(new Void[0]);

                 // Runs after the id and name are set, so the preferences hold the new choice.
                 this.saveCurrentCity();

                 Intent intent = new Intent();
                 intent.setAction("tg_cityswich_ok");
                 sendBroadcast(intent);
                 AppUtils.openMainTab(this);
                 this.finish();
           }
     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {

           if (keyCode == KeyEvent.KEYCODE_BACK) {
                 // With a city id set, Back runs PlaceTask and opens the main tab without the
                 // switch broadcast or a save; with none, it stops the constants service, ShareSDK
                 // and the settings store and only finishes. Returning true consumes the key in
                 // both cases.
                 if (application.getCityId() != null) {
                       application.setCity(null);

                       PlaceTask placeTask = new PlaceTask(this);
                       placeTask.execute(new Void[0]);

                       AppUtils.openMainTab(this);
                       this.finish();
                 } else {
                       AppUtils.stopConstantsService(this);
                       ShareSDK.stopSDK(this);
                       SettingsStore.getInstance(this).release();
                       this.finish();
                 }
                 return true;
           }

           return super.onKeyDown(keyCode, event);
     }

     public ListView getCityListView() {
           return cityListView;
     }

     public CityAdapter getCityAdapter() {
           return cityAdapter;
     }

     public EditText getSearchInput() {
           return searchInput;
     }

     public boolean isLetterOverlayEnabled() {
           return letterOverlayEnabled;
     }
}
