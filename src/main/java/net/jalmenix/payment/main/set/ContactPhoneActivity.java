/*
 * Shows a community's convenience phone numbers, grouped by phone type in an expandable list. It
 * starts from the default pay address in UserInfo. If none is cached, it fetches the address list
 * without cache, stores it and reads the default again. Choosing an address, by default or through
 * the button, sets the community label and requests the phone list for that community id. The
 * response is folded into groups, bound to a new adapter and expanded. When there is no address or
 * no phone entry, the list is hidden and the empty view shown instead.
 */
package net.jalmenix.payment.main.set;

import android.view.View;
import android.widget.ExpandableListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.set.bean.CommutyContact;
import net.jalmenix.payment.main.set.bean.ContactGroup;
import net.jalmenix.payment.main.set.contact.CommunityContactAdapter;

/**
 * 通讯录
 */
public class ContactPhoneActivity extends BizBaseActivity implements BizBaseActivity.AddressCallback {

    private ExpandableListView contactList;
    private YWTextView communityView;

    /**
     * Rebuilt from scratch on every phone-list response. addContact and findGroup iterate over it,
     * so they only work after that rebuild has created it.
     */
    private ArrayList<ContactGroup> groups;
    private PayAddressModule selectedAddress;

    @Override
    protected void initView() {
        setContentView(R.layout.contactphone_layout);
        communityView = (YWTextView) findViewById(R.id.tvCommunity);
        setupTitleBar();
        contactList = findView(R.id.expandListview);
        YWButton addressButton = findView(R.id.btnAdd);
        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result from the chooser leaves the current address and list unchanged.
                chooseCommunity(new BizBaseActivity.AddressCallback() {
                    @Override
                    public void onAddressSelected(PayAddressModule module) {
                        if (module != null) {
                            selectedAddress = module;
                            ContactPhoneActivity.this.onAddressSelected(module);
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        loadDefaultAddress();
    }

    private void setupTitleBar() {
        getTopBar().setLeftImageListener(backListener);
        getTopBar().setTitle(R.string.contactPhone);
        getTopBar().setLineGone();
    }

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void loadDefaultAddress() {
        selectedAddress = UserInfo.getInstance().getDefaultPayAddress();
        if (selectedAddress == null) {
            // With no cached default, the address-list response branch reads the default again
            // after storing the list.
            PaymentApi.queryAddressListNoCache("1", this);
        } else {
            onAddressSelected(selectedAddress);
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);
        if ("USQueryAddressList".equals(request.getServiceCode())) {
            UserInfo.getInstance().setPayAddressList(response);
            // If this is still null the user has no default address, so the empty view prompts
            // them to pick a community.
            selectedAddress = UserInfo.getInstance().getDefaultPayAddress();
            if (selectedAddress == null) {
                contactList.setVisibility(View.GONE);
                setEmptyVisibility(View.VISIBLE);
                setImageBackground(R.drawable.nothing_list);
                setHintText("请选择小区查看便民电话");
            } else {
                contactList.setVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE);
                onAddressSelected(selectedAddress);
            }
        } else if ("DMSQueryConPhone".equals(request.getServiceCode())) {
            // The list holds raw maps, one per phone entry.
            List conList = (List) response.getResponseBody().get("conPhoneList");
            if (StringUtils.isEmpty2(conList)) {
                contactList.setVisibility(View.GONE);
                setEmptyVisibility(View.VISIBLE);
                setHintText("");
            } else {
                contactList.setVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE);
                groups = new ArrayList<ContactGroup>();
                // Each map is copied into a CommutyContact by BeanUtil and filed under its phone
                // type. Groups keep the order in which each type first appears, so types A, B, A
                // yield [A with 2, B with 1].
                for (int i = 0; i < conList.size(); i++) {
                    CommutyContact contact = new CommutyContact();
                    BeanUtil.populateBean((Map) conList.get(i), contact);
                    addContact(contact);
                }
                CommunityContactAdapter adapter = new CommunityContactAdapter(this);
                adapter.setGroups(groups);
                contactList.setAdapter(adapter);
                // Expands every group so all numbers show without tapping the headers.
                for (int i = 0, count = contactList.getCount(); i < count; i++) {
                    contactList.expandGroup(i);
                }
            }
        }
    }

    /**
     * Appends the contact to the group of the same phone type, creating and adding that group
     * first if none exists yet.
     */
    public void addContact(CommutyContact contact) {
        ContactGroup group = findGroup(contact);
        if (StringUtils.isEmpty2(group)) {
            group = new ContactGroup();
            group.setPhoneType(contact.getPhoneType());
            groups.add(group);
        }
        group.getContacts().add(contact);
    }

    /**
     * A linear scan that returns the first group whose type equals the contact's, or null when
     * none matches.
     */
    public ContactGroup findGroup(CommutyContact contact) {
        for (int i = 0; i < groups.size(); i++) {
            ContactGroup group = groups.get(i);
            if (contact.getPhoneType().equals(group.getPhoneType())) {
                return group;
            }
        }
        return null;
    }

    /**
     * Also serves as the AddressCallback target. The label is the address info and the community
     * name joined by one space, and the phone query uses the address's cid.
     */
    @Override
    public void onAddressSelected(PayAddressModule address) {
        selectedAddress = address;
        communityView.setText(selectedAddress.getAddressInfo() + " " + selectedAddress.getCommunityName());
        PaymentApi.queryConPhone(address.getCid(), this);
    }
}
