/*
 * Compound view that keeps the list of licence plates for one plot and lets the user add new ones
 * up to a free-space limit. setLicenses resets it: it stores the limit, creates a fresh adapter,
 * loads each comma-separated existing plate as bound, and wires the delete and add-row clicks. The
 * add button validates the typed plate, rejects one already found in the adapter's plate string,
 * appends it as unbound, and refreshes the list height and the visibility of the add row and the
 * submit button. The host hands over its submit button through setBtnConfirm and reads the plates
 * to bind from getNewLicencNumStr.
 */
package net.jalmenix.payment.main.cardsearch;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.PlateNumberDialog;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.ListViewUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.lib.widget.caradd.CarInfo;
import net.jalmenix.payment.R;

public class MyCarAddView extends LinearLayout {
	
	Context context;
	View cardAddView;
	View carNumAddView;
	MyCardItemAdapter adapter;
	String licenseStr;
	/**
	 * Free-space count as text, taken from setLicenses. canAddMore converts it with
	 * StringUtils.toInt, and a value below 1 blocks any adding.
	 */
	String emptySizeStr;
	ListView carNumListView;
	View provinceView;
	YWEditText plateEdit;
	YWButton confirmButton;
	/**
	 * Button owned by the host and set through setBtnConfirm. It may be null, so every use is
	 * guarded.
	 */
	View confirmView;			//底部摁钮
	private boolean isNewEnergy = false;
	MyCardItemAdapter.ItemHolder itemHolder;
	
	private YWTextView provinceText;
	/**
	 * Holds the bound plates loaded by setLicenses followed by plates added here. Its size counts
	 * against emptySize in canAddMore.
	 */
	private List<CarInfo> carInfoList = new ArrayList<>();

	/**
	 * On each toggle, hides the province picker for new-energy plates, clears the field and resets
	 * its length limit.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if(isChecked){
				provinceView.setVisibility(View.GONE);
			}else {
				provinceView.setVisibility(View.VISIBLE);
			}
			isNewEnergy = isChecked;
			plateEdit.setText("");
			updateInputFilter();
SensorsDataAutoTrackHelper.trackViewOnClick(button);
		}
	};

	public MyCarAddView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public MyCarAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * 返回所有的输入车牌
	 */
	public String getLicencNumStr()
	{
		if(adapter != null)
		{
			return adapter.getAllPlates();
		}
		return "";
	}
	
	/**
	 * 返回新输入的车牌
	 */
	public String getNewLicencNumStr()
	{
		if(adapter != null)
		{
			return adapter.getUnboundPlates();
		}
		return "";
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.mycar_add_layout, this);
		carNumAddView = findViewById(R.id.carNumAddView);
		carNumListView = (ListView) findViewById(R.id.carNumListView);
		cardAddView = findViewById(R.id.cardAdd);
		provinceView = findViewById(R.id.provinceView);
		provinceText = (YWTextView) findViewById(R.id.tvProvice);

		CheckBox checkBox = (CheckBox) findViewById(R.id.cb_car);
		checkBox.setOnCheckedChangeListener(checkChangeListener);

		confirmButton = (YWButton) findViewById(R.id.btnAddConfirm);
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String plate;
				// A new-energy plate is taken as typed, upper-cased, and fully validated. Any
				// other plate gets the province text shown in front and only needs a non-empty
				// field.
				if(isNewEnergy) {
					plate = plateEdit.getText().toString().toUpperCase();
					if(!FormValidator.validatePlateNumber(context, plateEdit, false)){
SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}
				}else {
					plate = provinceText.getText().toString()+plateEdit.getText().toString().trim().toUpperCase();
					if (!FormValidator.validateEditTexts(context, new YWEditText[] { plateEdit })) {
SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}
				}

