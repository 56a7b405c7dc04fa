/*
 * Shows the carpool schedules between two stations on one day, loaded from the server when the
 * fragment first becomes visible and again on each pull-to-refresh. setArguments reads the day and
 * both stations from the argument bundle, and loadBanciInfo needs them before it builds the
 * request. The response groups are flattened into one QueryLineListBean per schedule, each
 * carrying both stations' details. A footer item is appended whenever the list is non-empty. A tap
 * on a schedule opens either seat selection or order creation. The footer button and the
 * empty-state view both dial the company telephone.
 */
package com.garvoza.pinche.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evterel.common.activity.SeatSelectActivity;
import com.evterel.common.entity.QueryLineListBean;
import com.evterel.common.entity.Station;
import com.evterel.component.Config;
import com.evterel.component.base.RxLazyFragment;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.PhoneUtil;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.pinche.PincheService;
import com.garvoza.pinche.R;
import com.garvoza.pinche.activity.CreateActivity;
import com.garvoza.pinche.adapter.BanciInfoAdapter;
import com.garvoza.pinche.entity.BanciResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class BanciInfoFragment extends RxLazyFragment {
    /**
     * Shown only when the server returns no schedules; hidden again on the next non-empty load.
     */
    TextView noTicketView;
    TextView callServerView;

    /**
     * Passed unchanged as the day parameter of the schedule query; null if the arguments carried
     * no "day".
     */
    String day;
    /**
     * Null until setArguments receives a bundle; loadBanciInfo dereferences both stations, so they
     * must be set before the first load.
     */
    Station startStation;
    Station endStation;

    SwipeRecyclerView recyclerView;
    BanciInfoAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pinche_banci;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        recyclerView = (SwipeRecyclerView) findView(R.id.swipe_recycler_view);
        noTicketView = (TextView) findView(R.id.no_ticket);
        callServerView = (TextView) findView(R.id.tv_call_server);

        // Pull-to-refresh reruns the full query. onLoadMore stays empty because load-more is
        // switched off below.
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadBanciInfo();
            }

            @Override
            public void onLoadMore() {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setLoadMoreEnable(false);

        adapter = new BanciInfoAdapter(getActivity());
        // Clicks are told apart by view id: the footer's call button dials the company, and any
        // other click carries a schedule.
        adapter.setListener((view, banci) -> {
            if (view.getId() == R.id.itemPincheBanciInfoFooterTvCallServer) {
                // Company info is read again on every click. A null info or an empty telephone
                // shows a toast instead of dialing.
                if (EmUtil.getCompanyInfo() != null && !TextUtils.isEmpty(EmUtil.getCompanyInfo().telephone)) {
                    PhoneUtil.call(getActivity(), EmUtil.getCompanyInfo().telephone);
                } else {
                    ToastUtil.showMessage(getActivity(), "电话号码为空");
                }
            } else {
                Intent intent = new Intent();

                // Items built by loadBanciInfo are all given model 1, so they take the
                // CreateActivity branch. Model 2 would open seat selection with type "carpool".
                if (banci.model == 2) {
                    intent.setClass(getContext(), SeatSelectActivity.class);
                    intent.putExtra("queryLineListBean", banci);
                    intent.putExtra("type", "carpool");

                    startActivity(intent);
                } else {
                    intent.setClass(getContext(), CreateActivity.class);
                    intent.putExtra("banciInfo", banci);

                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        callServerView.setOnClickListener(v -> {
            if (EmUtil.getCompanyInfo() != null && !TextUtils.isEmpty(EmUtil.getCompanyInfo().telephone)) {
                PhoneUtil.call(getActivity(), EmUtil.getCompanyInfo().telephone);
            } else {
                ToastUtil.showMessage(getActivity(), "电话号码为空");
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The first load happens on lazy visibility rather than in initData, so no request is sent
        // until the fragment is shown.
        loadBanciInfo();
    }

    protected void loadBanciInfo() {
        // The request runs on the io scheduler and delivers on the main thread. The subscription
        // is added to rxManager.
        Observable observable = RetrofitClient.getInstance().createService(Config.HOST, PincheService.class)
                .getBanciInfo(startStation.id, endStation.id, day)
                .map(new ResponseFunc())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        rxManager.add(observable.subscribe(new ApiSubscriber<List<BanciResult>>(getActivity(), false, false,
                new HaveErrSubscriberListener<List<BanciResult>>() {
                    @Override
                    public void onNext(List<BanciResult> banciResults) {
                        // The refresh indicator is stopped on both success and error, so a pull
                        // never leaves the spinner running.
                        recyclerView.complete();

                        List<QueryLineListBean> queryLineListBeans = new ArrayList<>();
                        queryLineListBeans.clear();

                        if (banciResults != null && banciResults.size() != 0) {
                            // Remembers the previous schedule's lineId across all groups, so that
                            // only the first of consecutive schedules on the same line shows a
                            // title. For lineIds 5, 5, 7, showTitle comes out true, false, true. A
                            // first lineId of 0 gets false because the seed is 0.
                            long tempLineId = 0;
                            for (BanciResult banciResult : banciResults) {
                                for (BanciResult.Banci b : banciResult.scheduleQueryVos) {
                                    QueryLineListBean b1 = new QueryLineListBean();
                                    b1.markingPrice = b.markingPrice;
                                    b1.markingTicket = b.markingTicket;
                                    b1.timeSlotId = b.timeSlotId;
                                    b1.lineId = b.lineId;
                                    b1.lineName = b.lineName;
                                    b1.seats = b.seats;
                                    b1.seatType = b.type;
                                    // every schedule is handled as model 1
                                    b.model = 1;

                                    b1.model = b.model;
                                    if (b1.model == 2) {
                                        b1.timeSlot = b.timeSlot;
                                    } else {
                                        // timeSlot must hold a start and end separated by '-'. For
                                        // example, "08:00-09:30" gives b.day + " 08:00" and b.day
                                        // + " 09:30", parsed with b.day expected as yyyy-MM-dd.
                                        b1.startTime = TimeUtil.parseTime("yyyy-MM-dd HH:mm",
                                                b.day + " " + b.timeSlot.split("-")[0]);
                                        b1.endTime = TimeUtil.parseTime("yyyy-MM-dd HH:mm",
                                                b.day + " " + b.timeSlot.split("-")[1]);
                                    }
                                    // The schedule's ticket value becomes the item price, while
                                    // markingPrice is copied separately above.
                                    b1.price = b.ticket;
                                    b1.showTitle = !(tempLineId == b.lineId);
                                    // Station details come from the fragment's own start and end
                                    // stations, not from the schedule, so every item shares the
                                    // same endpoints.
                                    b1.startId = startStation.id;
                                    b1.startStationName = startStation.stationName;
                                    b1.startCityCode = startStation.cityCode;
                                    b1.startLat = startStation.latitude;
                                    b1.startLng = startStation.longitude;
                                    b1.startAddress = startStation.address;
                                    b1.endId = endStation.id;
                                    b1.endStationName = endStation.stationName;
                                    b1.endCityCode = endStation.cityCode;
                                    b1.endLat = endStation.latitude;
                                    b1.endLng = endStation.longitude;
                                    b1.endAddress = endStation.address;
                                    b1.stopTime = b.stopTime;
                                    b1.tickets = b.tickets;

                                    queryLineListBeans.add(b1);
                                    tempLineId = b.lineId;
                                }
                            }

                            // footer item
                            QueryLineListBean foot = new QueryLineListBean();
                            // Model -1 marks the footer row. It is added only when at least one
                            // group came back.
                            foot.model = -1;
                            queryLineListBeans.add(foot);

                            noTicketView.setVisibility(View.GONE);
                            callServerView.setVisibility(View.GONE);
                        } else {
                            noTicketView.setVisibility(View.VISIBLE);
                            callServerView.setVisibility(View.VISIBLE);
                        }
                        // An empty result still reaches setItems with an empty list, which clears
                        // the rows from any earlier load.
                        adapter.setItems(queryLineListBeans);
                    }

                    @Override
                    public void onError(int errCode) {
                        // On error only the spinner stops. The current rows and the empty-state
                        // views are left as they were.
                        recyclerView.complete();
                    }
                })));
    }


    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            day = args.getString("day");
            startStation = (Station) args.getSerializable("startStation");
            endStation = (Station) args.getSerializable("endStation");
        }
    }
}
