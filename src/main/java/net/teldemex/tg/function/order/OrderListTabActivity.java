/*
 * Shows the user's orders in three tabs, loading each tab page by page and adding a page when the
 * list is scrolled to its end. selectTab resets the state and bumps generation before load(1).
 * load sends the page number and, for the unpaid and paid tabs, a "pay" filter, and its task drops
 * any answer whose generation is out of date. Pages pile up in orderList, and showOrders rebuilds
 * the adapter's rows from the whole list each time. The loading flag stops scroll events from
 * starting a second request while one is pending.
 */
package net.teldemex.tg.function.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.service.datasource.OrdersDataSource;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.OrderList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * My orders in three tabs (all, unpaid, paid; the tab is sent as "pay"), page by page; an order
 * opens OrderDetailActivity, and a RESULT_OK from there (cancelled, evaluated) reloads the tab.
 */
public class OrderListTabActivity extends BaseActivity {
  /**
   * Parallel to PAY: index i is both the tab's button and its filter.
   */
  private static final int[] TABS = { R.id.tab_all, R.id.tab_unpaid, R.id.tab_paid };
  /**
   * null sends no "pay" parameter, so the first tab is unfiltered.
   */
  private static final String[] PAY = { null, "0", "1" };

  private int tab = 0;
  /**
   * null until the first page of the current tab arrives; later pages are merged into it.
   */
  private OrderList orderList;
  private boolean loading = false;
  /**
   * Incremented by each selectTab; every load remembers the value it started with.
   */
  private int generation = 0;
  /**
   * Backing list of the SimpleAdapter, changed in place so the adapter keeps the same reference.
   */
  private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
  private SimpleAdapter adapter;
  private View emptyView;
  private View loadingView;

  private void initViews() {
    for (int i = 0; i < TABS.length; i++) {
      // A final copy per loop pass, so each listener captures its own tab index.
      final int index = i;
      findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          selectTab(index);
        }
      });
    }
    emptyView = findViewById(R.id.empty);
    loadingView = findViewById(R.id.data_load);
    ListView listView = (ListView) findViewById(R.id.order_tab_list);
    adapter = new SimpleAdapter(this, rows, R.layout.order_list_row,
        new String[] { "name", "price", "time", "status" },
        new int[] { R.id.order_name, R.id.order_price, R.id.order_time, R.id.order_status });
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(OrderListTabActivity.this, OrderDetailActivity.class);
        // The row position indexes listOrder directly, because showOrders adds one row per order
        // in the same order.
        intent.putExtra("net.teldemex.tg.intent.extra.ORDER", orderList.listOrder.get(position).orderid);
        startActivityForResult(intent, 0);
      }
    });
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page only if nothing is loading, a list exists, more pages remain and the
        // last row is visible; totalItemCount > 0 keeps an empty list out. Example: pagenow 2,
        // pageall 3, 20 rows, first visible 15 and 5 visible gives 15 + 5 >= 20, so load(3).
        if (!loading && orderList != null && orderList.pagenow < orderList.pageall
            && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
          load(orderList.pagenow + 1);
        }
      }
    });
  }

  private void selectTab(int index) {
    tab = index;
    // Makes any load still pending for the previous tab stale.
    generation++;
    for (int i = 0; i < TABS.length; i++) {
      findViewById(TABS[i]).setSelected(i == index);
    }
    // With orderList cleared, the first answer replaces instead of appending.
    orderList = null;
    rows.clear();
    adapter.notifyDataSetChanged();
    load(1);
  }

  private void load(int page) {
    final int requestGeneration = generation;
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("page", "" + page));
    if (PAY[tab] != null) {
      params.add(new BasicNameValuePair("pay", PAY[tab]));
    }
    // Set before the task starts, so scroll events meanwhile don't start another request.
    loading = true;
    emptyView.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
    new AsyncTask<List<NameValuePair>, Void, OrdersDataSource>() {
      @Override
      protected OrdersDataSource doInBackground(List<NameValuePair>... p) {
        return ApiClient.getInstance(OrderListTabActivity.this).fetchOrders(p[0]);
      }

      @Override
      protected void onPostExecute(OrdersDataSource result) {
        // An answer for a tab load that has since been replaced is dropped.
        if (requestGeneration != generation) {
          return;
        }
        loading = false;
        loadingView.setVisibility(View.GONE);
        if (result.code.equals("ok")) {
          // The first page is taken as is; later pages append their orders and take the server's
          // page counters.
          if (orderList == null) {
            orderList = result.orderList;
          } else {
            orderList.listOrder.addAll(result.orderList.listOrder);
            orderList.pagenow = result.orderList.pagenow;
            orderList.pageall = result.orderList.pageall;
          }
          showOrders();
        } else {
          ErrorMessages err = new ErrorMessages();
          AppUtils.showMessageFor(OrderListTabActivity.this, err.getMessage(result.errcode), Toast.LENGTH_SHORT);
        }
        // The empty view shows when no order is loaded, including after an error on the first
        // page.
        emptyView.setVisibility(orderList == null || orderList.listOrder.isEmpty() ? View.VISIBLE : View.GONE);
      }
    }.execute(params);
  }

  private void showOrders() {
    rows.clear();
    for (Order order : orderList.listOrder) {
      Map<String, String> row = new HashMap<String, String>();
      // Falls back to the order id when the order has no product.
      row.put("name", order.product != null ? order.product.name : order.orderid);
      row.put("price", AppUtils.trimTrailingZeros(order.totalprice) + "元");
      row.put("time", OrderDetailActivity.formatTime(order.buytime));
      row.put("status", OrderDetailActivity.statusText(order));
      rows.add(row);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onResultOk() {
    // Selecting the current tab again reloads it from page 1.
    selectTab(tab);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.order_tab_list);
    showTitleFromResource(R.string.mine_orders);
    initViews();
    // Runs after initViews, because selectTab uses the adapter and the views set up there.
    selectTab(0);
  }
}
