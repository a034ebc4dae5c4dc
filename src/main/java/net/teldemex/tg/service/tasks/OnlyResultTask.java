/*
 * Sends one parameter list to ApiClient.addToCart on a worker thread, then reports the outcome on
 * the main thread with a toast. Before the toast, it hides the calling activity's progress
 * indicator. The raw AsyncTask type lets execute take List<NameValuePair> arguments, which
 * doInBackground casts back to a typed array.
 */
package net.teldemex.tg.service.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

import org.apache.http.NameValuePair;

@SuppressWarnings("rawtypes")
public class OnlyResultTask extends AsyncTask {

	private Context context;
	private OnlyResultDataSource dataSource;  //主要用来接收返回类
	/**
	 * The context must be a BaseActivity, because handleResult casts it to hide the progress
	 * indicator.
	 */
	@SuppressWarnings("unchecked")
	public OnlyResultTask(Context context){
		super();  
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The params arrive as Object[]; the cast treats each element as a parameter list.
		List<NameValuePair>[] http_parameter = (List[]) params;
		return this.queryResult(http_parameter);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.handleResult((String)result);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected String queryResult(List<NameValuePair>... http_parameters) {
		// Only the first list is used; calling execute with no arguments passes null to addToCart.
		List<NameValuePair> http_parameter = http_parameters.length>0?http_parameters[0]:null;
		dataSource = ApiClient.getInstance(this.context).addToCart(http_parameter);
		return dataSource.code;  //根据返回code，判断请求是否成功
	}
	
	/**
	 * The progress indicator is hidden before any branch, so it closes whatever the result is.
	 */
	protected void handleResult(String result) {
		((BaseActivity)context).hideProgress();
		if (result.equals("ok")) {
			AppUtils.showMessageFor(context, "", Toast.LENGTH_LONG);
		} else if(result.equals("server.netover")){
			AppUtils.showResToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages messages = new ErrorMessages();
			AppUtils.showMessageFor(context, messages.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
		}
	}

}
