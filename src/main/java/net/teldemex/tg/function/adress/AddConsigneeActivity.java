/*
 * Form screen for entering or editing a delivery address, with three chained spinners for
 * province, city and district read from a local region database. onCreate reads the type and an
 * optional Consignee from the intent, then initViews wires the widgets and initData loads the
 * provinces and fills the form. Choosing a province calls loadCities and choosing a city calls
 * loadDistricts, through listener classes that also write the chosen codes and names into this
 * activity's fields. SaveAddressClickListener later reads those fields together with the edit
 * texts.
 */
package net.teldemex.tg.function.adress;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.service.model.CityData;
import net.teldemex.tg.service.model.Consignee;

/**
 * 添加或修改地址页面
 */
public class AddConsigneeActivity extends BaseActivity {

	/**
	 * Read from the intent with a default of 2. The value 3 switches the title to edit mode and
	 * makes initData copy the consignee id.
	 */
	int type;

	private Consignee consignee;

	ProgressDialog saveProgressDialog;
	/**
	 * queryRegions clears and refills these lists in place, and the selection listeners index them
	 * by spinner position. For that reason each adapter is rebuilt from its list after every
	 * query.
	 */
	List<CityData> provinces;
	List<CityData> cities;
	List<CityData> districts;
	private Spinner provinceSpinner = null;
	private Spinner citySpinner = null;
	private Spinner districtSpinner = null;
	/**
	 * These region code and name fields are written by the selection listeners and read when the
	 * address is saved.
	 */
	String provinceCode = null;
	String provinceName = null;
	String cityCode = null;
	String cityName = null;
	String districtCode = null;
	String districtName = null;
	EditText nameEdit;
	EditText phoneEdit;
	EditText addressEdit;
	EditText zipEdit;
	private Button saveButton;
	private CityDatabaseHelper cityDb;
	/**
	 * Set only in edit mode; SaveAddressClickListener adds it as the id field when it is non-null.
	 */
	String consigneeId;

	// 将地址信息转换为名称列表
	private static List<String> toNames(List<CityData> cdatas) {
		// Keeps the list order, so adapter position i shows cdatas.get(i).
		List<String> vdatas = new ArrayList<String>();
		Iterator<CityData> it = cdatas.iterator();
		while (it.hasNext()) {
			vdatas.add(it.next().getName());
		}
		return vdatas;
	}

