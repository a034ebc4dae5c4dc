/*
 * Shows a swipeable, full-screen preview of the local image paths passed in the launching Intent,
 * and lets the user mark at most one of them as selected. onCreate reads the path list into images
 * before initViews runs, because the adapter, the counter and the checkbox all index into it.
 * selectedPath is the single shared selection. The checkbox toggles it for currentPosition, and
 * the page listener re-syncs the checkbox to it. The send button, the back button and system back
 * each return it to ChooceLocalPic in the result Intent, and the hosted pages call toggleBars.
 */
package net.teldemex.tg.function.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;

public class AlbumDetailActivity extends FragmentActivity {

	private ViewPager viewPager;

	private View titleBar;
	private View bottomBar;

	private View sendButton;
	private boolean barsVisible = true;

	ArrayList<String> images;

	TextView countView;
	CheckBox selectBox;

	int currentPosition;

	String selectedPath = "";

	/**
	 * Reads the start page and the preselected path. A missing path becomes the empty string,
	 * which every check here treats as no selection.
	 */
	private void initViews() {

		int position = getIntent().getIntExtra("net.teldemex.tg.intent.extra.EXTRA_POSITION", 0);
		selectedPath = getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_DATA");
		if (selectedPath == null) selectedPath = "";
		viewPager = (ViewPager) findViewById(R.id.pager);
		
		countView = (TextView) findViewById(R.id.count);
		selectBox = (CheckBox) findViewById(R.id.select);

		sendButton = findViewById(R.id.send);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Returns only when something is selected, using result code 1. ChooceLocalPic
				// treats code 1 as a final pick and finishes itself, whereas RESULT_OK from back
				// only updates its selection there.
				if (!selectedPath.equals("")) {
				
					Intent data = new Intent(
							AlbumDetailActivity.this,
							ChooceLocalPic.class);
					
					data.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA", selectedPath);
					setResult(1, data);
					finish();
				}
				
			}
		});

		selectBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping the checkbox on the already-selected image clears the selection, and on
				// any other image replaces it, so at most one path is held.
				if (images.get(currentPosition).equals(selectedPath)) {
					selectedPath = "";
				} else {
					selectedPath = images.get(currentPosition);
				}

			}
		});

		titleBar = findViewById(R.id.title);
		bottomBar = findViewById(R.id.bottom);

		ViewPager pager = this.viewPager;

		final AlbumDetailPagerAdapter pagerAdapter = new AlbumDetailPagerAdapter(
				this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				countView.setText((position + 1) + "/" + images.size());

				if (selectedPath.equals(images.get(position))) {
					selectBox.setChecked(true);

				} else {
					selectBox.setChecked(false);
				}
			}
		});
		pager.setOffscreenPageLimit(4);

		// The counter is one-based: start position 2 with 10 images shows 3/10.
		countView.setText((position + 1) + "/" + images.size());
		selectBox.setChecked(selectedPath.equals(images.get(position)));
		
		pager.setCurrentItem(position);
	}

	/** Show/Hide the bars (title, bottom) */
	public void toggleBars() {
		titleBar.setVisibility(barsVisible ? View.GONE : View.VISIBLE);
		bottomBar.setVisibility(barsVisible ? View.GONE : View.VISIBLE);
		barsVisible = !barsVisible;
	}

	public void backClick(View v) {
		Intent data = new Intent(this, ChooceLocalPic.class);
		data.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA", selectedPath);	
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent(this, ChooceLocalPic.class);
		data.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA", selectedPath);	
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_image_preview);
		images = getIntent().getStringArrayListExtra("net.teldemex.tg.intent.extra.EXTRA_CURSOR");
		initViews();
	}

	@Override
	protected void onDestroy() {
		images = null;
		super.onDestroy();
	}
}
