/*
 * Binds the directory picker's rows: each row shows a directory name, the first image in that
 * directory as a cover, and the number of images. The names arrive as a list, while the images are
 * looked up by name in the owning popup's dirMap, so both must use the same keys.
 */
package net.teldemex.tg.function.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huituan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

class DirListAdapter extends BaseAdapter {
	Context context;
	final DirPopupWindow popup;
	/**
	 * A raw list of directory names; getDir casts each element to String.
	 */
	List dirs;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public DirListAdapter(DirPopupWindow popup,Context context, List dirs) {
		this.popup = popup;
		this.dirs = dirs;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image_square)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}
	public String getDir(int position){
		return (String) dirs.get(position);
	}
	@Override
	public int getCount() {
		return dirs.size();
	}

	@Override
	public Object getItem(int position) {
		return getDir(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_select_dir, parent, false);
			DirViewHolder holder = new DirViewHolder(this);
			holder.cover = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		}

		DirViewHolder holder = (DirViewHolder) convertView.getTag();
		holder.name.setText(getDir(position));
		// A cover and count are bound only for a name that maps to a non-empty list. For example,
		// a name mapped to five paths shows the first path's thumbnail and "(5)".
		if (popup.dirMap.containsKey(getDir(position)) && popup.dirMap.get(getDir(position)).size() > 0) {
			// Paths are stored as plain file paths, so the file scheme is added for the loader.
			imageLoader.displayImage("file://" +popup.dirMap.get(getDir(position)).get(0), holder.cover,options);
			holder.count.setText("("+popup.dirMap.get(getDir(position)).size()+")");
		}  

		return convertView;

	}
}
