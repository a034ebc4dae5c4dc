/*
 * Click listener that opens the deal's about page for the product of the order shown on
 * OrderDetailActivity, using the product object and productid.
 */
package net.teldemex.tg.function.order;

import android.view.View;

import net.teldemex.tg.common.util.AppUtils;

class ProductActionListener implements View.OnClickListener {
  final OrderDetailActivity activity;

  ProductActionListener(OrderDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AppUtils.openDealAbout(activity, activity.orderDetail.product, activity.orderDetail.productid);
  }
}
