/*
 * Shows one coupon's code, password, deal flag, expiry date and a QR image built from its number
 * and password. The coupon comes from the Serializable extra in the intent, so onCreate must read
 * it before bindViews, which both wires clicks and fills the views from the coupon field. Tapping
 * the detail view opens the order detail for the coupon's order id, and title button 5 forwards
 * the same coupon to SendCouponNum.
 */
package net.teldemex.tg.function.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.huituan.www.R;

import java.util.Hashtable;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.order.OrderDetailActivity;
import net.teldemex.tg.service.model.Coupon;

public class CouponInfoActivity extends BaseActivity {
    private TextView codeView, titleView, timeView, passwordView;
    private ImageView qrView;
    /**
     * Holds the activity itself so anonymous listeners can start activities through it.
     */
    Context appContext = this;
    Coupon coupon;
    
    private void bindViews(){
    	passwordView = (TextView) this.findViewById(R.id.coupon_password);
        codeView = (TextView) this.findViewById(R.id.code);
        titleView = (TextView) this.findViewById(R.id.title);
        timeView = (TextView) this.findViewById(R.id.time);
        qrView = (ImageView) this.findViewById(R.id.qrcode);
        
        View viewForOrderDetail = this.findViewById(R.id.detail);
        // The listener reads coupon when tapped, not when it is bound.
        viewForOrderDetail.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(appContext, OrderDetailActivity.class);
                intent.putExtra("net.teldemex.tg.intent.extra.ORDER", coupon.orderid);
                appContext.startActivity(intent);
            }
        });
        
        // Without a coupon extra, the views keep their layout defaults.
        if (coupon != null){
        	passwordView.setText(AppUtils.formatGroupedSpaces(coupon.password));
        	codeView.setText(AppUtils.formatGroupedSpaces(coupon.number));
        	titleView.setText(coupon.deal.flag);
        	// The QR payload joins number and password with '#', e.g. "123#456".
        	qrView.setImageBitmap(createQrBitmap(coupon.number+"#"+coupon.password));
        	// perioddate holds seconds as a decimal string; multiplying by 1000 gives the
        	// milliseconds formatDateDot takes.
        	timeView.setText("有效期至:" + AppUtils.formatDateDot(Long.parseLong(coupon.perioddate) * 1000));
        }
        
    }
    
    private Bitmap createQrBitmap(String number) {
    	DisplayMetrics metrics = getResources().getDisplayMetrics();       //获取分辨率
        // Converts 140 dp to pixels with rounding. At density 2.0 this is 280.5, cut to 280 px.
        int width = (int) (140 * metrics.density + 0.5f);

    	Bitmap bitmap = null;
		try {
			int height = (int) (140 * metrics.density + 0.5f);

			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, 0);
			// Zero margin lets the code fill the bitmap, and level H keeps it readable with about
			// 30% of it damaged.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(number, BarcodeFormat.QR_CODE,
					width, height, hints);
			int[] pixels = new int[width * height];
			// Each matrix cell becomes one opaque pixel, black when set and white otherwise,
			// stored row by row at y * width + x.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		// Null when encoding throws; the ImageView then shows no image.
		return bitmap;
        
	}

	@Override
	protected void onButtonClicked(int buttonId) {
        if (buttonId == 4) {
            finish();
        }
        // Passes the coupon on under the same extra key that this screen and SendCouponNum read.
        if (buttonId == 5) {
            Intent intent = new Intent(this, SendCouponNum.class);
            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_COUPON", coupon);
            startActivity(intent);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.listitem_coupon_code);
        setTitleWithAction("发送给好友");
        showTitleFromResource(R.string.coupon);
        
        coupon = (Coupon) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_COUPON");
        
        bindViews();
        
	}
	
	
}
