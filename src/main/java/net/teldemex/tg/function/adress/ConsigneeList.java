/*
 * Shows the user's saved addresses in a list where they can be picked, added, edited or deleted.
 * onCreate reads the type and current consignee from the intent, initViews wires the list and
 * buttons to listener classes, and loadConsignees sets up the adapter and starts
 * LoadConsigneesTask. showOperations opens a menu dialog for one address, and showDeleteDialog
 * replaces that menu with a delete confirmation. Results from the add or edit screen come back
 * through onActivityResult and are merged into the list and the adapter.
 */
package net.teldemex.tg.function.adress;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.service.model.Consignee;
import net.teldemex.tg.service.model.Consignees;

/**
 * 查看地址页面
 */
public class ConsigneeList extends BaseActivity {
	private Button useAddressButton;
	LinearLayout loadingLayout;
	TextView emptyView;
	private ListView listView;
	ConsigneeAdapter adapter;
	AlertDialog deleteDialog;
	Consignees consignees;
	Consignee currentConsignee;
	Consignee selectedConsignee;
	/**
	 * Read from the intent with a default of 0. Type 0 shows both the use and add buttons, and
	 * type 1 shows only the add button.
	 */
	int type = 0;
	private AlertDialog operationDialog;
	private Button addAddressButton;
	String[] operations;

	private void initViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.data_load);
		loadingLayout.setVisibility(View.VISIBLE);
		TextView textView = (TextView) findViewById(R.id.message);
		textView.setText("努力加载中...");
		emptyView = (TextView) findViewById(R.id.empty);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new ConsigneeItemClickListener(this));
		listView.setOnItemLongClickListener(new ConsigneeItemLongClickListener(
				this));

		// 仅默认类型时显示
		useAddressButton = (Button) findViewById(R.id.use_address);
		useAddressButton.setOnClickListener(new UseConsigneeClickListener(this));

		addAddressButton = (Button) findViewById(R.id.add_address);
		addAddressButton
				.setOnClickListener(new ConsigneeAddClickListener(this));
	}

	/**
	 * 删除地址
	 */
	void showDeleteDialog(final Consignee consignee) {
		// Confirming runs DeleteConfirmClickListener for this consignee; the neutral button goes
		// to ConsigneeCancelClickListener.
		deleteDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.confirm_delete_address)
				.setPositiveButton(R.string.delete,
						new DeleteConfirmClickListener(this, consignee))
				.setNeutralButton(R.string.dialog_btn_cancel,
						new ConsigneeCancelClickListener(this)).show();
		// This dismisses operationDialog once the delete dialog is shown, so showOperations must have
		// run first, or operationDialog is null here.
		operationDialog.dismiss();
	}

	final void showOperations(final Consignee consignee,
			final String[] operations) {
		// Kept in a field so that showDeleteDialog can dismiss it later.
		operationDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.choose_operation)
				.setItems(operations,
						new ConsigneeMenuClickListener(this, consignee))
				.create();
		operationDialog.setCanceledOnTouchOutside(true);
		operationDialog.show();
	}

	// 从API获取地址信息
	private void loadConsignees() {
		// 默认地址显示的按钮
		switch (type) {
		case 0:
			useAddressButton.setVisibility(View.VISIBLE);
			addAddressButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			addAddressButton.setVisibility(View.VISIBLE);
			break;
		}
		// The adapter starts on a new, empty Consignees; the task is started with an empty
		// parameter array and gets this activity as both owner and context.
		consignees = new Consignees();
		adapter = new ConsigneeAdapter(this, consignees, type);
		listView.setAdapter(adapter);
		new LoadConsigneesTask(this, this).execute(new List[0]);
	}

	/**
	 * Unmarks only the first entry whose isSelect is set, then stops; when a single entry is
	 * marked, this clears the whole list.
	 */
	final void clearSelection() {
		for (int i = 0; i < adapter.getCount(); i++) {
			Consignee data = adapter.getConsignee(i);
			if (data.isSelect == true) {
				data.isSelect = false;
				break;
			}
		}
	}

	@Override
	protected void onButtonClicked(int type) {
		switch (type) {
		case 4:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results that arrive before loadConsignees has created the list are ignored.
		if (consignees == null) {
			return;
		}
		switch (resultCode) {
		case 2:
			// 添加地址后进行复选框的同步
			emptyView.setVisibility(View.GONE);
			// The previous mark is cleared before the new entry is marked, so one address stays
			// selected.
			clearSelection();
			Consignee consignee = (Consignee) data
					.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");

			consignee.isSelect = true;

			consignees.listConsignee.add(0, consignee);
			adapter.setConsignees(consignees);
			selectedConsignee = consignee;
			adapter.notifyDataSetChanged();

			break;
		case 3:
			Consignee consignee1 = (Consignee) data
					.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");

			// The edited address replaces the entry that equals it at the same index and takes
			// over that entry's isSelect flag, so the selection survives the edit.
			int index = consignees.listConsignee.indexOf(consignee1);
			boolean isSelect = consignees.listConsignee.get(index).isSelect;
			consignee1.isSelect = isSelect;
			consignees.listConsignee.remove(index);
			consignees.listConsignee.add(index, consignee1);

			adapter.setConsignees(consignees);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.layout_address_operation);
		super.showTitleFromResource(R.string.select_address);
		type = getIntent().getIntExtra("net.teldemex.tg.intent.extra.TYPE",
				0);

		currentConsignee = (Consignee) getIntent().getSerializableExtra(
				"net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");
		initViews();
		loadConsignees();
	}
}
