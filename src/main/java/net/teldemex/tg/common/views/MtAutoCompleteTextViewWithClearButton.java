/*
 * Adds a clear icon to the right end of an auto-complete field. Both the text watcher and the
 * focus callback call refreshClearButton, which puts the icon in the right compound-drawable slot
 * only while the field is focused and not empty. onTouchEvent treats a finger lifted over that
 * slot as a tap on the icon and empties the text. Emptying the text fires the watcher, which then
 * hides the icon. The icon's bounds are set in init, before any refresh can draw it.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.huituan.www.R;

/**
 * Auto-complete field with a clear button at its right end: shown while the field has focus and text,
 * tapping it empties the field.
 */
public class MtAutoCompleteTextViewWithClearButton extends AutoCompleteTextView
{
	private Drawable clearButton;

	public MtAutoCompleteTextViewWithClearButton(Context context)
	{
		super(context);
		init();
	}

	public MtAutoCompleteTextViewWithClearButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public MtAutoCompleteTextViewWithClearButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor ends here, so each instance gets the icon and the watcher.
	 */
	private void init()
	{
		setClearButton(R.drawable.ic_search_clear_in_dealmap);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				refreshClearButton();
			}
		});
	}

	private void setClearButton(int resId)
	{
		clearButton = getResources().getDrawable(resId);
		// A drawable without its own size (a colour, a shape) gets a square of the text size.
		int size = (int) getTextSize();
		// For example, an icon with no intrinsic size in a field with 42 px text gets bounds 0, 0,
		// 42, 42.
		clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth() > 0 ? clearButton.getIntrinsicWidth() : size,
				clearButton.getIntrinsicHeight() > 0 ? clearButton.getIntrinsicHeight() : size);
		refreshClearButton();
	}

	private void refreshClearButton()
	{
		// The left, top and bottom drawables are read back and passed on unchanged, so only the
		// right slot (index 2) changes.
		Drawable[] d = getCompoundDrawables();
		boolean show = isFocused() && getText() != null && getText().length() > 0;
		setCompoundDrawables(d[0], d[1], show ? clearButton : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Losing focus hides the icon even if text is left, and regaining focus shows it again.
		refreshClearButton();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// This is the hit test. With width 500, right padding 10 and a 42 px icon, a lift at x
		// above 448 clears the field. A non-null right slot means the icon is showing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clearButton.getBounds().width()) {
			setText("");
			// Consuming the lift keeps it from also reaching the field's normal touch handling.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
