/*
 * Shows the user's relation entries in two swipe-to-delete lists and keeps them in step with
 * server responses. initView gives each DelSlideListView its own adapter and delete listener, then
 * sends the relatives query and the proprietor-info query. onRequestSuccess branches on each
 * response's service code. A delete first saves the row index and a list flag in shared fields,
 * then sends the request; the success branch uses those fields to drop the same row and query
 * again. A RESULT_OK from the add screen, under request code 61, sends both queries again.
 */
package net.jalmenix.payment.main.relate;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;

import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.DelSlideListView;
import net.jalmenix.lib.widget.ListViewonSingleTapUpListenner;
import net.jalmenix.lib.widget.OnDeleteListioner;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.set.bean.RelationShip;

public class RelatedAffActivity extends BizBaseActivity implements ListViewonSingleTapUpListenner{

	/**
	 * Filled from the "relativeList" response key. The adapter is built over this same list
	 * instance and setData hands it back, so clearing or removing here changes what the adapter
	 * shows.
	 */
	private List<RelationShip> relateList = new ArrayList<RelationShip>();
	/**
	 * Filled from the "notProList" key and shared with otherAdapter in the same way as relateList.
	 */
	private List<RelationShip> otherRelateList = new ArrayList<RelationShip>();
	private DelSlideListView relateListView;
	private DelSlideListView otherListView;
	private RelatedAffAdapter adapter;
	private RelatedAffAdapter otherAdapter;
    /**
     * Set to "0" by deleteListener and "1" by otherDeleteListener before a delete request. The
     * USDeletMember branch treats "0" as the first list and any other value as the second.
     */
    private String deleteType;
    /**
     * Row index of the most recent delete request, used when its success response arrives. A newer
     * delete overwrites it.
     */
    private int position;
	private ScrollView contentView;
	private YWTextView otherTextView; 

    @Override
    protected void initView() {
        setContentView(R.layout.relate_list_layout);
        initTitleBar();
        
        relateListView = (DelSlideListView) findViewById(R.id.relateList);
        otherListView = (DelSlideListView) findViewById(R.id.hisListOther);
		contentView = (ScrollView) findViewById(R.id.contentView);
        otherTextView = (YWTextView) findViewById(R.id.tvOther);
        // Each list view gets its own delete listener, so the index it reports points into the
        // matching backing list.
        relateListView.setDeleteListioner(deleteListener);
        // Tap-up events go to this activity, whose onSingleTapUp body is empty.
        relateListView.setSingleTapUpListenner(this);
        otherListView.setDeleteListioner(otherDeleteListener);
        otherListView.setSingleTapUpListenner(this);
        adapter = new RelatedAffAdapter(this, relateList);
        relateListView.setAdapter(adapter);
        otherAdapter = new RelatedAffAdapter(this, otherRelateList);
        otherListView.setAdapter(otherAdapter);
        // Passing null clears any item click listener, so tapping a row does nothing here.
        relateListView.setOnItemClickListener(null);
        otherListView.setOnItemClickListener(null);
        // The two requests are asynchronous; each result comes back through onRequestSuccess under
        // its own service code.
        PaymentApi.getRelatives(this);
        PaymentApi.authProprietorInfo("",true,this);
    }