	/**
	 * Creates an adapter with the data
	 * 
	 * @param data
	 *            the data
	 * @return the adapter
	 */
	private ArrayAdapter<String> createAdapter(List<CityData> data) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, toNames(data));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Queries the regions from the database into the given list
	 * 
	 * @param sql
	 *            the sql
	 * @param args
	 *            the selection arguments
	 * @param cityDatas
	 *            the list to fill
	 */

	private void queryRegions(String sql, String[] args, List<CityData> cityDatas) {
		// Opens the helper for each query, then closes both the database and the helper
		// afterwards, so no connection stays open between calls.
		cityDb.open();
		SQLiteDatabase db = cityDb.getDatabase();
		// The target list is cleared first, so if the query then fails the list is left empty or
		// partly filled.
		cityDatas.clear();
		try {
			Cursor cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				// The code is looked up by column name, while the name is read as raw bytes from
				// column index 2 (the third column of select *) and decoded as GBK.
				byte[] byte_name = cursor.getBlob(2);
				String name = new String(byte_name, "gbk");
				CityData cityData = new CityData();
				cityData.setName(name);
				cityData.setCode(code);
				cityDatas.add(cityData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		cityDb.close();
	}

	private void initViews() {
		provinceSpinner = (Spinner) findViewById(R.id.province);
		citySpinner = (Spinner) findViewById(R.id.city);
		districtSpinner = (Spinner) findViewById(R.id.district);
		nameEdit = (EditText) findViewById(R.id.name);
		phoneEdit = (EditText) findViewById(R.id.phone_number);
		addressEdit = (EditText) findViewById(R.id.address);
		zipEdit = (EditText) findViewById(R.id.zipcode);
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(new SaveAddressClickListener(this));

		// 提示用户保存地址
		saveProgressDialog = new ProgressDialog(this);
		saveProgressDialog.setMessage(getString(R.string.saving_address));
		saveProgressDialog.setCancelable(false);

	}

	private void initData() {
		provinces = new ArrayList<CityData>();
		cities = new ArrayList<CityData>();
		districts = new ArrayList<CityData>();
		cityDb = new CityDatabaseHelper(this);

		// 当修改地址时
		if (type == 3) {

			// In edit mode consignee has to be non-null here, because its id is read directly.
			consigneeId = consignee.id;
		}
		// Provinces must be loaded before fillForm, because fillForm looks the saved province code
		// up in this list.
		loadProvinces();
		fillForm();
	}

	// 当修改地址时，为表单注入原始地址信息（并非网络获取）
	private void fillForm() {
		if (consignee != null) {
			nameEdit.setText("" + consignee.name);
			phoneEdit.setText("" + consignee.phone);
			addressEdit.setText("" + consignee.address);
			zipEdit.setText("" + consignee.zip);
			// region_loc holds comma-separated codes: index 0 is the province, 1 the city and 2
			// the district. For example, "11,1101,110101" selects province 11 here, and then 1101
			// and 110101 as loadCities and loadDistricts run.
			String[] codes = consignee.region_loc.split(",");
			// The match uses a CityData built from the code alone, and the selection is changed
			// only when indexOf finds it.
			if (provinces.indexOf(new CityData(codes[0])) != -1) {
				provinceSpinner.setSelection(provinces.indexOf(new CityData(
						codes[0])));
			}
		}
	}

	public void loadProvinces() {
		// 读取省份
		queryRegions("select * from province", null, provinces);
		// 自定义adapter，并设置adapter的样式
		provinceSpinner.setAdapter(createAdapter(provinces));
		// This listener starts the cascade: each province selection reloads the cities, and
		// through the city listener the districts too.
		provinceSpinner
				.setOnItemSelectedListener(new ProvinceSelectedListener(this));
	}

	@Override
	protected void onButtonClicked(int type) {
		switch (type) {
		// Any other button type is ignored.
		case 4:
			finish();
			break;
		}
	}

	/**
	 * Refills the cities for the given province code. When editing, it selects the saved city from
	 * region_loc index 1, and skips that step if the saved address has fewer than two codes.
	 */
	public void loadCities(String provinceCode) {
		// 根据返回的ProvinceId来获取城市信息
		queryRegions("select * from city where pcode=?",
				new String[] { provinceCode }, cities);
		citySpinner.setAdapter(createAdapter(cities));
		citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
		if (consignee != null) {
			String[] codes = consignee.region_loc.split(",");
			if (codes.length > 1) {
				citySpinner.setSelection(cities.indexOf(new CityData(codes[1])));
			}
		}
	}

	/**
	 * Refills the districts for the given city code. When editing, it selects the saved district
	 * from region_loc index 2, and only does so when at least three codes are present.
	 */
	public void loadDistricts(String cityCode) {
		// 根据城市代码获取区县信息
		queryRegions("select * from district where pcode=?",
				new String[] { cityCode }, districts);
		districtSpinner.setAdapter(createAdapter(districts));
		districtSpinner
				.setOnItemSelectedListener(new DistrictSelectedListener(this));
		if (consignee != null) {
			String[] codes = consignee.region_loc.split(",");
			if (codes.length > 2) {
				districtSpinner.setSelection(districts.indexOf(new CityData(
						codes[2])));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.activity_edit_address);
		type = getIntent().getIntExtra(
				"net.teldemex.tg.intent.extra.TYPE",
				2);
		if (type == 3) {
			super.showTitleFromResource(R.string.edit_address);
		} else {
			super.showTitleFromResource(R.string.add_address);
		}
		consignee = (Consignee) getIntent().getSerializableExtra(
				"net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");
		// initViews must run before initData, because loadProvinces and fillForm use the spinners
		// and edit fields it assigns.
		initViews();
		initData();
	}
}
