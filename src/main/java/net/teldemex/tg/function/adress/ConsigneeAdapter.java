package net.teldemex.tg.function.adress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.tg.service.model.Consignee;
import net.teldemex.tg.service.model.Consignees;

/**
 * Lists consignees. selectMode 0 shows a radio button bound to each item's isSelect flag. Any
 * other mode hides it.
 */
public class ConsigneeAdapter extends BaseAdapter
{
    private Context context;
    private int selectMode = 0;
    private Consignees consignees;

    public ConsigneeAdapter(Context paramContext, Consignees paramConsignees, int paramInt)
    {
        this.context = paramContext;
        this.consignees = paramConsignees;
        this.selectMode = paramInt;
    }

    public Consignee getConsignee(int paramInt)
    {
        return this.consignees.listConsignee.get(paramInt);
    }

    public void setConsignees(Consignees paramConsignees)
    {
        this.consignees = paramConsignees;
    }

    @Override
    public int getCount()
    {
        return consignees.listConsignee.size();
    }

    @Override
    public Object getItem(int paramInt)
    {
        return getConsignee(paramInt);
    }

    @Override
    public long getItemId(int paramInt)
    {
        // The position doubles as the id, so ids are not stable across list changes.
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        // A recycled row already carries its holder as a tag, so rows are only inflated and looked
        // up once.
        if (paramView == null)
        {
            LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
            paramView = localLayoutInflater.inflate(R.layout.listitem_address, null);
            ConsigneeViewHolder localConsigneeViewHolder = new ConsigneeViewHolder(this);
            localConsigneeViewHolder.checkBox = ((RadioButton)paramView.findViewById(R.id.checked));
            localConsigneeViewHolder.nameView = ((TextView)paramView.findViewById(R.id.name));
            localConsigneeViewHolder.phoneView = ((TextView)paramView.findViewById(R.id.phone_number));
            localConsigneeViewHolder.regionView = ((TextView)paramView.findViewById(R.id.region));
            localConsigneeViewHolder.addressView = ((TextView)paramView.findViewById(R.id.address));
            localConsigneeViewHolder.zipView = ((TextView)paramView.findViewById(R.id.zipcode));
            paramView.setTag(localConsigneeViewHolder);
        }
        ConsigneeViewHolder localConsigneeViewHolder = (ConsigneeViewHolder)paramView.getTag();
        // Every bound row must set both visibility and checked state, or a recycled row keeps the
        // last item's values.
        if (this.selectMode == 0)
        {
            localConsigneeViewHolder.checkBox.setVisibility(View.VISIBLE);
            localConsigneeViewHolder.checkBox.setChecked(getConsignee(paramInt).isSelect);
        }
        else
        {
            localConsigneeViewHolder.checkBox.setVisibility(View.GONE);
        }
        localConsigneeViewHolder.nameView.setText(getConsignee(paramInt).name);
        localConsigneeViewHolder.phoneView.setText(getConsignee(paramInt).phone);
        localConsigneeViewHolder.regionView.setText(getConsignee(paramInt).region);
        localConsigneeViewHolder.addressView.setText(getConsignee(paramInt).address);
        localConsigneeViewHolder.zipView.setText(getConsignee(paramInt).zip);
        return paramView;
    }
}
