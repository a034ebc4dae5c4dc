package net.teldemex.tg.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.teldemex.tg.common.views.MtEditTextWithClearButton;

/**
 * The top bar BaseActivity builds every screen with: the existing tg.ui.ToolbarLayout (base_topbar,
 * content, overlay), with its views under the names BaseActivity uses.
 */
public class ToolbarLayout extends net.teldemex.tg.ui.ToolbarLayout
{
	public TextView titleView;
	/** label of the drop-down selector (bottomBar) */
	public TextView secondTitleView;
	public TextView cityButton;
	public TextView categoryButton;
	public View menuButton;
	public View searchButton;
	/** tapping it opens deal search */
	public View searchBox;
	/** the drop-down selector, click code 8 */
	public View bottomBar;
	/** the map search field, shown in place of the title */
	public View centerView;
	/** the layout holding the search box */
	public View indicatorView;
	public ImageView favoriteButton;
	public ImageView shareButton;
	public MtEditTextWithClearButton searchInput;

	public ToolbarLayout(Context context, int resId)
	{
		super(context, resId);
		// These fields alias the base class's views once, here. If the base class later replaces a
		// view, the alias still points to the old one.
		titleView = tabNameView;
		secondTitleView = selectLabel;
		cityButton = textOne;
		categoryButton = textTwo;
		menuButton = buttonThree;
		searchButton = buttonFour;
		searchBox = searchBar;
		bottomBar = selectButton;
		// centerView and searchInput are the same view, searchEdit.
		centerView = searchEdit;
		indicatorView = searchLayout;
		favoriteButton = favoriteIcon;
		shareButton = shareIcon;
		searchInput = searchEdit;
		// No screen ever hides the overlay the base class lays over bar and content, so it
		// starts hidden here.
		backgroundView.setVisibility(View.GONE);
	}

	/**
	 * The first call adds the action button to the bar; later calls only change its text.
	 */
	public void setActionText(String text)
	{
		// The null check keeps a single button: once actionButton is set, only its text changes.
		if (actionButton == null) {
			addActionButton(text);
		} else {
			actionButton.setText(text);
		}
	}
}
