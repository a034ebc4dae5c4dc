/*
 * Builds a vertical list with one row per payment method in a PaymentList and keeps exactly one
 * row's radio button checked. Each row gets an icon chosen by the method's code, plus its name and
 * detail text. The first row is checked and reported to the listener during construction. A click
 * unchecks the current row, checks the clicked one and reports it. The row index is stored both as
 * the view tag and as the position in itemViews, and selectedIndex ties the two together.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.tg.service.model.PaymentList;

public class PaymentItemView extends LinearLayout {
    private Context context;
    PaymentList paymentList;
    /**
     * Defaults to 0, which matches the row checked during population.
     */
    int selectedIndex;
    OnPaymentSelectedListener listener;
    /**
     * Same order as the payment list, so index i here is the row tagged i.
     */
    ArrayList<View> itemViews=new ArrayList<View>();

    /**
     * Used when inflating from XML. No rows are built and the fields stay null.
     */
    public PaymentItemView(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener gets its first onPaymentSelected call before this constructor returns, so it
     * must be ready to handle it.
     */
    public PaymentItemView(Context context, PaymentList paymentList, OnPaymentSelectedListener listener) {
        super(context);
        this.context=context;
        this.paymentList=paymentList;
        this.listener=listener;
        populateItems();
    }

    private void populateItems(){
        // Full width, height wrapping the rows.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        // SHOW_DIVIDER_MIDDLE draws this separator only between rows, not above the first or below
        // the last.
        setDividerDrawable(context.getResources().getDrawable(R.drawable.gray_horizontal_separator));
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        setLayoutParams(layoutParams);

        // An empty list builds no rows, checks nothing and never calls the listener.
        for(int i=0;i<this.paymentList.listPayment.size();i++){
            View view=LayoutInflater.from(context).inflate(R.layout.payment_list_item, this, false);
            // Each code must be non-null, because equals is called on it. A code that matches no
            // branch leaves the icon as the layout defines it.
            if(this.paymentList.listPayment.get(i).code.equals("self")){
                ((ImageView)view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_balance_plugin);
            }else if(this.paymentList.listPayment.get(i).code.equals("alipaymobile")
                    ||this.paymentList.listPayment.get(i).code.equals("alipaymobile2")){
                ((ImageView)view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_alipay_plugin);
            }else if(this.paymentList.listPayment.get(i).code.equals("kuaibillmobile")){
                ((ImageView)view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_99bill_plugin);
            }else if(this.paymentList.listPayment.get(i).code.equals("yeepay")){
                ((ImageView)view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_yeepay_plugin);
            }else if(this.paymentList.listPayment.get(i).code.equals("unionpaymobile")){
                ((ImageView)view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_unionpay_plugin);
            }else if(this.paymentList.listPayment.get(i).code.equals("lianlianpay")){
                ((ImageView)view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_lianlianpay_plugin);
            }else if(this.paymentList.listPayment.get(i).code.equals("")){
                ((ImageView)view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_icbc_plugin);
            }else if(this.paymentList.listPayment.get(i).code.equals("allinpay")){
                ((ImageView)view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_allin_plugin);
            }else if(this.paymentList.listPayment.get(i).code.equals("")){
                //货到付款
                ((ImageView)view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_daofu_plugin);
            }else if(this.paymentList.listPayment.get(i).code.equals("tenpaywap")){
                ((ImageView)view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_tenpay_plugin);
            }else if(this.paymentList.listPayment.get(i).code.equals("wxapppay")){
                ((ImageView)view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_wechat_plugin);
            }

            ((TextView)view.findViewById(R.id.name)).setText(paymentList.listPayment.get(i).name);
            ((TextView)view.findViewById(R.id.pay_tips)).setText(paymentList.listPayment.get(i).detail);
            // The row's position, read back in the click handler to find its payment and view.
            view.setTag(i);
            // With no click yet, the first row is the default choice, so it is checked and
            // reported here.
            if(i==0){
                RadioButton radioButton=(RadioButton)view.findViewById(R.id.checked);
                radioButton.setChecked(true);
                this.listener.onPaymentSelected(this.paymentList.listPayment.get(0));
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecks the old row before selectedIndex moves. Clicking the already
                    // selected row unchecks and rechecks it, and reports it again.
                    RadioButton radioButton1=(RadioButton)(itemViews.get(selectedIndex).findViewById(R.id.checked));
                    radioButton1.setChecked(false);
                    selectedIndex=(Integer)v.getTag();
                    RadioButton radioButton2=(RadioButton)(itemViews.get(selectedIndex).findViewById(R.id.checked));
                    radioButton2.setChecked(true);
                    // Reports on every click, including repeat clicks on the same row.
                    listener.onPaymentSelected(paymentList.listPayment.get(selectedIndex));
                }
            });
            // Added before the next iteration, so itemViews.get(i) exists by the time any click
            // can happen.
            this.itemViews.add(view);
            addView(view);
        }

    }
}
