/*
 * Builds the invite-friends screen as headers of one ListView: a QR code with a share-platform
 * grid, the invitation rules and, for a logged-in user, a paged list of invited friends. onCreate
 * runs loadPlatforms before initViews, because initViews sizes the grid from platformAdapter. It
 * then runs saveShareImage, which writes the cover image whose path showShareDialog passes to
 * OnekeyShare. Share links and the QR code carry the user id as the u parameter when logged in and
 * the bare site address otherwise. Friend pages come from fetchFriends, which adds perpage=3 and
 * runs RebateFriendsTask.
 */
package net.teldemex.tg.function.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.huituan.www.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.RebateFriends;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareInvitationActivity extends BaseActivity {

	private ImageView qrImage;
	private GridView platformGrid;
	ListView mainList;
	TextView ruleText1, ruleText2;
	FriendRebateAdapter inviteAdapter;
	private TextView inviteRuleButton;

	/**
	 * 打开一键分享界面
	 */
	final void showShareDialog(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();

		oks.setNotification(R.drawable.android_icon, getString(R.string.app_name));
		oks.setAddress("");

		oks.setTitle("我正在用" + getString(R.string.app_name) + "手机客户端");
		// A logged-in user shares a link with their id, so the same address appears in the text,
		// the URL and the title URL.
		if (AccountHelper.isLoggedIn(this)){
			oks.setText("下载APP客户端随时随地了解更多信息,http://www.shop.example/?u="+ AccountHelper.getCurrentUser(this).id);
			oks.setUrl("http://www.shop.example/?u="+ AccountHelper.getCurrentUser(this).id);
			oks.setTitleUrl("http://www.shop.example/?u="+ AccountHelper.getCurrentUser(this).id);
		}
		else{
			oks.setText("下载APP客户端随时随地了解更多信息,http://www.shop.example/");
			oks.setUrl("http://www.shop.example/");
			oks.setTitleUrl("http://www.shop.example/");
		}


		oks.setSiteUrl("http://www.shop.example/");

		// imagePath is null when saveShareImage failed or has not run yet in this process.
		oks.setImagePath(imagePath);

		oks.setSite(getString(R.string.app_name));

		// 令编辑页面显示为Dialog模式
		oks.setTheme(OnekeyShareTheme.SKYBLUE);
		oks.setDialogMode();

		// Location is added only when known; the getter's value is turned into text and parsed as
		// a float.
		if(((TeldeMexApplication) getApplicationContext()).getLatitude() != null)
			oks.setLatitude(Float.parseFloat(((TeldeMexApplication) getApplicationContext()).getLatitude() + ""));
		if(((TeldeMexApplication) getApplicationContext()).getLongitude() != null)
			oks.setLongitude(Float.parseFloat(((TeldeMexApplication) getApplicationContext()).getLongitude() + ""));
		oks.setSilent(silent);

		// A platform is set only when one is given; null leaves it unset.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(this);
	}

	/**
	 * 填充平台数据
	 */
	List<ShareItem> platforms;
	private ShareGridAdapter platformAdapter;

	/**
	 * Maps a ShareSDK platform id to its icon; ids not listed return null.
	 */
	private Drawable getPlatformIcon(int platformId){
		Drawable drawable = null;
		switch (platformId){
			case 30:
				drawable = getResources().getDrawable(R.drawable.ic_social_share_120_qq);
				break;
			case 40:
				drawable = getResources().getDrawable(R.drawable.ic_social_share_120_qq_zone);
				break;
			case 50:
				drawable = getResources().getDrawable(R.drawable.ic_social_share_120_weibo);
				break;
			case 70:
				drawable = getResources().getDrawable(R.drawable.ic_social_share_120_weixin_friends);
				break;
			case 80:
				drawable = getResources().getDrawable(R.drawable.ic_social_share_120_weixin);
				break;
			case 10:
				drawable = getResources().getDrawable(R.drawable.ic_social_share_120_email);
				break;
			case 20:
				drawable = getResources().getDrawable(R.drawable.ic_social_share_120_sms);
				break;
		}
		return drawable;
	}

	private int qrWidth, qrHeight;

	/**
	 * Encodes the text as UTF-8 with no margin and the highest error-correction level, directly at
	 * qrWidth by qrHeight pixels. Returns null if encoding throws WriterException.
	 */
	private Bitmap createQrCode(String string){
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 0);
		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		QRCodeWriter writer = new QRCodeWriter();
		BitMatrix matrix;
		Bitmap bmp = null;
		try {
			matrix = writer.encode(string, BarcodeFormat.QR_CODE, qrWidth,
					qrHeight, hints);
			// Holds one ARGB value per pixel in row-major order at index y * qrWidth + x; at 420
			// by 420 pixels that is 176,400 ints.
			int[] pix = new int[qrWidth * qrHeight];
			// 下面这里按照二维码的算法,逐个生成二维码的图片,
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < qrHeight; y++) {
				for (int x = 0; x < qrWidth; x++) {
					if (matrix.get(x, y)) {
						// Set modules become opaque black and the rest opaque white.
						pix[y * qrWidth + x] = 0xff000000;
					} else {
						pix[y * qrWidth + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			bmp = Bitmap.createBitmap(qrWidth, qrHeight,
					Bitmap.Config.ARGB_8888);
			bmp.setPixels(pix, 0, qrWidth, 0, 0, qrWidth, qrHeight);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	private void initViews(){
		// Must be set before any createQrCode call; 140 dp is 420 px on a 3x density screen.
		qrWidth = cn.sharesdk.framework.utils.R.dipToPx(this, 140);
		qrHeight = cn.sharesdk.framework.utils.R.dipToPx(this, 140);

		LinearLayout listHeaderView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.invite_friends_share, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(cn.sharesdk.framework.utils.R.getScreenWidth(this), AbsListView.LayoutParams.MATCH_PARENT);
		listHeaderView.setLayoutParams(params);
		qrImage = (ImageView) listHeaderView.findViewById(R.id.qrcode);
		((TextView) listHeaderView.findViewById(R.id.title)).setText(String.format(getString(R.string.share_tip), getString(R.string.app_name)));
		inviteRuleButton = (TextView) listHeaderView.findViewById(R.id.invite_to_rule);
		inviteRuleButton.setOnClickListener(new ScrollToTopListener(this));
		platformGrid = (GridView) listHeaderView.findViewById(R.id.app);
		platformGrid.setAdapter(platformAdapter);
		platformGrid.setOnItemClickListener(new PlatformItemClickListener(this));
		ViewGroup.LayoutParams lp = platformGrid.getLayoutParams();
		// Rows of four: a count under 4 gives 0 rows, which the check below raises to one 100 dp
		// row; 7 platforms give 2 rows and 8 give 3.
		int row = platformAdapter.getCount()/4 == 0 ? platformAdapter.getCount()/4 : platformAdapter.getCount()/4+1;
		lp.height = row * cn.sharesdk.framework.utils.R.dipToPx(this, 100);
		if (lp.height == 0)
			lp.height += cn.sharesdk.framework.utils.R.dipToPx(this, 100);
		platformGrid.setLayoutParams(lp);

		mainList = (ListView) findViewById(R.id.list);
		mainList.setOnItemClickListener(new RebateItemClickListener(this));
		mainList.setOnScrollListener(new RebateScrollListener(this));

		// Headers are added as not selectable, and all of them are added before the setAdapter
		// call below.
		mainList.addHeaderView(listHeaderView, null, false);

		LinearLayout ruleHeaderView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.invite_rule, null);
		ruleHeaderView.setLayoutParams(new AbsListView.LayoutParams(cn.sharesdk.framework.utils.R.getScreenWidth(this), AbsListView.LayoutParams.MATCH_PARENT));
		ruleText1 = (TextView) ruleHeaderView.findViewById(R.id.invite_rule_tv1);

		ruleText2 = (TextView) ruleHeaderView.findViewById(R.id.invite_rule_tv2);
		new InvitationCodeTask(this, this).execute(new List[0]);

		mainList.addHeaderView(ruleHeaderView, null, false);

		// Created in both the logged-in and logged-out cases, so the adapter and loadNextPage
		// always get a model.
		friends = new RebateFriends();
		if (AccountHelper.isLoggedIn(this)){
			qrImage.setImageBitmap(createQrCode("http://www.shop.example/?u=" + AccountHelper.getCurrentUser(this).id));
			View friednHeaderView = LayoutInflater.from(this).inflate(R.layout.invite_friend_head, null);
			friednHeaderView.setLayoutParams(new AbsListView.LayoutParams(cn.sharesdk.framework.utils.R.getScreenWidth(this), AbsListView.LayoutParams.MATCH_PARENT));
			mainList.addHeaderView(friednHeaderView, null, false);
			// First page: only perpage=3 is sent.
			fetchFriends(null);
		}
		else
			qrImage.setImageBitmap(createQrCode("http://www.shop.example/"));

		inviteAdapter = new FriendRebateAdapter(this, friends);
		mainList.setAdapter(inviteAdapter);
	}

	RebateFriends friends;
	/**
	 * Gates every friends request; it starts true.
	 */
	boolean canLoad = true;
	public void fetchFriends(List<NameValuePair> params){
		if (canLoad){
			List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
			requestParams.add(new BasicNameValuePair("perpage", "3"));
			if(params != null)
				requestParams.addAll(params);

			RebateFriendsTask task = new RebateFriendsTask(this, this);
			task.execute(new List[] { requestParams });
		}

	}

	public void loadNextPage(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends only the page and no earlier parameters; pagenow 1 asks for page 2.
		params.add(new BasicNameValuePair("page", friends.pagenow + 1 + ""));
		fetchFriends(params);
	}

	private void loadPlatforms(){
		platforms = new ArrayList<ShareItem>();
		// Adds one ShareItem for each platform ShareSDK reports, with its id, icon, channel name
		// and platform name. The adapter is built from this activity, not from the list.
		for (Platform platform:ShareSDK.getPlatformList(this)){
			platforms.add(new ShareItem(platform.getId(), getPlatformIcon(platform.getId()), AppUtils.getShareChannelName(platform.getId()),platform.getName()));
		}
		platformAdapter = new ShareGridAdapter(this);
	}
	/**
	 * Static, so a path set by one instance is seen by every instance and outlives the activity.
	 */
	public static String imagePath;
	private void saveShareImage(){
		//分享图片的封面
		try {
			// Uses a fixed file name in the cache path from the ShareSDK utilities. The JPEG is
			// written at quality 100 only when the file is missing, so an existing file is reused.
			// Any failure clears imagePath.
			imagePath = cn.sharesdk.framework.utils.R.getCachePath(this, null) + "pic_glance_back" + ".jpg";
			File file = new File(imagePath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.android_icon);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		}catch(Throwable t) {
			t.printStackTrace();
			imagePath = null;
		}
	}


	/**
	 * Returns the list built by loadPlatforms; it is null until loadPlatforms runs.
	 */
	public List<ShareItem> getPlatforms(){
		return platforms;
	}

	@Override
	protected void onButtonClicked(int buttonId) {
		switch (buttonId){
			case 4:
				finish();
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.invite_friends);
		super.showTitleText(String.format(getString(R.string.settings_share_invita), getString(R.string.app_name)));
		loadPlatforms();
		initViews();
		saveShareImage();
	}


}
