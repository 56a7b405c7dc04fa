/*
 * Shows the pickup and drop-off fields, a tab row built from a list of business types and a
 * booking-time row, and passes the user's actions to an ActFragmentBridge set by the host. The
 * business list may arrive before or after the view exists: setBusinessList stores it and builds
 * tabs only once tabLayout is bound, and onCreateView builds them from the stored list otherwise.
 * The current business is tracked through the tab listener and through MoreDialog's onClickType
 * callback. Both paths show the booking-time row only when childBusinessType is 3.
 */
package com.quanora.zhuanche.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brarotia.hf.securitycenter.dialog.SecurityCenterDialog;

import com.evterel.common.utils.JumpUtil;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.utils.EmUtil;
import com.luck.picture.lib.tools.ScreenUtils;
import com.quanora.zhuanche.R;
import com.quanora.zhuanche.entity.ZcBusiness;
import com.quanora.zhuanche.widget.MoreDialog;

import java.lang.reflect.Field;
import java.util.List;

public class PlaceFragment extends Fragment implements MoreDialog.OnClickTypeListener {

    TextView startPlace;
    TextView endPlace;
    ImageView refreshButton;
    ImageView moreButton;
    TabLayout tabLayout;
    private TextView titleText;

    /**
     * Receives navigation actions; the address and refresh clicks are ignored while it is null.
     */
    private ActFragmentBridge bridge;
    /**
     * Last list accepted by setBusinessList; tab positions index straight into it, so its order
     * must match the tabs.
     */
    private List<ZcBusiness> businessList;
    /**
     * Null until addTabs runs, then the first business, later replaced by tab or dialog choices.
     */
    private ZcBusiness selectedBusiness;

    private TextView bookTimeText;
    private LinearLayout bookTimeLayout;
    /**
     * Rebuilt on every addTabs call; while null, the More button does nothing.
     */
    MoreDialog moreDialog;

