/*
 * Builds the menu labels a long-pressed address row offers and shows them for that consignee. The
 * array is kept on the activity because ConsigneeMenuClickListener later resolves the chosen index
 * against it by label text.
 */
package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

class ConsigneeItemLongClickListener
    implements AdapterView.OnItemLongClickListener
{
    final ConsigneeList activity;

    ConsigneeItemLongClickListener(ConsigneeList activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch (this.activity.type)
        {
        case 0:
            // The consignee currently in use is offered without the delete option
            if ((this.activity.currentConsignee != null) && (this.activity.consignees.listConsignee.get(position).id.equals(this.activity.currentConsignee.id)))
            {
                // Ids are compared with equals, so the check matches by server id even when the
                // objects differ.
                this.activity.operations = new String[] { "编辑", "复制并新建", "使用" };
            }
            else
            {
                this.activity.operations = new String[] { "编辑", "删除", "复制并新建", "使用" };
            }
            break;
        case 1:
            // Type 1 offers no use entry, only edit, delete and copy-and-new.
            this.activity.operations = new String[] { "编辑", "删除", "复制并新建" };
            break;
        default:
            break;
        }
        this.activity.showOperations(this.activity.consignees.listConsignee.get(position), this.activity.operations);
        // Returning true consumes the long press, so no item click is also fired for it.
        return true;
    }
}
