/*
 * Binds express delivery options to radio-button rows through a tag-stored view holder. Each row
 * shows the option's name, first weight and price, and continued weight and price. Weights come
 * from int units divided by 1000 and are printed with a Kg suffix. ExpressItemClickListener and
 * LoadExpressTask set the isSelect flags and then notify this adapter.
 */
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

    public ExpressAdapter(Context context, List<Express> expresses)
    {
        this.context = context;
        this.expresses = expresses;
    }

    public Express getExpress(int position)
    {
        return this.expresses.get(position);
    }

    public void setExpresses(List<Express> expresses)
    {
        // Does not notify the view; callers must call notifyDataSetChanged afterwards.
        this.expresses = expresses;
    }

    @Override
    public int getCount()
    {
        return this.expresses.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getExpress(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A holder is built only for newly inflated rows; recycled rows reuse the one in their
        // tag.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.listitem_express, null);
            ExpressViewHolder holder = new ExpressViewHolder(this);
            holder.checkBox = ((RadioButton)convertView.findViewById(R.id.checked));
            holder.nameView = ((TextView)convertView.findViewById(R.id.label_name));
            holder.firstView = ((TextView)convertView.findViewById(R.id.express_first));
            holder.continueView = ((TextView)convertView.findViewById(R.id.express_continue));
            convertView.setTag(holder);
        }
        ExpressViewHolder holder = (ExpressViewHolder)convertView.getTag();
        // The radio button is always visible and reflects isSelect, so only one checked item means
        // only one flagged item.
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(getExpress(position).isSelect);
        holder.nameView.setText(getExpress(position).name);
        // Units are given in grams and shown in kilograms
        TextView firstView=holder.firstView;
        StringBuilder firstLabel = new StringBuilder().append("首重：");
        // Dividing by 1000.0 keeps the fraction: a unit of 500 gives 0.5, and 1000 gives 1.0,
        // printed as "1.0Kg/".
        double d1=getExpress(position).firstunit.intValue() / 1000.0;
        StringBuilder firstWeightText = firstLabel.append(d1 + "Kg/");
        // The price is turned into text and passed through AppUtils.trimTrailingZeros before the
        // currency suffix is added.
        StringBuilder firstPriceText = firstWeightText.append(AppUtils.trimTrailingZeros("" + getExpress(position).firstprice) + "元");
        firstView.setText(firstPriceText.toString());
        TextView continueView=holder.continueView;
        StringBuilder continueLabel = new StringBuilder().append("续重：");
        // Same conversion as the first weight: a continued unit of 250 becomes 0.25 and prints
        // "0.25Kg/".
        double d3=getExpress(position).continueunit.intValue() / 1000.0;
        StringBuilder continueWeightText = continueLabel.append(d3 + "Kg/");
        StringBuilder continuePriceText = continueWeightText.append(AppUtils.trimTrailingZeros("" + getExpress(position).continueprice) + "元");
        continueView.setText(continuePriceText.toString());
        return convertView;
    }
}
