/*
 * Backs the share grid with ShareInvitationActivity's platform list, which is read afresh on every
 * call, and shows each item's display name and icon.
 */
package net.teldemex.tg.function.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huituan.www.R;

public class ShareGridAdapter extends BaseAdapter {
    private ShareInvitationActivity context = null;

    public ShareGridAdapter(ShareInvitationActivity context) {
        this.context = context;
    }

    public ShareItem getShareItem(int i) {
        // The cast requires every entry from getPlatforms to be a ShareItem.
        return (ShareItem) context.getPlatforms().get(i);
    }

    @Override
    public int getCount() {
        return context.getPlatforms().size();
    }

    @Override
    public Object getItem(int position) {
        return getShareItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, but both child views are looked up again on each bind because
        // no holder is stored.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.griditem_share_invita, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.share_name);
        name.setText(getShareItem(position).getDisplayName());
        ImageView image = (ImageView) convertView.findViewById(R.id.share_image);
        image.setImageDrawable(getShareItem(position).getIcon());
        return convertView;
    }
}
