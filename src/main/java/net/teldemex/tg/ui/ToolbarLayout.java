/*
 * Wraps a screen's content layout under a shared top bar. The constructor inflates the bar at 45
 * dp high pinned to the top, inflates the given layout below it, then adds a full-size colour view
 * over both. findViews then stores the bar's widgets in public fields that screens use directly,
 * and addActionButton adds a text button at the bar's right.
 */
package net.teldemex.tg.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.tg.common.util.DisplayUtil;
import net.teldemex.tg.common.views.MtEditTextWithClearButton;

public class ToolbarLayout extends RelativeLayout
{
	public RelativeLayout topBar;

	/** 回退 */
	public LinearLayout backButton;
	/** 标题栏 */
	public TextView tabNameView;

	public TextView textOne;
	public TextView textTwo;
	public TextView centerText;
	public ImageButton buttonThree;
	public ImageButton buttonFour;
	public Button actionButton;
	public ProgressBar progressBar;
	
	public ImageView favoriteIcon;
	public ImageView shareIcon;
	

	public View selectButton;
	public TextView selectLabel;

	/** 查询 */
	public MtEditTextWithClearButton searchEdit;

	/** 染色块 */
	public View backgroundView;

	private LayoutInflater inflater;
     public ImageButton qrButton;
     public View searchBar;
     public LinearLayout searchLayout;

	public ToolbarLayout(Context context, int resId)
	{
		super(context);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		topBar = (RelativeLayout) inflater.inflate(R.layout.base_topbar, null);
		// The bar's height is 45 dp converted to pixels for this view's display.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this, 45));
		layoutParams.addRule(ALIGN_PARENT_TOP);
		addView(topBar, layoutParams);

		View content = inflater.inflate(resId, null);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// RelativeLayout resolves BELOW only against its own children, so the content sits under
		// the bar only if topbar_rl is the id of the bar's root view.
		layoutParams.addRule(BELOW, R.id.topbar_rl);
		addView(content, layoutParams);

		backgroundView = new View(context);
		backgroundView.setBackgroundResource(R.color.default_nor);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Added last and without rules, so it fills the whole layout and draws above both the bar
		// and the content.
		addView(backgroundView, layoutParams);

		// Runs after all three children are added, because findViewById searches only the views
		// already attached above.
		findViews();
	}

	private void findViews()
	{
		this.backButton = (LinearLayout) findViewById(R.id.topbar_iv_back);
		this.tabNameView = (TextView) findViewById(R.id.topbar_tv_tab_name);
		this.tabNameView.getPaint().setAntiAlias(true);
		this.textOne = (TextView) findViewById(R.id.topbar_tv_one);
		this.textTwo = (TextView) findViewById(R.id.topbar_tv_two);
		this.centerText = (TextView) findViewById(R.id.topbar_tv_center);
		this.buttonThree = (ImageButton) findViewById(R.id.topbar_ib_three);
		this.buttonFour = (ImageButton) findViewById(R.id.topbar_ib_four);

		this.favoriteIcon = (ImageView) findViewById(R.id.favorite);
		this.shareIcon = (ImageView) findViewById(R.id.share);

		this.progressBar = (ProgressBar) findViewById(R.id.topbar_progress);

        this.qrButton = (ImageButton) findViewById(R.id.topbar_ib_qr);

		this.selectButton = findViewById(R.id.topbar_ib_select);
		this.selectLabel = (TextView) findViewById(R.id.topbar_ib_select_label);

		this.searchEdit = (MtEditTextWithClearButton) findViewById(R.id.search_edit_map);
		// searchEdit is given its clear icon here, so the bar or the content layout must contain
		// search_edit_map.
		this.searchEdit.setClearButton(R.drawable.ic_search_clear_in_dealmap);
          this.searchBar = findViewById(R.id.search_edit);
          this.searchLayout = (LinearLayout) findViewById(R.id.topbar_serche_layout);
	}

     /**
      * Each call inflates another button and adds it at the bar's right; actionButton refers to
      * the most recent one.
      */
     public void addActionButton(String text) {
           LinearLayout buildButton = (LinearLayout) inflater.inflate(R.layout.actionbar_button, null);
           actionButton = (Button) buildButton.findViewById(R.id.text);
           actionButton.setText(text);
           RelativeLayout.LayoutParams rightButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                     LayoutParams.WRAP_CONTENT);
           // -1 equals RelativeLayout.TRUE, which switches the right-alignment rule on.
           rightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
           buildButton.setLayoutParams(rightButtonParams);
           topBar.addView(buildButton);
     }
}