				try{
					//判断是否已经存在
					if(getLicencNumStr().contains(plate))
					{
						ToastUtil.getInstance().toastInCenter("");
					}else{
						CarInfo carInfo = new CarInfo();
						carInfo.setLicensePlate(plate);
						carInfo.setIsBind(false);
						// New plates are marked unbound, so getNewLicencNumStr picks them up for
						// submission.
						carInfoList.add(carInfo);

						adapter.changeData(carInfoList);
						ListViewUtils.setListViewHeight(carNumListView);
						plateEdit.setText("");
						// The add row comes back only while canAddMore holds. For example, with
						// emptySize 2 it stays hidden once the second plate is in.
						if(canAddMore()){
							cardAddView.setVisibility(View.VISIBLE);
						}else{
							cardAddView.setVisibility(View.GONE);
						}
						// After a successful add, the input row closes, the keyboard goes away and
						// the submit button reappears.
						carNumAddView.setVisibility(View.GONE);
						hideKeyboard();
						carNumListView.setVisibility(View.VISIBLE);
						if(confirmView != null)
						{
							confirmView.setVisibility(View.VISIBLE);
						}
					}
				}catch(Exception e){
					LogUtil.logException(e);
				}
SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		provinceView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseDialogManager.getInstance().showPlateNumberDialog(context, new PlateNumberDialog.PlateNumberChoose() {
					
					@Override
					public void getPlateName(String plateStr) {
						provinceText.setText(plateStr);
					}
				});
SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		plateEdit = (YWEditText) findViewById(R.id.etCarNum);
		updateInputFilter();
	}

	/**
	 * 设置省份
	 */
	public void setProvinceName(String province)
	{
		provinceText.setText(province);
	}
	
	/**
	 * Must run before adding or deleting works, since it creates the adapter, and each call
	 * discards the previous adapter and list. For example, two comma-separated plates with
	 * emptySize 3 are both listed as bound and the add row stays visible, because 2 < 3.
	 */
	public void setLicenses(String licenStr, String emptySizeStr1){
		licenseStr = licenStr;
		emptySizeStr = emptySizeStr1;
		adapter = new MyCardItemAdapter(context, null);
		adapter.setHolder(itemHolder);
		carNumListView.setAdapter(adapter);
		adapter.setDeleteListener(new MyCardItemAdapter.OnItemDeleteListener() {
			
			@Override
			public void onItemDelete(CarInfo carInfo, int index) {
				adapter.removeCar(carInfo);
				ListViewUtils.setListViewHeight(carNumListView);
				updateAddButtonVisibility();
				
				// After a delete the input row stays closed, and the submit button shows only if
				// unbound plates remain.
				carNumAddView.setVisibility(View.GONE);
				//判断是否显示底部摁钮
				if(!StringUtils.isInvalidText(getNewLicencNumStr()))
				{
					if(confirmView != null)
					{
						confirmView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if(confirmView != null)
					{
						confirmView.setVisibility(View.GONE);
					}
				}
				
			}
		});
		cardAddView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				carNumAddView.setVisibility(View.VISIBLE);
				cardAddView.setVisibility(View.GONE);
				if(confirmView != null)
				{
					confirmView.setVisibility(View.GONE);
				}
SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		carInfoList = new ArrayList<>();
		// A blank licenStr leaves the list empty and hides both the list and the submit button.
		if(!StringUtils.isInvalidText(licenStr)){
			String[] array = licenStr.split(",");
			if(!StringUtils.isEmpty2(array)){
				for(int i=0; i < array.length; i++){
					CarInfo carInfo = new CarInfo();
					carInfo.setLicensePlate(array[i]);
					carInfo.setIsBind(true);
					carInfoList.add(carInfo);
				}

				adapter.changeData(carInfoList);
				carNumListView.setVisibility(View.VISIBLE);
				ListViewUtils.setListViewHeight(carNumListView);
			}else{
				carNumListView.setVisibility(View.GONE);
				carInfoList = new ArrayList<>();
			}
			// Existing plates make the submit button visible even before any new plate is added.
			if(confirmView != null)
			{
				confirmView.setVisibility(View.VISIBLE);
			}
		}else{
			if(confirmView != null)
			{
				confirmView.setVisibility(View.GONE);
			}
			carNumListView.setVisibility(View.GONE);
			carInfoList = new ArrayList<>();
		}
		updateAddButtonVisibility();
	}
	
	private void updateAddButtonVisibility() {
		if(!canAddMore()){
			cardAddView.setVisibility(View.GONE);
		}else{
			cardAddView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns false when emptySize is below 1 or the list already holds that many entries; for
	 * example, emptySize 3 with 3 entries gives false.
	 */
	private boolean canAddMore() {
		if(StringUtils.toInt(emptySizeStr) < 1){
			return false;
		}
		return carInfoList.size() < StringUtils.toInt(emptySizeStr);
	}
	
	private void hideKeyboard()
	{
		// Closes the keyboard through the plate field's window token; a failure is only logged.
		try{
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(plateEdit.getWindowToken(), 0);
		} catch(Exception e) {
			LogUtil.logException(e);
		}
	}
	
	/**
	 * Should be called before setLicenses, because setLicenses already toggles this button and
	 * skips it while it is null.
	 */
	public void setBtnConfirm(View confirmView)
	{
		//提交摁钮
		this.confirmView = confirmView;
	}

	/**
	 * Allows 15 characters for new-energy plates and 7 otherwise. It is applied once at setup and
	 * again on every check-box change.
	 */
	private void updateInputFilter() {
		if (isNewEnergy) {
			InputFilter[] filters = {new InputFilter.LengthFilter(15)};
			plateEdit.setFilters(filters);
		} else {
			InputFilter[] filters = {new InputFilter.LengthFilter(7)};
			plateEdit.setFilters(filters);
		}
	}
}
