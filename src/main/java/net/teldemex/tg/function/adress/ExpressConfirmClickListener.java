/*
 * Returns the selected express option to the caller when the confirm button is pressed.
 */
package net.teldemex.tg.function.adress;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import net.teldemex.tg.common.util.AppUtils;

class ExpressConfirmClickListener
    implements View.OnClickListener
{
    final ExpresesActivirty activity;

    ExpressConfirmClickListener(ExpresesActivirty activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (this.activity.selectedExpress != null)
        {
            // Reuses the intent that started the activity and adds the express extra, returning it
            // with result code 3.
            Intent intent = this.activity.getIntent();
            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS", this.activity.selectedExpress);
            this.activity.setResult(3, intent);
            this.activity.finish();
        }
        else
        {
            // selectedExpress is only set after a successful load or a tap, so null means the list
            // has not loaded yet.
            AppUtils.showMessageFor(this.activity, "正在加载，请稍候！", Toast.LENGTH_SHORT);
        }
    }
}
