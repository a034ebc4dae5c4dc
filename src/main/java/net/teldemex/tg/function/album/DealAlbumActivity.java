/*
 * Pager gallery of a deal's large images, shown with the deal's name, its HTML intro and a page
 * counter. The Deal arrives as an extra, and the views are bound before setupViews runs.
 * setupViews attaches AlbumPageChangeListener, moves to the saved page and calls loadImageUrls,
 * which builds the URL list and the AlbumPagerAdapter. onSaveInstanceState stores the current page
 * under STATE_POSITION, and onCreate reads it back into position before the views are set up.
 */
package net.teldemex.tg.function.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.service.model.Deal;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_albums)
public class DealAlbumActivity extends Activity {
	
	@ViewById
	ViewPager pager;
	@ViewById(R.id.title) 
	TextView titleView;
	@ViewById(R.id.count)
	TextView countView;
	@ViewById(R.id.description)
	TextView descriptionView;
	
	@Extra("net.teldemex.tg.intent.extra.EXTRA_DEAL")
	Deal deal;
	
	ArrayList<String> imageUrls;
	
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	
	int position = 0;
	
	
	@AfterViews
	void setupViews() {
		pager.setOnPageChangeListener(new AlbumPageChangeListener(this));
		imageLoader = ImageLoader.getInstance();
		pager.setCurrentItem(position);
		loadImageUrls();
	}
	
	private void loadImageUrls() {
		imageUrls = new ArrayList<String>();
		titleView.setText(deal.name);
		if (deal.intro != null) {
			descriptionView.setText(Html.fromHtml(deal.intro));
		}
		if (deal.imgs != null) {
			// Each image name is turned into a large-image URL through ApiUrls. A null imgs list
			// leaves the album empty, so the counter reads 1/0.
			for (int i = 0; i < deal.imgs.size(); i ++) {
				imageUrls.add(ApiUrls.getInstance(this).getLargeImageUrl(deal.imgs.get(i)));
			}
		}
		
		countView.setText("1/" + imageUrls.size());
		
		
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.defalut_image)
		.showImageOnFail(R.drawable.list_thumbnail_none_m)
		.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
		.build();
		
		pager.setAdapter(new AlbumPagerAdapter(this, imageUrls));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("STATE_POSITION");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}


}
