/*
 * Single-method callback that is handed the Payment chosen as selected.
 */
package net.teldemex.tg.common.views;

import net.teldemex.tg.service.model.Payment;

public interface OnPaymentSelectedListener 
{
	public void onPaymentSelected(Payment selected);
}