    private void initTitleBar() {
        getTopBar().setLeftImageListener(backClickListener);
        getTopBar().setTitle("");
        getTopBar().setRightText("");
        // The right text stays hidden until a USAuthProprietorInfo response brings a non-empty
        // checkInfoList.
        getTopBar().setRightTextViewGone();
        // Records an analytics event and opens RelateRecordActivity when the right text is tapped.
        getTopBar().setRightTextListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BaseApplication.getApplication(), "HouseConnect_00000002");
                Intent intent = new Intent();
                intent.setClass(RelatedAffActivity.this, RelateRecordActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        Map<String, Object> responseBody = responseData.getResponseBody();
        if ("USGetRelative".equals(request.getServiceCode())) {
            // Both lists are cleared before rebuilding, so repeated queries after a delete or an
            // add do not duplicate rows.
            relateList.clear();
            otherRelateList.clear();
			List<Map<String, Object>> relList = (List<Map<String, Object>>)responseBody.get("relativeList");
            List<Map<String, Object>> notProList = (List<Map<String, Object>>)responseBody.get("notProList");
			
			// When both keys are empty or absent, only the empty state is shown and neither
			// adapter is refreshed.
			if (StringUtils.isEmpty2(relList) && StringUtils.isEmpty2(notProList)) {
				showEmptyView();
			} else {
				// The otherTextView header shows only when both lists have entries. Example: two
				// relatives and no notProList entries makes the content visible and hides the
				// header.
				if (!StringUtils.isEmpty2(relList) && !StringUtils.isEmpty2(notProList)) {
					otherTextView.setVisibility(View.VISIBLE);
					contentView.setVisibility(View.VISIBLE);
					setEmptyVisibility(View.GONE);
				} else {
					contentView.setVisibility(View.VISIBLE);
					setEmptyVisibility(View.GONE);
					otherTextView.setVisibility(View.GONE);
				}
				if (!StringUtils.isEmpty2(relList)) {
					// Each response map is copied into a fresh RelationShip by
					// BeanUtil.populateBean.
					for (Map<String, Object> item : relList) {
						RelationShip re = new RelationShip();
						BeanUtil.populateBean(item, re);
						relateList.add(re);
					}
				}
                if (!StringUtils.isEmpty2(notProList)) {
                    for (Map<String, Object> item : notProList) {
                        RelationShip re = new RelationShip();
                        BeanUtil.populateBean(item, re);
                        otherRelateList.add(re);
                    }
                }
				// The first list is flagged with showDelete true and the second with false. The
				// delete listeners are attached here, so the delete buttons do nothing until the
				// first successful load.
				adapter.setData(relateList, true);
                otherAdapter.setData(otherRelateList, false);
                adapter.setDeleteListener(deleteListener);
                otherAdapter.setDeleteListener(otherDeleteListener);
			}
        } else if ("USDeletMember".equals(request.getServiceCode())) {
            if("0".equals(deleteType)){
                relateList.remove(position);
                relateListView.deleteItem();
                adapter.notifyDataSetChanged();
            }else{
                otherRelateList.remove(position);
                otherListView.deleteItem();
                otherAdapter.notifyDataSetChanged();
            }
            PaymentApi.getRelatives(this);
        } else if ("USAuthProprietorInfo".equals(request.getServiceCode())) {
            List<Map<String,Object>> list = (List<Map<String, Object>>)responseBody.get("checkInfoList");
            // An empty or missing checkInfoList hides the entry point to the record screen.
            // Otherwise the list is stored in UserInfo and the right text is shown.
            if(StringUtils.isEmpty2(list)){
                getTopBar().setRightTextVisibility(View.GONE);
            }else {
                UserInfo.getInstance().setConfirmRecordList((List<Map<String, Object>>)responseBody.get("checkInfoList"));
                getTopBar().setRightTextVisibility(View.VISIBLE);
            }


        }

    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    
    /**
     * Saves the index and flag "0", then sends deleteMember with that row's hid, mobile and
     * custRole. isCandelete returns true, so every row can be deleted.
     */
    private OnDeleteListioner deleteListener = new OnDeleteListioner(){
        @Override
        public void onDelete(int index) {
            position = index;
            deleteType = "0";
            PaymentApi.deleteMember(relateList.get(index).getHid(), relateList.get(index).getMobile(), relateList.get(index).getCustRole(), RelatedAffActivity.this);
        }

        @Override
        public boolean isCandelete(int index) {
            return true;
        }
    };

    /**
     * Same as deleteListener but for otherRelateList, with flag "1".
     */
    private OnDeleteListioner otherDeleteListener = new OnDeleteListioner(){
        @Override
        public void onDelete(int index) {
            position = index;
            deleteType = "1";
            PaymentApi.deleteMember(otherRelateList.get(index).getHid(), otherRelateList.get(index).getMobile(), otherRelateList.get(index).getCustRole(), RelatedAffActivity.this);
        }

        @Override
        public boolean isCandelete(int index) {
            return true;
        }
    };
    
    /**
     * Row adapter shared by both lists. Its items reference is set in the constructor and replaced
     * by setData, and getItemId returns the row position.
     */
    public class RelatedAffAdapter extends BaseAdapter {

        private List<RelationShip> items;
        private Context context;
        private OnDeleteListioner deleteListener;
        private boolean showDelete = false;
        
        public RelatedAffAdapter(Context context, List<RelationShip> items) {
            this.context = context;
            this.items = items;
        }
        
        public void setDeleteListener(OnDeleteListioner onDeleteListener) {
        	this.deleteListener = onDeleteListener;
        }

		public void setData(List<RelationShip> data, boolean showDelete){
			this.items = data;
			this.showDelete = showDelete;
			notifyDataSetChanged();
		}
        
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * Reuses rows through a ViewHolder stored in the view tag. The delete click handler is set
         * again on every bind because a recycled row now holds a different position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View hisView = convertView;
            final RelationShip infoRlat = items.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated with a null parent, so the row's layout is not measured against the
                // list.
                hisView = LayoutInflater.from(context).inflate(R.layout.elatedaff_layout, null);
                viewHolder.nameView = (YWTextView) hisView.findViewById(R.id.strName);
                viewHolder.relShipView = (YWTextView) hisView.findViewById(R.id.relShip);
                viewHolder.phoneView = (YWTextView) hisView.findViewById(R.id.lxPhone);
                viewHolder.deleteView = (YWTextView) hisView.findViewById(R.id.delete);
                viewHolder.addressView = (YWTextView) hisView.findViewById(R.id.tv_address);
                hisView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) hisView.getTag();
            }
            viewHolder.nameView.setText(infoRlat.getName());
            String custRole = infoRlat.getCustRole();
            if(showDelete){
            	setRelationText(viewHolder, custRole, "",
            			""
                    );
            }else{
            	setRelationText(viewHolder, custRole, "",
            			""
                    );
            }
            viewHolder.phoneView.setText(infoRlat.getMobile());
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
						if (deleteListener != null) {
							// deleteListener is null until setDeleteListener is called; before
							// that a tap only records the click event.
							deleteListener.onDelete(position);
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
            viewHolder.addressView.setText(infoRlat.getAddr());
            return hisView;
        }
        