    /**
     * Only the exact string "1" shows the title; null, "01" or any other value hides it.
     */
    public void setTitleVisibility(String phone) {
        titleText.setVisibility(TextUtils.equals(phone, "1") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickType(ZcBusiness business, int position) {
        selectedBusiness = business;
        if (business.childBusinessType == 3) {
            bookTimeLayout.setVisibility(View.VISIBLE);
        } else {
            bookTimeLayout.setVisibility(View.GONE);
        }
        // setScrollPosition only moves the indicator and does not fire onTabSelected, so the
        // selection is set directly above instead.
        tabLayout.setScrollPosition(position,0f,true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View placeView = inflater.inflate(R.layout.fragemnt_zhuanche_place, container, false);
        startPlace = placeView.findViewById(R.id.start_place);
        endPlace = placeView.findViewById(R.id.end_place);
        refreshButton = placeView.findViewById(R.id.refresh_btn);
        tabLayout = placeView.findViewById(R.id.tabs);
        moreButton = placeView.findViewById(R.id.rl_more);
        titleText = placeView.findViewById(R.id.tv_title);
        bookTimeLayout = placeView.findViewById(R.id.ll_booke_time);
        bookTimeText = placeView.findViewById(R.id.tv_book_time);
        // Tapping opens the booking-time picker through the bridge.
        bookTimeLayout.setOnClickListener(v -> {
            bridge.choseBookTime();
        });

        startPlace.setOnClickListener(v -> {
            if (bridge != null) {
                // 0 asks the bridge to pick the start place and 1 the end place.
                bridge.toChosePlace(0);
            }
        });
        endPlace.setOnClickListener(v -> {
            if (bridge != null) {
                bridge.toChosePlace(1);
            }
        });
        refreshButton.setOnClickListener(v -> {
            if (bridge != null) {
                bridge.locRefresh();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreDialog != null) {
                    moreDialog.show();
                }
            }
        });
        placeView.findViewById(R.id.sec_center).setOnClickListener(v -> {
            // A logged-out user is sent to login and no security dialog opens.
            if (!EmUtil.getIsLogin()) {
                JumpUtil.jumpToLogin(getContext());
                return;
            }
            // Credentials are read from preferences on every tap, so a later login is picked up
            // without recreating the view.
            String aesPasskey = XApp.getMyPreferences().getString("aes_password", "aaaaaaaaaaaaaaaa");
            String sptoken = XApp.getMyPreferences().getString("sp_token", "");
            // Order id 0 and null order info are passed because this screen has no trip in
            // progress; getLastLoc is read three times for address and coordinates.
            SecurityCenterDialog dialog1 = new SecurityCenterDialog(getActivity(), EmUtil.getPasId(), AppConstants.SECURITY_APP_KEY, aesPasskey, sptoken,
                    0, null, XApp.getMyPreferences().getString("passenger_phone", ""),
                    EmUtil.getLastLoc().address, EmUtil.getLastLoc().latitude,
                    EmUtil.getLastLoc().longitude, AppConstants.SECURITY_HOST,
                    AppConstants.SECURITY_WEB_HOST, XApp.getMyPreferences().getString("passenger_name", ""),
                    AppConstants.SECURITY_APP_ID, AppConstants.SECURITY_APP_SECRET);
            dialog1.show();
        });
        // Covers a list that arrived before the view existed, when addTabs had skipped building
        // because tabLayout was still null.
        if (businessList != null) {
            addTabs(businessList);
        }
        return placeView;
    }

    public void setBridge(ActFragmentBridge bridge) {
        this.bridge = bridge;
    }

    public void setEndPlace(String end) {
        // Ignored while the fragment is not attached.
        if (isAdded()) {
            endPlace.setText(end);
        }
    }

    public void setStartPlace(String start) {
        startPlace.setText(start);
    }

    public void setBusinessList(List<ZcBusiness> businessList) {

        // Null or empty lists are ignored, so the existing tabs and selection stay as they were.
        if (businessList == null || businessList.size() == 0) return;

        // List.equals compares element by element, so an equal list with the same content does not
        // rebuild the tabs or reset the selection.
        if (this.businessList == null || !this.businessList.equals(businessList)) {

            // Stored even when tabLayout is null, so onCreateView can build the tabs later.
            this.businessList = businessList;

            addTabs(businessList);
        }
    }

    public ZcBusiness getSelectedBusiness() {
        return selectedBusiness;
    }

    /**
     * 动态添加tab
     */
    private void addTabs(List<ZcBusiness> businessList) {
        if (tabLayout != null) {
            // Listeners are cleared only after the new tabs are added. A listener left over from
            // an earlier build may fire when the first new tab is auto-selected, but it reads the
            // field, which setBusinessList has already replaced.
            tabLayout.removeAllTabs();

            for (ZcBusiness business : businessList) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(business.getText());
                tabLayout.addTab(tab);
            }
            tabLayout.clearOnTabSelectedListeners();
            moreDialog = new MoreDialog(getActivity(), businessList);
            moreDialog.setOnClickTypeListener(this);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tab index maps into the stored list; for example, tab 2 selects
                    // businessList.get(2).
                    selectedBusiness = PlaceFragment.this.businessList.get(tab.getPosition());
                    if (selectedBusiness.childBusinessType == 3) {
                        bookTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        bookTimeLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // The first business becomes the default directly, so the booking-time row visibility
            // is not updated here.
            selectedBusiness = businessList.get(0);
            // Tab widths are adjusted only after the tabs are rebuilt.
            adjustTabPadding(tabLayout);
        }
    }

    public void setBookTime(String time) {
        if (isAdded()) {
            // Null or empty input shows the fixed placeholder label instead.
            if (!TextUtils.isEmpty(time)) {
                bookTimeText.setText(time);
            } else {
                bookTimeText.setText("预约时间");
            }
        }
    }

    public void adjustTabPadding(TabLayout tabLayout) {
        // Posting defers the work until the tabs have been laid out, so their text widths are
        // usually known.
        tabLayout.post(() -> {
            try {
                // the first child of the TabLayout holds the tab views
                LinearLayout ll_tabs = (LinearLayout) tabLayout.getChildAt(0);

                int dp16 = ScreenUtils.dip2px(getActivity(), 16);

                for (int i = 0; i < ll_tabs.getChildCount(); i++) {
                    View child = ll_tabs.getChildAt(i);
                    // Reads the tab view's private mTextView field through reflection; if it is
                    // missing, the exception is caught and the rest of the loop is abandoned.
                    Field tvTab = child.getClass().getDeclaredField("mTextView");
                    tvTab.setAccessible(true);
                    TextView textView = (TextView) tvTab.get(child);
                    // Padding is removed so each tab is exactly as wide as its text, followed by a
                    // 16dp gap; at density 2 that gives a 120px text width plus a 32px right
                    // margin.
                    child.setPadding(0, 0, 0, 0);
                    int width = textView.getWidth();
                    if (width == 0) {
                        // measure(0, 0) passes UNSPECIFIED specs, which gives the text's natural
                        // width when it has not been laid out yet.
                        textView.measure(0, 0);
                        width = textView.getMeasuredWidth();
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                    params.width = width;
                    params.rightMargin = dp16;
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
    }
}
