/*
 * Fetches one deal's details and fills the detail activity's views with them. fetchDeal builds a
 * request with a comment-summary join, a fixed field list, the deal id from the first parameter
 * and the device location. It skips the request when dealSource already holds a deal. onDealLoaded
 * copies a few fields from the deal already on screen into the new one, refreshes the buy button,
 * countdown, branch, notes, package and rating views, and then caches the response. onPreExecute
 * disables auto-load, and both completion paths call resetLoading.
 */
package net.teldemex.tg.function.deal;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.DealPackItemView;
import net.teldemex.tg.service.datasource.DealDataSource;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LoadDealTask extends AsyncTask<String, Void, String> {
	private Context context;
	private boolean refresh;
	/**
	 * Filled in the background step and read on the UI thread in onDealLoaded.
	 */
	private DealDataSource dealSource;
	
	public LoadDealTask(DealDetailActivity activity,Context context, boolean b) {
		this.activity=activity;
		this.context=context;
		this.refresh=b;
	}

	final DealDetailActivity activity;


    @Override
    protected void onPreExecute() {
        activity.disableAutoLoad();
    }

    @Override
    protected void onPostExecute(String result) {
        onDealLoaded(result);
    }

    @Override
    protected void onCancelled() {
        activity.resetLoading();
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchDeal(params);
    }

    protected String fetchDeal(String[] params) {
        if (dealSource==null||dealSource.deal==null) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("rps-join","(/comment/summary)map(id>product~>summary)in[average,count]"));
            nvps.add(new BasicNameValuePair(
                    "rps-fields",
                    "id,category,seller_img,seller_comment,seller_score,product_count,city,city_place_region,yungou,cuts,sub_sellercount,limit_level"
                            + ",rebate_money,city_place_street,oncemin,oncemax,name,flag,price,nowprice,img,imgs,intro,cue,tags,begintime"
                            + ",overtime,time_remain,type,discount,sells_count,postcomment,succ_buyers,surplus,gdistance,favorite,time_remain"
                            + ",is_countdown,sellername,sellerphone,sellerid,selleraddress,postcomment,weight,weightunit,entity,needknow,tc,presell"));
            if (params.length > 0) {
                nvps.add(new BasicNameValuePair("id", params[0]));
            }
            // Location is sent as "latitude,longitude", read from the application object.
            nvps.add(new BasicNameValuePair("location",((TeldeMexApplication)activity.getApplication()).getLatitude() + ","
                            + ((TeldeMexApplication)activity.getApplication()).getLongitude()));

            ApiClient apiClient = ApiClient.getInstance(context);
            dealSource = apiClient.fetchDeal(nvps);
        }
        return dealSource.code;
    }


    protected void onDealLoaded(String result) {
        if (result.equals("ok")&&dealSource.deal!=null) {
            // gdistance, favorite and surplus are carried over from the deal already on screen, so
            // the new response does not overwrite them.
            if (activity.deal!=null) {
                dealSource.deal.gdistance = activity.deal.gdistance;
                dealSource.deal.favorite = activity.deal.favorite;
                dealSource.deal.surplus = activity.deal.surplus;
            }
            // dealLoaded marks that a deal from the server is now held.
            activity.deal = dealSource.deal;
            activity.dealLoaded=true;
        }
        // A result of "ok" with a null deal still reaches this branch and reads activity.deal when
        // an earlier deal is present.
        if (result.equals("ok")&&activity.deal!=null) {
            activity.updateBuyButton();
            activity.showRatingAndMerchant();

            // The sales count is shown after a fixed prefix string.
            activity.salesText.setText("已售" + activity.deal.sells_count);
            // The previous timer is cancelled first, so that two timers do not write to the
            // countdown label at once.
            if (activity.countDownTimer!=null) {
                activity.countDownTimer.cancel();
            }
            // time_remain is in seconds: 3600 becomes 3,600,000 ms, ticking once per second.
            activity.countDownTimer = new DealCountDownTimer(this, activity.deal.time_remain * 1000L, 1000L);
            activity.countDownTimer.start();
            activity.branchNameLabel.setText(activity.deal.sellername);
            activity.branchAddress.setText(activity.deal.selleraddress);
            if (activity.deal.gdistance != null) {
                activity.branchDistance.setText(AppUtils.formatDistanceText(activity.deal.gdistance));
            }
            // Without needKnow, both the notes and their label are hidden.
            if (activity.deal.needKnow!=null) {
                activity.showNeedKnow();
            } else {
                activity.purchaseNotes.setVisibility(View.GONE);
                activity.needKnowLabel.setVisibility(View.GONE);
            }
            // The package section is shown only for a non-empty deal_pack, and old package views
            // are removed before the new one is added.
            if (activity.deal.deal_pack!=null && activity.deal.deal_pack.size()>0){
            	activity.packageLayout.setVisibility(View.VISIBLE);
            	DealPackItemView view=new DealPackItemView(activity, activity.deal.deal_pack);
            	activity.packageContainer.removeAllViews();
            	activity.packageContainer.addView(view);
            } else {
                activity.packageLayout.setVisibility(View.GONE);
            }
            
            //Evaluation
            activity.ratingBar.setRating(activity.deal.summarAvg.floatValue());
            // The label also counts the main seller: a sub_sellercount of 2 shows 3 branches.
            if (activity.deal.sub_sellercount > 0) {
                activity.allSellerContainer.setVisibility(View.VISIBLE);
                activity.allSellerText.setText("查看全部" + (activity.deal.sub_sellercount + 1) + "家分店");
                activity.allSellerContainer.setOnClickListener(new BranchListClickListener(this));
            } else {
                activity.allSellerContainer.setVisibility(View.GONE);
            }
            
            // With no ratings, the row cannot be clicked and the score and arrow are cleared.
            if (!activity.deal.summarCount.equals(0)) {
                activity.ratingView.setClickable(true);
                activity.ratingText.setText(activity.deal.summarAvg + "分");
                activity.ratingCount.setText(String.format(activity.getString(R.string.deal_csr_number), activity.deal.summarCount));
                activity.ratingCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_global_arrow_right, 0);
            } else {
                activity.ratingView.setClickable(false);

                activity.ratingText.setText("");
                activity.ratingCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                activity.ratingCount.setText(activity.getString(R.string.deal_csr_none));
            }
            activity.loadTips.setVisibility(View.GONE);
            activity.bindDeal();
            // The response is cached under the deal id after the views are bound.
            activity.cacheDealDetail(true,dealSource,activity.deal.id);
        } else {
            // Failures end here, and so does an "ok" when no deal is held at all. "server.netover"
            // gets a fixed message; any other code is mapped through errcode.
            if (result.equals("server.netover")) {
                AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
            } else {
                ErrorMessages error = new ErrorMessages();
                AppUtils.showMessageFor(activity, error.getMessage(dealSource.errcode), Toast.LENGTH_SHORT);
            }
        }
        // Runs on every path, success or failure, so the activity's loading state is reset each
        // time.
        activity.resetLoading();
    }
}
