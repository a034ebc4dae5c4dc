/*
 * Polls an order's payment status and shows the outcome on PayResultActivity. doInBackground sends
 * the first parameter list, if any, through fetchOrder and keeps the response in orderResult,
 * which onOrderQueried reads on the UI thread. A positive paytime counts as paid. Otherwise a new
 * task is scheduled 200 ms later on the activity's handler, with activity.queryCount counting the
 * retries.
 */
package net.teldemex.groupbuy;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.OrderDataSource;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class OrderQueryTask extends AsyncTask<List<NameValuePair>, Void, String> {
	final PayResultActivity activity;
	private OrderDataSource orderResult;

	OrderQueryTask(PayResultActivity activity) {
		this.activity = activity;
	}

	protected String queryOrder(List<NameValuePair>... options) {
		List<NameValuePair> postDatas = null;
		if(options.length >0)
			postDatas = options[0];

		orderResult = ApiClient.getInstance(activity).fetchOrder(postDatas);

		return orderResult.code;
	}

	protected void onOrderQueried(String code) {

		if(code.equals("ok"))
		{
			// paytime is parsed as a number: "0" means unpaid and any positive value means paid. A
			// non-numeric string throws NumberFormatException.
			if((Double.parseDouble(orderResult.order.paytime)>0)){
				activity.resultText.setText("购买成功");
				// The yungou_number view is filled only when the product's yungou is set and not
				// "0"; a null yungou_numbers shows empty text.
				if(activity.product.yungou != null && !activity.product.yungou.equals("0"))
				{
					TextView mTxtYgnumber = (TextView) activity.findViewById(R.id.yungou_number);
					mTxtYgnumber.setText(orderResult.order.yungou_numbers!=null ? orderResult.order.yungou_numbers : "");
				}
				activity.hideProgress();
			}
			else{
				// Payment not confirmed yet: query again shortly, at most 10 times
				if(activity.queryCount<10){
					// Each retry needs a new task, because a task runs only once, and it sends
					// only the order id under the "order" key. queryCount goes up inside the
					// delayed run, so if it starts at 0, the tenth retry sets it to 10 and that
					// query's unpaid result shows the timeout text.
					activity.handler.postDelayed(new Runnable(){
                        public void run(){
							activity.queryCount++;
							List<NameValuePair> postDatas1 = new ArrayList<NameValuePair>();
                            postDatas1.add(new BasicNameValuePair("order",activity.order.orderid));
							new OrderQueryTask(activity).execute(postDatas1);
                        }
                    },200);
				}
				else{
					// The progress stays visible through all the polling and is hidden only here,
					// on payment, or on an error.
					activity.resultText.setText("请求超时,请您稍后查询订单");
					activity.hideProgress();
				}
			}
			
		}else{
			// Other error codes give no message; the progress is hidden for every error.
			if(code.equals("server.netover")){
			AppUtils.showResToast(this.activity, R.string.error_netover, Toast.LENGTH_SHORT);
			}
			activity.hideProgress();
		}
	}

	@Override
	protected String doInBackground(List<NameValuePair>... arg0) {
		return queryOrder(arg0);
	}

	@Override
	protected void onPostExecute(String code) {
		onOrderQueried(code);
	}
}
