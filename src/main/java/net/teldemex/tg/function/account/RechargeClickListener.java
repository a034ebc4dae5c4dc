/*
 * Sends the amount field's raw text as a single money parameter to SubmitRechargeTask when the
 * recharge button is tapped.
 */
package net.teldemex.tg.function.account;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class RechargeClickListener
        implements View.OnClickListener
{
    final AccountRechargeActivity activity;

    RechargeClickListener(AccountRechargeActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("money", this.activity.amountInput
                .getText().toString()));

        // The pair list is wrapped in a one-element array because execute takes varargs.
        new SubmitRechargeTask(this.activity).execute(new List[] { pairs });
    }
}
