/*
 * Shows three relation tabs, owner, relative and tenant, over one content container, and passes
 * the house from the launching intent to the owner form. The isOurBiz flag from UserInfo decides
 * how the tabs map to fragments. When it is true, the relative and tenant tabs share one
 * RelativeFragment and set relate type 2 or 3 on it. When it is false, all three tabs use the
 * owner fragment with type 1, 2 or 3. Each tab click swaps the check images, shows a fragment
 * through addFragment, and then calls selectTab to push the type.
 */
package net.jalmenix.payment.main.relate;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.image.ImageLoader;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.main.relate.fragment.RelateOwnerFragment;
import net.jalmenix.payment.main.relate.fragment.RelativeFragment;

public class RelateAddActivity extends BizBaseActivity {
    @BindView(R.id.sd_owner)
    SimpleDraweeView sdOwner;
    @BindView(R.id.sd_relative)
    SimpleDraweeView sdRelative;
    @BindView(R.id.sd_rent)
    SimpleDraweeView sdRent;
    @BindView(R.id.tv_relate)
    YWTextView tvRelate;
    @BindView(R.id.tv_rent)
    YWTextView tvRent;
    private PayAddressModule house;
    private RelateOwnerFragment ownerFragment;
    private RelativeFragment relativeFragment;
    /**
     * Read once in initView and used by both showRelateFragment and selectTab.
     */
    private boolean isOurBiz;

    @Override
    protected void initView() {
        setContentView(R.layout.house_relate_activity);
        initTitleBar();

        // getSerializableExtra returns null when the extra is absent, and that null is then passed
        // on to the owner fragment.
        house = (PayAddressModule) getIntent().getSerializableExtra(ClassNameConstants.payAddressModuleClassName);

        isOurBiz = UserInfo.getInstance().isOurBiz();

        ownerFragment = new RelateOwnerFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(ClassNameConstants.payAddressModuleClassName, house);
        ownerFragment.setArguments(mBundle);
        // The first screen is set to type 1 directly, without going through selectTab.
        ownerFragment.setType(1);
        addFragment(R.id.fl_relate_content, ownerFragment);

        // The relative and tenant tab labels change with isOurBiz, matching which fragment those
        // tabs will show.
        if (isOurBiz) {
            tvRelate.setText("我的亲属");
            tvRent.setText("我的租客");
        } else {
            tvRelate.setText("我是亲属");
            tvRent.setText("我是租客");
        }
    }

    private void initTitleBar() {
        getTopBar().setLeftImage(R.drawable.back);
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopBar().setTitle("房屋关联");
    }

    @OnClick(R.id.ll_owner)
    public void ownerClick() {
        ImageLoader.displayResource(sdOwner, R.drawable.relate_check);
        ImageLoader.displayResource(sdRelative, R.drawable.relate_uncheck);
        ImageLoader.displayResource(sdRent, R.drawable.relate_uncheck);
        if (ownerFragment == null) {
            ownerFragment = new RelateOwnerFragment();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(ClassNameConstants.payAddressModuleClassName, house);
            ownerFragment.setArguments(mBundle);
        }
        addFragment(R.id.fl_relate_content, ownerFragment);
        // Runs after addFragment, so the owner form is in place before its type is changed and
        // refreshed.
        selectTab(1);

    }

    @OnClick(R.id.ll_relative)
    public void relativeClick() {
        ImageLoader.displayResource(sdOwner, R.drawable.relate_uncheck);
        ImageLoader.displayResource(sdRelative, R.drawable.relate_check);
        ImageLoader.displayResource(sdRent, R.drawable.relate_uncheck);
        // Must run before selectTab, because it creates relativeFragment, which selectTab then
        // calls when isOurBiz is true.
        showRelateFragment();
        selectTab(2);
    }

    @OnClick(R.id.ll_rent)
    public void rentClick() {
        ImageLoader.displayResource(sdOwner, R.drawable.relate_uncheck);
        ImageLoader.displayResource(sdRelative, R.drawable.relate_uncheck);
        ImageLoader.displayResource(sdRent, R.drawable.relate_check);
        showRelateFragment();
        selectTab(3);
    }


    /**
     * Creates the relative fragment lazily, only on the isOurBiz path. Otherwise it shows the
     * owner fragment again for the relative and tenant tabs.
     */
    private void showRelateFragment() {
        if (isOurBiz) {
            if (relativeFragment == null) {
                relativeFragment = new RelativeFragment();
            }
            addFragment(R.id.fl_relate_content, relativeFragment);
        } else {
            addFragment(R.id.fl_relate_content, ownerFragment);
        }
    }

    // 1: owner, 2: relative, 3: tenant
    private void selectTab(int type) {
        // The owner form is refreshed right away for every type. The relative fragment has its
        // hints updated only when its active flag is set; otherwise only the type is stored.
        if (1 == type) {
            ownerFragment.setType(1);
            ownerFragment.refreshFormState();
        } else if (2 == type) {
            if (isOurBiz) {
                relativeFragment.setRelateType(2);
                if (relativeFragment.active) {
                    relativeFragment.updateHints();
                }
            } else {
                ownerFragment.setType(2);
                ownerFragment.refreshFormState();
            }
        } else if (3 == type) {
            if (isOurBiz) {
                relativeFragment.setRelateType(3);
                if (relativeFragment.active) {
                    relativeFragment.updateHints();
                }
            } else {
                ownerFragment.setType(3);
                ownerFragment.refreshFormState();
            }
        }
    }


}
