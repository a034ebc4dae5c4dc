/*
 * Lists candidate routes of one mode between the user's stored location and a seller. The mode
 * comes from the "type" argument: 0 transit, 1 driving, 2 walking. onCreateView reads the
 * arguments, gives the list an empty adapter and starts a Baidu route search. Each result callback
 * hides the loading view and, on success, puts the returned route lines into the adapter.
 * planRoute runs the search again and can reverse its direction. Tapping a row opens
 * RoutePlanMapActivity with the mode, row position, direction and seller.
 */
package net.teldemex.tg.function.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Seller;

/**
 * 公交，驾车，步行路径展示列表
 */
public class RouteListFragment extends Fragment implements OnGetRoutePlanResultListener {
    ListView listView;
    /**
     * Created in onCreateView and destroyed in onDestroyView, so planRoute works only while the
     * view exists.
     */
    RoutePlanSearch search = null; // 搜索模块
    Seller seller;
    View loadingView;
    private RouteLineAdapter routeAdapter;
    private TeldeMexApplication app;

    /**
     * The route mode, shared with the adapter and sent on click.
     */
    int type = 0;

    /**
     * When true, the route runs from the user to the seller. When false, it runs from the seller
     * to the user. planRoute sets it and the click handler forwards it.
     */
    boolean newest = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * No biking search is issued, so this callback does nothing.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must carry "type" and a Seller under "seller". If the bundle is missing,
        // getInt throws NullPointerException.
        final Bundle args = getArguments();
        type = args.getInt("type");
        seller = (Seller) args.getSerializable("seller");
        View v = inflater.inflate(R.layout.route_list, container, false);
        loadingView = v.findViewById(R.id.data_load);
        // Stays visible until one of the result callbacks hides it.
        loadingView.setVisibility(View.VISIBLE);
        search = RoutePlanSearch.newInstance();
        // The listener is registered before any search starts, so results reach this fragment.
        search.setOnGetRoutePlanResultListener(this);

        // 公交，驾车，步行路径线路展示列表
        listView = (ListView) v.findViewById(R.id.list);
        // 点击后在地图上显示对应路线
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), RoutePlanMapActivity.class);
                i.putExtra("net.teldemex.tg.intent.extra.TYPE", type);
                // The tapped row's position is sent along with the current direction.
                i.putExtra("net.teldemex.tg.intent.extra.ARG1", position);
                i.putExtra("net.teldemex.tg.intent.extra.ISNEWEST", newest);
                i.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller);
                startActivity(i);
            }
        });

        app = (TeldeMexApplication) getActivity().getApplicationContext();
        // The start point is the latitude and longitude last stored on the application, for
        // example by LocationReceiver.
        final PlanNode stNode = PlanNode.withLocation(new LatLng(app.getLatitude(), app.getLongitude()));
        final PlanNode enNode;
        if (seller.longitude != null && seller.latitude != null) {
            enNode = PlanNode.withLocation(new LatLng(CoordinateUtil.toDouble(seller.latitude, 0D), CoordinateUtil.toDouble(seller.longitude, 0D)));
        } else {
            enNode = PlanNode.withCityNameAndPlaceName(app.getCity().cityname, seller.selleraddress);
        }
        // An empty list makes getCount 0 until a result arrives. The adapter gets the same mode as
        // this fragment.
        routeAdapter = new RouteLineAdapter<>(new ArrayList(), type, getActivity());
        listView.setAdapter(routeAdapter);
        switch (type) {
        case 0: {
            // Only a transit search needs a city. Driving and walking use just the two nodes.
            search.transitSearch(new TransitRoutePlanOption().from(stNode).city(app.getCity().cityname).to(enNode));
            break;
        }
        case 1: {
            search.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
            break;
        }
        case 2: {
            search.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
            break;
        }
        }
        return v;
    }

    /**
     * Reads loadingView, app, seller and search, which onCreateView sets up. It must therefore run
     * after onCreateView and before onDestroyView.
     */
    public void planRoute(boolean newest) {
        loadingView.setVisibility(View.VISIBLE);
        this.newest = newest;
        final PlanNode enNode;
        final PlanNode stNode;
        if (newest) {
            stNode = PlanNode.withLocation(new LatLng(app.getLatitude(), app.getLongitude()));
            if (seller.longitude != null && seller.latitude != null) {
                enNode = PlanNode.withLocation(new LatLng(CoordinateUtil.toDouble(seller.latitude, 0D), CoordinateUtil.toDouble(seller.longitude, 0D)));
            } else {
                enNode = PlanNode.withCityNameAndPlaceName(app.getCity().cityname, seller.selleraddress);
            }
        } else {
            // Reversed direction: the user's position becomes the end and the seller becomes the
            // start, resolved by coordinates or address as above.
            enNode = PlanNode.withLocation(new LatLng(app.getLatitude(), app.getLongitude()));
            if (seller.longitude != null && seller.latitude != null) {
                stNode = PlanNode.withLocation(new LatLng(CoordinateUtil.toDouble(seller.latitude, 0D), CoordinateUtil.toDouble(seller.longitude, 0D)));
            } else {
                stNode = PlanNode.withCityNameAndPlaceName(app.getCity().cityname, seller.selleraddress);
            }
        }

        switch (type) {
        case 0: {
            search.transitSearch(new TransitRoutePlanOption().from(stNode).city(app.getCity().cityname).to(enNode));
            break;
        }
        case 1: {
            search.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
            break;
        }
        case 2: {
            search.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
            break;
        }
        }
    }

    @Override
    public void onDestroyView() {
        // The check skips destroying when onCreateView never created the search.
        if (search != null) {
            search.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

        loadingView.setVisibility(View.GONE);
        // For an ambiguous start, end or waypoint, the loading view is hidden but the list keeps
        // its previous routes.
        if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

            // 起终点或途经点地址有岐义
            return;
        }
        // Routes are replaced only on NO_ERROR with non-null lines; any other error leaves the
        // list as it was.
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (drivingRouteResult.getRouteLines() != null) {
                routeAdapter.setRoutes(drivingRouteResult.getRouteLines());
                // Needed because setRoutes does not notify the ListView.
                routeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        loadingView.setVisibility(View.GONE);
        if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

            // 起终点或途经点地址有岐义
            return;
        }
        // Same handling as the driving result: only a successful non-null result replaces the
        // list.
        if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (transitRouteResult.getRouteLines() != null) {
                routeAdapter.setRoutes(transitRouteResult.getRouteLines());
                routeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        loadingView.setVisibility(View.GONE);
        if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

            // 起终点或途经点地址有岐义
            return;
        }
        // Same handling as the driving result, applied to walking routes.
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (walkingRouteResult.getRouteLines() != null) {
                routeAdapter.setRoutes(walkingRouteResult.getRouteLines());
                routeAdapter.notifyDataSetChanged();
            }
        }
    }
}
