/*
 * Hosts the home screen's business tabs and shows one business fragment at a time in a shared
 * container. Fragments are created by class name on each resume while still missing. A list passed
 * to setHomeInfo rebuilds the tab row, and selecting a tab maps its entry's value string to one
 * fragment, which is swapped in with a hide/show transaction. Location updates and order-status
 * changes go to the special and taxi fragments, and only while each is added. An empty home list
 * replaces the tabs with a dispatch layout and forces the special fragment.
 */
package com.evterel.common.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterel.common.R;
import com.evterel.common.entity.AdvInfo;
import com.evterel.common.entity.HomeInfo;
import com.evterel.common.utils.JumpUtil;
import com.evterel.common.widget.SexDialog;
import com.evterel.component.base.RxBaseFragment;
import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.loc.LocReceiver;
import com.evterel.component.push.MessageReceiver;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.ToastUtil;
import com.luck.picture.lib.tools.ScreenUtils;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeMapActivity extends BaseHomeActivity {


    /**
     * Created lazily on the first rebuild and kept, so later calls to setTabLayout only replace
     * the tabs and not the selection handling.
     */
    private TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener tabListener;

    /**
     * Holds the latest list passed to setHomeInfo. It starts empty in initViews, so showDialog's
     * non-empty check and currentTabIndex's loop work before any data arrives.
     */
    private List<HomeInfo> homeInfos;

    /**
     * Holds the list the tabs were last built from. Tab positions index straight into it in
     * onTabSelected, and an equal list skips a rebuild.
     */
    private List<HomeInfo> tabInfos;

    private SexDialog tipDialog;

    private LinearLayout dispatchLayout;

    /**
     * The fragment now shown, or null before the first switch. It is compared by identity with the
     * six fields below to tell which business is active.
     */
    private RxBaseFragment currentFragment;

    private RxBaseFragment specialFragment;
    private RxBaseFragment taxiFragment;
    private RxBaseFragment cityLineFragment;
    private RxBaseFragment dzBusFragment;
    private RxBaseFragment carpoolFragment;
    private RxBaseFragment airlineFragment;
    /**
     * Read by fragmentForType. It is set from the tapped tab, or to a made-up entry with value
     * "special" in dispatch mode.
     */
    private HomeInfo selectedInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_map;
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tabLayout = findViewById(R.id.home_map_tl);

        homeInfos = new ArrayList<>();

        initDispatchView();
    }

    @Override
    public void onBackPressed() {
        // The drawer is handled first, so back only closes it and leaves the fragments untouched.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        if (currentFragment == null) {
            finishActivity();
        } else if (currentFragment == specialFragment || currentFragment == taxiFragment) {
            // For special and taxi, back is turned into a click on the fragment's placeholder
            // view, so the fragment handles it and the activity stays open.
            currentFragment.getPlaceholderView().performClick();
        } else if (currentFragment == carpoolFragment && carpoolFragment.getPlaceholderView() != null && carpoolFragment.getPlaceholderView() instanceof WebView) {
            // For carpool, back walks the web history first, and the activity closes only when
            // there is no page to go back to.
            WebView xWebView = (WebView) carpoolFragment.getPlaceholderView();
            if (xWebView.canGoBack()) {
                xWebView.goBack();
            } else {
                finishActivity();
            }
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered for the visible period only. onStop removes both observers and also calls
        // cancelTimer from the base class.
        LocReceiver.getInstance().addObserver(this);
        MessageReceiver.getInstance().addObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelTimer();
        LocReceiver.getInstance().deleteObserver(this);
        MessageReceiver.getInstance().deleteObserver(this);
    }

    protected void onLoadComplete() {

    }

    @Override
    public void onDialogDismiss(int dialogType) {
        // Runs the sex prompt check again, because showDialog gives way while any other dialog is
        // listed (getDialogListSize() must be 0).
        showDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only fields still null are created, so fragments already built keep their state across
        // resumes. A missing fragment makes fragmentForType return null, and switchFragment shows
        // a toast instead.
        initFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Fragment", "onPause");
        if (currentFragment != null) {
            // Clears the visible fragment's loaded state. The next loadIfNeeded, from
            // switchFragment or setRegion, can then load again after the pause.
            currentFragment.resetLoaded();
        }
    }

    private void showDialog() {
        // 专车页面下，乘客性别未设置时弹出提示
        if (currentFragment == specialFragment) {
            // The prompt needs home data, no other open dialog, a passenger whose id is not 0, and
            // a sex value of 0 or 3. The dialog object is reused, and show is skipped while it is
            // already showing.
            if (homeInfos != null && !homeInfos.isEmpty()) {
                if (getDialogListSize() == 0) {
                    PassengerInfoResult passengerInfoResult = EmUtil.getPassengerInfo();
                    if (passengerInfoResult.id != 0) {
                        int sex = passengerInfoResult.sex;
                        if ((sex == 3 || sex == 0)) {
                            if (tipDialog == null) {
                                tipDialog = new SexDialog(this, null, true);
                            }
                            if (!tipDialog.isShowing()) {
                                tipDialog.show();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void receiveLoc(EmLoc loc) {
        // isAdded is true only after switchFragment has put a fragment in the container at least
        // once, so a business never opened gets no location updates.
        if (specialFragment != null && specialFragment.isAdded()) {
            specialFragment.receiveLoc(loc);
        }
        if (taxiFragment != null && taxiFragment.isAdded()) {
            taxiFragment.receiveLoc(loc);
        }
    }

    @Override
    public void onDriverLocChange(long driverId, double lng, double lat, float bearing, String address) {
    }

    @Override
    public void onOrderStatusChange(long orderId, int orderType, String data) {
        // The same isAdded rule as receiveLoc: only the special and taxi fragments receive status
        // changes, and only once they have been shown.
        if (specialFragment != null && specialFragment.isAdded()) {
            specialFragment.onOrderStatusChange(orderId, orderType, data);
        }

        if (taxiFragment != null && taxiFragment.isAdded()) {
            taxiFragment.onOrderStatusChange(orderId, orderType, data);
        }
    }

    @Override
    public void setBannerList(List<AdvInfo> infos) {
        lunBo();
    }

    @Override
    public void setHomeInfo(List<HomeInfo> homeInfos) {
        // The order matters. The tabs are rebuilt from the new list first, and then setRegion
        // picks the mode. For example, an empty list gives no tabs, and setRegion(true) then shows
        // the dispatch layout with the special fragment.
        this.homeInfos = homeInfos;
        setTabLayout(homeInfos);
        setRegion(homeInfos.isEmpty());
    }

    @Override
    public void setInfo(PassengerInfoResult passenge) {
        super.setInfo(passenge);
        showDialog();
    }


    /**
     * 设置 Tab 选项卡
     */
    public void setTabLayout(List<HomeInfo> taps) {

        // List.equals compares element by element with HomeInfo.equals, so an equal list returns
        // here without touching the tabs. tabInfos is stored before the tabLayout null check, so a
        // repeated call returns early even then.
        if (tabInfos != null && tabInfos.equals(taps)) {
            return;
        }
        tabInfos = taps;
        if (tabLayout == null) {
            return;
        }

        //监听切换事件
        if (tabListener == null) {
            tabListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // Tabs are added in list order, so tab position i matches tabInfos.get(i).
                    selectedInfo = tabInfos.get(position);
                    switchFragment();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
            tabLayout.setOnTabSelectedListener(tabListener);
        }

        tabLayout.removeAllTabs();
        for (HomeInfo info : taps) {
            TabLayout.Tab tab = tabLayout.newTab().setText(info.getLabel());
            // Adding with false does not select the tab, so building the row starts no fragment
            // switches. The selection below is the only one.
            tabLayout.addTab(tab, false);
        }
        // The width change is posted to run after layout, when the tab views and their text can be
        // measured.
        reflex(tabLayout);
        if (tabLayout.getTabCount() > 0) {
            // With nothing shown yet, tab 0 is selected, which goes through onTabSelected to
            // switchFragment.
            if (currentFragment == null) {
                if (tabLayout.getTabAt(0) != null) {
                    tabLayout.getTabAt(0).select();
                }
            } else if (tabLayout.getTabCount() >= currentTabIndex()) {
                tabLayout.getTabAt(currentTabIndex()).select();
            }
        }
    }

    /*
     * 切换 Fragment
     * */

    private void switchFragment() {
        RxBaseFragment fragment = fragmentForType();

        // An unmapped value, or a fragment whose class failed to load, shows a "coming soon" toast
        // and keeps the current fragment on screen.
        if (fragment == null) {
            ToastUtil.showMessage(this, "业务正在重新梳理中,敬请期待...");
            return;
        }

        if (fragment == currentFragment) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A fragment is added only the first time. After that it is just hidden and shown, so its
        // views and state survive switches.
        if (!fragment.isAdded()) {
            transaction.add(R.id.home_map_fl, fragment);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
            // The outgoing fragment is reset so it loads again when it returns.
            currentFragment.resetLoaded();
        }
        // commit is asynchronous, but currentFragment and loadIfNeeded are updated right away so
        // the other handlers see the new business at once.
        transaction.show(fragment).commit();
        currentFragment = fragment;
        currentFragment.loadIfNeeded();
        showDialog();
    }

    /*
     * 设置区域及调度布局
     * */
    @Override
    public void setRegion(boolean showDispatch) {
        CompanyInfo companyInfo = EmUtil.getCompanyInfo();
        // The title is the company area, or the district of the last location when the area is
        // empty.
        if (TextUtils.isEmpty(companyInfo.area)) {
            toolbar.setTitle(EmUtil.getLastLoc().district);
        } else {
            toolbar.setTitle(companyInfo.area);
        }

        // Dispatch mode hides the tabs and always shows the special fragment. If it is already
        // current it is only loaded. Otherwise a made-up "special" entry routes the switch through
        // fragmentForType.
        if (showDispatch) {
            dispatchLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            if (currentFragment == specialFragment) {
                currentFragment.loadIfNeeded();
            } else {
                selectedInfo = new HomeInfo();
                selectedInfo.setValue("special");
                switchFragment();
            }
        } else {
            dispatchLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            // In tab mode the current fragment is loaded and the prompt checked. With no current
            // fragment, the tab selection in setTabLayout starts one.
            if (currentFragment != null) {
                currentFragment.loadIfNeeded();
                showDialog();
            }
        }

    }

    /*===========================子方法=========================*/

    private void initDispatchView() {
        dispatchLayout = findViewById(R.id.home_map_dispatch);
        // A clickable layout takes the touches that land on it, so taps on the dispatch overlay do
        // not reach the views beneath it.
        dispatchLayout.setClickable(true);
        findViewById(R.id.home_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpToRegionSelect(HomeMapActivity.this);
            }
        });
    }

    /**
     * Maps an entry's value to a fragment field. "custom" and "country" share the bus fragment,
     * and any other value gives null. TextUtils.equals accepts a null value, but selectedInfo
     * itself must be set.
     */
    private RxBaseFragment fragmentForType() {
        if (TextUtils.equals(selectedInfo.getValue(), "special")) {
            return specialFragment;
        } else if (TextUtils.equals(selectedInfo.getValue(), "taxi")) {
            return taxiFragment;
        } else if (TextUtils.equals(selectedInfo.getValue(), "cityline")) {
            return cityLineFragment;
        } else if (TextUtils.equals(selectedInfo.getValue(), "custom") || TextUtils.equals(selectedInfo.getValue(), "country")) {
            return dzBusFragment;
        } else if (TextUtils.equals(selectedInfo.getValue(), "carpool")) {
            return carpoolFragment;
        } else if (TextUtils.equals(selectedInfo.getValue(), "airline")) {
            return airlineFragment;
        }
        return null;
    }

    /**
     * Returns the first index in homeInfos whose value belongs to the current fragment's business,
     * or 0 when none matches.
     */
    private int currentTabIndex() {
        for (int i = 0; i < homeInfos.size(); i++) {
            if ((currentFragment == specialFragment && TextUtils.equals(homeInfos.get(i).getValue(), "special")) ||
                    (currentFragment == taxiFragment && TextUtils.equals(homeInfos.get(i).getValue(), "taxi")) ||
                    (currentFragment == cityLineFragment && TextUtils.equals(homeInfos.get(i).getValue(), "cityline")) ||
                    (currentFragment == dzBusFragment && (TextUtils.equals(homeInfos.get(i).getValue(), "custom") ||
                            TextUtils.equals(homeInfos.get(i).getValue(), "country"))) ||
                    (currentFragment == airlineFragment && TextUtils.equals(homeInfos.get(i).getValue(), "airline")) ||
                    (currentFragment == carpoolFragment && TextUtils.equals(homeInfos.get(i).getValue(), "carpool"))
                    ) {
                return i;
            }
        }
        return 0;
    }

    // 通过反射将TabLayout的tab长度调整
    public void reflex(final TabLayout tabLayout) {
        // Posted to the tab layout's queue so it runs after the tabs just added have been laid
        // out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {

                    //拿到tabLayout的第一个子布局（tab容器）
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // dis is 16dp in pixels. It is used as the outer margin, and twice that (32dp)
                    // is the gap between tabs.
                    int dis = ScreenUtils.dip2px(HomeMapActivity.this, 16);

                    int dp20 = dis * 2;
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView"); // "textView" in the served design 28.0.0
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //字多宽tab就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet. measure(0, 0)
                        // uses UNSPECIFIED specs, which gives the label's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间隔
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        // Margins for three tabs: tab 0 gets left 16dp and right 32dp, tab 1 gets
                        // right 32dp, and tab 2 gets right 16dp. A single tab gets 16dp on both
                        // sides.
                        if (i == 0) {
                            params.leftMargin = dis;
                        }
                        if (i == mTabStrip.getChildCount() - 1) {
                            params.rightMargin = dis;
                        } else {
                            params.rightMargin = dp20;
                        }
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*================================碎片化中心==========================*/

    /**
     * 通过反射创建各业务的 Fragment
     */
    private void initFragment() {
        // Fragments are created by class name, so this module does not reference their classes at
        // compile time. Each class needs a public no-arg constructor and must extend
        // RxBaseFragment. On failure the error is logged, only that fragment stays null, and the
        // next resume tries again.
        Bundle bundle = new Bundle();
        // "isWindow" is given only to the special and taxi fragments. The other four get no
        // arguments.
        bundle.putBoolean("isWindow", true);

        if (specialFragment == null) {
            specialFragment = newFragment("com.quanora.zhuanche.mvp.ZhuancheFragment", bundle);
        }

        if (taxiFragment == null) {
            taxiFragment = newFragment("com.quanora.taxi.mvp.TaxiFragment", bundle);
        }

        if (cityLineFragment == null) {
            cityLineFragment = newFragment("com.quanora.cityline.fragment.CityLineFragment", null);
        }

        if (dzBusFragment == null) {
            dzBusFragment = newFragment("com.garvoza.dzbus.fragment.DzBusFragment", null);
        }

        if (carpoolFragment == null) {
            carpoolFragment = newFragment("com.garvoza.pinche.fragment.PinCheWebFragment", null);
        }

        if (airlineFragment == null) {
            airlineFragment = newFragment("com.garvoza.airline.fragments.AirLineFragment", null);
        }
    }

    /**
     * Returns null on any caught reflection error, and initFragment leaves that field null until
     * the next resume.
     */
    private RxBaseFragment newFragment(String className, Bundle args) {
        try {
            RxBaseFragment fragment = (RxBaseFragment) Class.forName(className).newInstance();
            // setArguments is skipped for a null Bundle, so fragments created with null keep
            // whatever arguments their own constructor set.
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (ClassNotFoundException e) {
            Log.e("HomeMapActivity", "fragment class not found: " + className);
        } catch (InstantiationException e) {
            Log.e("HomeMapActivity", "fragment not created: " + className + " " + e);
        } catch (IllegalAccessException e) {
            Log.e("HomeMapActivity", "fragment not accessible: " + className + " " + e);
        }
        return null;
    }
}
