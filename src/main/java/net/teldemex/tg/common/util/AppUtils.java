/*
 * Static helpers shared by the app's screens, in three kinds: formatters that turn seconds,
 * milliseconds, meters, prices, phone numbers and names into display strings; navigation helpers
 * that build explicit Intents with the app's extra keys and start screens; and toast helpers that
 * send one special message string to session-expiry handling instead of showing it. Methods that
 * call startActivityForResult cast the Context to Activity, so callers must pass an Activity
 * there. The only mutable shared state is lastBackPressTime, which handleBackPress reads and
 * writes to make a double press within two seconds exit the screen.
 */
package net.teldemex.tg.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.huituan.www.R;

import desire.JacksonMapper;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import net.teldemex.groupbuy.AboutActivity;
import net.teldemex.groupbuy.LoginActivity;
import net.teldemex.groupbuy.MainTabActivityb;
import net.teldemex.groupbuy.MyAccountActivity;
import net.teldemex.groupbuy.PayResultActivity;
import net.teldemex.groupbuy.PrizeListActivity;
import net.teldemex.groupbuy.PrizeResultActivity;
import net.teldemex.groupbuy.RegisterActivity;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.citylist.CityListActivity;
import net.teldemex.tg.collection.CollectionListActivity;
import net.teldemex.tg.function.account.UserModifyPassword;
import net.teldemex.tg.function.adress.AddConsigneeActivity;
import net.teldemex.tg.function.adress.ConsigneeList;
import net.teldemex.tg.function.adress.ExpresesActivirty;
import net.teldemex.tg.function.album.DealAlbumActivity_;
import net.teldemex.tg.function.coupon.MyCouponListActivity;
import net.teldemex.tg.function.deal.DealAbout;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.function.feedback.FeedBackActivity;
import net.teldemex.tg.function.order.ConfirmOrderActivity;
import net.teldemex.tg.function.order.OrderDetailActivity;
import net.teldemex.tg.function.order.SubmitOrderActivity;
import net.teldemex.tg.function.search.DealSearchActivity;
import net.teldemex.tg.function.search.SearchListTabActivity;
import net.teldemex.tg.function.share.RebateDetailActivity;
import net.teldemex.tg.function.share.ShareInvitationActivity;
import net.teldemex.tg.function.share.ShareOuthActivity;
import net.teldemex.tg.qrcode.CouponQRScanning;
import net.teldemex.tg.service.GetAppConstantsService;
import net.teldemex.tg.service.model.Consignee;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.Express;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.PhysicalAttrSub;
import net.teldemex.tg.service.model.RebateFriend;
import net.teldemex.tg.service.tasks.TokenTask;
import net.teldemex.tg.telbind.OrderPhoneBindActivity;
import net.teldemex.tg.telbind.TelBingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtils {

	/**
	 * Time in epoch milliseconds of the last back press that showed the exit hint. It starts at 0,
	 * so the first press always counts as more than 2000 ms after the last one and shows the hint
	 * rather than finishing.
	 */
	private static long lastBackPressTime = 0L;

	/**
	 * Charges firstprice for up to firstunit items, then continueprice for each started block of
	 * continueunit items beyond that. Example: firstunit 1, continueunit 2, firstprice 10,
	 * continueprice 5, countOfBuy 4 gives 3 extra items, 3 % 2 = 1, so time = 1 + 1 = 2 and total
	 * = 10 + 2 × 5 = 20.
	 */
	public static double calcFreight(Express express, double countOfBuy) {
        int time=0;
        double total = 0.0;
        try {
            if (countOfBuy<=express.firstunit){
                total=express.firstprice;
            }
            else{
                // An exact multiple of continueunit needs no extra block. The else branch rounds a
                // partial block up, so 3 extra items with continueunit 2 are billed as 2 blocks.
                if((countOfBuy-express.firstunit)%express.continueunit==0){
                    time=(int) ((countOfBuy-express.firstunit)/express.continueunit);
                }
                else{
                    time=(int) ((countOfBuy-express.firstunit)/express.continueunit)+1;
                }
                // Each operand goes through its decimal string so the sum and product are computed
                // on those decimal digits rather than on binary double approximations. The result
                // is converted back to double only at the end.
                total = new BigDecimal(Double.toString(express.firstprice)).add(new BigDecimal(Integer.toString(time)).multiply(new BigDecimal(Double.toString(express.continueprice)))).doubleValue();
            
            }
        } catch (ArithmeticException e) {
        }
        // If an ArithmeticException is caught, total still holds the value from before the failing
        // step, which is 0.0 on the multi-block path.
        return total;
    }

	/**
	 * Lets callers count items without a null check: a null list gives 0.
	 */
	public static <V> int listSize(List<V> list) {
		if(list==null) return 0;
		
		return list.size();
	}

	

	/**
	 * Maps the listed channel codes to display names. Any other code, such as 60, falls to default
	 * and returns the empty string.
	 */
	public static String getShareChannelName(int local) {
		String name = "";
		switch (local) {
		case 10:
			name = "邮件";
			break;
		case 20:
			name = "短信";
			break;
		case 30:
			name = "QQ";
			break;
		case 40:
			name = "QQ空间";
			break;
		case 50:
			name = "新浪微博";
			break;
		case 70:
			name = "微信朋友圈";
			break;
		case 80:
			name = "微信";
			break;
		default:
			break;
		}
		return name;
	}
	/**
	 * 倒计时处理
	 * 
	 * @param ms 剩余秒数
	 */
	public static String formatCountdown(long ms) {
		// Negative input gives a fixed zero text. Any value from 0 up is formatted by
		// getDetailDate.
		String timestamp = "";
		if (ms < 0) {
			timestamp = "还有0小时0分0秒";
		} else {
			timestamp = getDetailDate(ms);
		}
		return timestamp;

	}

	/**
	 * Treats the argument as a count of seconds and picks the units from its size. Below one day
	 * seconds are shown. At one day or more they are dropped: 90061 gives day 1, then 90061 %
	 * 86400 = 3661, so hour 1, minute 1, second 1, and the text is "1天1时1分".
	 */
	private static String getDetailDate(long ms) {
		String timestamp;
		long day = ms / 24 / 3600;
		long hour = (ms % (24 * 3600)) / 3600;
		long minute = (ms % (24 * 3600)) % 3600 / 60;
		long second = (ms % (24 * 3600)) % 3600 % 60;
		if (ms < 60) {
			timestamp = ms + "秒";
		} else if (ms >= 60 && ms < 3600) {
			timestamp = minute + "分" + second + "秒";
		} else if (ms >= 3600 && ms < 24 * 3600) {
			timestamp = hour + "时" + minute + "分" + second + "秒";
		} else {
			timestamp = day + "天" + hour + "时" + minute + "分";
		}
		return timestamp;
	}

	/**
	 * 
	 * @param milSeconds
	 *            待转换的毫秒数
	 * @param pattern
	 *            格式化的时间字符串
	 */
	public static String formatDate(long milSeconds, String pattern) {
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// threads. It uses the device's default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String date = sdf.format(new Date(milSeconds));
		return date;
	}


	public static String getVersionNameOrDefault(Context baseContext) {
		PackageInfo packageInfo;
        // Fallback text returned if the package lookup fails. The caller gets this message instead
        // of a version string.
        String version = "获取版本号失败";
		try {
			packageInfo = baseContext.getPackageManager().getPackageInfo(
					baseContext.getPackageName(), 0);
			version = packageInfo.versionName;
			return version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return version;
		}
	}

	/**
	 * 字符串转为hashmap
	 */
	public static HashMap<String, Object> jsonToHashMap(String data) {
		// Delegates directly to JacksonMapper's json2HashMap. Parsing and error behaviour are
		// whatever that method does.
		return JacksonMapper.json2HashMap(data);
	}

	public static void showMessageFor(Context ctx,int resId,int period){
		// Resolves the string resource here so that the String overload can run the
		// special-message check on the text itself.
		showMessageFor(ctx, ctx.getString(resId), period);
	}

	public static void showResToast(Context ctx,int resId,int period){
		// Same behaviour as showMessageFor with a resource id. It is kept as a second name for
		// callers.
		showMessageFor(ctx, resId, period);
	}

	public static void showMessage(Context ctx,String msg,int period){
		// Passes period through unchanged as the Toast duration, so it should be
		// Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		showMessageFor(ctx, msg, period);
	}
	
	/**
	 * 关键字变色处理
	 * @param srcText
	 * @param keyword
	 */
	public static void highlightText(Context context,TextView textView,String srcText,String keyword){
		// Only the first occurrence of the keyword is coloured. If the keyword is absent, indexOf
		// gives -1 and the text is shown without colour.
		SpannableStringBuilder builder = new SpannableStringBuilder(); 
		builder.clear(); 
		builder.clearSpans();
        int start = srcText.indexOf(keyword); 
        int end = start + keyword.length(); 
        builder.append(srcText); 
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.verify_text_red)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
        }
        textView.setText(builder);
	}

	/**
	 * 安装应用
	 * @param context
	 * @param file
	 */
    public static void installApk(Context context, File file) {
        Uri uri = Uri.fromFile(file); 
        Intent intent = new Intent(Intent.ACTION_VIEW); 
        // Required because the Context may not be an Activity. Starting an Activity from a
        // non-Activity Context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        intent.setDataAndType(uri, "application/vnd.android.package-archive"); 
        context.startActivity(intent);
    } 

    /**
     * 打开页面
     * @param context
     */
	public static void openActivity(Context context,Class<?> clazz){
		// Starts the given class with no extras. Any Context works because no result is requested.
		context.startActivity(new Intent(context, clazz));
	}
	
	/**
	 * 显示提示信息Toast
	 * @param ctx
	 * @param msg
	 */
	public static void showMessage(Context ctx,String msg){
		// An exact match of this string is not shown. It runs handleSessionExpired instead, and
		// every other message is toasted for Toast.LENGTH_LONG. msg must be non-null.
		if(msg.equals("110110110")){
			handleSessionExpired(ctx);
		}
		else{
			Toast.makeText(ctx,msg,Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 显示提示信息Toast
	 * @param ctx
	 * @param msg
	 * @param period
	 */
	public static void showMessageFor(Context ctx,String msg,int period){
		// Same special-string check as the two-argument overload. The other toast helpers above
		// all end up here.
		if(msg.equals("110110110")){
			handleSessionExpired(ctx);
		}else{
			Toast.makeText(ctx,msg,period).show();
		}
	}

	/**
	 * Does nothing unless TokenTask.running is true. When it is, a new TokenTask is executed
	 * first. If an account is logged in, the user is told to log in again, the ApiClient session
	 * and the stored account are cleared, the ACTION_TOKEN_ERROR broadcast is sent, and the QQ
	 * auth is logged out when present. With no logged-in account, only a 'no data yet' toast is
	 * shown.
	 */
	private static void handleSessionExpired(Context ctx){
		if(TokenTask.running){
			TokenTask task = new TokenTask(ctx);
			task.execute();
			if(AccountHelper.isLoggedIn(ctx)){
				Toast.makeText(ctx,"客户端登陆信息失效,请重新登陆",Toast.LENGTH_LONG).show();
				ApiClient.getInstance(ctx).clearSession();
				AccountHelper.clearAccount();
				Intent i = new Intent();
				i.setAction("net.teldemex.tg.action.ACTION_TOKEN_ERROR");
				ctx.sendBroadcast(i);
				// LoginActivity.qqAuth is a static field that can be null, so logout is only
				// called when it has been set.
				if(LoginActivity.qqAuth!=null){
					LoginActivity.qqAuth.logout(ctx);
				}
			}else{
				Toast.makeText(ctx,"未获取到数据，请稍后访问",Toast.LENGTH_LONG).show();
			}
		}
	}

	
	/**
	 * Passes lotteryId, flag and sharetext under three extra keys. sharetext travels under the
	 * EXTRA_PRIZE_NUM key.
	 */
	public static void openPrizeResult(Context context,String lotteryId,String flag,String sharetext,int tryId){
    	Intent intent=new Intent(context,PrizeResultActivity.class);
    	intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_PRIZE_RESULT", lotteryId);
    	intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_FLAG", flag);
    	intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_PRIZE_NUM", sharetext);
		context.startActivity(intent);
	}

	

    
	
	/**
	 * The order id and the Express object travel as extras. context must be an Activity because
	 * the cast is needed to request a result with request code 0.
	 */
	public static void openExpressActivity(Context context,String orderId,Express item) {
		Intent intent = new Intent(context, ExpresesActivirty.class);
		intent.putExtra("net.teldemex.tg.intent.extra.ORDER", orderId);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS",item );
        ((Activity) context).startActivityForResult(intent,0);
	}

	/**
	 * Sends userType under the TYPE key and the current Consignee, which may be null. The screen
	 * is opened for a result, so context must be an Activity.
	 */
	public static void openConsigneeList(Context context,Consignee item,int userType) {
		Intent intent = new Intent(context, ConsigneeList.class);
        intent.putExtra("net.teldemex.tg.intent.extra.TYPE", userType);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE",item);
        ((Activity) context).startActivityForResult(intent,0);
    }

	/**
	 * Starts the album screen class named with a trailing underscore, passing only the Deal.
	 */
	public static void openDealAlbum(Context context, Deal item) {
    	Intent intent=new Intent(context,DealAlbumActivity_.class);
    	intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", item);
            context.startActivity(intent);
	}

	/**
	 * The lotteryId argument is sent under the DEALID key alongside the Deal. context must be an
	 * Activity to receive the result.
	 */
	public static void openDealDetail (Context context, Deal deal,String lotteryId){
		Intent intent=new Intent(context,DealDetailActivity.class);
    	intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", deal);
    	intent.putExtra("net.teldemex.tg.intent.extra.DEALID", lotteryId);
        ((Activity) context).startActivityForResult(intent,0);
	}
	
	/**
	 * Bundles the order, the deal, the user type and a reason string under the ORDER, EXTRA_DEAL,
	 * TYPE and ARG1 keys.
	 */
	public static void openPayResult(Context context, Order item, Deal deal, int userType,String reason) {
		Intent intent=new Intent(context,PayResultActivity.class);
    	intent.putExtra("net.teldemex.tg.intent.extra.ORDER", item);
    	intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", deal);
    	intent.putExtra("net.teldemex.tg.intent.extra.TYPE", userType);
    	intent.putExtra("net.teldemex.tg.intent.extra.ARG1", reason);
        context.startActivity(intent);
	}

	/**
	 * The attribute list is sent under the TYPE key, which other helpers use for an int user type.
	 * The receiving screen must read it as a list.
	 */
	public static void openConfirmOrder(Context context, Order order, Deal deal, ArrayList<PhysicalAttrSub> arrayList ) {
		Intent intent=new Intent(context,ConfirmOrderActivity.class);
		intent.putExtra("net.teldemex.tg.intent.extra.ORDER", order);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", deal);
		intent.putExtra("net.teldemex.tg.intent.extra.TYPE", arrayList);
		context.startActivity(intent);
	}

	/**
	 * When isNew is true, the main tab screen is started first and the order detail after it. Only
	 * the order id is sent, so item must be non-null.
	 */
	public static void openOrderDetail(Context context,Order item,boolean isNew) {
		if(isNew){
			Intent mainTabIntent = new Intent(context, MainTabActivityb.class);
			context.startActivity(mainTabIntent);
		}
		Intent intent=new Intent(context,OrderDetailActivity.class);
    	intent.putExtra("net.teldemex.tg.intent.extra.ORDER", item.orderid);
		context.startActivity(intent);
	}
	
	/**
	 * Copies uid, phone and is_seller from friend into separate extras. friend must be non-null.
	 */
	public static void openRebateDetail(Context context,RebateFriend friend) {
		Intent intent = new Intent(context,RebateDetailActivity.class);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_UID", friend.uid);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_PHONE", friend.phone);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_ROLE", friend.is_seller);
		context.startActivity(intent);
	}
	
    /**
     * 判断手机插入SD卡
     */
	public static boolean isExternalStorageMounted() {
		// Only the exact MEDIA_MOUNTED state counts. Read-only mounts and other states give false.
		String externalStorageState = Environment.getExternalStorageState();
		return externalStorageState.equals(Environment.MEDIA_MOUNTED);
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory()
				.getAbsolutePath();
	}

	/**
	 * 倒计时处理 返回两个单位得信息
	 * @param ms 剩余秒数
	 */
	public static String formatShortDuration(long ms) {
		String timestamp = "";
		if(ms<0){
			timestamp = "0秒";
		}else{
			// The argument is treated as seconds. Example: 3725 gives hour 1 and minute 2, so the
			// text is "1时2分钟". Under an hour only minutes are shown, so 119 gives "1分钟".
			long day = ms / 86400;
			long hour = ms % 86400 / 3600;
			long minute = ms % 86400 % 3600 / 60;
			long second = ms % 86400 % 3600 % 60;

			if (ms < 60) {
				timestamp = (ms) + "秒";
			} else if (ms >= 60 && ms < 3600) {
				timestamp = (minute) + "分钟";
			} else if (ms >= 3600 && ms < 24*3600) {
				timestamp = (hour)  + "时" + (minute) + "分钟";
			} else {
				timestamp = day + "天" + hour + "时";
			}
		}
		return timestamp;
	}
	
    /**
     * 去掉字符串末尾的'0'
     * @param s
     */
    public static String trimTrailingZeros(String s) {
        // Zeros are only stripped while a '.' is present, so "1200" keeps its zeros. Each
        // recursive call removes one character.
        if (s.indexOf(".") != -1) {
        if (s.charAt(s.length() - 1) == '0') {
                    return trimTrailingZeros(s.substring(0, s.length() - 1));
        }
        }
        if (s.charAt(s.length() - 1) == '.') {
            s = s.substring(0, s.length() - 1);
        }
            return s;
    }

	/**
	 * 处理返回键事件
	 * @param ctx
	 */
	public static void handleBackPress(Context ctx) {
		// A press more than 2000 ms after the last recorded one only shows the exit hint and
		// records the time. A press within that window finishes the Activity, stops the constants
		// service and stops ShareSDK. ctx must be an Activity for the cast in the else branch.
		if(System.currentTimeMillis()-lastBackPressTime>2000){
			AppUtils.showMessageFor(ctx, R.string.exit_program, Toast.LENGTH_SHORT);
			lastBackPressTime = System.currentTimeMillis();
		}else{
			((Activity)ctx).finish();
			AppUtils.stopConstantsService(ctx);
			ShareSDK.stopSDK(ctx);
		}
	}

	
	
	/**
	 * 打开搜索列表 页面
	 * @param ctx
	 * @param name
	 */
	public static void openSearchList(Context ctx, String name) {
		Intent intent = new Intent(ctx, SearchListTabActivity.class);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SEARCH_NAME", name);
		ctx.startActivity(intent);
	}

	/**
	 * Sends the user type and an optional Consignee to edit. The screen is opened for a result, so
	 * context must be an Activity.
	 */
	public static void openAddConsignee(Context context,Consignee consignee,int userType) {
		Intent intent = new Intent(context, AddConsigneeActivity.class);
		intent.putExtra("net.teldemex.tg.intent.extra.TYPE",userType);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE",consignee);
        ((Activity) context).startActivityForResult(intent,0);
	}
	public static void openSubmitOrder(Context context,Deal deal) {
		Intent intent = new Intent(context, SubmitOrderActivity.class);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL",deal);
		context.startActivity(intent);
	}
	/**
	 * Sends both the Deal object and a separate dealId string. The result comes back to the
	 * calling Activity with request code 0.
	 */
	public static void openDealAbout(Context context,Deal deal,String dealId) {
		Intent intent = new Intent(context, DealAbout.class);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", deal);
		intent.putExtra("net.teldemex.tg.intent.extra.DEALID", dealId);
        ((Activity) context).startActivityForResult(intent,0);
	}

	/**
	 * Meters below 1000 are shown whole. From 1000 up they become kilometres with one decimal, so
	 * 1500 gives "1.5公里". Negative input gives "0米".
	 */
	public static String formatDistanceMeters(long distance) {
		
		String distanceStr = "";
		if (distance < 0) {
			distanceStr ="0米";
		}else if(distance < 1000) {
			distanceStr = distance + "米";
		}else if (distance >= 1000) {
			DecimalFormat df = new DecimalFormat("0.0");
			distanceStr = df.format(distance / 1000.00) + "公里";
		}
		return distanceStr;
	}

	/**
	 * Takes the distance in meters as text. Unparseable input returns "未知", values below 1 give an
	 * empty string, 750 gives "<1km", and 2345 gives "2.3km".
	 */
	public static String formatDistanceText(String distance) {
        String str="未知";
        int num = 0;
		try {
			num =Integer.parseInt(distance);
		} catch (Exception e) {
			 return str;
		}
		if (num < 1) {
			str = "";
		}else if(num < 500) {
			str = "<0.5km";
		}else if (num>=500 && num < 1000) {
			str = "<1km";
		}else if (num >= 1000) {
			DecimalFormat df = new DecimalFormat("0.0");
			str = df.format(num / 1000.00) + "km";
		}else {
			str = "未知";
		}
		return str;
	}

	public static void openDealSearch(Context context) {
		Intent intent = new Intent(context, DealSearchActivity.class);
		context.startActivity(intent);
		
	}

	/**
	 * 秒数转为天
	 * @param duration
	 */
	public static long toDays(long duration) {
	    return duration / 86400L;
	  }

	/**
	 * 密文替换
	 * @param name
	 */
	public static String maskMiddle(String name) {
		if (name==null) {
			return "";
		}
		int nameLength=name.length();
		int subLength=0;
		// Rounds the masked length up: any remainder adds one character, so a length of 4 masks 2.
		if(nameLength%3==0){
			subLength = nameLength/3;
			
		}
		else{
			subLength = (nameLength/3)+1;
		}
		
		int index = (nameLength-subLength)/2;
		String n1 = name.substring(0, index);
		String n2 = name.substring(index+subLength,nameLength);
		for(int i=0;i<subLength;i++){
			n1=n1+"*";
		}
		name=n1+n2;
		return name;
	}

	/**
	 * The phone-binding screen is opened for a result, so context must be an Activity.
	 */
	public static void openTelBind(Context context){
		Intent intent = new Intent(context,TelBingActivity.class);
		((Activity)context).startActivityForResult(intent, 0);
	}
	
	/**
	 * 毫秒转时间
	 * @param ms
	 */
	public static String formatDateDot(long ms) {
		// Dot-separated date in the default time zone. The argument is epoch milliseconds, unlike
		// the second-based countdown helpers.
		SimpleDateFormat sdf= new java.text.SimpleDateFormat("yyyy.MM.dd");
		String date = sdf.format(new Date(ms));
		return date;
	}

	/**
	 * 汉字转拼音
	 * @param srcTxt
	 */
	public static String toPinyin(String srcTxt) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	    format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
	    format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	    format.setVCharType(HanyuPinyinVCharType.WITH_V);
	 
	    String output = "";
	    char[] input = srcTxt.trim().toCharArray();
	    try {

	        for (int i = 0; i < input.length; i++) {

	            if (Character.toString(input[i]).matches(
	                    "[\\u4E00-\\u9FA5]+")) {
	                String[] temp = PinyinHelper.toHanyuPinyinStringArray(
	                        input[i], format);
	                // For a character with several readings, only the first one returned is used.
	                output += temp[0];
	            }else {
	                output += Character.toString(input[i]);
				}

	        }

	    }catch (BadHanyuPinyinOutputFormatCombination e) {
	        e.printStackTrace();
	    }catch (Exception e) {
	    }

	    return output;
	
	}

	public static void openOrderPhoneBind(Context context) {
		Intent intent = new Intent(context,OrderPhoneBindActivity.class);
		((Activity)context).startActivityForResult(intent, 0);
		
	}

	/**
	 * 毫秒数转时间
	 * @param ms
	 */
	public static String formatDateDash(long ms) {
		// Same as formatDateDot but with dashes between year, month and day.
		SimpleDateFormat sdf= new java.text.SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date(ms));
		return date;
	}

	/**
	 * Splits the text into groups of three separated by two spaces. "13812345678" becomes "138
	 * 123  456  78". Because the test is i + 3 >= length, a length that is a multiple of three has
	 * no trailing spaces. Text of 3 characters or fewer is returned unchanged.
	 */
	public static String formatGroupedSpaces(String phone) {
		StringBuilder builder = new StringBuilder();
		if(phone.length()>3){
			for(int i=0;i<phone.length();i+=3){
				if(i+3>=phone.length()){
					String tail = phone.substring(i, phone.length());
					builder.append(tail);
				}else{
					String seg = phone.substring(i, i+3);
					builder.append(seg+"  ");
				}
			}
			
			phone = builder.toString();
		}
		
		return phone;
	}

	/**
	 * 返回字符串第一个字的拼音首字母(非汉字直接返回该字符)
	 * @param name
	 */
    public static String firstLetterPinyin(String name) {
        String pinyinName = "";
        char[] nameChar = name.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        if (nameChar.length > 0) {
            // Above 128 the pinyin library is asked for a reading. Characters with no reading
            // return null and leave the result empty. Otherwise the first letter of the uppercase
            // reading is used.
            if (nameChar[0] > 128) {
                try {
                    if (PinyinHelper.toHanyuPinyinStringArray(nameChar[0], defaultFormat) != null) {
                        pinyinName += PinyinHelper.toHanyuPinyinStringArray( nameChar[0], defaultFormat)[0].charAt(0);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
            	pinyinName += nameChar[0];
            }
        }
        return pinyinName;
    }

	

	

	public static void openModifyPassword(Context context) {
		Intent intent = new Intent(context,UserModifyPassword.class);
		context.startActivity(intent);
	}

	public static void openMainTab(Context context) {
		Intent intent = new Intent(context,MainTabActivityb.class);
		context.startActivity(intent);
		
	}

	/**
	 * Keeps the first and last characters around a fixed "***", so "abc" becomes "a***c". A single
	 * character or an empty string gives "***", and null gives "".
	 */
	public static String maskName(String username) {
		if (username==null) {
			return "";
		}
		
		String firstName = "";
		String name = "";
		if(username.length()>1){
			 firstName = username.substring(0, 1);
			 name = firstName+"***"+username.substring(username.length()-1); 
		}else{
			name = "***";
		}
		
        return name;
	}

	public static void openCityList(Context context) {
		Intent intent = new Intent(context,CityListActivity.class);
		context.startActivity(intent);
		
	}

	/**
	 * Invalid JSON is logged and replaced by an empty JSONObject, so callers get an object even on
	 * a parse failure.
	 */
	public static JSONObject parseJsonObject(String result) {
		JSONObject jsObject;
		try {
			jsObject = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			jsObject = new JSONObject();
		}
		return jsObject;
	}
	/**
	 * Login is opened for a result, so context must be an Activity.
	 */
	public static void openLogin(Context context) {
		Intent intent = new Intent(context,LoginActivity.class);
		((Activity)context).startActivityForResult(intent, 0);
	}

	public static void openRegister(Context context) {
		Intent intent = new Intent(context,RegisterActivity.class);
		context.startActivity(intent);
	}

	public static void openMyAccount(Context context) {
		Intent intent = new Intent(context,MyAccountActivity.class);
		((Activity)context).startActivityForResult(intent, 0);
		
	}

	public static void openPrizeList(Context context) {
		Intent intent = new Intent(context,PrizeListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Starts the main tab screen and then the prize list, so the prize list is started last.
	 */
	public static void openMainAndPrizeList(Context context) {
		Intent mainIntent = new Intent(context,MainTabActivityb.class);
		context.startActivity(mainIntent);
		Intent intent = new Intent(context,PrizeListActivity.class);
		context.startActivity(intent);
	}

	public static void openCouponScan(Context context) {
		Intent intent = new Intent(context,CouponQRScanning.class);
		context.startActivity(intent);
	}

	public static void openCouponList(Context context) {
		Intent intent = new Intent(context,MyCouponListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Starts the main tab screen and then the coupon list, in that order.
	 */
	public static void openMainAndCouponList(Context context) {
		Intent mainIntent = new Intent(context,MainTabActivityb.class);
		context.startActivity(mainIntent);
		Intent intent = new Intent(context,MyCouponListActivity.class);
		context.startActivity(intent);
		
	}

	public static void openCollectionList(Context context) {
		Intent intent = new Intent(context,CollectionListActivity.class);
		context.startActivity(intent);
	}

	public static void openAbout(Context context) {
		Intent intent = new Intent(context,AboutActivity.class);
		context.startActivity(intent);
	}

	public static void openShareOauth(Context context) {
		Intent intent = new Intent(context,ShareOuthActivity.class);
		context.startActivity(intent);
		
	}

	public static void openShareInvitation(Context context) {
		Intent intent = new Intent(context,ShareInvitationActivity.class);
		context.startActivity(intent);
	}

	

	public static void openFeedback(Context context) {
		Intent intent = new Intent(context,FeedBackActivity.class);
		context.startActivity(intent);
	}

	

	/**
	 * Reports whether the active network is available. No active network gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager mgrConn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 if (mgrConn.getActiveNetworkInfo() != null) {
	            return mgrConn.getActiveNetworkInfo().isAvailable();
	        } else {
	            return false;
	        }
	}

	public static boolean isMobileNetwork(Context context) {
		ConnectivityManager mgrConn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mgrConn.getActiveNetworkInfo();
		// True only for an active mobile connection. Wi-Fi or no network gives false.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * Unlike getVersionNameOrDefault, any failure or an empty or null versionName gives an empty
	 * string. Failures are logged under the VersionInfo tag.
	 */
	public static String getVersionNameSafe(Context context) {
        String soft_ver = "";
        try { 
            PackageInfo pinfo= context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            soft_ver = pinfo.versionName;
            if(soft_ver==null || soft_ver.length()<=0) {
                soft_ver = "";
            }
            
        } catch (Exception e) {
           Log.e("VersionInfo", "Exception", e);
        } 
        
        return soft_ver;
    }
	
	/**
	 * 停止数据同步服务
	 */
	public static void stopConstantsService(Context context){
		// Stops the service through an explicit Intent for its class. handleBackPress calls this
		// when the screen exits.
		Intent i = new Intent(context,GetAppConstantsService.class);
		context.stopService(i);
	}
}
