/*
 * Grid picker for a single local image, fed by a MediaStore query run through a CursorLoader.
 * onLoadFinished hands the cursor to loadFolders, which groups paths by bucket name plus a
 * catch-all entry, and the grid then shows the catch-all list. The folder popup can switch the
 * grid to one bucket through onDirSelected. onPathSelected is the one place that updates
 * selectedPath, the pick button and the grid highlight; it is reached from the grid adapter and
 * from the preview and camera results. The chosen path leaves through setResult under EXTRA_DATA.
 */
package net.teldemex.tg.function.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.function.camera.CommentCameraActivity;
import net.teldemex.tg.function.evaluation.CommentActivity;

public class ChooceLocalPic extends BaseActivity implements
		LoaderManager.LoaderCallbacks, OnPathSelectedListener, DirPopupListener {

	/**
	 * REQUEST_PREVIEW is 0 and REQUEST_CAMERA is 1, and onActivityResult branches on these values.
	 */
	public static int REQUEST_PREVIEW = 0;
	public static int REQUEST_CAMERA = REQUEST_PREVIEW + 1;

	/**
	 * The projection holds the file path, the row id used for the newest-first sort, and the
	 * bucket name that loadFolders groups by.
	 */
	private static final String[] QUERY_COLUMNS = new String[] {
			MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID,
			MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };

	private GridView gridView;
	private Button pickButton;
	private Button previewButton;

	ArrayList<String> images;

	DirPopupWindow folderPopup;

	private HashMap<String, List<String>> folders = new HashMap<String, List<String>>();

	private AlbumGridAdapter adapter = null;

	String selectedPath = "";

	public View translucentView;

	private void initViews() {
		gridView = (GridView) findViewById(R.id.gridview);

		pickButton = ((Button) findViewById(R.id.pick));
		pickButton.setEnabled(false);

		pickButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!selectedPath.equals("")) {
					Intent data = new Intent (ChooceLocalPic.this,CommentActivity.class);
					data.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA", selectedPath);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});

		previewButton = ((Button) findViewById(R.id.preview));
		previewButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!selectedPath.equals("")) {
					// This preview shows only the selected image and is started without a request
					// code, so no result from it comes back to onActivityResult.
					ArrayList<String> preImages = new ArrayList<String>();
					preImages.add(selectedPath);
					Intent intent1 = new Intent(ChooceLocalPic.this, AlbumDetailActivity.class);
					intent1.putStringArrayListExtra("net.teldemex.tg.intent.extra.EXTRA_CURSOR", preImages);
					startActivity(intent1);
				}
			}
		});

		images = new ArrayList<String>();
		adapter = new AlbumGridAdapter(this, images, this);

		translucentView = findViewById(R.id.translucent_view);

		translucentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				folderPopup.showAsDropDown((View)(ChooceLocalPic.this.findViewById(R.id.topbar_rl)));
			}
		});

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the first cell opens the camera, the others preview the images
				if (position == 0) {
					Intent intent = new Intent (ChooceLocalPic.this, CommentCameraActivity.class);
					startActivityForResult(intent, REQUEST_CAMERA);
					
				} else {
					Intent intent = new Intent(ChooceLocalPic.this, AlbumDetailActivity.class);
					intent.putStringArrayListExtra("net.teldemex.tg.intent.extra.EXTRA_CURSOR", images);
					// Cell 0 is the camera, so grid position p maps to images index p - 1. For
					// example, the third cell (position 2) opens the preview at image 1.
					intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_POSITION", position - 1);
					intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA", selectedPath);
					startActivityForResult(intent, REQUEST_PREVIEW);
				}
				
			}

		});

		getSupportLoaderManager().initLoader(0, null, this);
	}

	/**
	 * Rebuilds folders from scratch on every load. Each row's path goes into the catch-all list
	 * and into its bucket's list, which is created the first time that bucket name appears, and
	 * cursor order (newest first) is kept in both.
	 */
	private void loadFolders(Cursor data) {

		folders.clear();
		folders.put("全部图片", new ArrayList<String>());

		// Rewinds to before the first row, so a cursor that was already read is walked again from
		// its start.
		data.moveToPosition(-1);
		while (data.moveToNext()) {
			folders.get("全部图片").add(
					data.getString(data.getColumnIndex(ImageColumns.DATA)));
			if (!folders.containsKey(data.getString(data
					.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME)))) {
				List<String> itemsForFolder = new ArrayList<String>();
				itemsForFolder.add(data.getString(data
						.getColumnIndex(ImageColumns.DATA)));
				folders.put(data.getString(data
						.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME)),
						itemsForFolder);
			} else {
				folders.get(
						data.getString(data
								.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME)))
						.add(data.getString(data.getColumnIndex(ImageColumns.DATA)));
			}
		}

	}

	@Override
	protected void onButtonClicked(int idx) {
		// Index 8 toggles the folder popup, which is created once on first use. Because folders
		// stays empty until the first load, nothing opens before then. Index 4 closes the screen.
		if ((idx == 8) && (folders.size() > 0)) {
			if (folderPopup == null) {
				folderPopup = new DirPopupWindow(this, folders);
				folderPopup.setDirListener(this);
			}
			folderPopup.toggle(findViewById(R.id.topbar_rl));

		} else if (idx == 4) {
			finish();
		}

		super.onButtonClicked(idx);
	}

	/**
	 * images becomes the same list object the adapter shows, so grid positions and preview indices
	 * stay aligned.
	 */
	public void onCursorLoaded(Loader<Cursor> loader,
			Cursor cursor) {
		loadFolders(cursor);
		images = (ArrayList<String>) folders.get("全部图片");
		adapter.setPaths(folders.get("全部图片"));
		setTitle2("全部图片");
		adapter.notifyDataSetChanged();

	}

	@Override
	public void setVisibility(int visibility) {
		translucentView.setVisibility(visibility);
	}

	@Override
	public void onPathSelected(String path) {
		selectedPath = path;
		// An empty path resets the button to its plain label and disables it. Any other path
		// enables it with a count of one.
		if (path.equals("")) {
			pickButton.setText("完成");
			pickButton.setEnabled(false);
		} else {
			pickButton.setEnabled(true);
			pickButton.setText("(1)完成");
		}
		adapter.setSelectedPath(selectedPath);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onDirSelected(String dir) {

		// Unknown folder names are ignored. A known one becomes both images and the adapter's
		// list, keeping preview indices in step with the grid.
		if (folders.containsKey(dir)) {
			setTitle2(dir);
			images = (ArrayList<String>) folders.get(dir);
			adapter.setPaths(images);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// From the preview, RESULT_OK (back) only adopts the returned selection, while code 1
		// (send) adopts it and finishes with it at once.
		if (requestCode == REQUEST_PREVIEW) {
			// 预览
			if (resultCode == RESULT_OK) {
				String str = data.getStringExtra("net.teldemex.tg.intent.extra.EXTRA_DATA");

				if (str != null) {
					onPathSelected(str);
				}

			} else if (resultCode == 1) {
				// send 返回预览图片选择结果

				String str = data.getStringExtra("net.teldemex.tg.intent.extra.EXTRA_DATA");

				if (str != null) {
					onPathSelected(str);
				}
				Intent intent = new Intent(ChooceLocalPic.this, CommentActivity.class);
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA", selectedPath);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (requestCode == REQUEST_CAMERA){
			//拍照
			Intent intent = null;
			// From the camera, RESULT_OK finishes with the captured path, or with no extra if it
			// is empty. Code 1 only selects that path and stays on the grid.
			if (resultCode == RESULT_OK) {
				String str = data.getStringExtra("net.teldemex.tg.intent.extra.EXTRA_DATA");
				intent = new Intent(ChooceLocalPic.this, CommentActivity.class);
				if (str != null && !str.equals("")) {
					intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA", str);
				}
				setResult(RESULT_OK, intent);
				finish();
			} else if (resultCode == 1) {
				String str = data.getStringExtra("net.teldemex.tg.intent.extra.EXTRA_DATA");
				if (str != null && !str.equals("")) {
					onPathSelected(str);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.fragment_image_grid);
		showTitleText(getString(R.string.chooice_image));
		showBottomBar();

		initViews();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		return new CursorLoader(ChooceLocalPic.this,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				QUERY_COLUMNS, null, null,
				MediaStore.MediaColumns._ID + " DESC");
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onCursorLoaded(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

}
