/*
 * Shows the shopping cart in a pull list backed by CartAdapter, which shares the cartList field.
 * Pages load through CartListLoadTask, and the next page is requested when the last row scrolls
 * into view. Adapter callbacks post the product id with a quantity or a reduce code through
 * CartItemUpdateTask or CartUpdateTask; op "0" asks for confirmation first. The submit button
 * hands cartList to CartSettleActivity, and a row tap opens that item's deal detail; a RESULT_OK
 * return refreshes the list.
 */
package net.teldemex.tg.function.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.views.base.BaseListActivity;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.service.model.CartList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CartListActivity extends BaseListActivity implements
		CartItemListener {

	CartAdapter adapter2;
	Button submitButton;
	Context context = this;
	CartList cartList = new CartList();

	@Override
	public void onNumSet(int pos, int num) {
		showProgressDialog("正在处理...");
		CartItemUpdateTask task = new CartItemUpdateTask(this, this, pos, num);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("product_id",
				cartList.listCart.get(pos).id));
		pairs.add(new BasicNameValuePair("cart_num", String.valueOf(num)));
		task.execute(new List[] { pairs });
	}

	@Override
	protected void onListScroll(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Requests the next page only when perpage is nonzero, the list holds more than one page
		// and the last row is visible. For example, with perpage 10 and 20 rows, first 15 plus 5
		// visible equals 20, so page pagenow + 1 is loaded.
		if (null != cartList && cartList.perpage != 0
				&& totalItemCount > cartList.perpage
				&& totalItemCount - (firstVisibleItem + visibleItemCount) == 0) {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("page", "" + (cartList.pagenow + 1)));
			load(false, nvp);
		}
	}

	final void reduceCartItem(int pos, String op) {
		showProgressDialog("正在处理...");
		CartUpdateTask task = new CartUpdateTask(this, this, pos, op);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();

		pairs.add(new BasicNameValuePair("product_id",
				cartList.listCart.get(pos).id));
		pairs.add(new BasicNameValuePair("reduce", op));
		task.execute(new List[] { pairs });
	}

	@Override
	public void onItemAction(final int pos, final String op) {
		// Only op "0" asks for confirmation; any other op is posted at once as the reduce value.
		if (op.equals("0")) {
			new AlertDialog.Builder(this)
					.setMessage("确认要删除这个商品吗？")
					.setCancelable(false)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							reduceCartItem(pos, op);
						}
					})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							return;
						}
					}).show();
		} else {
			reduceCartItem(pos, op);
		}
	}

	@Override
	protected void loadData(List<NameValuePair> pairs) {
		// Copies the given pairs into a fresh list, so null becomes an empty request.
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		if (pairs != null) {
			nvp.addAll(pairs);
		}
		new CartListLoadTask(CartListActivity.this).execute(new List[] { nvp });
	}

	@Override
	public void onIncrease(int pos) {
		showProgressDialog("正在处理...");
		// Unlike onNumSet, it posts only the product id, with no cart_num.
		CartItemUpdateTask task = new CartItemUpdateTask(this, this, pos, 0);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("product_id",
				cartList.listCart.get(pos).id));
		task.execute(new List[] { pairs });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			refresh();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and pull list are set before super.onCreate, in this order.
		setContentLayout(R.layout.cart_list);

		getIntent().getIntExtra(
				"net.teldemex.tg.intent.extra.ARG1", 0);
		// ARG1 picks between the two title styles.
		boolean isTitleFromRes = getIntent().getBooleanExtra(
				"net.teldemex.tg.intent.extra.ARG1", false);
		if (isTitleFromRes) {
			showTitleFromResource(R.string.shoping_cart);
		} else {
			showTitleOnly(R.string.shoping_cart);
		}

		setPullListView(findViewById(R.id.order_list));
		super.onCreate(savedInstanceState);
		submitButton = (Button) findViewById(R.id.submit);

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CartListActivity.this,
						CartSettleActivity.class);
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA",
						cartList);
				startActivity(intent);
			}
		});

		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Row positions are offset by one, so pos 1 maps to listCart index 0; position 0
				// and positions past the list are ignored.
				if (pos <= cartList.listCart.size() && pos > 0) {
					Intent intent = new Intent(context, DealDetailActivity.class);
					intent.putExtra("net.teldemex.tg.intent.extra.DEALID",
							cartList.listCart.get(pos - 1).id);
					startActivityForResult(intent, 0);
				}
			}

		});
		adapter2 = new CartAdapter(this, cartList, this);
		setAdapter(adapter2);
		load(true, null);
	}

	@Override
	protected void onNetworkError() {
		// Empties only the adapter's data; the activity's cartList field keeps its previous
		// contents.
		adapter2.setCartList(new CartList());
	}
}
