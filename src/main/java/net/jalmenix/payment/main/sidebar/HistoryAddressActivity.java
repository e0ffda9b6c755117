/*
 * Shows the user's payment addresses in two slide-to-delete lists inside a scroll view: houses the
 * user owns and all the others. initView wires the lists and sends the address query. Every server
 * reply comes back to onRequestSuccess, which branches on the service code to rebuild both lists,
 * drop a deleted address, or move the default mark. Delete and set-default actions store the
 * tapped index in selectedPosition before sending their request, and the success branch reads that
 * field to find the entry to change, so the field must still hold that index when the reply
 * arrives. Returning RESULT_OK from the house-association screen triggers a fresh query.
 */
package net.jalmenix.payment.main.sidebar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.ListViewUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.OnDeleteListioner;
import net.jalmenix.lib.widget.SlideListViewInScrollView;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.TransCodesInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.MainActivity;
import net.jalmenix.payment.main.relate.RelatedAffActivity;

public class HistoryAddressActivity extends BizBaseActivity implements DialogInterface.OnCancelListener,
        OnDeleteListioner {
    private SlideListViewInScrollView ownList;
    private SlideListViewInScrollView otherList;
    private HisAddressAdapter ownAdapter;
    private HisAddressAdapter otherAdapter;
    private YWTextView ownHintText;
    private View ownHintView;
    private View otherHintView;
    /**
     * Filled only by the query branch: isOwner "1" goes to ownAddresses and everything else to
     * otherAddresses; the adapters are given these same list objects.
     */
    private List<PayAddressModule> ownAddresses = new ArrayList<>();
    private List<PayAddressModule> otherAddresses = new ArrayList<>();
    /**
     * Index of the row whose delete or set-default request is pending; the listeners set it and
     * the matching success branch reads it.
     */
    private int selectedPosition;

    @Override
    protected void initView() {
        setContentView(R.layout.his_address_layout);
        setupTitleBar();
        ownList = (SlideListViewInScrollView) findView(R.id.hisList);
        ownList.setFocusable(false);

        otherList = (SlideListViewInScrollView) findView(R.id.hisListOther);
        ownHintText = (YWTextView) findView(R.id.tvMineRightHint);
        otherList.setFocusable(false);
        ownHintView = findView(R.id.minHintView);
        otherHintView = findView(R.id.otherHint);
        // A negative position is let through; otherwise a row whose isDefault is "1" refuses the
        // slide-delete, so the default owned address cannot be swiped away.
        ownList.setDeleteListioner(new OnDeleteListioner() {
            @Override
            public boolean isCandelete(int position) {
                if (position < 0) {
                    return true;
                } else {
                    return !"1".equals(ownAddresses.get(position).getIsDefault());
                }
            }

            @Override
            public void onDelete(int position) {
            }
        });
        // Swiping an other-list row records its index and asks the server to delete that address
        // by its hid.
        otherList.setDeleteListioner(new OnDeleteListioner() {
            @Override
            public void onDelete(int position) {
                selectedPosition = position;
                PaymentApi.deleteHistoryAddress(otherAddresses.get(position).getHid(), HistoryAddressActivity.this);
            }

            @Override
            public boolean isCandelete(int position) {
                return true;
            }
        });

        // The first query runs from initView, and its result lands in onRequestSuccess under
        // USQueryAddressList.
        PaymentApi.queryAddressListDirect("1", HistoryAddressActivity.this);
    }

    private void setupTitleBar() {
        getTopBar().setTitle("地址管理");
        getTopBar().setLeftImageListener(backListener);
        getTopBar().setRightText("房屋关联");
        getTopBar().setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BaseApplication.getApplication(), "User_00000008");
                // 63 is the request code that onActivityResult checks to re-query addresses after
                // the association screen returns.
                startActivityForResult(new Intent(HistoryAddressActivity.this, RelatedAffActivity.class),
                        63);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Same rule as the owned list's anonymous listener: a default address cannot be slide-deleted,
     * e.g. isDefault "1" gives false.
     */
    @Override
    public boolean isCandelete(int position) {
        if (position < 0) {
            return true;
        } else {
            return !"1".equals(ownAddresses.get(position).getIsDefault());
        }
    }

    /**
     * Stores the index first so the delete reply can find the row, then sends the delete for that
     * owned address's hid.
     */
    @Override
    public void onDelete(int position) {
        this.selectedPosition = position;
        PaymentApi.deleteHistoryAddress(ownAddresses.get(selectedPosition).getHid(), HistoryAddressActivity.this);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        // The whole reply is cached in UserInfo before parsing, and both lists are cleared so that
        // a re-query replaces entries rather than appending to them.
        if ("USQueryAddressList".equals(request.getServiceCode())) {
            // 保存
            UserInfo.getInstance().setPayAddressList(responseData);
            ownAddresses.clear();
            otherAddresses.clear();

            ScrollView contentView = (ScrollView) findView(R.id.contentView);
            Map<String, Object> response = responseData.getResponseBody();
            // A missing body and an empty houseList both switch to the empty state; only the
            // missing-body case returns early and so also skips the transaction-control request
            // below.
            if (StringUtils.isEmpty2(response)) {
                showEmptyState(contentView);
                return;
            }
            List<Map<String, Object>> addresses = (List<Map<String, Object>>) response.get("houseList");
            if (StringUtils.isEmpty2(addresses)) {
                showEmptyState(contentView);
            } else {
                contentView.setVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE);
                for (Map<String, Object> addressMap : addresses) {
                    PayAddressModule address = new PayAddressModule();
                    // BeanUtil copies matching keys into the bean; countyId is then set separately
                    // from the map through getValueFromMap.
                    BeanUtil.populateBean(addressMap, address);
                    address.setCountyId(getValueFromMap(addressMap, "countyId"));
                    if ("1".equals(address.getIsOwner())) {
                        ownAddresses.add(address);
                    } else {
                        otherAddresses.add(address);
                    }
                }
                // New adapters are built on every query, wrapping the freshly filled lists.
                ownAdapter = new HisAddressAdapter(this, ownAddresses);
                if (StringUtils.isEmpty2(ownAddresses)) {
                    ownHintView.setVisibility(View.GONE);
                    ownList.setVisibility(View.GONE);
                } else {
                    ownHintText.setVisibility(View.GONE);
                    ownHintView.setVisibility(View.VISIBLE);
                    // The extra hint text shows only when more than one owned address exists, e.g.
                    // two owned houses show it and one does not.
                    if (ownAddresses.size() > 1) {
                        ownHintText.setVisibility(View.VISIBLE);
                    } else {
                        ownHintText.setVisibility(View.GONE);
                    }
                    ownList.setVisibility(View.VISIBLE);
                }
                // On the owned list the row button does not delete: it sends setDefaultAddress for
                // that row, whose reply runs the USSetDetaultAddress branch.
                ownAdapter.setDeleteListener(new OnDeleteListioner() {
                    @Override
                    public void onDelete(int positon) {
                        selectedPosition = positon;
                        PaymentApi.setDefaultAddress(ownAddresses.get(selectedPosition).getHid(),
                                HistoryAddressActivity.this);
                    }

                    @Override
                    public boolean isCandelete(int position) {
                        return true;
                    }
                });
                otherAdapter = new HisAddressAdapter(this, otherAddresses);
                otherAdapter.setOtherList(true);
                if (StringUtils.isEmpty2(otherAddresses)) {
                    otherHintView.setVisibility(View.GONE);
                    otherList.setVisibility(View.GONE);
                } else {
                    otherHintView.setVisibility(View.VISIBLE);
                    otherList.setVisibility(View.VISIBLE);
                }

                ownList.reSetSrcoll();
                ownList.setAdapter(ownAdapter);
                otherList.reSetSrcoll();
                otherList.setAdapter(otherAdapter);
                otherAdapter.setDeleteListener(new OnDeleteListioner() {
                    @Override
                    public void onDelete(int positon) {
                        selectedPosition = positon;
                        PaymentApi.deleteHistoryAddress(otherAddresses.get(positon).getHid(), HistoryAddressActivity.this);
                    }

                    @Override
                    public boolean isCandelete(int position) {
                        return true;
                    }
                });

                // Heights are taken from the attached adapters, so these calls have to run after
                // setAdapter.
                ListViewUtils.setListViewHeight(ownList);
                ListViewUtils.setListViewHeight(otherList);
            }
            // Only when the main screen instance exists does this ask for transaction control with
            // the codes from getDepositAndFixHouseRequest, passing MainActivity as the callback.
            if (MainActivity.getInstance() != null) {
                PaymentApi.getTransactionControl(TransCodesInfo.getDepositAndFixHouseRequest(),
                        MainActivity.getInstance());
            }
        } else if ("USDelHisAddress".equals(request.getServiceCode())) {
            // Removes the entry at selectedPosition from the cached UserInfo list and from the
            // local list before refreshing the view; if both lists are now empty, the empty state
            // replaces the content.
            UserInfo.getInstance().removePayAddress(otherAddresses.get(selectedPosition));
            otherAddresses.remove(selectedPosition);
            otherList.deleteItem();
            otherAdapter.notifyDataSetChanged();
            if (StringUtils.isEmpty2(otherAddresses) && StringUtils.isEmpty2(ownAddresses)) {
                showEmptyState(findView(R.id.contentView));
            }
        } else if ("USSetDetaultAddress".equals(request.getServiceCode())) {
            // Exactly one owned address ends up with isDefault "1", the one at the selected index,
            // and it is also stored as the default in UserInfo; all others become "0". E.g.
            // selecting index 2 of three marks 0 and 1 as "0".
            for (int i = 0; i < ownAddresses.size(); i++) {
                if (i == selectedPosition) {
                    ownAddresses.get(i).setIsDefault("1");
                    UserInfo.getInstance().setDefaultPayAddress(ownAddresses.get(i));
                } else {
                    ownAddresses.get(i).setIsDefault("0");
                }
            }
            ownList.deleteItem();
            // changeData hands the updated list back so that each row rebinds its button and
            // status label.
            ownAdapter.changeData(ownAddresses);
        }
    }

    /**
     * Hides the scroll content and shows the base activity's empty view with its hint text and
     * picture.
     */
    protected void showEmptyState(View contentView) {
        contentView.setVisibility(View.GONE);
        setEmptyVisibility(View.VISIBLE);
        setHintText("您还没有任何地址");
        setImageBackground(R.drawable.nothing_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the screen started with request code 63 re-queries; other
        // results are ignored.
        if (requestCode == 63 && resultCode == RESULT_OK) {
            PaymentApi.queryAddressListDirect("1", HistoryAddressActivity.this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * List adapter used for both sections; the activity sets its delete listener, which receives
     * the tapped row's position.
     */
    protected class HisAddressAdapter extends YWBaseAdapter {
        boolean otherList = false;
        private OnDeleteListioner deleteListener;

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object item) {
            bindData(position, holder, (PayAddressModule) item);
        }

        @Override
        public BaseViewHolder createViewHolder(View itemView) {
            return bindViews(itemView);
        }

        public HisAddressAdapter(Context context, List<PayAddressModule> addresses) {
            super(context, addresses);
        }

        public void setOtherList(boolean otherList) {
            this.otherList = otherList;
        }

        public void setDeleteListener(OnDeleteListioner deleteListener) {
            this.deleteListener = deleteListener;
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.set_address__item_layout, null);
        }

        public void bindData(final int position, BaseViewHolder baseHolder, PayAddressModule address) {
            ViewHolder holder = (ViewHolder) baseHolder;
            // statusText is made visible first, then each branch sets the final visibility, since
            // recycled rows keep their previous state.
            holder.statusText.setVisibility(View.VISIBLE);

            holder.addressText.setText(address.getAddressInfo());
            holder.plotText.setText((address.getHouseInfo()));
            // Owned rows: a default address shows the status label and hides the button, while a
            // non-default one shows a button labelled with the default action. Other rows always
            // show a delete button and no status.
            if ("1".equals(address.getIsOwner())) {
                holder.deleteText.setText("默认");
                if ("1".equals(address.getIsDefault())) {
                    holder.deleteText.setVisibility(View.GONE);
                    holder.statusText.setText("默认");
                    holder.statusText.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteText.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.GONE);
                }
            } else {
                holder.deleteText.setText("删除");
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
            }
            // The click forwards the bound position to whichever listener the activity set; with
            // no listener the tap only records analytics.
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        /**
         * Looks up each child view once, for the holder that createViewHolder returns to the base
         * adapter.
         */
        public ViewHolder bindViews(View convertView) {
            ViewHolder holder = new ViewHolder(convertView);
            holder.addressText = (YWTextView) holder.findViewById(R.id.tv_address);
            holder.plotText = (YWTextView) holder.findViewById(R.id.tv_plot);
            holder.statusText = (YWTextView) holder.findViewById(R.id.addStatus);
            holder.iconView = (ImageView) holder.findViewById(R.id.img_icon);
            holder.deleteText = (YWTextView) holder.findViewById(R.id.delete_action);
            return holder;
        }

        class ViewHolder extends BaseViewHolder {
            YWTextView addressText;
            YWTextView statusText;
            YWTextView plotText;
            ImageView iconView;
            YWTextView deleteText;

            public ViewHolder(View view) {
                super(view);
            }
        }
    }
}
