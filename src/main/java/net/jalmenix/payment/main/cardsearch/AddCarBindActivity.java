/*
 * Lets the user pick one plot from a server-supplied list and submit new licence plates to bind to
 * it. initView sends the plate query. onRequestSuccess stores the reply in carList, builds
 * plotNames for the chooser and shows entry 0. Picking a plot in the action sheet updates
 * selectedIndex and redraws the plot name, the free-space text and the MyCarAddView, which is
 * reset with that plot's emptySize. Confirm sends the plot id at selectedIndex with the view's
 * unbound plates; the bind reply either shows an errorMessage dialog or finishes with RESULT_OK,
 * and leaving with unbound plates asks for confirmation first.
 */
package net.jalmenix.payment.main.cardsearch;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.Province;
import net.jalmenix.lib.dialog.ActionSheet;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.http.PaymentApi;

/**
 * 车位绑定页
 */
public class AddCarBindActivity extends BizBaseActivity {
	
	private View contentView;
	private View userInfoView;
	private View choosePeopleView;
	private YWTextView plotNameText;
	private YWTextView emptySizeText;
	private MyCarAddView carAddView;
	private View choseHintView;

	/**
	 * Filled only by the BSQueryPlates reply, and each map is read for plotId, plotName, emptySize
	 * and province. It stays null until that reply arrives, which the confirm handler checks
	 * before indexing.
	 */
	private List<Map<String, Object>> carList;    //车位信息
	/**
	 * Index into carList of the plot the bind request uses; it is reset to 0 whenever a new list
	 * arrives.
	 */
	private int selectedIndex = 0;      //选中的下标
	/**
	 * Parallel to carList, since plotNames[i] is the plotName of carList.get(i), so the action
	 * sheet's click index maps straight back to carList.
	 */
	private String[] plotNames;      //所有得小区名字
	
	@Override
	protected void initView() {
		setContentView(R.layout.mycar_changebind_manager);

		// The top-bar back arrow goes through the same unsaved-plate check as the hardware back
		// key.
		getTopBar().setLeftImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitWithConfirm();
SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		getTopBar().setTitle("");

		findView();
		// Both must run before the query is sent, because the reply handler writes into views and
		// the carAddView they look up.
		initListener();
		
		//初始化数据
		PaymentApi.queryPlates("2", this);
	}
	
	private void findView()
	{
		contentView = findView(R.id.contentView);
		userInfoView = findViewById(R.id.userInfoView);
		choosePeopleView = findViewById(R.id.choosePeopleTv);
		plotNameText = (YWTextView) findView(R.id.tvPloatName);
		emptySizeText = (YWTextView) findView(R.id.tvEmpty);
		choseHintView = findViewById(R.id.choseHintView);
	}

	private void initListener() 
	{
		//选择小区
		findViewById(R.id.chooseOwner).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Stops the chooser from opening before the list has arrived or when it was empty;
				// in both cases plotNames is still null.
				if(StringUtils.isEmpty2(plotNames))
				{
					ToastUtil.getInstance().toastInCenter("暂无小区数据");
				}
				else
				{
					showPlateChooser(plotNames);
				}
SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		carAddView = (MyCarAddView) findViewById(R.id.carView);
		YWButton buttonConfirm = (YWButton) findView(R.id.btnConfirm);
		// The add view shows and hides this button itself as plates are added or deleted.
		carAddView.setBtnConfirm(buttonConfirm);
		buttonConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is sent before the plot list has loaded. Once it has, the request uses
				// the plot at selectedIndex and only the plates that are not yet bound.
				if(carList != null && !carList.isEmpty())
				{
					String plateNumbers = carAddView.getNewLicencNumStr();
					//判断是否为空
					if(StringUtils.isInvalidText(plateNumbers))
					{
						ToastUtil.getInstance().toastInCenter("");
					}
					else
					{
						PaymentApi.bindPlate(getValueFromMap(carList.get(selectedIndex), "plotId"), carAddView.getNewLicencNumStr(), AddCarBindActivity.this);
					}
				}
SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}
	
	/**
	 * If there are unbound plates, a dialog appears; only its right button finishes the activity,
	 * and the left one keeps the user on the page.
	 */
	private void exitWithConfirm()
	{
		//判断是否提交
		if(!StringUtils.isInvalidText(carAddView.getNewLicencNumStr()))
		{
			BaseDialogManager.getInstance().showMessageDialog(this, "您添加的车牌  "+carAddView.getNewLicencNumStr() +"  还没有提交，确认退出？", "", "", new DialogClickListener() {
				
				@Override
				public void rightClickListener() {
					finish();
				}
				
				@Override
				public void leftClickListener() {
					
				}
			});
		}
		else
		{
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		exitWithConfirm();
	}
	
	/**
	 * 选择小区
	 */
	public void showPlateChooser(String[] plateNames)
	{
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setOtherButtonTitles(plateNames)
				.setCancelButtonTitle("")
				.setListener(new ActionSheet.ActionSheetListener() {

			@Override
			public void onOtherButtonClick(ActionSheet actionSheet, int index) 
			{
				choseHintView.setVisibility(View.GONE);
				//显示车位信息
				if(carList.size() > index)
				{
					showPlate(index);
					selectedIndex = index;
				}
			}

			@Override
			public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
				
			}
		}).show();
	}

