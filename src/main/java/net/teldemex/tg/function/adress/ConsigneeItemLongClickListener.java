package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

class ConsigneeItemLongClickListener
    implements AdapterView.OnItemLongClickListener
{
    final ConsigneeList activity;

    ConsigneeItemLongClickListener(ConsigneeList paramConsigneeList)
    {
        this.activity = paramConsigneeList;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        switch (this.activity.type)
        {
        case 0:
            // The consignee currently in use is offered without the delete option
            if ((this.activity.currentConsignee != null) && (this.activity.consignees.listConsignee.get(paramInt).id.equals(this.activity.currentConsignee.id)))
            {
                ConsigneeList localConsigneeList1 = this.activity;
                String[] arrayOfString1 = new String[3];
                arrayOfString1[0] = "编辑";
                arrayOfString1[1] = "复制并新建";
                arrayOfString1[2] = "使用";
                localConsigneeList1.operations = arrayOfString1;
            }
            else
            {
                ConsigneeList localConsigneeList2 = this.activity;
                String[] arrayOfString2 = new String[4];
                arrayOfString2[0] = "编辑";
                arrayOfString2[1] = "删除";
                arrayOfString2[2] = "复制并新建";
                arrayOfString2[3] = "使用";
                localConsigneeList2.operations = arrayOfString2;
            }
            break;
        case 1:
            this.activity.operations = new String[] { "编辑", "删除", "复制并新建" };
            break;
        default:
            break;
        }
        this.activity.showOperations(this.activity.consignees.listConsignee.get(paramInt), this.activity.operations);
        // Returning true consumes the long press, so no item click fires after it.
        return true;
    }
}
