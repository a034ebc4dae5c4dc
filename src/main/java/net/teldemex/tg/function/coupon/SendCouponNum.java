/*
 * Shows a coupon's deal flag, grouped number, password and seller name, address and phone, and
 * offers a button that drafts an SMS with the same details. onCreate reads the coupon from the
 * intent extra before fillViews, which uses it straight away.
 */
package net.teldemex.tg.function.coupon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Coupon;

public class SendCouponNum extends BaseActivity {

	Coupon coupon;
	
	private void fillViews(){
		((TextView)findViewById(R.id.name)).setText(coupon.deal.flag);
		((TextView)findViewById(R.id.code)).setText(AppUtils.formatGroupedSpaces(coupon.number));
		((TextView)findViewById(R.id.coupon_password)).setText(coupon.password);
		((TextView)findViewById(R.id.address)).setText("店名："+coupon.deal.sellername+"\n地址："+coupon.deal.selleraddress+"\n电话："+coupon.deal.sellerphone);
		findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An smsto: URI with no number leaves the recipient for the user to pick in the
				// messaging app.
				Uri smsToUri = Uri.parse("smsto:");
	            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
	            intent.putExtra("sms_body", "【"+getString(R.string.app_name)+"】"
	            		+coupon.deal.name + "。"+"券号："+AppUtils.formatGroupedSpaces(coupon.number)+" 密码："+coupon.password+ 
	            		"。店名："+coupon.deal.sellername+"地址："+coupon.deal.selleraddress+"电话："+coupon.deal.sellerphone+"。订单详情请查看：http://www.dealshop.example/");
	            // resolveActivity returns null when no app handles SENDTO, and starting such an
	            // intent would throw, so a toast is shown instead.
	            if (intent.resolveActivity(getPackageManager()) != null) {
	            	startActivity(intent);
	            }else {
	            	AppUtils.showMessage(SendCouponNum.this, "未发现短信应用,请安装后重试");
				}
			}
		});
	}

	@Override
	protected void onButtonClicked(int buttonId) {
        // Button id 4 closes the screen.
        if (buttonId == 4) {
            finish();
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.fragment_send_coupon);
		showTitleFromResource(R.string.share_deal_button_share);
		
		coupon = (Coupon) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_COUPON");
		fillViews();
	}
}
