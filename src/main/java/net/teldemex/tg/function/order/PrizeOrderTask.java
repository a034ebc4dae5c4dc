package net.teldemex.tg.function.order;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.ParticipatePrizeDataSource;

/**
 * Joins the lottery of a prize deal (param: the deal id) and opens the prize result page with the
 * deal id, the answer's flag and the prize number.
 */
class PrizeOrderTask extends AsyncTask<String, Void, String> {

	final SubmitOrderActivity activity;
	private Context context;
	private String dealId;
	private ParticipatePrizeDataSource dataSource;

	PrizeOrderTask(SubmitOrderActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress();
	}

	@Override
	protected String doInBackground(String... params) {
		// The deal id is kept for the result page opened in onPostExecute.
		dealId = params[0];
		dataSource = ApiClient.getInstance(context).participatePrize(dealId);
		return dataSource.code;
	}

	@Override
	protected void onPostExecute(String result) {
		// The progress from onPreExecute is hidden before either branch.
		activity.hideProgress();
		// A code of "ok" without a participatePrize is shown as an error.
		if (result.equals("ok") && dataSource.participatePrize != null) {
			AppUtils.openPrizeResult(context, dealId, dataSource.participatePrize.flag,
					dataSource.participatePrize.prizenumber, 0);
		} else {
			AppUtils.showMessageFor(context, new ErrorMessages().getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
		}
	}
}
