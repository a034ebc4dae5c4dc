/*
 * Feedback form screen. onCreate sets the layout and title action. initViews then looks up the
 * four text fields and the customer-service row, and fillAccountInfo pre-fills name, phone and
 * contact from the logged-in account; it must run second because it writes into fields that
 * initViews assigns. Clicks reach onButtonClicked from the base activity. On submit, the form is
 * checked and its fields are handed as name/value pairs to SubmitFeedbackTask, which posts them
 * off the UI thread and closes this activity on success.
 */
package net.teldemex.tg.function.feedback;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.service.model.Account;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedBackActivity extends BaseActivity {

	private EditText suggestionText;
	private EditText nameText;
	private EditText phoneText;
	private EditText contactText;
	private LinearLayout serviceLayout;
	
	private void initViews(){
		suggestionText = (EditText)findViewById(R.id.txt_customer_suggestion);
		nameText = (EditText)findViewById(R.id.txt_customer_name);
		phoneText = (EditText)findViewById(R.id.txt_customer_phone);
		contactText =  (EditText)findViewById(R.id.txt_customer_contact_info);
		serviceLayout = (LinearLayout)findViewById(R.id.layout_customer_service);
		
		// The row gets a click listener only when both the company and its phone exist; otherwise
		// the label shows placeholder text and tapping the row does nothing.
		if(((TeldeMexApplication) getApplication()).getCompany() == null || ((TeldeMexApplication) getApplication()).getCompany().phone == null) {
			((TextView)findViewById(R.id.customer_service_phone)).setText("暂无客服电话");
		} else {
			serviceLayout.setOnClickListener(new PhoneClickListener(this, ((TeldeMexApplication) getApplication()).getCompany().phone));
			((TextView)findViewById(R.id.customer_service_phone)).setText(((TeldeMexApplication) getApplication()).getCompany().phone);
		}
	}
	
	private void fillAccountInfo(){
    	if(AccountHelper.isLoggedIn(this)){
    		Account account = AccountHelper.getAccount(this);
    		// Concatenating with "" turns each account value into a string, so a null field
    		// appears as the text null rather than throwing.
    		nameText.setText(""+account.name);
    		phoneText.setText(""+account.phone);
    		contactText.setText(""+account.email);
    	}
    }
	
	@Override
	protected void onButtonClicked(int id){
		// Only ids 4 and 5 are handled: 4 closes the screen and 5 submits; any other id is
		// ignored.
		switch (id) {
			case 4:
				finish();
				break;
			case 5:
				// Checks run in order and stop at the first empty one, so only one message shows.
				// Contact info is optional and may be sent empty.
				if(suggestionText.getText().toString().length() < 1){
					AppUtils.showMessageFor(this, this.getString(R.string.customer_suggestions_lbl_s), Toast.LENGTH_LONG);
					return ;
				}
				if(nameText.getText().toString().length() < 1){
					AppUtils.showMessageFor(this, this.getString(R.string.msg_customer_name_info), Toast.LENGTH_LONG);
					return ;
				}
				if(phoneText.getText().toString().length() < 1){
					AppUtils.showMessageFor(this, this.getString(R.string.msg_customer_phone_info), Toast.LENGTH_LONG);
					return ;
				}
				List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
				requestParams.add(new BasicNameValuePair("content", suggestionText.getText().toString()));
				requestParams.add(new BasicNameValuePair("phone", phoneText.getText().toString()));
				requestParams.add(new BasicNameValuePair("name", nameText.getText().toString()));
				requestParams.add(new BasicNameValuePair("elsecontat", contactText.getText().toString()));
				
				// The activity is passed twice: once as the owner the task can finish, and once as
				// the context for API calls and toasts.
				SubmitFeedbackTask submitTask = new SubmitFeedbackTask(this, this);
				// The raw AsyncTask takes Object varargs, so the list is wrapped in a one-element
				// array that doInBackground casts back.
				submitTask.execute(new List[]{requestParams});
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById can only find views after
		// the content exists.
		super.setContentLayout(R.layout.customer_suggestions);
		super.showTitleFromResource(R.string.customer_suggestions_title);
		super.setTitleWithAction(getString(R.string.customer_suggestions_btn_send));
		
		initViews();
		fillAccountInfo();
	}
}
