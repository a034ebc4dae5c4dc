/*
 * Supplies the cells of the share dialog's grid: one per platform from ShareDialog.getPlatforms,
 * plus a trailing QR code cell, which is why getCount adds one.
 */
package net.teldemex.tg.function.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huituan.www.R;

public class ShareGridAdapter2 extends BaseAdapter {

    private ShareDialog dialog;
    private Context context;

    public ShareGridAdapter2(Context context, ShareDialog dialog) {
        this.dialog = dialog;
        this.context = context;
    }

    public ShareItem getPlatform(int position) {
        // Reads the dialog's list on each call, so initPlatforms must have built it already.
        return dialog.getPlatforms().get(position);
    }

    @Override
    public int getCount() {
        return dialog.getPlatforms().size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getPlatform(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, and both branches below set the name and the
        // image, so no stale content carries over.
        if (convertView == null)
            convertView = dialog.getLayoutInflater().inflate(
                    R.layout.griditem_base_share, null);
        // With 7 platforms the count is 8 and position 7 is the QR cell, while positions 0 to 6
        // index the list.
        if (position == getCount() - 1) {
            ((TextView) convertView.findViewById(R.id.share_name))
                    .setText("二维码");
            ((ImageView) convertView.findViewById(R.id.share_image))
                    .setImageDrawable(context.getResources().getDrawable(
                            R.drawable.ic_base_share_qr));
        } else {
            ((TextView) convertView.findViewById(R.id.share_name))
                    .setText(getPlatform(position).getDisplayName());
            ((ImageView) convertView.findViewById(R.id.share_image))
                    .setImageDrawable(getPlatform(position).getIcon());
        }

        return convertView;
    }

}
