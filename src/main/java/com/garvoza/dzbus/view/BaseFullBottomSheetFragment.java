/*
 * A bottom sheet dialog that lets the user choose a boarding station and an alighting station on
 * two ViewPager tabs. The station list and starting indices come from the fragment arguments in
 * onViewCreated, which also creates both StationSelectFragment pages. onStart fits the sheet
 * height to the station count and opens it expanded. Boarding picks are forwarded to the alighting
 * page via getMinPosition. The query button hands the pair to the listener only when both are
 * chosen and the alighting index comes later.
 */
package com.garvoza.dzbus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.evterel.common.StationBean;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.utils.UIDisplayHelper;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.adapter.DialogQueryStationAdapter;
import com.garvoza.dzbus.fragment.StationSelectFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseFullBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener, DialogQueryStationAdapter.OnItemClickListener {

    private View.OnClickListener itemClickListener;

    /**
     * Set in onStart after the sheet view exists, and used by the page change listener to refresh
     * its scrolling child.
     */
    private ViewPagerBottomSheetBehavior<View> sheetBehavior;

    private Button queryButton;
    private ImageView closeIcon;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<StationSelectFragment> fragments;

    private ArrayList<StationBean> stations;
    /**
     * Starting selections taken from the arguments, defaulting to -1, and copied into each page's
     * arguments.
     */
    private int topIndex, downIndex;

    /**
     * Reduces the maximum sheet height in getMaxSheetHeight; nothing shown sets it above its
     * initial 0.
     */
    private int extraHeight = 0;

    private void setupViewPager() {
        fragments = new ArrayList<>();
        // Page 0 is for boarding and page 1 for alighting; getMinPosition and onClick index the
        // list this way.
        fragments.add(createStationFragment(true));
        fragments.add(createStationFragment(false));

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "上车点" : "下车点";
            }
        };

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Deferred with post so the page switch completes first; the behavior then picks
                // the scrolling child of the newly shown page.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        sheetBehavior.invalidateScrollingChild();
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void getMinPosition(int position) {
        if (fragments.get(1) != null) {
            fragments.get(1).setSelectedIndex(position);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_query_station_iv) {
            dismiss();
        } else {
            // Views other than the close icon are handled as the query button, as these two are
            // the only views registered here.
            if (fragments.get(0) != null && fragments.get(1) != null) {
                int upIndex = fragments.get(0).getSelectedIndex();
                int downIndex = fragments.get(1).getSelectedIndex();

                // Requires both indices to be at least 0 and the alighting index to be greater.
                // For example, up=1 and down=4 is passed on, while up=4 and down=4 is not. Without
                // a listener, nothing is sent and the sheet stays open.
                if (downIndex > upIndex && downIndex > -1 && upIndex > -1) {
                    if (itemClickListener != null) {
                        // The receiving listener reads the selection from the view tags
                        // up_position and down_position.
                        view.setTag(R.id.up_position, upIndex);
                        view.setTag(R.id.down_position, downIndex);
                        itemClickListener.onClick(view);
                        dismiss();
                    }

                } else {
                    // A toast is shown only for a missing alighting pick; other invalid pairs
                    // produce no feedback.
                    if (downIndex == -1) {
                        ToastUtil.showMessage(getContext(), "请选择下车点");
                    }
                }

            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onStart depends on this being a ViewPagerBottomSheetDialog for its cast and for the
        // behavior it sets up.
        return new ViewPagerBottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_query_station, container, false);

        queryButton = rootView.findViewById(R.id.dialog_query_station_bt);
        closeIcon = rootView.findViewById(R.id.dialog_query_station_iv);
        tabLayout = rootView.findViewById(R.id.dialog_query_station_tl);
        viewPager = rootView.findViewById(R.id.dialog_query_station_vp);

        closeIcon.setOnClickListener(this);
        queryButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Finds the sheet container via the dialog delegate. If it is missing, the sheet keeps its
        // default size and sheetBehavior remains null.
        View bottomSheet = ((ViewPagerBottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();

            // The row count is clamped to 2 through 6. For example, 5 stations give 68*5+134 = 474
            // dp, and 8 stations give 6 rows = 542 dp.
            int size = 0;
            if (stations.size() > 6) {
                size = 6;
            } else if (stations.size() <= 2) {
                size = 2;
            } else {
                size = stations.size();
            }

            int layoutHeight = UIDisplayHelper.dpToPx(68 * size + 26 + 40 + 56 + 12);

            // An oversized sheet is capped at 70% of the system display's height in pixels.
            if (layoutHeight > getMaxSheetHeight()) {
                layoutHeight = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.7);
            }

            params.height = layoutHeight;
            bottomSheet.setLayoutParams(params);
            sheetBehavior = ViewPagerBottomSheetBehavior.from(bottomSheet);

            // Using the full height as the peek height and then expanding makes the sheet open
            // completely at the computed height.
            sheetBehavior.setPeekHeight(layoutHeight);
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires non-null arguments. Stations must be loaded here, because onStart later reads
        // stations.size().
        stations = getArguments().getParcelableArrayList("data");
        topIndex = getArguments().getInt("topIndex", -1);
        downIndex = getArguments().getInt("downIndex", -1);

        setupViewPager();
    }

    public void setOnClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private StationSelectFragment createStationFragment(boolean isUp) {
        Bundle upBundle = new Bundle();
        upBundle.putBoolean("isTop", isUp);
        // Each page gets the shared station list and both starting indices, with isTop marking it
        // as the boarding or alighting page.
        upBundle.putParcelableArrayList("data", stations);
        upBundle.putInt("topIndex", topIndex);
        upBundle.putInt("downIndex", downIndex);

        StationSelectFragment fragment = new StationSelectFragment();
        fragment.setArguments(upBundle);
        // The item click listener is attached only to the boarding page.
        if (isUp) {
            fragment.setOnItemClickListener(this);
        }
        return fragment;
    }

    private int getMaxSheetHeight() {
        // Defaults to the resource display height. When a context and WindowManager exist, the
        // default display height minus getExtraHeight() is used instead.
        int maxHeight = getResources().getDisplayMetrics().heightPixels;
        Context context = getContext();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                display.getSize(point);
                maxHeight = point.y;
                maxHeight = maxHeight - getExtraHeight();
            }
        }
        return maxHeight;
    }

    public int getExtraHeight() {
        return extraHeight;
    }
}
