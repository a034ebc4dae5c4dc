/*
 * Fetches the draw result for one yungou order in the background and writes it into
 * YungouResultActivity's views. fetchResult saves the data source in a field that handleResult
 * reads on the UI thread, so the result is only available after doInBackground has run. The
 * loading layout that the activity shows before executing is hidden at the end of every completed
 * run.
 */
package net.teldemex.tg.function.yungou;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.YungouResultDataSource;

import org.apache.http.NameValuePair;

class LoadYungouResultTask extends AsyncTask<List<NameValuePair>, Void, String> {
	private Context context;
	final YungouResultActivity activity;
	private YungouResultDataSource dataSource;

	public LoadYungouResultTask(YungouResultActivity activity, Context ctx) {
		this.activity = activity;
		this.context = ctx;
	}

	protected String fetchResult(List<NameValuePair>... parmsList) {
		List<NameValuePair> params = null;
		if (parmsList.length > 0) {
			params = parmsList[0];
		}

		final ApiClient client = ApiClient.getInstance(context);
		dataSource = client.fetchYungouResult(params);
		return dataSource.code;
	}

	protected void handleResult(String error) {
		
		if (error.equals("ok")) {
			// Result fields are filled only when the status is "3"; any other status leaves the
			// activity's label text and the result container unchanged.
			if(dataSource.yungouResult.yungou.equals("3")){
				if (dataSource.yungouResult.isZhongJiage.equals("no")) {
					activity.resultView.setText("您未中奖~_~,谢谢参与");
				}else if (dataSource.yungouResult.isZhongJiage.equals("yes")) {
					activity.resultView.setText("恭喜您，你中奖了！");
				}
				activity.resultContainer.setVisibility(View.VISIBLE);
				activity.labelView.setText("");
				// Name and phone are masked by AppUtils before display; the number is shown as
				// received.
				activity.nameView.setText(AppUtils.maskName(dataSource.yungouResult.username));
				activity.numberView.setText(dataSource.yungouResult.number);
				activity.phoneView.setText(AppUtils.maskMiddle(dataSource.yungouResult.phone));
				
			}
		} else if (error.equals("server.netover")) {
			AppUtils.showResToast(context, R.string.error_netover,
					0);
		} else {
			// Any other code is turned into a message through the data source's errcode.
			ErrorMessages m = new ErrorMessages();
			AppUtils.showMessageFor(context,
					m.getMessage(dataSource.errcode), 0);
		}
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		return fetchResult(params);
	}

	@Override
	protected void onPostExecute(String error) {
		handleResult(error);
	}

}
