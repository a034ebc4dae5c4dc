/*
 * Click listener that opens the deal detail for the product of the order shown on
 * OrderDetailActivity, passing both the product object and productid.
 */
package net.teldemex.tg.function.order;

import android.view.View;

import net.teldemex.tg.common.util.AppUtils;

class OpenProductListener implements View.OnClickListener {
  final OrderDetailActivity activity;

  OpenProductListener(OrderDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AppUtils.openDealDetail(activity, activity.orderDetail.product, activity.orderDetail.productid);
  }
}
