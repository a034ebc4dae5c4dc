/*
 * Runs the Alipay SDK payment on its own thread, because PayTask.pay blocks until payment ends. It
 * uses the gateway task's linker and posts the raw result string to payHandler as message 0.
 */
package net.teldemex.tg.function.cart;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 调用支付宝支付，并把结果发送给页面处理
 */
class AlipayPayThread extends Thread {

	final GatewayPayTask task;

	AlipayPayThread(GatewayPayTask gatewaypaytask) {
		super();
		task = gatewaypaytask;
	}

	/**
	 * 支付宝完成支付信息的返回
	 */
	public void run() {
		PayTask alipay = new PayTask(task.activity);
		String result = alipay.pay(task.dataSource.linker);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		task.activity.payHandler.sendMessage(msg);
	}
}