        /**
         * A custRole of "02" shows strBind. Any other value shows strUnBind, including null,
         * because "02".equals(null) is false.
         */
        private void setRelationText(ViewHolder viewHolder, String strBindStatus, String strBind, String strUnBind){
        	if("02".equals(strBindStatus)){
        		viewHolder.relShipView.setText(strBind);
            }else{
            	viewHolder.relShipView.setText(strUnBind);
            }
        }
    }
    
    public class ViewHolder{
        YWTextView nameView;
        YWTextView relShipView;
        YWTextView phoneView;
        YWTextView deleteView;
        YWTextView addressView;

    }

    /**
     * Wired to btnCommit by the view binding. Request code 61 is the one onActivityResult checks
     * to reload.
     */
    @OnClick(R.id.btnCommit)
    public void addMemberClick(){
        MobclickAgent.onEvent(BaseApplication.getApplication(), "HouseConnect_00000001");
        Intent intent = new Intent(RelatedAffActivity.this,RelateAddActivity.class);
        startActivityForResult(intent,61);
    }

    /**
     * Hides the scroll content and shows the base class's empty state with its hint text and
     * image.
     */
    protected void showEmptyView(){
        contentView.setVisibility(View.GONE);
        super.setEmptyVisibility(View.VISIBLE);
        super.setHintText("您还没有关联任何房产");
        super.setImageBackground(R.drawable.nothing_list);
    }

    @Override
    public void onSingleTapUp() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK under request code 61 reloads; any other result leaves the lists as they
        // are.
        if (RESULT_OK == resultCode) {
            if (requestCode == 61) {
                PaymentApi.getRelatives(this);
                // Both queries are sent again, so a new member and any new check records appear
                // without reopening the screen.
                PaymentApi.authProprietorInfo("", false, this);
            }
        }
    }
}