	/**
	 * showCarInfo resets the plate editor first; then the plot name and free-space text are filled
	 * in. An emptySize that StringUtils.toInt turns into less than 1 shows the no-free-space
	 * message instead of the count.
	 */
	private void showPlate(int index)
	{
		showCarInfo(carList.get(index));
		plotNameText.setText(getValueFromMap(carList.get(index), "plotName"));
		String emptyStr = getValueFromMap(carList.get(index), "emptySize");
		if(StringUtils.toInt(emptyStr) < 1){
			emptySizeText.setText("没有空余车位");
		}else{
			emptySizeText.setText(""+emptyStr+"");
		}
		userInfoView.setVisibility(View.VISIBLE);
		choosePeopleView.setVisibility(View.GONE);
		choseHintView.setVisibility(View.GONE);
	}
	
	@Override
	public void onRequestSuccess(ApiRequest apiRequest, YWResponseData yWResponseData) {
		super.onRequestSuccess(apiRequest, yWResponseData);
		Map<String, Object> body = yWResponseData.getResponseBody();
		// Both requests report to this one callback, so the replies are told apart by service
		// code.
		if ("BSQueryPlates".equals(apiRequest.getServiceCode())) 
		{
			carList = (List<Map<String, Object>>) body.get("allList");
			if(StringUtils.isEmpty2(carList)){
				showEmptyState(contentView);
			}else{
				if(!carList.isEmpty()){
					buildPlotNames();
					// The first plot is shown by default, so confirm has a plot to bind to before
					// the chooser is ever opened.
					showPlate(0);
					selectedIndex = 0;
				}
			}
		}else if("BSBindPlate".equals(apiRequest.getServiceCode())){
			// A non-blank errorMessage in the body means the bind was refused; it is shown in a
			// dialog and the page stays open. Otherwise the header's returnDesc is toasted and
			// RESULT_OK goes back to the caller.
			String errorMessage = getValueFromMap(yWResponseData.getResponseBody(), "errorMessage");
			//需要显示错误信息
			if(!StringUtils.isInvalidText(errorMessage))
			{
				BaseDialogManager.getInstance().showMessageDialog(this, errorMessage, "", "", null);
			}
			else
			{
				String msg = getValueFromMap(yWResponseData.getResponseHeader(), "returnDesc");
				ToastUtil.getInstance().toastInCenter(msg);
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	public void buildPlotNames(){
		if(!StringUtils.isEmpty2(this.carList)){
			plotNames = new String[this.carList.size()];
			for(int i=0; i < this.carList.size(); i++){
				plotNames[i] = getValueFromMap(this.carList.get(i), "plotName");
			}
		}else{
			plotNames = null;
		}
	}
	
	/**
	 * A missing map or fewer than 1 free space hides the form through showEmptyState. Otherwise
	 * setLicenses runs with no existing plates and the plot's emptySize, which rebuilds the list
	 * and caps how many plates can be added. The province short name is applied only when the
	 * value returned is not empty.
	 */
	public void showCarInfo(Map<String, Object> carInfo)
	{
		if(StringUtils.isEmpty2(carInfo))
		{
			showEmptyState(contentView);
			return;
		}
		String emptySizeStr = getValueFromMap(carInfo, "emptySize");
		if(StringUtils.toInt(emptySizeStr) < 1){
			showEmptyState(contentView);
		}else{
			contentView.setVisibility(View.VISIBLE);
			setEmptyVisibility(View.GONE);
			carAddView.setLicenses("", emptySizeStr);
			String proName = Province.getProshortName(getValueFromMap(carInfo, "province"));
			if(!"".equals(proName)){
				carAddView.setProvinceName(proName);
			}
		}
	}
	
    /**
     * Hides the content and both selection views and shows the shared empty placeholder with the
     * no-free-space text.
     */
    protected void showEmptyState(View contentView) {
    	contentView.setVisibility(View.GONE);
    	setEmptyVisibility(View.VISIBLE);
    	setHintText("没有空余车位");
		setImageBackground(R.drawable.nothing_list);
		choosePeopleView.setVisibility(View.GONE);
		choseHintView.setVisibility(View.GONE);
    }
	
}
