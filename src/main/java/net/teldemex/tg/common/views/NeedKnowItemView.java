/*
 * Builds a vertical list of label and text rows from one NeedKnow record, one row for each of its
 * text fields that is set. Rows come from the need_know_item_normal layout, with the label taken
 * from string resources and the text from the field. They are added in a fixed order: valid date,
 * use time, unusable time, reminder, seller service, distribution, after-sales, special. All work
 * happens once in the constructor that takes the record, so later changes to the record are not
 * shown.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.tg.service.model.NeedKnow;

public class NeedKnowItemView extends LinearLayout{

    /**
     * Set only by the record constructor; stays null when the view is inflated from XML.
     */
    private Context context;

    /**
     * The record whose fields become the rows.
     */
    private NeedKnow knowItem;

    /**
     * Used when inflating from XML. It leaves context and knowItem null and adds no rows.
     */
    public NeedKnowItemView(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The record must be non-null, because populateItems reads its fields right away.
     */
    public NeedKnowItemView(Context context, NeedKnow knowItem) {
        super(context);
        this.context=context;
        this.knowItem=knowItem;
        populateItems();
    }
    private void populateItems(){
        // Fills the width and wraps the height of its rows.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setOrientation(VERTICAL);
        setLayoutParams(layoutParams);
        // Only null skips a row. A non-null empty string still adds a row with a label and blank
        // text.
        if(this.knowItem.valid_date!=null){
            // Passing this as the parent with attachToRoot false lets the row's layout params be
            // built for a LinearLayout, while addView attaches it explicitly.
            View view=LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            ((TextView)view.findViewById(R.id.label)).setText(context.getString(R.string.needknow_valid_date));
            ((TextView)view.findViewById(R.id.text)).setText(knowItem.valid_date);
            // Rows are appended, so the order of these checks is the order on screen.
            addView(view);
        }
        if(this.knowItem.usetime!=null){
            View view=LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            ((TextView)view.findViewById(R.id.label)).setText(context.getString(R.string.needknow_usetime));
            ((TextView)view.findViewById(R.id.text)).setText(knowItem.usetime);
            addView(view);
        }
        if(this.knowItem.unuse_time!=null){
            View view=LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            ((TextView)view.findViewById(R.id.label)).setText(context.getString(R.string.needknow_unuse_time));
            ((TextView)view.findViewById(R.id.text)).setText(knowItem.unuse_time);
            addView(view);
        }
        if(this.knowItem.reminder!=null){
            View view=LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            ((TextView)view.findViewById(R.id.label)).setText(context.getString(R.string.needknow_reminder));
            ((TextView)view.findViewById(R.id.text)).setText(knowItem.reminder);
            addView(view);
        }
        if(this.knowItem.seller_service!=null){
            View view=LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            ((TextView)view.findViewById(R.id.label)).setText(context.getString(R.string.needknow_seller_service));
            ((TextView)view.findViewById(R.id.text)).setText(knowItem.seller_service);
            addView(view);
        }
        if(this.knowItem.distribution!=null){
            View view=LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            ((TextView)view.findViewById(R.id.label)).setText(context.getString(R.string.needknow_distribution));
            ((TextView)view.findViewById(R.id.text)).setText(knowItem.distribution);
            addView(view);
        }
        if(this.knowItem.after_sales!=null){
            View view=LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            ((TextView)view.findViewById(R.id.label)).setText(context.getString(R.string.needknow_after_sales));
            ((TextView)view.findViewById(R.id.text)).setText(knowItem.after_sales);
            addView(view);
        }
        // Last block, so the special row, when present, is always at the bottom.
        if(this.knowItem.special!=null){
            View view=LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            ((TextView)view.findViewById(R.id.label)).setText(context.getString(R.string.needknow_special));
            ((TextView)view.findViewById(R.id.text)).setText(knowItem.special);
            addView(view);
        }

    }

}
