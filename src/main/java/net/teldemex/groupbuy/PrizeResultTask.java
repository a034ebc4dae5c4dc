/*
 * Fetches a lottery's prize result in the background and fills the LotteryResult views with it.
 * For an ok response whose result is not unopen, the message depends on prize or unprize and the
 * result container is shown. The user name, number and phone are also shown, with the name and
 * phone masked by AppUtils. Errors show toasts, and the loading layout is hidden in every case.
 */
package net.teldemex.groupbuy;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.PrizeResultDataSource;

import org.apache.http.NameValuePair;

class PrizeResultTask extends
		AsyncTask<List<NameValuePair>, Void, String> {

	public PrizeResultTask(LotteryResult result,Context context) {
		this.result = result;
		this.context = context;
	}

	/**
	 * Views written by onPrizeResult, which reaches them as this.result because its parameter of
	 * the same name holds the status code.
	 */
	final LotteryResult result;
	private PrizeResultDataSource resultDataSource;
	private Context context;

	@SuppressWarnings("unchecked")
	protected String fetchPrizeResult(List<NameValuePair>... params) {

		List<NameValuePair> pp = null;
		if (params.length > 0) {
			pp = params[0];
		}
		resultDataSource = ApiClient.getInstance(context).fetchPrizeResult(pp);
		return resultDataSource.code;
	}

	protected void onPrizeResult(String result) {
		
		if(result.equals("ok")){
			// For unopen nothing is shown; only the loading layout is hidden.
			if(!resultDataSource.prizeResult.result.equals("unopen")){
				//解析得到的得奖结果数据
				if(resultDataSource.prizeResult.result.equals("unprize")){
					this.result.lotteryResultView.setText("您未中奖~_~,谢谢参与");
				}else if(resultDataSource.prizeResult.result.equals("prize")) {
					this.result.lotteryResultView.setText("恭喜您，你中奖了！");
				}
				// The container is shown for any opened result, including values other than prize
				// and unprize, which leave the message text unchanged.
				this.result.resultContainer.setVisibility(View.VISIBLE);
				this.result.labelView.setText("");
				this.result.nameView.setText(AppUtils.maskName(resultDataSource.prizeResult.username));
				this.result.numberView.setText(resultDataSource.prizeResult.number);
				this.result.phoneView.setText(AppUtils.maskMiddle(resultDataSource.prizeResult.phone));
			}
		}else if (result.equals("server.netover")) {
			AppUtils.showResToast(context, R.string.error_netover,
					Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			AppUtils.showMessageFor(context,
					em.getMessage(resultDataSource.errcode), Toast.LENGTH_SHORT);
		}
		this.result.dataLoadLayout.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		return fetchPrizeResult(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onPrizeResult(result);
	}
}
