/*
 * Checks the address form of AddConsigneeActivity on click and, when every check passes, sends it
 * with AddConsigneeTask. The checks run in a fixed order and stop at the first failure with a long
 * toast. The region codes come from activity fields set by the spinner listeners, not from the
 * spinners themselves, and in edit mode the consignee id is appended.
 */
package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.util.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class SaveAddressClickListener implements View.OnClickListener {

	final AddConsigneeActivity activity;
	
	SaveAddressClickListener(AddConsigneeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 各种检查
		if (activity.nameEdit.getText().toString().length() < 1) {
			AppUtils.showMessageFor(activity, activity.getString(R.string.address_name_empty),
					Toast.LENGTH_LONG);
			return;
		}
		// The name must be 2 to 15 characters long. For example, a 1-character name passes the
		// empty check above but fails here, and so does a 16-character name.
		if (activity.nameEdit.getText().toString().length() > 15 || activity.nameEdit.getText().toString().length() < 2) {
			AppUtils.showMessageFor(activity,
					activity.getString(R.string.address_name_length_invalid), Toast.LENGTH_LONG);
			return;
		}
		if (activity.phoneEdit.getText().toString().length() < 1) {
			AppUtils.showMessageFor(activity,
					activity.getString(R.string.address_phone_number_empty),
					Toast.LENGTH_LONG);
			return;
		}
		// Only a minimum of 7 characters is required; the content is not checked.
		if (activity.phoneEdit.getText().toString().length() < 7) {
			AppUtils.showMessageFor(activity,
					activity.getString(R.string.address_phone_length_invalid),
					Toast.LENGTH_LONG);
			return;
		}

		if (activity.addressEdit.getText().toString().length() < 1) {
			AppUtils.showMessageFor(activity, activity.getString(R.string.address_empty),
					Toast.LENGTH_LONG);
			return;
		}
		// The address must be 5 to 60 characters long: 4 fails, 60 passes and 61 fails.
		if (activity.addressEdit.getText().toString().length() < 5 || activity.addressEdit.getText().length() > 60) {
			AppUtils.showMessageFor(activity,
					activity.getString(R.string.address_length_invalid), Toast.LENGTH_LONG);
			return;
		}
		if (activity.zipEdit.getText().toString().length() < 1) {
			AppUtils.showMessageFor(activity, activity.getString(R.string.zipcode_empty),
					Toast.LENGTH_LONG);
			return;
		}
		// The zip must be exactly 6 characters long; for example, "10001" (5) fails.
		if (activity.zipEdit.getText().toString().length() != 6) {
			AppUtils.showMessageFor(activity,
					activity.getString(R.string.zipcode_length_invalid), Toast.LENGTH_LONG);
			return;
		}
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("province", activity.provinceCode));
		data.add(new BasicNameValuePair("city", activity.cityCode));
		// The district code is sent under the field name country.
		data.add(new BasicNameValuePair("country", activity.districtCode));
		data.add(new BasicNameValuePair("name", activity.nameEdit.getText().toString()));
		data.add(new BasicNameValuePair("phone", activity.phoneEdit.getText().toString()));
		data.add(new BasicNameValuePair("address", activity.addressEdit.getText().toString()));
		data.add(new BasicNameValuePair("zip", activity.zipEdit.getText().toString()));

		// Set only when editing an existing address.
		if (activity.consigneeId != null) {
			data.add(new BasicNameValuePair("id", activity.consigneeId));
		}
		new AddConsigneeTask(activity, activity).execute(new List[] { data });
	
	}

}
