/*
 * Lets the user pick a house address for payment, filling a main list from the logged-in user's
 * addresses and a history list from a local ORMLite table. initView reads intent extras that set
 * the mode (pay, bill or payment record), builds both lists through loadAddressList and, when
 * logged in, asks the server for a fresh address list; updateViewState then picks between the
 * empty view and the lists. Tapping a row stores it in selectedAddress and queries the server for
 * that house. onRequestSuccess and onBusinessError then return the fresh address as the activity
 * result, check the community's pay-for-others rule first, or delete the stale entry from history.
 * Adding an address saves it to the table and returns it at once.
 */
package net.jalmenix.payment.main.address;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.j256.ormlite.dao.Dao;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.bean.AddressBean;
import net.jalmenix.lib.bean.AddressCache;
import net.jalmenix.lib.db.dao.DatabaseHelper;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.relate.RelateAddActivity;
import net.jalmenix.payment.main.sidebar.PaymentRecordActivity;

/**
 * 缴费的地址选择
 */
public class PayAddressChooseActivity extends BizBaseActivity implements View.OnClickListener {

	/**
	 * Main list. loadAddressList replaces the object rather than clearing it, so the adapters only
	 * see the new list after updateViewState calls changeData.
	 */
	List<PayAddressModule> addressList = new ArrayList<PayAddressModule>();

	/**
	 * History list: rows of the local table in reversed order, minus entries equal to main-list
	 * entries.
	 */
	List<PayAddressModule> historyAddressList = new ArrayList<PayAddressModule>();

	private ListView addressListView;

	private ListView historyListView;

	private RelativeLayout commonAddressLayout;

	private PayAddressChooseActivity.AddressAdapter addressAdapter;

	private PayAddressChooseActivity.AddressAdapter historyAdapter;

	private View emptyView;

	private ScrollView scrollView;

	/**
	 * Address passed in by the caller. The adapter marks the row whose hid matches it.
	 */
	private PayAddressModule currentAddress;

	/**
	 * When true, a non-owner choice triggers a pay-control rule query before the activity returns.
	 */
	private boolean isNeedSupportReplace = false; // 是否支持他人代缴费

	/**
	 * A true value lets a house-info reply be accepted even if its name, building, unit or room
	 * differ from the tapped entry.
	 */
	private boolean isHistoryClick; // true：点击的是地址列表，false：点击的是历史地址列表

	/**
	 * Last tapped entry, shared by all three response handlers. While it is null, house-info and
	 * rule replies are ignored.
	 */
	private PayAddressModule selectedAddress;

	@Override
	protected void initView() {
		setContentView(R.layout.pay_address_choose_layout);
		// A missing or invalid title extra falls back to the default title.
		String title = getIntent().getStringExtra("PAYADDRESSCHOOSETITLE");
		isNeedSupportReplace = getIntent().getBooleanExtra("IS_NEED_SUPPORT_REPLACE_PAY", false);
		if (!StringUtils.isInvalidText(title)) {
			getTopBar().setTitle(title);
		}
		else {
			getTopBar().setTitle("地址选择");
		}
		getTopBar().setLeftImageListener(this);

		addressListView = (ListView) findView(R.id.listview);
		historyListView = (ListView) findView(R.id.listview_history);
		scrollView = (ScrollView) findView(R.id.scrollView);
		commonAddressLayout = (RelativeLayout) findView(R.id.layout_commen_address);

		YWButton btnAdd = (YWButton) findView(R.id.btnAdd);
		emptyView = findView(R.id.emptyView);

		// May be null. In that case bindItem hides every selection marker.
		currentAddress = (PayAddressModule) getIntent().getSerializableExtra("current_address_bean");

		// Must run before the adapters are built, because they wrap the list objects that this
		// call assigns.
		loadAddressList();

		// Bill and payment-record modes hide the add button, the history list and its header, so
		// only the main list can be used.
		if ("KEY_CHOOSE__HOUSE_TYPE_BILL_ADDRESS".equals(getIntent().getStringExtra("KEY_CHOOSE__HOUSE_TYPE"))
				|| "KEY_CHOOSE__HOUSE_TYPE_PAY_RECORDLIST_ADDRESS".equals(getIntent().getStringExtra("KEY_CHOOSE__HOUSE_TYPE"))) {
			btnAdd.setVisibility(View.GONE);
			// 账单和缴费记录的地址选择隐藏历史房产
			historyListView.setVisibility(View.VISIBLE);
			historyListView.setVisibility(View.GONE);
			commonAddressLayout.setVisibility(View.GONE);
		}
		else {
			btnAdd.setOnClickListener(this);
			btnAdd.setVisibility(View.VISIBLE);
			findViewById(R.id.tv_clear_address).setOnClickListener(this);
		}
		addressAdapter = new PayAddressChooseActivity.AddressAdapter(this, addressList);
		historyAdapter = new PayAddressChooseActivity.AddressAdapter(this, historyAddressList);
		addressListView.setAdapter(addressAdapter);
		historyListView.setAdapter(historyAdapter);

		// The reply comes back as USQueryAddressList in onRequestSuccess, which stores it,
		// rebuilds both lists and refreshes the views.
		if (UserInfo.getInstance().isLogin()) {
			PaymentApi.queryAddressList("1", this);
		}

		updateViewState();

		addressListView.setOnItemClickListener(addressItemClickListener);
		historyListView.setOnItemClickListener(historyItemClickListener);
	}

