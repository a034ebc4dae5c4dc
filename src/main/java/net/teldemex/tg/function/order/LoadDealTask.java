package net.teldemex.tg.function.order;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.DealDataSource;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Loads the deal of the order page by id, then builds the page for it: quantity or prize line,
 * attributes, cuts, and the phone row for a logged-in user or quick sign-in for a guest.
 */
class LoadDealTask extends AsyncTask<String, Void, String> {

	final SubmitOrderActivity activity;
	private Context context;
	private DealDataSource dealSource;

	LoadDealTask(SubmitOrderActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress();
	}

	@Override
	protected String doInBackground(String... params) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// params[0] is the deal id; executing with no argument throws here.
		nvps.add(new BasicNameValuePair("id", params[0]));
		// These are the deal fields the page reads to build itself.
		nvps.add(new BasicNameValuePair("rps-fields",
				"id,name,flag,type,price,nowprice,surplus,oncemin,oncemax,cuts,entity,yungou,presell"));
		dealSource = ApiClient.getInstance(context).fetchDeal(nvps);
		return dealSource.code;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result.equals("ok") && dealSource.deal != null) {
			// The deal must be set first because setupDealType and refreshDeal read activity.deal.
			activity.deal = dealSource.deal;
			// A reload (after login) builds the quantity picker again, so the old one goes.
			if (activity.numCountView != null) {
				((ViewGroup) activity.numCountView.getParent()).removeView(activity.numCountView);
			}
			activity.setupDealType();
			activity.refreshDeal();
			// A stored account decides whether the page shows the phone row or the quick sign-in
			// form.
			if (AccountHelper.getAccount(context) != null) {
				activity.hideQuickLogin();
				activity.updateAccountPhone();
			} else {
				activity.showQuickLogin();
			}
		} else {
			AppUtils.showMessageFor(context, new ErrorMessages().getMessage(dealSource.errcode), Toast.LENGTH_SHORT);
		}
		// This runs after the page is built and also on error, closing the progress shown in
		// onPreExecute.
		activity.hideProgress();
	}
}
