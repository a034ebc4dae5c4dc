/*
 * Runs the lottery draw for ShakeRedActivity. onPreExecute shows the activity's progress dialog,
 * and doInBackground calls ApiClient.drawLottery and keeps the whole result. onPostExecute
 * dismisses the dialog, then either puts the result text in the result dialog or registers the
 * shake sensor again and shows the error for errcode.
 */
package net.teldemex.tg.function.game.shake;

import android.os.AsyncTask;
import android.widget.Toast;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

class ShakeRedTask extends AsyncTask {
	private OnlyResultDataSource result;
	final ShakeRedActivity activity;

	ShakeRedTask(ShakeRedActivity ma) {
		this.activity = ma;
	}

	protected String requestRedPacket(Void... unused) {
		// The draw takes no parameters; its code and result are used as the reply.
		result = ApiClient.getInstance(activity).drawLottery(null);
		return result.code;
	}
	
	protected void showResult(String response){
		activity.progressDialog.cancel();
    	if(response.equals("ok")){
    		activity.resultDialog.setMessage(result.result);
    		activity.resultDialog.show();
    	}
    	else{
    		// Registering the sensor again lets a later shake be detected after a failed draw.
    		activity.shakeDetector.registerSensor();
    		ErrorMessages errorMessages = new ErrorMessages();
    		AppUtils.showMessageFor(activity, errorMessages.getMessage(result.errcode), Toast.LENGTH_SHORT);
    	}
    }

	@Override
	protected Object doInBackground(Object[] params) {
		return requestRedPacket((Void[]) params);
	}
	
	@Override
	protected void onPreExecute(){
		activity.progressDialog.show();
	}
	
	@Override
	protected void onCancelled(){
		// A cancelled task never reaches onPostExecute, so the dialog is dismissed here as well.
		activity.progressDialog.cancel();
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String)result);
	}
}
