/*
 * Feeds a grid of local image files in which the first cell is a fixed extra tile and each later
 * cell shows one path's thumbnail with a checkbox. At most one path is selected at a time. The
 * selection lives in selectedPath, can be set from outside, and every checkbox click updates it
 * and reports it through the listener. Thumbnails load asynchronously through the shared image
 * loader, using file URIs.
 */
package net.teldemex.tg.function.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.huituan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {
	private Context context ;
	private List<String> paths ;
	/**
	 * An empty string means no selection; getView and the click handler compare paths against it.
	 */
	String selectedPath = "";
	OnPathSelectedListener listener ;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	public AlbumGridAdapter(Context context,ArrayList<String> paths,OnPathSelectedListener listener) {
		this.context = context;
		this.paths = paths;
		this.listener = listener;
		this.imageLoader = ImageLoader.getInstance();
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image_square)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}
	/**
	 * Cell positions are shifted by one because of the leading tile. Position 0 and negative
	 * positions yield null, and with three paths, position 3 returns paths.get(2).
	 */
	public String getPath(int position){
		if (paths == null) {
			return null;
		}else if(position <= 0){
			return null;
		}else{
			return paths.get(position - 1); 
		}
		
	}
	public void setSelectedPath(String path){
		this.selectedPath = path;
	}
	public void setPaths(List<String> paths) {
		this.paths = paths;
	}

	@Override
	public int getCount() {
		// One cell is added for the leading tile, so an empty list still gives one cell.
		return paths.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.imagelist_griditem, parent, false);
			GridViewHolder holder = new GridViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.imageInfo = (ImageView) convertView.findViewById(R.id.image_info);
			holder.select = (CheckBox)convertView.findViewById(R.id.select);
			convertView.setTag(holder);
		}	

		GridViewHolder holder = (GridViewHolder) convertView.getTag();
		// A recycled view can come from either kind of cell, so each branch sets the visibility of
		// all three child views.
		if (position != 0) {
			String path = getPath(position);
			imageLoader.displayImage("file://"+path, holder.image, displayOptions);
			holder.select.setVisibility(View.VISIBLE);
			holder.imageInfo.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			// The checked state is set on every bind because the view may be recycled from a cell
			// that was checked.
			if(selectedPath.equals(path)){
				holder.select.setChecked(true);
			}else{
				holder.select.setChecked(false);
			}
			// The path travels on the checkbox tag, so the click handler reads the path the cell
			// is bound to at click time, not the one from an earlier binding.
			holder.select.setTag(path);
			holder.select.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					String path = (String) v.getTag();
					// Clicking the selected path clears the selection, and the checkbox's own
					// toggle already shows it unchecked. Choosing a new path refreshes the grid so
					// the previously checked cell is unchecked.
					if (path.equals(selectedPath)) {
						selectedPath = "";
					}else{
						selectedPath = path;
						notifyDataSetChanged();
					}
					listener.onPathSelected(selectedPath);
				}});
		} else {
			holder.image.setVisibility(View.GONE);
			holder.imageInfo.setVisibility(View.VISIBLE);
			holder.select.setVisibility(View.GONE);
		}

		return convertView;

	}
}
