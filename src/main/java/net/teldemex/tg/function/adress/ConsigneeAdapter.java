/*
 * Binds a Consignees list to address list rows using a tag-stored view holder. Each row shows the
 * consignee's name, phone, region, address and zip. In select mode 0 it also shows a radio button
 * that mirrors the item's isSelect flag. The click listeners and load tasks change those flags or
 * replace the list, then call notifyDataSetChanged to redraw.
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

import net.teldemex.tg.service.model.Consignee;
import net.teldemex.tg.service.model.Consignees;

public class ConsigneeAdapter extends BaseAdapter
{
    private Context context;
    /**
     * 0 shows the radio button per row; any other value hides it.
     */
    private int selectMode = 0;
    private Consignees consignees;

    public ConsigneeAdapter(Context context, Consignees consignees, int selectMode)
    {
        this.context = context;
        this.consignees = consignees;
        this.selectMode = selectMode;
    }

    public Consignee getConsignee(int position)
    {
        return this.consignees.listConsignee.get(position);
    }

    /**
     * Does not notify the view; callers follow it with notifyDataSetChanged.
     */
    public void setConsignees(Consignees consignees)
    {
        this.consignees = consignees;
    }

    @Override
    public int getCount()
    {
        return consignees.listConsignee.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getConsignee(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is used as the id, so ids are not stable when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Views are inflated and looked up once per new row; recycled rows reuse the holder kept
        // in the tag.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.listitem_address, null);
            ConsigneeViewHolder holder = new ConsigneeViewHolder(this);
            holder.checkBox = ((RadioButton)convertView.findViewById(R.id.checked));
            holder.nameView = ((TextView)convertView.findViewById(R.id.name));
            holder.phoneView = ((TextView)convertView.findViewById(R.id.phone_number));
            holder.regionView = ((TextView)convertView.findViewById(R.id.region));
            holder.addressView = ((TextView)convertView.findViewById(R.id.address));
            holder.zipView = ((TextView)convertView.findViewById(R.id.zipcode));
            convertView.setTag(holder);
        }
        ConsigneeViewHolder holder = (ConsigneeViewHolder)convertView.getTag();
        // Visibility is set in both branches because a recycled row may arrive with either state.
        if (this.selectMode == 0)
        {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(getConsignee(position).isSelect);
        }
        else
        {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Every field is rewritten on each bind, so no text from a recycled row's earlier item is
        // left behind.
        holder.nameView.setText(getConsignee(position).name);
        holder.phoneView.setText(getConsignee(position).phone);
        holder.regionView.setText(getConsignee(position).region);
        holder.addressView.setText(getConsignee(position).address);
        holder.zipView.setText(getConsignee(position).zip);
        return convertView;
    }
}
