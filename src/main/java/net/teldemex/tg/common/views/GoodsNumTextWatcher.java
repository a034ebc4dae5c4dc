/*
 * Keeps GoodsNumCountView's goodsNum in step with its text field: blank text means 0, values over
 * a positive maxNum are rejected, and every change ends by updating the price and refreshing count
 * state.
 */
package net.teldemex.tg.common.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import net.teldemex.tg.common.util.AppUtils;

class GoodsNumTextWatcher implements TextWatcher 
{
	final GoodsNumCountView countView;
	
	GoodsNumTextWatcher(GoodsNumCountView view)
	{
		this.countView = view;
	}
    
	@Override
	public void afterTextChanged(Editable s) 
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) 
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		
		if ( s != null && !s.toString().trim().equals("")) 
		{
			if ((countView.maxNum > 0 && Integer.parseInt(s.toString()) > countView.maxNum))
			{
				AppUtils.showMessageFor(countView.context,  "最多只能购买" + countView.maxNum + "件", Toast.LENGTH_SHORT);
				// Restoring the previous count re-enters onTextChanged with an accepted value; a
				// maxNum of 0 or less means no limit.
				countView.countInput.setText(countView.goodsNum + "");
			} 
			else
			{
				countView.goodsNum =Integer.parseInt(countView.countInput.getText().toString());
			}	
		}
			
		else
		{
			countView.goodsNum = 0;
		}
		
		countView.numChangeListener.updatePrice(countView.goodsNum);
		countView.refreshNumState();
		
	}
}
