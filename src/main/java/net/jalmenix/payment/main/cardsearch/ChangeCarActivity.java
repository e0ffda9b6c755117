/*
 * Changes one bound licence plate: the old plate comes from the CarInfo extra and the new one is
 * typed in, or prefilled by tapping an entry in a comma-separated history extra. The province
 * prefix is held in provinceCode, which is set from the old plate, a history pick or the province
 * dialog. On submit it is prepended unless the new-energy box is ticked; in that case the whole
 * plate is typed and validated as one. The change request carries the new and old plates plus the
 * plot id and name. On success both plates are put on the launching intent and returned with
 * RESULT_OK.
 */
package net.jalmenix.payment.main.cardsearch;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ProvinceConstants;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.PlateNumberDialog;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.lib.widget.caradd.CarInfo;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.http.PaymentApi;

public class ChangeCarActivity extends BizBaseActivity {
    private YWEditText plateEdit;
    private YWTextView provinceText;
    /**
     * Read from the CarInfo extra in initView and dereferenced without a null check, so the
     * launcher must supply it.
     */
    private CarInfo carInfo;
    private View provinceView;

    /**
     * Province prefix prepended to the typed text on a normal submit; an empty value means no
     * prefix.
     */
    private String provinceCode = "";

    /**
     * Assigned just before the request, so the success handler returns the exact plate that was
     * sent.
     */
    private String newLicense = "";

    /**
     * Toggled by the check box. When true, the province prefix is dropped and the field accepts 15
     * characters instead of 7.
     */
    private boolean isNewEnergyCar = false;//是否是新能源

    @Override
    protected void initView() {
        setContentView(R.layout.car_change_layout);

        getTopBar().setTitle("");
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ListView lv = (ListView) findView(R.id.listView);

        carInfo = (CarInfo) getIntent().getSerializableExtra("CarInfo");

        String licenStr = getIntent().getStringExtra("HistLicenStr");
		if (!StringUtils.isInvalidText(licenStr)) {
			findViewById(R.id.tvHistHint).setVisibility(View.VISIBLE);
			lv.setVisibility(View.VISIBLE);
			// History is split on commas; for example, a string holding three comma-separated
			// plates yields three rows.
			final List<String> histList = Arrays.asList(licenStr.split(","));
			lv.setAdapter(new MyCarHistAdapter(this, histList));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String licenStr = histList.get(position);
					// A 7-character entry whose first character is in ProvinceConstants.PROVINCES
					// is split: its first character goes to provinceCode and the other 6 go to the
					// field. Any other entry longer than 2 goes whole into the field with the
					// prefix cleared. Entries of 2 characters or fewer are ignored. plateEdit and
					// provinceText are assigned further down, before any tap can arrive.
					if(licenStr != null && licenStr.length() > 2 ) {
						String provinceStr = licenStr.substring(0,1);
						if(Arrays.asList(ProvinceConstants.PROVINCES).contains(provinceStr) && licenStr.length() == 7) {
							provinceCode = provinceStr;
							plateEdit.setText(licenStr.substring(1, licenStr.length()));
							provinceText.setText(provinceCode);
						}else {
							plateEdit.setText(licenStr);
							provinceCode = "";
							provinceText.setText("");
						}
					}
SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				}
			});
		}

        plateEdit = (YWEditText) findView(R.id.etCarNum);
        ((YWTextView) findView(R.id.tvCarNum)).setText(carInfo.getLicensePlate());
        YWButton confirmButton = (YWButton) findView(R.id.btnConfirm);
        
        provinceText = (YWTextView) findView(R.id.tvProvice);
        // Starts from whatever text the layout puts in the province view. It is overridden below
        // only when the old plate carries a recognised prefix.
        this.provinceCode = provinceText.getText().toString();
        
        provinceView = findView(R.id.provinceView);
        
        ((CheckBox) findView(R.id.cb_car)).setOnCheckedChangeListener(checkChangeListener);
        
        // Applies the same rule as the history list to the old plate: only a 7-character plate
        // whose first character is a listed province sets provinceCode.
        if(carInfo.getLicensePlate() != null && carInfo.getLicensePlate().length() > 2) {
			String provinceStr = carInfo.getLicensePlate().substring(0,1);
			
			if(Arrays.asList(ProvinceConstants.PROVINCES).contains(provinceStr) && carInfo.getLicensePlate().length() == 7) {
				provinceCode = provinceStr;
			}
	        provinceText.setText(provinceCode);
        }
        
        provinceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseDialogManager.getInstance().showPlateNumberDialog(ChangeCarActivity.this, new PlateNumberDialog.PlateNumberChoose() {
					
					@Override
					public void getPlateName(String plateStr) {
						provinceCode = plateStr;
						provinceText.setText(plateStr);
					}
				});
SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
        
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// A new-energy plate is checked by validatePlateNumber and sent as typed,
            	// upper-cased. A normal plate only needs a non-empty field and gets provinceCode
            	// prepended.
            	if(isNewEnergyCar) {
            		if(FormValidator.validatePlateNumber(ChangeCarActivity.this, plateEdit, false)){
	                    newLicense = plateEdit.getText().toString().trim().toUpperCase();
	                    requestChange();
	                }
            	}else{
            		if(FormValidator.validateEditTexts(ChangeCarActivity.this, new YWEditText[]{plateEdit}))
	                {
                        newLicense = provinceCode+ plateEdit.getText().toString().trim().toUpperCase();
                        requestChange();
	                }
            	}
SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Sets the 7-character limit that matches the initial unticked state.
        updateInputFilter();
    }

    /**
     * 修改车牌
     */
    private void requestChange() {
        // Sends the new plate first and the old plate second, together with the plot the car was
        // bound to.
        PaymentApi.changePlate(newLicense, carInfo.getLicensePlate(), "", carInfo.getPlotId(), carInfo.getPlotName(), this);
    }

    @Override
    public void onRequestSuccess(ApiRequest apiRequest, YWResponseData yWResponseData) {
        super.onRequestSuccess(apiRequest, yWResponseData);

        ToastUtil.getInstance().toastInCenter(yWResponseData.getReturnDescStr());
        
        // Reuses the launching intent, so its original extras travel back alongside oldCarNum and
        // newCarNum.
        Intent retIntent = getIntent();
        retIntent.putExtra("oldCarNum", carInfo.getLicensePlate());
        retIntent.putExtra("newCarNum", newLicense);
        setResult(RESULT_OK, retIntent);
        finish();
    }


	/**
	 * Clears the field and resets its length limit on every toggle, so text typed under one plate
	 * format is not carried into the other.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if(isChecked){
				provinceView.setVisibility(View.GONE);
			}else {
				provinceView.setVisibility(View.VISIBLE);
			}
			isNewEnergyCar = isChecked;
			plateEdit.setText("");
			updateInputFilter();
SensorsDataAutoTrackHelper.trackViewOnClick(button);
		}
	};

	/**
	 * Shows each history plate as a one-line row; bindItemView casts each item from Object to
	 * String.
	 */
	public class MyCarHistAdapter extends YWBaseAdapter {

		public MyCarHistAdapter(Context context, List<String> dataSet) {
			super(context, dataSet);
		}

		@Override
		public View createItemView(Context context, int viewType) {
			return LayoutInflater.from(context).inflate(R.layout.carnum_hist_item_layout, null);
		}

		@Override
		public BaseViewHolder createViewHolder(View itemView) {
			return buildHolder(itemView);
		}

		@Override
		public void bindItemView(int position, BaseViewHolder baseViewHolder, Object object) {
			bindHolder(position, baseViewHolder, (String) object);
		}

		public CarNumHolder buildHolder(View item) {
			CarNumHolder holder = new CarNumHolder(item);
			holder.carNumText = (YWTextView) findViewById(item, R.id.tvCarNum);
			return holder;
		}

		public void bindHolder(int position, BaseViewHolder baseViewHolder, String licenseStr) {
			CarNumHolder holder = (CarNumHolder) baseViewHolder;
			holder.carNumText.setText(licenseStr);
		}

		class CarNumHolder extends BaseViewHolder {
			YWTextView carNumText;

			public CarNumHolder(View itemView) {
				super(itemView);
			}
		}

	}

	/**
	 * The limits are character counts enforced while typing. setFilters replaces the whole filter
	 * array, so any filter set earlier on the field is dropped.
	 */
	private void updateInputFilter() {
  		if (isNewEnergyCar) {
			InputFilter[] filters = {new InputFilter.LengthFilter(15)};
			plateEdit.setFilters(filters);
		} else {
			InputFilter[] filters = {new InputFilter.LengthFilter(7)};
			plateEdit.setFilters(filters);
		}
	}
}
