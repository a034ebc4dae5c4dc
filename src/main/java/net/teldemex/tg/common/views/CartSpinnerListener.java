/*
 * Listens to a spinner of choices for one product attribute in a cart item. On each selection it
 * shows the choice's price change in a label, records the choice on the owning CartOrderItemView
 * keyed by attribute id, and asks that view to reprice. The spinner must carry the label and the
 * attribute under the two tag keys before the first selection arrives.
 */
package net.teldemex.tg.common.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huituan.www.R;

import java.math.BigDecimal;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.PhysicalAttr;
import net.teldemex.tg.service.model.PhysicalAttrSub;

//SpinnerListener class
class CartSpinnerListener implements AdapterView.OnItemSelectedListener {

    final CartOrderItemView owner;

    CartSpinnerListener(CartOrderItemView view){
        this.owner=view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                               long l){

        // Whoever attaches this listener must have set both tags, or this cast or the later calls
        // fail.
        TextView tview=(TextView)adapterView.getTag(R.id.type_lab_tag);

        PhysicalAttr typeCart=(PhysicalAttr)adapterView.getTag(R.id.type_cart_tag);

        //set price_moves based num
        if(typeCart.listSub.get(i).price_moves.doubleValue()!=0){
            // A bound choice's price change scales with quantity: price_moves 2.5 and num 3 show
            // "7.5" after trailing zeros are trimmed.
            if(typeCart.listSub.get(i).binding){

                // Double.toString gives a short decimal string, so the BigDecimal product carries
                // no binary float digits.
                tview.setText(AppUtils.trimTrailingZeros(new BigDecimal(Double.toString(typeCart.listSub.get(i).price_moves.doubleValue())).multiply(new BigDecimal(owner.cartItem.num)).toString())+"");
            }else{
                tview.setText(AppUtils.trimTrailingZeros(typeCart.listSub.get(i).price_moves+"")+"");
            }
        }else{
            tview.setText("");
        }

        // Copies the choice and prefixes its name with the attribute name, as "attrName/subName",
        // so the stored entry names both.
        PhysicalAttrSub sub=new PhysicalAttrSub();
        sub.id=typeCart.listSub.get(i).id;
        sub.cat_id=typeCart.listSub.get(i).cat_id;
        sub.name=typeCart.name+"/"+typeCart.listSub.get(i).name;
        sub.binding=typeCart.listSub.get(i).binding;
        sub.price_moves=typeCart.listSub.get(i).price_moves;
        // Keyed by attribute id, so a new pick in the same spinner replaces the earlier one
        // instead of adding a second entry.
        owner.selectedAttrs.put(typeCart.id, sub);
        // Runs after the map update, so the new price includes this pick.
        owner.refreshPrice();
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
