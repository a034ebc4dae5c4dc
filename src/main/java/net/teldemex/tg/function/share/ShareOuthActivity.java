/*
 * Lists the share platforms that can return user info, excluding custom platforms and Wechat, each
 * in a row with its name, icon, bound nickname and an OAuthClickListener. onCreate builds the rows
 * and then fills every nickname, and a valid account with no stored nickname triggers a profile
 * request. toggleAuthorization unbinds a valid account or starts sign-in. The share library
 * reports outcomes through the PlatformActionListener callbacks, which forward a status code via
 * UIHandler to handleMessage. handleMessage toasts failure or cancel, turns off further name
 * requests and refreshes all rows.
 */
package net.teldemex.tg.function.share;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.ShareCore;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;

public class ShareOuthActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {
    private LinearLayout shareLayout;                       // 分享平台所有布局
    /**
     * One entry per added row, used by refreshAllUserNames to reach each row's nickname view.
     */
    private ArrayList<PlatformItem> platformItems;          // 分平台的条目列表
    /**
     * Cleared after the first callback; if it stayed set, a nickname that is still missing would
     * call showUser again from every refresh, looping through handleMessage.
     */
    private boolean fetchMissingNames = true;               // 刷新时是否请求缺失的昵称


    // 初始化数据
    private void initPlatformList() {
        shareLayout = (LinearLayout) findViewById(R.id.llshare);
        Platform[] platformList = ShareSDK.getPlatformList(this);
        platformItems = new ArrayList<PlatformItem>();
        // A null platform list leaves the layout with no rows.
        if (platformList != null) {

            // idx counts added rows from 1, so only the first row gets no divider.
            int idx = 1;
            for (Platform plat : platformList) {
                String platName = plat.getName();

                if (!(plat instanceof CustomPlatform)
                        && ShareCore.canGetUserInfo(plat.getContext(), platName)) {

                    // Wechat is skipped before idx advances, so it leaves no gap in the count.
                    if (plat.getName().equals("Wechat")) continue;
                    addPlatformItem(plat, idx);
                    idx++;

                }
            }
        }
    }

    // 添加一个分平台项目
    private void addPlatformItem(final Platform platform, int idx) {
// 如果有多条平台条目，则添加分割线
        {
            if (idx != 1) {
                // A one-dp gray divider separates each row from the one above.
                View View = new View(this);
                View.setBackgroundResource(R.color.border_gray);
                View.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        cn.sharesdk.framework.utils.R.dipToPx(this, 1)));
                shareLayout.addView(View);
            }
        }

        // 添加条目布局
        LayoutInflater li = LayoutInflater.from(this);
        View view = li.inflate(R.layout.share_settings_item, null);
        // Each row is full width and 45 dp tall.
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                cn.sharesdk.framework.utils.R.dipToPx(this, 45)));
        TextView text = (TextView) view.findViewById(R.id.text);
        // The label comes from a string resource named after the platform.
        text.setText(getString(cn.sharesdk.framework.utils.R.getStringRes(this, platform.getName())));
        Drawable logo = loadPlatformIcon(platform.getId());
        // Bounds must be set before setCompoundDrawables, which draws each drawable at the bounds
        // it already has.
        logo.setBounds(0, 0, logo.getMinimumWidth(), logo.getMinimumHeight());
        text.setCompoundDrawables(logo, null, null, null);
        // text now refers to the nickname view, which the click listener and later refreshes
        // update.
        text = (TextView) view.findViewById(R.id.username);
        view.setOnClickListener(new OAuthClickListener(this, platform, text));
        shareLayout.addView(view);
        platformItems.add(new PlatformItem(this, platform, view));
    }

    // 刷新用户的名字
    private void refreshUserName(Platform platform, TextView view) {
        // A valid platform with no usable nickname ("null", empty or the literal string "null")
        // asks for the user profile again, unless this refresh follows a callback. The result
        // arrives through the callbacks below and ends in a full refresh.
        if (platform.isValid()) {
            String username = platform.getDb().get("nickname");
            if (username == null || username.length() <= 0 || "null".equals(username)) {
                if (fetchMissingNames) {
                    view.setText(getString(R.string.share_deal_getting_name));
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                }
            } else {
                view.setText(username);
            }
        } else {
            view.setText(getString(R.string.share_deal_settings_username_unbind));
        }
    }

    /**
     * A valid account is removed at once, while for an invalid one this activity becomes the
     * listener, so the outcome arrives in onComplete, onError or onCancel and ends in
     * handleMessage.
     */
    final void toggleAuthorization(Platform platform, TextView view) {
        if (platform.isValid()) {
            //移除授权
            platform.removeAccount();
            view.setText(getString(R.string.share_deal_settings_username_unbind));
        } else {
            view.setText(getString(R.string.share_deal_getting_name));

            //执行登录，登录后在回调里面获取用户资料
            platform.setPlatformActionListener(this);
            platform.showUser(null);
        }
    }

    // 获取标题图片
    private Drawable loadPlatformIcon(int id) {
        // Maps a platform id to its authorized icon resource; an id with no matching case returns
        // null.
        Drawable logo = null;
        switch (id) {
            case 30: {
                logo = getResources().getDrawable(R.drawable.ic_oauth_qq_authorized);
            }
            break;
            case 40: {
                logo = getResources().getDrawable(R.drawable.ic_oauth_qzone_authorized);
            }
            break;
            case 50: {
                logo = getResources().getDrawable(R.drawable.ic_oauth_sina_weibo_authorized);
            }
            break;
            case 80: {
                logo = getResources().getDrawable(R.drawable.ic_oauth_wechat_authorized);
            }
            break;
        }
        return logo;
    }

    // 刷新所有分平台情况
    private void refreshAllUserNames() {
        // Each row's nickname view is found again by id from the stored row view.
        for (PlatformItem item : platformItems) {
            refreshUserName(item.platform, (TextView) item.view.findViewById(R.id.username));
        }
    }

    @Override
    protected void onButtonClicked(int resId) {
        // Only resource id 4 is handled, and it closes the screen; other ids are ignored.
        if (resId == 4) {
            this.finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 carries the status set by the callbacks: 1 on complete, 2 on error, 3 on cancel.
        // Completion shows no toast and goes straight to the refresh.
        switch (msg.arg1) {
            case 2: { // 失败
                AppUtils.showMessageFor(this, "授权失败", Toast.LENGTH_LONG);
            }
            break;
            case 3: { // 取消
                AppUtils.showMessageFor(this, "用户取消授权操作", Toast.LENGTH_LONG);
            }
            break;
        }

        // Clearing the flag before refreshing stops a still-missing nickname from triggering
        // another showUser.
        fetchMissingNames = false;
        refreshAllUserNames();
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // The outcome is posted through UIHandler to handleMessage, which updates views; platform
        // and action travel in obj and arg2, but handleMessage reads only arg1.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The error is printed and then reported like the other outcomes, with status 2.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.share_settings_layout);
        super.showTitleFromResource(R.string.share_settings);
        // Rows must exist before the refresh, since refreshAllUserNames walks the platformItems
        // that initPlatformList fills.
        initPlatformList();
        refreshAllUserNames();
    }

}
