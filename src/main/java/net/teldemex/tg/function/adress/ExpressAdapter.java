package net.teldemex.tg.function.adress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Express;

public class ExpressAdapter extends BaseAdapter
{
    private List<Express> expresses;
    private Context context;

    public ExpressAdapter(Context paramContext, List<Express> paramList)
    {
        this.context = paramContext;
        this.expresses = paramList;
    }

    public Express getExpress(int paramInt)
    {
        return this.expresses.get(paramInt);
    }

    public void setExpresses(List<Express> paramList)
    {
        this.expresses = paramList;
    }

    @Override
    public int getCount()
    {
        return this.expresses.size();
    }

    @Override
    public Object getItem(int paramInt)
    {
        return getExpress(paramInt);
    }

    @Override
    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        if (paramView == null)
        {
            LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
            paramView = localLayoutInflater.inflate(R.layout.listitem_express, null);
            ExpressViewHolder localExpressViewHolder = new ExpressViewHolder(this);
            localExpressViewHolder.checkBox = ((RadioButton)paramView.findViewById(R.id.checked));
            localExpressViewHolder.nameView = ((TextView)paramView.findViewById(R.id.label_name));
            localExpressViewHolder.firstView = ((TextView)paramView.findViewById(R.id.express_first));
            localExpressViewHolder.continueView = ((TextView)paramView.findViewById(R.id.express_continue));
            paramView.setTag(localExpressViewHolder);
        }
        ExpressViewHolder localExpressViewHolder = (ExpressViewHolder)paramView.getTag();
        // The radio button is always visible, unlike in the consignee list.
        localExpressViewHolder.checkBox.setVisibility(View.VISIBLE);
        localExpressViewHolder.checkBox.setChecked(getExpress(paramInt).isSelect);
        localExpressViewHolder.nameView.setText(getExpress(paramInt).name);
        // Units are given in grams and shown in kilograms
        TextView localTextView1=localExpressViewHolder.firstView;
        StringBuilder localStringBuilder1 = new StringBuilder().append("首重：");
        // Dividing by 1000.0 keeps the fraction: 500 g gives 0.5Kg. Integer division would give 0.
        double d1=getExpress(paramInt).firstunit.intValue() / 1000.0;
        StringBuilder localStringBuilder2 = localStringBuilder1.append(d1 + "Kg/");
        // trimTrailingZeros on the price's string form turns something like "10.00" into a shorter
        // form.
        StringBuilder localStringBuilder3 = localStringBuilder2.append(AppUtils.trimTrailingZeros("" + getExpress(paramInt).firstprice) + "元");
        localTextView1.setText(localStringBuilder3.toString());
        TextView localTextView2=localExpressViewHolder.continueView;
        StringBuilder localStringBuilder4 = new StringBuilder().append("续重：");
        double d3=getExpress(paramInt).continueunit.intValue() / 1000.0;
        StringBuilder localStringBuilder5 = localStringBuilder4.append(d3 + "Kg/");
        StringBuilder localStringBuilder6 = localStringBuilder5.append(AppUtils.trimTrailingZeros("" + getExpress(paramInt).continueprice) + "元");
        localTextView2.setText(localStringBuilder6.toString());
        return paramView;
    }
}
