package net.teldemex.tg.common.views;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Quantity picker: − and + buttons around a number field. Every change of the number goes to the
 * GoodsNumChangeListener through GoodsNumTextWatcher; the buttons stay within the limits.
 */
public class GoodsNumCountView extends LinearLayout implements View.OnClickListener {

	final Context context;
	/**
	 * Changed only through the text watcher; the buttons just set the text.
	 */
	int goodsNum = 1;
	/** 0 or less: no upper limit */
	int maxNum = 0;
	private int minNum = 1;
	GoodsNumChangeListener numChangeListener;
	public EditText countInput;
	private Button decreaseButton;
	private Button increaseButton;

	/** The unit price is not needed here: the listener computes the price from the amount. */
	public GoodsNumCountView(Context context, double price) {
		super(context);
		this.context = context;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		decreaseButton = new Button(context);
		decreaseButton.setText("-");
		decreaseButton.setOnClickListener(this);
		countInput = new EditText(context);
		countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		countInput.setGravity(Gravity.CENTER);
		countInput.setMinEms(3);
		countInput.setText(String.valueOf(goodsNum));
		increaseButton = new Button(context);
		increaseButton.setText("+");
		increaseButton.setOnClickListener(this);
		addView(decreaseButton);
		addView(countInput);
		addView(increaseButton);
		refreshNumState();
	}

	/** Set before setLimits: the watcher tells this listener of every change. */
	public void setChangeListener(GoodsNumChangeListener listener) {
		numChangeListener = listener;
		countInput.addTextChangedListener(new GoodsNumTextWatcher(this));
	}

	/**
	 * The most is the smaller of stock and per-order maximum (either 0 means not limited); the
	 * amount starts at the per-order minimum, at least 1.
	 */
	public void setLimits(int surplus, int oncemax, int oncemin) {
		// E.g. stock 5 and per-order 3 give 3; stock 0 and per-order 3 give 3; both 0 leave no
		// limit.
		if (oncemax > 0 && surplus > 0) {
			maxNum = Math.min(oncemax, surplus);
		} else {
			maxNum = oncemax > 0 ? oncemax : surplus;
		}
		minNum = oncemin > 0 ? oncemin : 1;
		// Setting the text fires the watcher, so the listener hears of the starting amount.
		countInput.setText(String.valueOf(minNum));
	}

	public int getNowNum() {
		return goodsNum;
	}

	void refreshNumState() {
		decreaseButton.setEnabled(goodsNum > minNum);
		// With maxNum 0 or less, + is never disabled.
		increaseButton.setEnabled(maxNum <= 0 || goodsNum < maxNum);
	}

	@Override
	public void onClick(View v) {
		if (v == decreaseButton && goodsNum > minNum) {
			// Only the text changes here; goodsNum and the button states follow once the watcher
			// handles the new text.
			countInput.setText(String.valueOf(goodsNum - 1));
		} else if (v == increaseButton && (maxNum <= 0 || goodsNum < maxNum)) {
			countInput.setText(String.valueOf(goodsNum + 1));
		}
	}
}
