/*
 * Shows a grid of the ShareSDK platforms for a deal and shares the deal through OnekeyShare when a
 * cell is picked. onCreate sizes the window, builds the platform list and adapter in
 * initPlatforms, then wires the grid in initViews. ShareDialogItemClickListener calls back into
 * doShare or opens the QR code dialog, and ShareGridAdapter2 reads the list through getPlatforms.
 * The deal, context and platforms fields have package access for that listener.
 */
package net.teldemex.tg.function.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.huituan.www.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.util.StoragePathHelper;
import net.teldemex.tg.service.model.Deal;

public class ShareDialog extends Dialog {
    Deal deal;
    Context context;
    List<ShareItem> platforms;
    private GridView gridView;
    private ShareGridAdapter2 adapter;
    private StoragePathHelper storage;

    public ShareDialog(Context context, Deal deal) {
        super(context);
        this.context = context;
        this.deal = deal;

    }

    // Maps a ShareSDK platform id to its grid icon
    private Drawable getPlatformIcon(int i) {
        // Ids without a case leave image null, so that cell shows no icon.
        Drawable image = null;
        switch (i) {
        case 10:
            image = context.getResources().getDrawable(
                    R.drawable.ic_base_share_email);
            break;
        case 20:
            image = context.getResources().getDrawable(
                    R.drawable.ic_base_share_sms);
            break;
        case 30:
            image = context.getResources().getDrawable(
                    R.drawable.ic_base_share_qq);
            break;
        case 40:
            image = context.getResources().getDrawable(
                    R.drawable.ic_base_share_qq_zone);
            break;
        case 80:
            image = context.getResources().getDrawable(
                    R.drawable.ic_base_share_weixin);
            break;
        case 70:
            image = context.getResources().getDrawable(
                    R.drawable.ic_base_share_weixin_friends);
            break;
        case 50:
            image = context.getResources().getDrawable(
                    R.drawable.ic_base_share_sina);
            break;

        }
        return image;
    }

    /**
     * Builds a one-key share of the deal's name, link text, large image URL and local image file,
     * then shows it in dialog mode. It reads storage, which only initViews sets, so it may run
     * only after onCreate. A null platform leaves the target unset.
     */
    final void doShare(boolean silent, String platform) {
        OnekeyShare oks = new OnekeyShare();
        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.android_icon,
                context.getString(R.string.app_name));
        // address是接收人地址
        oks.setAddress("");
        // title标题
        oks.setTitle(deal.name);
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.groupbuy.example/?view=" + deal.id);
        // text是分享文本

        oks.setText("我在" + context.getString(R.string.app_name) + "发现一个不错的团购哦，你也来看看吧。" + deal.name
                + "http://www.groupbuy.example/?view=" + deal.id);

        // imageUrl是图片的网络路径
        oks.setImageUrl(ApiUrls.getInstance(context).getLargeImageUrl(deal.img));
        oks.setUrl("http://www.groupbuy.example/?view=" + deal.id);
        // The local path is the storage directory joined to deal.img with the platform separator,
        // so directory d and image a.jpg give d/a.jpg on Android.
        oks.setFilePath(storage.getStoragePath() + File.separator
                + deal.img);
        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.groupbuy.example/?view=" + deal.id);
        oks.setTheme(OnekeyShareTheme.SKYBLUE);
        oks.setDialogMode();
        // Coordinates are optional. Each is set only when the application holds a value, and it
        // goes through its string form, so the value must print as a parseable float.
        if (((TeldeMexApplication) context.getApplicationContext())
                .getLatitude() != null) {
            oks.setLatitude(Float.parseFloat(String
                    .valueOf(((TeldeMexApplication) context
                            .getApplicationContext()).getLatitude())));
        }
        if (((TeldeMexApplication) context.getApplicationContext())
                .getLongitude() != null) {
            oks.setLongitude(Float.parseFloat(String
                    .valueOf(((TeldeMexApplication) context
                            .getApplicationContext()).getLongitude())));
        }
        // 设置静默分享
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.show(context);
    }

    private void initViews() {
        storage = new StoragePathHelper();
        gridView = (GridView) findViewById(R.id.share_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShareDialogItemClickListener(this));
    }

    private void initPlatforms() {
        // The list is rebuilt on each call, with one ShareItem per SDK platform in the SDK's
        // order, carrying its id, icon, channel display name and platform name.
        platforms = new ArrayList<ShareItem>();
        cn.sharesdk.framework.Platform[] pfs = ShareSDK
                .getPlatformList(context);
        for (cn.sharesdk.framework.Platform p : pfs) {
            platforms.add(new ShareItem(p.getId(), getPlatformIcon(p.getId()),
                            AppUtils.getShareChannelName(p.getId()),
                    p.getName()));
        }
        adapter = new ShareGridAdapter2(context, this);
    }

    public List<ShareItem> getPlatforms() {
        return platforms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting no title has to come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);
        WindowManager.LayoutParams lParams = this.getWindow().getAttributes();
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Sizes the dialog relative to the display: a 1080 by 1920 display gives 972 by 979, with
        // the height truncated from 979.2.
        lParams.width = (int) (display.getWidth() * 0.9);
        lParams.height = (int) (display.getHeight() * 0.51);
        this.getWindow().setAttributes(lParams);
        // initPlatforms must come first, because initViews hands its adapter to the grid.
        initPlatforms();
        initViews();
    }

}
