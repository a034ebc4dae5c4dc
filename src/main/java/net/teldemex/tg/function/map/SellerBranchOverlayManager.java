/*
 * Supplies the seller-branch activity's overlay options to the map and handles marker taps.
 * Tapping a branch marker sets its icon to defaultIcon, returns the previous selection to
 * merchantIcon, and records the seller and marker on the activity. It then fills the bottom panel
 * with the seller's name, rating and address. Polyline taps are passed on unhandled.
 */
package net.teldemex.tg.function.map;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.List;

import net.teldemex.tg.service.model.Seller;

public class SellerBranchOverlayManager extends OverlayManager {
	final SellerBranchMapActivity activity;

	public SellerBranchOverlayManager(SellerBranchMapActivity activity,
			BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		// Returns the activity's own list, so the markers drawn are whatever that list holds when
		// the manager adds its overlays.
		return activity.overlayOptions;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// No earlier selection means the bottom panel has not been shown yet, so the first tap
		// reveals it.
		if(activity.branchMarker==null){
			activity.bottomLayout.setVisibility(View.VISIBLE);
		}
		else{
			if(activity.branchMarker.equals(marker)){
				// Tapping the marker that is already selected returns false, leaving the tap
				// unconsumed and the panel unchanged.
				return false;
			}
			else{
				activity.branchMarker.setIcon(activity.merchantIcon);
			}
		}
		
		// the marker's z-index holds the branch's position in the list
		Seller seller = activity.sellers.listSeller.get(marker.getZIndex());
		activity.seller = seller;
		activity.branchMarker = marker;
		
		marker.setIcon(activity.defaultIcon);
		
		activity.titleView.setText(seller.sellername);
        // A score of exactly 0 shows empty stars with the no-rating text. Any other score, for
        // example 4.5, sets the bar to 4.5 and the text to "4.5分".
        if(seller.commentscore.floatValue()==0){
        	activity.ratingBar.setRating(0f);
       	 	activity.ratingText.setText("暂无评分");
        }
        else{
        	activity.ratingBar.setRating(seller.commentscore);
       	 	activity.ratingText.setText(seller.commentscore+"分");
        }
        
        
        activity.addressView.setText(seller.selleraddress);
		
		// Returning true consumes the tap.
		return true;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}

}
