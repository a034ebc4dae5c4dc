/*
 * Reacts to each edit of the recharge amount: enables the button only for a positive amount
 * matching the pattern, then normalises the text.
 */
package net.teldemex.tg.function.account;

import android.text.Editable;
import android.text.TextWatcher;

class RechargeAmountWatcher
        implements TextWatcher
{
    final AccountRechargeActivity activity;

    RechargeAmountWatcher(AccountRechargeActivity activity)
    {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before,
            int count)
    {
        if ((s == null) || (s.toString().equals("")))
        {
            this.activity.rechargeButton.setEnabled(false);
        }
        else
        {
            // Parsing runs only after the pattern matches; 0 matches but is not above zero, so the
            // button stays disabled, while 12.5 enables it.
            if (s.toString().matches("[0-9]+(.[0-9]{1,2})?")
                    && Double.parseDouble(s.toString()) > 0.0D)
            {
                this.activity.rechargeButton.setEnabled(true);
            }
            else
            {
                this.activity.rechargeButton.setEnabled(false);
            }

            if (s.toString().contains("."))
            {
                // Trims to two decimals: for 12.345 the dot is at index 2 and 6 - 1 - 2 = 3 digits
                // follow, so the text becomes 12.34; setText calls this watcher again with the new
                // text.
                if (s.length() - 1 - s.toString().indexOf(".") > 2)
                {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    this.activity.amountInput.setText(s);
                    this.activity.amountInput.setSelection(s.length());
                }
            }

            // A lone dot becomes 0. with the cursor after it.
            if (s.toString().trim().substring(0).equals("."))
            {
                s = "0" + s;
                this.activity.amountInput.setText(s);
                this.activity.amountInput.setSelection(2);
            }

            // A leading zero not followed by a dot is cut back to just 0, so 05 becomes 0 while
            // 0.5 is kept.
            if ((s.toString().startsWith("0"))
                    && (s.toString().trim().length() > 1))
            {
                if (!s.toString().substring(1, 2).equals("."))
                {
                    this.activity.amountInput.setText(s.subSequence(0, 1));
                    this.activity.amountInput.setSelection(1);
                }
            }

        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
    }

    public void afterTextChanged(Editable s)
    {
    }
}