	@Override
	protected void onBusinessError(String returnCode, String returnDesc, ApiRequest apiRequest, YWResponseData responseData) {
		super.onBusinessError(returnCode, returnDesc, apiRequest, responseData);
		// A failed house query for the chosen entry is treated as the house having changed, so the
		// entry is dropped from history.
		if ("CSQueryHouseInfo".equals(apiRequest.getServiceCode())) {
			if (selectedAddress == null) {
				return;
			}

			removeInvalidAddress();
		}
	}

	/**
	 * Shared by the failed-query path and by replies that return no house or a different one; the
	 * user is told to choose again.
	 */
	private void removeInvalidAddress() {
		try {
			ToastUtil.getInstance().toastInCenter("该房产已变更，请重新选择");
			Dao<PayAddressModule, Integer> dao = DatabaseHelper.getHelper(this).getDao(PayAddressModule.class);
			// Deletes the selected record from the local table, then rebuilds the history as
			// loadAddressList does: reversed order, minus main-list entries.
			dao.delete(selectedAddress);
			historyAddressList = dao.queryForAll();
			Collections.reverse(historyAddressList);
			historyAddressList.removeAll(addressList);
			updateViewState();
		}
		catch (SQLException e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * Bill mode looks only at the main list. Other modes show the empty view only when both lists
	 * are empty, and show the common-address header only when history is non-empty. Ends by
	 * handing the current list objects to both adapters, which is needed because load and remove
	 * replace those objects.
	 */
	private void updateViewState() {
		if ("KEY_CHOOSE__HOUSE_TYPE_BILL_ADDRESS".equals(getIntent().getStringExtra("KEY_CHOOSE__HOUSE_TYPE"))) {
			commonAddressLayout.setVisibility(View.GONE);
			if (StringUtils.isEmpty2(addressList)) {
				showEmptyView("没有房屋地址，无法查看账单");
			}
			else {
				showContentView();
			}
		}
		else {
			if (StringUtils.isEmpty2(historyAddressList)) {
				commonAddressLayout.setVisibility(View.GONE);
			}
			else {
				commonAddressLayout.setVisibility(View.VISIBLE);
			}

			if (StringUtils.isEmpty2(addressList) && StringUtils.isEmpty2(historyAddressList)) {
				showEmptyView("您还没有地址，请点击下面按钮进行添加");
			}
			else {
				showContentView();
			}
		}

		addressAdapter.changeData(addressList);
		historyAdapter.changeData(historyAddressList);
	}

	private void showEmptyView(String showText) {
		emptyView.setVisibility(View.VISIBLE);
		setHintText(showText);
		scrollView.setVisibility(View.GONE);

	}

	private void showContentView() {
		emptyView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Pay mode: the main list is every user address; history is the table reversed, minus
	 * main-list entries, and each history entry is also added to AddressCache, which is then
	 * deduplicated. Bill mode keeps only owner entries, so three addresses with one isOwner "1"
	 * give a one-row list. Other modes use every address.
	 */
	private void loadAddressList() {
		// A fresh list, so the bill-mode filter starts from empty instead of appending to earlier
		// results.
		addressList = new ArrayList<PayAddressModule>();

		List<PayAddressModule> localList = UserInfo.getInstance().getPayAddressList();

		if ("KEY_CHOOSE__HOUSE_TYPE_PAY_ADDEESS".equals(getIntent().getStringExtra("KEY_CHOOSE__HOUSE_TYPE"))) {
			addressList = localList;
			try {
				Dao<PayAddressModule, Integer> dao = DatabaseHelper.getHelper(PayAddressChooseActivity.this).getDao(PayAddressModule.class);
				List<PayAddressModule> payAddressModuleList = dao.queryForAll();
				if (!StringUtils.isEmpty2(payAddressModuleList)) {
					// Reversed so that the last rows returned by queryForAll come first.
					Collections.reverse(payAddressModuleList);
					historyAddressList = payAddressModuleList;
					if (!StringUtils.isEmpty2(addressList)) {
						// removeAll uses PayAddressModule's equals to decide which history rows
						// duplicate main-list rows.
						historyAddressList.removeAll(addressList);
					}
					if (!StringUtils.isEmpty2(historyAddressList)) {
						for (int i = 0; i < historyAddressList.size(); i++) {
							PayAddressModule module = historyAddressList.get(i);
							AddressBean addressBean = new AddressBean();
							addressBean.setCompanyId(module.getPcid());
							addressBean.setCompanyName(module.getCompanyName());
							addressBean.setPloatId(module.getCid());
							addressBean.setHouseId(module.getHid());
							AddressCache.getInstance().add(addressBean);
						}
						AddressCache.getInstance().deduplicate();
					}
				}
			}
			catch (SQLException e) {
				LogUtil.logException(e);
			}
		}
		else {
			if ("KEY_CHOOSE__HOUSE_TYPE_BILL_ADDRESS".equals(getIntent().getStringExtra("KEY_CHOOSE__HOUSE_TYPE"))) {
				for (int i = 0; i < localList.size(); i++) {
					PayAddressModule module = localList.get(i);
					if ("1".equals(module.getIsOwner())) { // 1：业主
						addressList.add(module);
					}
				}
			}
			else {
				addressList = localList;
			}

			// Reached with an empty filtered list but a non-empty address list only in bill mode
			// when no address is owned. There a "缴费记录" right-side text opens the payment record
			// screen for the default pay address; in every other case outside pay mode that text
			// is hidden.
			if (StringUtils.isEmpty2(addressList) && !StringUtils.isEmpty2(localList)) {
				if ("KEY_CHOOSE__HOUSE_TYPE_BILL_ADDRESS".equals(getIntent().getStringExtra("KEY_CHOOSE__HOUSE_TYPE"))
						&& !StringUtils.isEmpty2(UserInfo.getInstance().getPayAddressList())) {
					getTopBar().setRightText("缴费记录");
					getTopBar().setRightTextListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(BaseApplication.getApplication(), "PaymentRecord_001");
							Intent intent = new Intent(getSelf(), PaymentRecordActivity.class);
							intent.putExtra(PayAddressModule.class.getSimpleName(), UserInfo.getInstance().getDefaultPayAddress());
							startActivity(intent);
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
				}
			}
			else {
				getTopBar().setRightTextVisibility(View.GONE);
			}
		}
	}

	/**
	 * The back image cancels. Add opens the community picker. Clear wipes the history table and
	 * refreshes the views.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftimage:
			setResult(RESULT_CANCELED, new Intent());
			finish();
			break;

		case R.id.btnAdd:
			showAddAddressDialog();
			break;

		case R.id.tv_clear_address: {
			try {
				Dao<PayAddressModule, Integer> dao = DatabaseHelper.getHelper(PayAddressChooseActivity.this).getDao(PayAddressModule.class);
				// The table name is written literally here, so it has to stay in step with the
				// table that PayAddressModule maps to.
				dao.executeRawNoArgs("delete from payaddresstable");
				// Re-reading after the delete gives the now-empty list, so updateViewState hides
				// the history header.
				historyAddressList = dao.queryForAll();
			}
			catch (SQLException e) {
				LogUtil.logException(e);

			}
			updateViewState();
		}
			break;

		default:
			break;
		}
		// Runs after every branch, including the ones that call finish.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * chooseCommunity comes from BizBaseActivity and is passed the pay-for-others flag. A null
	 * selection is ignored and the screen stays open. Otherwise the address is saved and returned
	 * as "address" on the launching intent with RESULT_OK.
	 */
	private void showAddAddressDialog() {
		chooseCommunity(isNeedSupportReplace, new BizBaseActivity.AddressCallback() {
			@Override
			public void onAddressSelected(PayAddressModule addressModule) {
				if (addressModule != null) {
					saveAddress(addressModule);
					showContentView();
					Intent intent = getIntent();
					intent.putExtra("address", addressModule);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * createOrUpdate inserts the row or updates the existing one. The address also goes into
	 * AddressCache. History is then rebuilt the same way loadAddressList does it. Only the history
	 * adapter is refreshed here, since the caller finishes right after.
	 */
	private void saveAddress(PayAddressModule payAddressModule) {
		try {
			Dao<PayAddressModule, Integer> dao = DatabaseHelper.getHelper(this).getDao(PayAddressModule.class);
			dao.createOrUpdate(payAddressModule);
			List<PayAddressModule> payAddressModuleList = dao.queryForAll();

			AddressBean addressBean = new AddressBean();
			addressBean.setCompanyId(payAddressModule.getPcid());
			addressBean.setCompanyName(payAddressModule.getCompanyName());
			addressBean.setPloatId(payAddressModule.getCid());
			addressBean.setHouseId(payAddressModule.getHid());
			AddressCache.getInstance().add(addressBean);
			AddressCache.getInstance().deduplicate();

			if (!StringUtils.isEmpty2(payAddressModuleList)) {
				Collections.reverse(payAddressModuleList);
				historyAddressList = payAddressModuleList;
				if (!StringUtils.isEmpty2(addressList)) {
					historyAddressList.removeAll(addressList);
				}
			}

			historyAdapter.changeData(historyAddressList);
		}
		catch (SQLException e) {
			LogUtil.logException(e);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both back paths return RESULT_CANCELED with an empty intent.
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	/**
	 * Handles three service codes: the address list refresh, the house-info check after a tap, and
	 * the pay-control rule check for non-owners.
	 */
	@Override
	public void onRequestSuccess(ApiRequest apiRequest, YWResponseData responseData) {
		super.onRequestSuccess(apiRequest, responseData);
		if ("USQueryAddressList".equals(apiRequest.getServiceCode())) {
			UserInfo.getInstance().setPayAddressList(responseData);
			loadAddressList();
			updateViewState();
		}
		else if ("CSQueryHouseInfo".equals(apiRequest.getServiceCode())) {
			if (selectedAddress == null) {
				return;
			}
			// Only the first house in houseList is used. A missing or empty list means the tapped
			// house is no longer valid.
			List itemList = (List) responseData.getResponseBody().get("houseList");

			PayAddressModule newAddress = null;
			if (!StringUtils.isEmpty2(itemList)) {
				Map<String, String> itemData = (Map<String, String>) itemList.get(0);
				newAddress = new PayAddressModule();
				BeanUtil.populateBean(itemData, newAddress);
			}

			if (newAddress == null) {
				removeInvalidAddress();
				return;
			}

			// Two houses count as the same when name, building, unit and room all match.
			boolean isSame = selectedAddress.getName().equals(newAddress.getName()) && selectedAddress.getBanNo().equals(newAddress.getBanNo())
					&& selectedAddress.getUnitNo().equals(newAddress.getUnitNo()) && selectedAddress.getRoomNo().equals(newAddress.getRoomNo());

			// Main-list taps are accepted whatever the comparison gives; history taps need a
			// match. For example, a history row with room "101" and a reply with room "102" is
			// removed.
			if (isHistoryClick | isSame) {
				if (isNeedSupportReplace) {
					// Owners (isOwner "1") get the fresh address back at once. Others have
					// selectedAddress replaced by the fresh address, and the rule is queried by
					// its community id.
					if ("1".equals(selectedAddress.getIsOwner())) {
						Intent intent = getIntent();
						intent.putExtra("address", newAddress);
						setResult(RESULT_OK, intent);
						finish();
					}
					else {
						selectedAddress = newAddress;
						PaymentApi.queryPayControlRule(newAddress.getCid(), this);
					}
				}
				else {
					Intent intent = getIntent();
					intent.putExtra("address", newAddress);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			else {
				removeInvalidAddress();
			}
		}
		else if ("BSQueryPayControlRule".equals(apiRequest.getServiceCode())) {
			if (selectedAddress == null) {
				return;
			}

			// An isOtherPayment of "0" means the community does not allow paying for others. The
			// right button then requires login and opens RelateAddActivity with selectedAddress;
			// the left button does nothing, so the screen stays. Any other value returns
			// selectedAddress.
			String isReplaceOwner = getValueFromMap(responseData.getResponseBody(), "isOtherPayment");
			if ("0".equals(isReplaceOwner)) {
				String content = "该小区暂不支持他人代缴费，如您是该小区业主，请关联房产！";
				BaseDialogManager.getInstance().showCommonDialog(this, content, "取消", "关联房产", new DialogClickListener() {
					@Override
					public void rightClickListener() {
						requireLogin(new BizBaseActivity.LoginCallback() {
							@Override
							public void onLoggedIn() {
								Intent intent = new Intent(PayAddressChooseActivity.this, RelateAddActivity.class);
								intent.putExtra(ClassNameConstants.payAddressModuleClassName, selectedAddress);
								startActivity(intent);
							}
						});
					}

					@Override
					public void leftClickListener() {

					}
				});
			}
			else {
				Intent intent = getIntent();
				intent.putExtra("address", selectedAddress);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Marks a main-list tap, remembers the entry and asks the server about the house by hid, cid
	 * and custNo. The answer arrives later in onRequestSuccess or onBusinessError.
	 */
	AdapterView.OnItemClickListener addressItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			isHistoryClick = true;
			selectedAddress = addressList.get(position);
			PaymentApi.queryHouseInfo(selectedAddress.getHid(), selectedAddress.getCid(), selectedAddress.getCustNo(), PayAddressChooseActivity.this);
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		}
	};

	/**
	 * Same as the main-list listener but flags a history tap, so the reply must match the stored
	 * house.
	 */
	AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			isHistoryClick = false;
			selectedAddress = historyAddressList.get(position);
			PaymentApi.queryHouseInfo(selectedAddress.getHid(), selectedAddress.getCid(), selectedAddress.getCustNo(), PayAddressChooseActivity.this);
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		}
	};

	/**
	 * Used by both lists. A row shows the address and house text, a "默认" label when isDefault is
	 * "1", and a marker on the row that matches currentAddress.
	 */
	class AddressAdapter extends YWBaseAdapter {

		public AddressAdapter(Context context, List<PayAddressModule> list) {
			super(context, list);
		}

		@Override
		public View createItemView(Context context, int position) {
			return LayoutInflater.from(context).inflate(R.layout.pay_address_item_layout, null);
		}

		@Override
		public BaseViewHolder createViewHolder(View convertView) {
			return bindViews(convertView);
		}

		public PayAddressChooseActivity.AddressAdapter.AddressViewHolder bindViews(View convertView) {
			PayAddressChooseActivity.AddressAdapter.AddressViewHolder vh = new PayAddressChooseActivity.AddressAdapter.AddressViewHolder(convertView);
			vh.addressText = (YWTextView) vh.findViewById(R.id.tv_address);
			vh.plotText = (YWTextView) vh.findViewById(R.id.tv_plot);
			vh.statusText = (YWTextView) vh.findViewById(R.id.addStatus);
			vh.selectedView = vh.findViewById(R.id.addSelectedView);
			return vh;
		}

		@Override
		public void bindItemView(int position, BaseViewHolder vh, Object data) {
			bindItem(position, vh, (PayAddressModule) data);
		}

		public void bindItem(int position, BaseViewHolder vh, PayAddressModule address) {
			PayAddressChooseActivity.AddressAdapter.AddressViewHolder holder = (PayAddressChooseActivity.AddressAdapter.AddressViewHolder) vh;
			holder.addressText.setText(address.getAddressInfo());
			holder.plotText.setText(address.getHouseInfo());
			// The status view always stays visible; non-default rows simply get empty text.
			holder.statusText.setVisibility(View.VISIBLE);
			if ("1".equals(address.getIsDefault())) {
				holder.statusText.setText("默认");
			}
			else {
				holder.statusText.setText("");
			}

			// With no current address passed in, no row is marked.
			if (StringUtils.isEmpty2(currentAddress)) {
				holder.selectedView.setVisibility(View.GONE);
			}
			else {
				// Rows are matched on hid alone, so other fields may differ.
				if (currentAddress.getHid().equals(address.getHid())) {
					holder.selectedView.setVisibility(View.VISIBLE);
				}
				else {
					holder.selectedView.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Its view fields are filled once in bindViews and reused by bindItem.
		 */
		class AddressViewHolder extends BaseViewHolder {
			YWTextView addressText;

			YWTextView plotText;

			YWTextView statusText;

			View selectedView;

			public AddressViewHolder(View convertView) {
				super(convertView);
			}
		}
	}
}
