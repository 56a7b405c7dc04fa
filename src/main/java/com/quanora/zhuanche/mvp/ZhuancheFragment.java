/*
 * Runs the whole ride-hailing order flow on an AMap map: picking a pickup point by panning,
 * choosing a destination and time, estimating the price, placing the order, waiting, tracking the
 * driver, paying, and the reward and evaluation steps at the end. One of five child fragments sits
 * in the bottom container at a time. They call back through the ActFragmentBridge built in
 * initView, and the presenter answers through the ZhuancheContract.View methods. State is shared
 * through the fields startPlace, endPlace, order, currentFragment and the markers; a null order
 * means the passenger is still picking places. initData must set up the views, the map and the
 * bridge before initFragment, and initFragment before initMap.
 */
package com.quanora.zhuanche.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.compass.CompassRotator;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.evterel.common.activity.CancelActivity;
import com.evterel.common.activity.EvaActivity;
import com.evterel.common.activity.HomeMapActivity;
import com.evterel.common.entity.HomeInfo;
import com.evterel.common.entity.NearDriver;
import com.evterel.common.entity.RegionChangeEvent;
import com.evterel.common.widget.RewardDialog;
import com.evterel.component.AppConstants;
import com.evterel.component.activity.PlaceActivity;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseFragment;
import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.entity.RecordResource;
import com.evterel.component.entity.WxPayEvent;
import com.evterel.component.entity.ZhuancheOrder;
import com.evterel.component.loc.LocObserver;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ErrorCode;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.result.EmResult2;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.CsEditor;
import com.evterel.component.utils.CsSharedPreferences;
import com.evterel.component.utils.DensityUtil;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.MapUtil;
import com.evterel.component.utils.PhoneUtil;
import com.evterel.component.utils.SmoothMoveUtil;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.BottomSheetHelper;
import com.evterel.component.widget.CommonDialog;
import com.evterel.component.widget.MsgDialog;
import com.evterel.component.widget.overlay.DrivingRouteOverlay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanora.zhuanche.R;
import com.quanora.zhuanche.ZhuancheService;
import com.quanora.zhuanche.adapter.MarkerInfoWindowAdapter;
import com.quanora.zhuanche.entity.BudgetBean;
import com.quanora.zhuanche.entity.MapPositionModel;
import com.quanora.zhuanche.entity.TaxiPlace;
import com.quanora.zhuanche.entity.ZcBusiness;
import com.quanora.zhuanche.entity.ZhuancheConfig;
import com.quanora.zhuanche.widget.CustomTimePickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements ZhuancheContract.View so the presenter can push results back, and LocObserver so
 * receiveLoc gets location updates.
 */
public class ZhuancheFragment extends RxBaseFragment implements ZhuancheContract.View, LocObserver {

    // 起点、终点标记
    private Marker startMarker, endMarker;

    /**
     * Prepay panel: showPrePay shows it for unpaid prepayment orders, and it is hidden again on a
     * pay result, a cancel or a fresh order state.
     */
    RelativeLayout prePayLayout;
    TextView prePayMoney;
    Button confirmPrePayButton, cancelPrePayButton;
    ImageView closePrePayButton;

    /**
     * Built once in initFragment and shown when the order status is 30.
     */
    private FinishFragment finishFragment;
    /**
     * Trip minutes sent with a new order, taken from durationSeconds / 60 in submitOrder and
     * raised to 1 when that gives 0.
     */
    private int durationMinutes;
    /**
     * Straight-line trip length in km, rounded to two decimals in submitOrder and raised to 0.01
     * when it comes out as zero or less.
     */
    private double distanceKm;
    /**
     * Coupon amount from the latest budget estimate, sent along with createOrder.
     */
    private double couponFee;
    private RewardDialog rewardDialog;
    /**
     * Set while a reward lookup is in flight so queryAndShowReward does not start a second
     * request; both the success and the error callbacks clear it.
     */
    private boolean rewardQuerying;

    /**
     * Started in initData, handed the current location marker in receiveLoc, and stopped in
     * onDestroy.
     */
    CompassRotator mapHelper;

    /**
     * Unit prices handed over by the bridge's queryPrice; kept here until the route result in
     * showPath forwards them to the presenter's price query.
     */
    private long basePrice;
    private long kmPrice;
    private long minutePrice;

    /**
     * Drawn route; showPath removes the old one before drawing, and switchFragment removes it on
     * return to the place step.
     */
    DrivingRouteOverlay routeOverlay;//高德路线规划
    /**
     * HTML label texts built by showLeft for the driver marker's info window.
     */
    String distanceText;
    String timeText;
    /**
     * Last known driver position; addStartAndEndZoomLoc adds it to the camera bounds, and the
     * cancelled dialog clears it.
     */
    LatLng driverLatLng;
    /**
     * Animated driver marker managed through SmoothMoveUtil; released on reset, cancel, statuses
     * of 30 and above, and destroy.
     */
    private MovingPointOverlay driverOverlay;
    /**
     * Payment sheet; while it is showing it is reused and only payMoneyText is refreshed.
     */
    Dialog payDialog;
    TextView payMoneyText;

    /**
     * Returned by getPlaceholderView; initToolbar sets its click handler for each step.
     */
    private View backView;
    /**
     * Device location marker, created on the first location and removed while the order status is
     * 25.
     */
    Marker myLocationMarker;
    /**
     * Built once by showCancelledDialog and shown again on later cancels.
     */
    private AlertDialog cancelledDialog;
    CommonDialog bookTimeoutDialog;
    /**
     * Read from the arguments; in window mode, status 40 resets the order and evaluation is
     * skipped for ids already in eva_ids.
     */
    private boolean isWindow;
    /**
     * Set by checkPay just before OrderTimeoutDialog is built with this fragment.
     */
    String timeoutTip;
    /**
     * Non-null only when the selected company region differs from the last location's city and
     * district codes; the camera then centres on the company instead of the device.
     */
    private CompanyInfo companyInfo;

    /**
     * Number of days the booking-time picker offers; defaults to 1 until showZcConfig replaces it.
     */
    private int beforehandBookDays = 1;//预约天数

    /**
     * Chosen booking time in epoch milliseconds (it is compared with System.currentTimeMillis); 0
     * means no time has been picked.
     */
    private long bookTime;//预约时间戳

    TextureMapView mapView;
    FrameLayout bottomControlLayout;
    AMap aMap;

    ZhuancheOrderPresenter orderPresenter;
    /**
     * startPlace follows map panning or the start picker, endPlace comes from the end picker;
     * resetOrder clears endPlace.address.
     */
    TaxiPlace startPlace, endPlace;
    /**
     * Marker pinned to the screen centre during the place step, marking the pickup under the map
     * centre.
     */
    Marker centerMarker;

    /**
     * Active order; null means the place-picking step, otherwise its status decides which child
     * fragment is shown.
     */
    ZhuancheOrder order;

    /**
     * The instanceof checks on this field decide how camera, route and toolbar logic behave
     * throughout the class.
     */
    Fragment currentFragment;

    PlaceFragment placeFragment;//选址
    CreateFragment createFragment;//发单
    SendIngFragment sendingFragment;//接单中
    RunningFragment runningFragment;//行程中

    /**
     * Created in initView and handed to every child in initFragment, so initView has to run first.
     */
    ActFragmentBridge fragmentBridge;

    /**
     * Null until a location is known; the place picker and addCenterMarker refuse to work without
     * it.
     */
    private EmLoc lastLoc;

    /**
     * Set by the map-loaded listener; addCenterMarker does nothing before that.
     */
    private boolean mapLoaded = false;
    /**
     * While true, location updates recentre the camera in the place step; a map touch or a chosen
     * start turns it off.
     */
    private boolean followLoc = true;//跟随位置绘制我的位置
    /**
     * Seconds of the last computed route, set by showLeft; stays -1 until then, so submitOrder
     * gets -1 / 60 = 0 and raises it to 1 minute.
     */
    private int durationSeconds = -1;

    /**
     * Login state from the last visible pass, compared in markLoaded to spot a fresh login.
     */
    boolean wasLoggedIn = false;//部分页面判断是否登陆使用

    /**
     * Nearby car markers; their count is printed inside the centre marker.
     */
    private List<Marker> driverMarkers = new ArrayList<>();

    /**
     * Makes onCameraChangeFinish ignore one camera move, the one made after a start point was
     * picked from the list, so reverse geocoding does not overwrite the chosen name.
     */
    boolean skipNextCameraChange = false;

    /**
     * 0 means no coupon; set by the coupon picker or the budget result and cleared by resetOrder.
     */
    private long couponId = 0L;

    /**
     * Confirm of the low-accuracy warning: places the order with the captured values.
     */
    public interface ZhuancheFragmentActions {
        void onDialogConfirm(long bookTimeSec, Double budgetFee, boolean prepayment, long businessId,
                             long companyId, long modelId, String passengerName, String passengerPhone,
                             int isTaxiNormal);

        /**
         * Confirm of the far-from-pickup sheet: places the order with the captured values.
         */
        interface ZhuancheFragmentPriceActions {
            void onPriceDetailClick(long bookTimeSec, Double budgetFee, long businessId, long companyId,
                                    long modelId, long passengerId, String passengerName, String orderAddress,
                                    String passengerPhone, boolean prepayment, int isTaxiNormal, View view);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zhuanche;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; it delivers RegionChangeEvent and
        // WxPayEvent to the subscriber methods.
        EventBus.getDefault().register(this);

        orderPresenter = new ZhuancheOrderPresenter(getContext(), this);

        lastLoc = EmUtil.getLastLoc();

        CompanyInfo currentCompany = EmUtil.getCompanyInfo();
        // Follow the device when the company has neither a city nor a district code, or when both
        // codes equal the last location's. Example: company city code equal to the location's but
        // district code different, so the else branch centres on the company.
        if ((TextUtils.isEmpty(currentCompany.cityCode) && TextUtils.isEmpty(currentCompany.adCode))
                || (TextUtils.equals(lastLoc.cityCode, currentCompany.cityCode) && TextUtils.equals(lastLoc.adCode, currentCompany.adCode))) {
            followLoc = true;
            companyInfo = null;
        } else {
            followLoc = false;
            companyInfo = EmUtil.getCompanyInfo();
        }

        if (getArguments() != null) {
            String orderStr = getArguments().getString("zhuancheOrder");
            isWindow = getArguments().getBoolean("isWindow", false);
            if (StringUtils.isNotBlank(orderStr)) {
                // Every backslash and line break is removed from the argument text before Gson
                // parses it.
                orderStr = orderStr.replaceAll("\\\\", "");
                orderStr = orderStr.replaceAll("\n", "");
                order = new Gson().fromJson(orderStr, ZhuancheOrder.class);
                //清除该订单的通知
                NotificationManager nm = (NotificationManager) XApp.getInstance()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    // Clears the notification posted under this order's id, cast to int.
                    nm.cancel((int) order.orderId);
                }
            }
        }

        PassengerInfoResult pInfo = EmUtil.getPassengerInfo();
        // Status query runs only for a passenger with a non-zero id and sex value 2; its answer
        // comes back in showStatus.
        if (pInfo.id != 0 && pInfo.sex == 2) {
            orderPresenter.queryStatus();
        }

        startPlace = new TaxiPlace();
        endPlace = new TaxiPlace();

        // The map view is created with the saved state before getMap, so aMap is ready for
        // initFragment and initMap.
        initView();
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        initFragment();
        initMap();

        mapHelper = new CompassRotator(getContext());
        mapHelper.start();

        wasLoggedIn = EmUtil.getIsLogin();

        // Answer arrives in showZcConfig, which sets beforehandBookDays.
        orderPresenter.loadZcConfig();
    }

    @Override
    public void initView() {
        mapView = rootView.findViewById(R.id.map_view);
        bottomControlLayout = rootView.findViewById(R.id.bottom_control_fragment);
        backView = rootView.findViewById(R.id.zhuanche_v);

        confirmPrePayButton = rootView.findViewById(R.id.pre_confirm_pay);
        prePayLayout = rootView.findViewById(R.id.pre_pay_layout);
        prePayMoney = rootView.findViewById(R.id.pre_pay_money);
        closePrePayButton = rootView.findViewById(R.id.close_prepay);
        cancelPrePayButton = rootView.findViewById(R.id.cancel_pre_pay_order);

        // Single callback object shared by all child fragments; it reads and writes this
        // fragment's fields directly.
        fragmentBridge = new ActFragmentBridge() {

            @Override
            public void choseCoupon() {
                // The coupon screen is looked up by class name; if that class is missing, the
                // stack trace is printed and nothing opens. Its result comes back as request 1011.
                try {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Class.forName("com.evterel.personal.activity.SelectCouponActivity"));
                    intent.putExtra("serviceType", "special");
                    startActivityForResult(intent, 1011);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void toChosePlace(int actType) {
                // actType 0 picks the start and anything else the end; it is also used as the
                // request code, so onActivityResult's 0 and 1 branches match.
                if (lastLoc == null) {
                    Toast.makeText(getContext(), "定位中,请稍后..", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getContext(), PlaceActivity.class);
                if (actType == 0) {
                    intent.putExtra("hint", "请选择起点");
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("hint", "请选择终点");
                    intent.putExtra("type", 2);
                }
                startActivityForResult(intent, actType);
            }

            @Override
            public void choseBookTime() {
                // The picker offers at most beforehandBookDays days ahead.
                CustomTimePickerDialog picker = new CustomTimePickerDialog(getActivity(), beforehandBookDays);
                picker.setTitle("选择预约时间");
                // Shows the chosen text on the place step and stores the timestamp; it moves on to
                // the create step only when a business is selected and a destination address
                // exists.
                picker.setOnSelectListener((day, hour, minute) -> {
                    if (currentFragment instanceof PlaceFragment) {
                        ((PlaceFragment) currentFragment).setBookTime(day + " " + hour + " " + minute);
                    }
                    //获取选中的时间戳
                    bookTime = CustomTimePickerDialog.parseSelectedTime(day, hour, minute);
                    // endPlace.address is null after resetOrder, so picking a time alone never
                    // skips the destination.
                    if (placeFragment.getSelectedBusiness() != null && !TextUtils.isEmpty(endPlace.address)) {
                        createFragment.bindBusiness(placeFragment.getSelectedBusiness());
                        createFragment.setAppointmentTime(bookTime);
                        switchFragment(createFragment);
                    }
                });
                picker.show();
            }

            @Override
            public void createOrder(long serviceId, Double appointMentTime, boolean paySuccessAgain,
                                    long driverId000, long companyId,
                                    long vehicleType, String startAddress, String endAddress, int paymentType) {

                //定位精度大于500米且定位类型为6时提示
                if (EmUtil.getLastLoc().accuracy > 500.0D && EmUtil.getLastLoc().locationType == 6) {
                    MsgDialog.Builder builder = new MsgDialog.Builder(getContext());
                    builder.setTitle("提示");
                    builder.setMessage("当前定位准确度较低,请确认您的上下车点位置。");
                    builder.setPositiveButton("我知道了",
                            new ZhuancheDialogClickListener(this::submitOrderDirect, serviceId, appointMentTime, paySuccessAgain, driverId000,
                                    companyId, vehicleType, startAddress, endAddress, paymentType));
                    builder.setNegativeButton("取消下单", () -> ZhuancheFragment.this.resetOrder());
                    builder.create().cancelable(false).showDialog();
                } else {
                    submitOrder(serviceId, appointMentTime, paySuccessAgain, driverId000, companyId,
                            vehicleType, startAddress, endAddress, paymentType);
                }

            }

            // Forwards its arguments unchanged to submitOrder; the warning dialog's confirm
            // reaches submission through this method.
            public void submitOrderDirect(long serviceId, Double appointMentTime, boolean paySuccessAgain,
                                          long driverId000, long companyId,
                                          long vehicleType, String startAddress, String endAddress, int paymentType) {
                submitOrder(serviceId, appointMentTime, paySuccessAgain, driverId000, companyId,
                        vehicleType, startAddress, endAddress, paymentType);
            }

            // Builds the two-stop place list, derives trip minutes and km, and either creates the
            // order at once or first asks for confirmation when the pickup is far from the device.
            private void submitOrder(long serviceId, Double appointMentTime, boolean paySuccessAgain,
                                     long driverId000, long companyId, long vehicleType, String startAddress,
                                     String endAddress, int paymentType) {
                // A latitude or longitude of exactly 0 counts as a missing pickup, and nothing is
                // sent.
                if (startPlace.lat == 0 || startPlace.lng == 0) {
                    ToastUtil.showMessage(getContext(), "获取起点失败,请重试");
                    return;
                }

                // Start is sent with sort 0 and type 1, the destination with sort 1 and type 3,
                // serialised as one JSON array.
                List<MapPositionModel> models = new ArrayList<>();
                MapPositionModel positionStart = new MapPositionModel();
                positionStart.setLatitude(startPlace.lat);
                positionStart.setLongitude(startPlace.lng);
                positionStart.setAddress(startPlace.address);
                positionStart.setDetailAddress(startPlace.detailAddr);
                positionStart.setCity(startPlace.city);
                positionStart.setSort(0);
                positionStart.setType(1);
                models.add(positionStart);

                MapPositionModel positionEnd = new MapPositionModel();
                positionEnd.setLatitude(endPlace.lat);
                positionEnd.setLongitude(endPlace.lng);
                positionEnd.setAddress(endPlace.address);
                positionEnd.setDetailAddress(endPlace.detailAddr);
                positionEnd.setCity(endPlace.city);
                positionEnd.setSort(1);
                positionEnd.setType(3);
                models.add(positionEnd);

                String placesTemp = new Gson().toJson(models);

                String placeJson = placesTemp;
                long passengerId = EmUtil.getPasId();
                //起点到当前位置的距离
                double distance1 = MapUtil.getLineDistance(new LatLng(positionStart.getLatitude(), positionStart.getLongitude())
                        , new LatLng(EmUtil.getLastLoc().latitude, EmUtil.getLastLoc().longitude));
                double distanceFinal = MapUtil.getLineDistance(new LatLng(positionStart.getLatitude(), positionStart.getLongitude())
                        , new LatLng(positionEnd.getLatitude(), positionEnd.getLongitude()));
                // Example: durationSeconds 150 gives 2 minutes; the default -1 gives 0, which
                // becomes 1.
                durationMinutes = durationSeconds / 60;
                DecimalFormat df = new DecimalFormat("0.00");
                // Metres are turned into km with two decimals. Example: 12340 m gives "12.34",
                // while 4 m gives "0.00", which then becomes 0.01.
                String distanceTemp = df.format(distanceFinal / 1000);
                distanceKm = Double.parseDouble(distanceTemp);
                if (durationMinutes == 0) {
                    durationMinutes = 1;
                }
                if (distanceKm <= 0) {
                    distanceKm = 0.01D;
                }

                // A pickup more than 200 m from the device opens a confirmation sheet; otherwise
                // the order is created at once.
                if (distance1 > 200) {
                    View dialogView =
                            LayoutInflater.from(getContext()).inflate(R.layout.dialog_distance, bottomControlLayout,
                                    false);
                    new BottomSheetHelper(getContext(), dialogView) {

                        @Override
                        public void initContent(View view1) {
                            TextView errorTv = view1.findViewById(R.id.dialog_distance_error);
                            TextView successTv = view1.findViewById(R.id.dialog_distance_success);

                            // "Error" closes the sheet and returns to the place step without
                            // creating anything.
                            errorTv.setOnClickListener(v -> {
                                ZhuancheFragment.this.resetOrder();
                                dismiss();
                            });

                            // "Success" is wired through ZhuancheClickListener to
                            // createOrderAfterConfirm, with the values captured at this point.
                            successTv.setOnClickListener(new ZhuancheClickListener(this::createOrderAfterConfirm, serviceId, appointMentTime,
                                    driverId000, companyId, vehicleType, passengerId, startAddress, placeJson, endAddress,
                                    paySuccessAgain, paymentType));

                        }

                        // durationMinutes, distanceKm, couponId and couponFee are read from the
                        // fields when the button is tapped, not when the sheet opened.
                        public void createOrderAfterConfirm(long serviceId, Double appointMentTime,
                                                            long driverId000, long companyId,
                                                            long vehicleType, long passengerId, String startAddress,
                                                            String placeJson, String endAddress, boolean paySuccessAgain,
                                                            int paymentType, View dialogView) {
                            orderPresenter.createOrder(serviceId, appointMentTime, driverId000, companyId,
                                    couponId, couponFee, vehicleType, passengerId, startAddress,
                                    placeJson, endAddress, paySuccessAgain,
                                    durationMinutes, distanceKm, paymentType);
                            dismiss();
                        }

                    }.show();
                } else {
                    orderPresenter.createOrder(serviceId, appointMentTime, driverId000, companyId,
                            couponId, couponFee, vehicleType, passengerId, startAddress,
                            placeJson, endAddress, paySuccessAgain,
                            durationMinutes, distanceKm, paymentType);
                }
            }

            @Override
            public void cancelOrder() {
                if (order != null) {
                    Intent intent = new Intent(getContext(), CancelActivity.class);
                    intent.putExtra("orderId", order.orderId);
                    intent.putExtra("orderType", "special");
                    startActivityForResult(intent, 1014);
                }
            }

            @Override
            public void locRefresh() {

                if (lastLoc == null) {
                    return;
                }
                followLoc = true;
                companyInfo = null;

                if (currentFragment instanceof PlaceFragment) {

                    moveCameraToCenter();

                } else if (currentFragment instanceof CreateFragment) {

                    addStartAndEndZoomLoc(new LatLng(startPlace.lat, startPlace.lng),
                            new LatLng(endPlace.lat, endPlace.lng));
                } else if (currentFragment instanceof SendIngFragment) {

                    addStartAndEndZoomLoc(new LatLng(order.getStartLat(), order.getStartLng()),
                            new LatLng(order.getEndLat(), order.getEndLng()));

                } else if (currentFragment instanceof RunningFragment || currentFragment instanceof FinishFragment) {
                    addStartAndEndZoomLoc(new LatLng(order.getStartLat(), order.getStartLng()),
                            new LatLng(order.getEndLat(), order.getEndLng()));
                }
            }

            @Override
            public void queryPrice(Long basePrice, Long kmPrice, Long minutePrice) {

                ZhuancheFragment.this.basePrice = basePrice;
                ZhuancheFragment.this.kmPrice = kmPrice;
                ZhuancheFragment.this.minutePrice = minutePrice;

                LatLng start = new LatLng(startPlace.lat, startPlace.lng);
                LatLng end = new LatLng(endPlace.lat, endPlace.lng);
                orderPresenter.routePlanByRouteSearch(start, end);

            }

            @Override
            public void showDialog(Context context) {
                showPayDialog(false, context);
            }

            @Override
            public void waitAcepte() {
                orderPresenter.assignDriverAgain(order.orderId);
            }
        };

        cancelPrePayButton.setOnClickListener(v -> fragmentBridge.cancelOrder());
    }

    /**
     * Opens evaluation for the finished order and then leaves the trip via finishOrRestore. It
     * does nothing while the reward dialog is open, because that dialog's dismiss listener calls
     * here again. In window mode, ids already in the stored eva_ids list are not evaluated again;
     * this method only reads that list.
     */
    private void goToEvaluate() {
        if (rewardDialog != null && rewardDialog.isShowing()) {
            return;
        }
        if (isWindow) {
            String eva = XApp.getMyPreferences().getString("eva_ids", "");
            List<String> eva_ids = new ArrayList<>();
            if (!TextUtils.isEmpty(eva)) {
                eva_ids.addAll(new Gson().fromJson(eva, new TypeToken<ArrayList<String>>() {
                }.getType()));
            }
            if (!eva_ids.contains(String.valueOf(order.orderId))) {
                Intent intent = new Intent(getContext(), EvaActivity.class);
                intent.putExtra("orderId", order.orderId);
                intent.putExtra("driverPhoto", order.getDriverPhoto());
                intent.putExtra("driverName", order.driverNickName);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getContext(), EvaActivity.class);
            intent.putExtra("orderId", order.orderId);
            intent.putExtra("driverPhoto", order.getDriverPhoto());
            intent.putExtra("driverName", order.driverNickName);
            startActivity(intent);
        }
        finishOrRestore();
    }

    @Override
    public void addCenterMarker() {
        List<HomeInfo> hiList = new ArrayList<>();
        String homeStr = XApp.getMyPreferences().getString("homeList", "");
        if (!TextUtils.isEmpty(homeStr)) {
            hiList.addAll(new Gson().fromJson(homeStr, new TypeToken<List<HomeInfo>>() {
            }.getType()));
        }

        // The saved home list is read before this check, because it decides below whether the
        // driver area of the pin is shown.
        if (!mapLoaded || lastLoc == null || !(currentFragment instanceof PlaceFragment)) {
            return;
        }
        //添加地图移动中心图标
        if (centerMarker != null) {
            centerMarker.remove();
        }

        //去除两段点
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.zhuanche_center_marker, null);

        //车辆数量控制
        LinearLayout driverLayout = view.findViewById(R.id.driver_ll);
        // With no saved home entries, the whole driver area inside the pin is hidden.
        if (hiList.size() == 0) {//未设置家时隐藏该布局
            driverLayout.setVisibility(View.GONE);
        }

        LinearLayout driverNumCon = view.findViewById(R.id.driver_num_con);
        TextView driverNum = view.findViewById(R.id.driver_num);
        View line = view.findViewById(R.id.line);
        driverNumCon.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        // The pin shows how many nearby car markers are currently drawn.
        driverNum.setText(String.valueOf(driverMarkers.size()));

        centerMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1f)
                .zIndex(1001)
                .icon(BitmapDescriptorFactory.fromView(view)));

        // Before layout the view reports 0 in width or height, so it is measured unconstrained as
        // a fallback.
        int x = mapView.getWidth();
        if (x == 0) {
            mapView.measure(0, 0);
            x = mapView.getMeasuredWidth();
        }

        int y = mapView.getHeight();
        if (y == 0) {
            mapView.measure(0, 0);
            y = mapView.getMeasuredHeight();
        }
        // Fixing the marker at screen pixels keeps it at the centre while the map pans under it.
        centerMarker.setPositionByPixels(x / 2, y / 2);
    }

    @Override
    public void addStartAndEndZoomLoc(LatLng startLatlng, LatLng endLatlng) {
        //去除两段点
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }

        if (centerMarker != null) {
            centerMarker.remove();
        }

        MarkerOptions options = new MarkerOptions();
        options.position(startLatlng);
        options.draggable(false);
        options.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_taxi_map_qi))
        );
        options.setFlat(true);
        startMarker = aMap.addMarker(options);

        // The same options object is reused for the end marker after the start marker has been
        // added; only position and icon change.
        options.position(endLatlng);
        options.draggable(false);
        options.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_taxi_map_zhong))
        );
        options.setFlat(true);
        endMarker = aMap.addMarker(options);

        //显示完全
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startLatlng);
        builder.include(endLatlng);
        if (driverLatLng != null) {
            builder.include(driverLatLng);
        }

        // The camera moves only if the map has not been touched for more than 10 s, read from
        // ZC_TOUCH_TIME, which the touch listener writes. Example: a touch 8 s ago skips the
        // animation, one 12 s ago allows it. Padding is 50 dp left and right, 110 dp top and 220
        // dp bottom.
        long nowTime = System.currentTimeMillis();
        long touchTime = CsSharedPreferences.getInstance().getLong("ZC_TOUCH_TIME", 0L);

        if (getContext() != null && nowTime - touchTime > 10 * 1000) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build()
                    , DensityUtil.dp2px(getContext(), 50), DensityUtil.dp2px(getContext(), 50)
                    , DensityUtil.dp2px(getContext(), 110), DensityUtil.dp2px(getContext(), 220)));
        }

    }

    @Override
    public void getGeoAddress(String mainStr, String subStr) {
        if (currentFragment instanceof PlaceFragment) {
            startPlace.address = mainStr;
            startPlace.detailAddr = subStr;
            ((PlaceFragment) currentFragment).setStartPlace(mainStr);
        }
    }

    @Override
    public void showNearDriver(List<NearDriver> nearDriverList) {

        boolean countChanged = nearDriverList.size() != driverMarkers.size();

        //清除地图上所有车辆
        for (Marker marker : driverMarkers) {
            marker.remove();
        }
        driverMarkers.clear();

        //添加车辆
        for (NearDriver nearDriver : nearDriverList) {

            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(nearDriver.lat, nearDriver.lng));
            options.draggable(false);
            // Car heading is turned into marker rotation relative to the camera. Example: heading
            // 90 with camera bearing 0 gives 270.
            options.rotateAngle(360f - nearDriver.bearing + aMap.getCameraPosition().bearing);
            options.icon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_zhuanche_car_pos))
            );
            options.setFlat(true);
            Marker driverMaker = aMap.addMarker(options);

            driverMarkers.add(driverMaker);
        }

        if (countChanged) {
            addCenterMarker();
        }
    }

    @Override
    public View getPlaceholderView() {
        return backView;
    }

    @Override
    public void initToolbar() {
        setShareEnabled(true);

        if (getCurrentFragment() instanceof PlaceFragment) {

            this.backView.setOnClickListener(v -> actFinish());
            addCenterMarker();

        } else if (getCurrentFragment() instanceof CreateFragment) {

            this.backView.setOnClickListener(v -> actFinish());

        } else if (getCurrentFragment() instanceof SendIngFragment) {

            this.backView.setOnClickListener(v -> actFinish());
            // For booked orders the title depends on whether a prepayment is still unpaid; other
            // orders show a single waiting title.
            if (getOrder().isBookOrder == 1) {
                if (getOrder().prepayment && !getOrder().paid) {
                    setToolbarTitle("待支付");
                } else {
                    setToolbarTitle("正在寻找车辆");
                }
            } else {
                setToolbarTitle("等待接单");
            }

        } else if (getCurrentFragment() instanceof RunningFragment || getCurrentFragment() instanceof FinishFragment) {

            setShareEnabled(false);
            this.backView.setOnClickListener(v -> actFinish());

            // Status 10 depends on isBookOrder, 15 and 20 share the waiting title, 25 has its own,
            // and every other status, including 30 and 35, shows the trip-ended title.
            if (getOrder().status == 10) {
                if (order.isBookOrder == 1) {
                    setToolbarTitle("行程未开始");
                } else {
                    setToolbarTitle("等待中");
                }


            } else if (getOrder().status == 15) {
                setToolbarTitle("等待中");
            } else if (getOrder().status == 20) {
                setToolbarTitle("等待中");
            } else if (getOrder().status == 25) {
                setToolbarTitle("行程中");
            } else if (getOrder().status == 30) {
                setToolbarTitle("行程结束");
            } else if (getOrder().status == 35) {
                setToolbarTitle("行程结束");
            } else {
                setToolbarTitle("行程结束");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SmoothMoveUtil.destroy(driverOverlay);
        mapView.onDestroy();
        orderPresenter.onDestory();
        EventBus.getDefault().unregister(this);
        mapHelper.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegionChange(RegionChangeEvent event) {
        EmLoc lastLoc = EmUtil.getLastLoc();
        if (TextUtils.equals(lastLoc.cityCode, event.companyInfo.cityCode)
                && TextUtils.equals(lastLoc.adCode, event.companyInfo.adCode)) {
            companyInfo = null;
        } else {
            companyInfo = event.companyInfo;
        }

        if (currentFragment instanceof PlaceFragment) {
            moveCameraToCenter();
        }
    }

    /**
     * Zoom 16 on either the device location or the company point, updating followLoc to match.
     */
    private void moveCameraToCenter() {
        if (companyInfo == null) {
            followLoc = true;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(EmUtil.getLastLoc().latitude,
                            EmUtil.getLastLoc().longitude),
                    16));
        } else {
            followLoc = false;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(companyInfo.lat, companyInfo.lon), 16));
        }
    }

    @Override
    public void initMap() {

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);

        aMap.getUiSettings().setGestureScaleByMapCenter(true);
        aMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(getContext()));

        // Once the map is ready, the last known location is drawn, the centre pin added, and the
        // camera jumps to the company if one overrides the device location.
        aMap.setOnMapLoadedListener(() -> {
            mapLoaded = true;
            receiveLoc(lastLoc);//初始化定位
            addCenterMarker();
            if (companyInfo != null) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(companyInfo.lat, companyInfo.lon), 16));
            }
        });

        // Lifting a finger ends following and records the time that addStartAndEndZoomLoc checks
        // before refitting.
        aMap.setOnMapTouchListener(motionEvent -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                followLoc = false;
                CsEditor.getInstance().putLong("ZC_TOUCH_TIME", System.currentTimeMillis()).apply();
            }
        });

        //无订单时监听地图移动以更新起点
        if (order == null) {
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // At the end of each pan in the place step, the map centre becomes the start,
                    // and both its address and the nearby cars are requested, except for the one
                    // move flagged by skipNextCameraChange.
                    if (currentFragment instanceof PlaceFragment) {

                        if (skipNextCameraChange) {
                            skipNextCameraChange = false;
                            return;
                        }

                        startPlace.lat = cameraPosition.target.latitude;
                        startPlace.lng = cameraPosition.target.longitude;

                        //地图位置改变时 获取起点名称
                        orderPresenter.getAddressByLatlng(new LatLng(startPlace.lat, startPlace.lng));

                        //获取附近车辆
                        orderPresenter.queryNearDriver(startPlace.lat, startPlace.lng);
                    }
                }
            });
        }
    }

    private void setToolbarTitle(String title) {
        if (isInZhuancheActivity()) {
            ((ZhuancheActivity) activity).setToolbarText(title);
        }
    }

    private void setShareEnabled(boolean enabled) {
        if (isInZhuancheActivity()) {
            ((ZhuancheActivity) activity).setShareOnClickListener(enabled);
        }
    }

    @Override
    public void initFragment() {
        if (placeFragment == null) {
            placeFragment = new PlaceFragment();
            placeFragment.setBridge(fragmentBridge);
        }

        if (createFragment == null) {
            createFragment = new CreateFragment();
            createFragment.setBridge(fragmentBridge);
        }

        if (sendingFragment == null) {
            sendingFragment = new SendIngFragment();
            sendingFragment.setBridge(fragmentBridge);
        }
        if (runningFragment == null) {
            runningFragment = new RunningFragment();
            runningFragment.setBridge(fragmentBridge);
        }

        if (finishFragment == null) {
            finishFragment = new FinishFragment();
            finishFragment.setBridge(fragmentBridge);
        }

        if (order != null) {
            sendingFragment.bindOrder(order);
            runningFragment.setOrder(order);
            runningFragment.setEndLayoutHidden(false);
            finishFragment.setOrder(order);
        }

        if (order == null) {//第一次进入

            switchFragment(placeFragment);
        } else {//进入就是订单的时候
            // Car markers are removed from the map here; the list itself is not cleared.
            if (driverMarkers.size() != 0) {
                for (Marker marker : driverMarkers) {
                    marker.remove();
                }
            }

            addStartAndEndZoomLoc(new LatLng(order.getStartLat(), order.getStartLng()),
                    new LatLng(order.getEndLat(), order.getEndLng()));

            // Statuses below 10 show the sending step; the prepay panel appears only for a
            // prepayment order not yet paid, otherwise the panel and any payment sheet are closed.
            // The route from start to end is requested in both cases.
            if (order.status < 10) {
                switchFragment(sendingFragment);

                if (order.prepayment && !order.paid) {
                    showPrePay(order);
                } else {
                    prePayLayout.setVisibility(View.GONE);
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.dismiss();
                    }
                }
                LatLng start = new LatLng(order.getStartLat(), order.getStartLng());
                LatLng end = new LatLng(order.getEndLat(), order.getEndLng());

                orderPresenter.routePlanByRouteSearch(start, end);

            } else if (order.status == 30) {
                switchFragment(finishFragment);
            } else if (order.status == 40 && isWindow) {
                resetOrder();
            } else {
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }

                bottomControlLayout.setVisibility(View.VISIBLE);
                if (order.status == 35) {
                    queryAndShowReward();
                } else if (order.status == 45) {
                    onCancelOrderSuc();
                } else {
                    switchFragment(runningFragment);
                }
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {//起点
                PoiItem poiItem = data.getParcelableExtra("poiItem");
                startPlace.lat = poiItem.getLatLonPoint().getLatitude();
                startPlace.lng = poiItem.getLatLonPoint().getLongitude();
                startPlace.address = poiItem.getTitle();
                startPlace.city = poiItem.getCityName();
                startPlace.detailAddr = poiItem.getSnippet();
                placeFragment.setStartPlace(startPlace.address);
                // The programmatic camera move below must not trigger reverse geocoding over the
                // picked name, so the next camera-finish event is skipped.
                skipNextCameraChange = true;
                followLoc = false;

                aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(startPlace.lat, startPlace.lng)));

            } else if (requestCode == 1) {//终点
                PoiItem poiItem = data.getParcelableExtra("poiItem");
                endPlace.lat = poiItem.getLatLonPoint().getLatitude();
                endPlace.lng = poiItem.getLatLonPoint().getLongitude();
                endPlace.address = poiItem.getTitle();
                endPlace.detailAddr = poiItem.getSnippet();
                endPlace.city = poiItem.getCityName();
                placeFragment.setEndPlace(endPlace.address);
                // With a business selected, type 3 needs a booking time more than 9 minutes in the
                // future before moving on; other types go straight to the create step. Example:
                // now 10:00 with a booking at 10:05 shows the timeout toast, and with 10:15 it
                // proceeds. With no time picked, it stays on the place step.
                if (placeFragment.getSelectedBusiness() != null) {
                    //判断是否为预约单
                    if (placeFragment.getSelectedBusiness().childBusinessType == 3) {
                        if (bookTime != 0) {//日期选择
                            if (bookTime > System.currentTimeMillis() + 9 * 60 * 1000) {//预约时间需晚于当前9分钟
                                createFragment.bindBusiness(placeFragment.getSelectedBusiness());
                                createFragment.setAppointmentTime(bookTime);
                                switchFragment(createFragment);
                            } else {
                                ToastUtil.showMessage(getContext(), "预约超时，请重新选择预约时间");
                            }
                        }
                    } else {
                        createFragment.bindBusiness(placeFragment.getSelectedBusiness());
                        switchFragment(createFragment);
                    }
                }
                if (centerMarker != null) {
                    centerMarker.remove();
                }
                // Whatever the branch above did, the start and end markers are drawn and the
                // camera refit.
                followLoc = true;
                addStartAndEndZoomLoc(new LatLng(startPlace.lat, startPlace.lng),
                        new LatLng(endPlace.lat, endPlace.lng));
            } else if (requestCode == 1011) {//优惠券选择
                // The chosen coupon id is stored, and the create step re-selects its model so the
                // budget is recomputed with it.
                couponId = data.getLongExtra("couponId", 0);//获取优惠券id
                createFragment.updateSelectedModel();
            } else if (requestCode == 1013) {//业务乘车人选择完毕结果
                PhoneUtil.UserPhone userPhone = PhoneUtil.handleResult(getContext(), resultCode, data);
                if (userPhone != null) {
                    createFragment.setUserPhone(userPhone);
                }
            } else if (requestCode == 1014) {//取消订单
                // Stops the sending step's timer before leaving the cancelled order.
                if (sendingFragment != null) {
                    sendingFragment.stopTimer();
                }
                prePayLayout.setVisibility(View.GONE);
                finishOrRestore();

            }
        }

    }

    @Override
    public void showZcBusType(List<ZcBusiness> zcBusinesses) {
        if (placeFragment != null) {
            placeFragment.setBusinessList(zcBusinesses);
        }
    }

    @Override
    public void showOrder(ZhuancheOrder order) {
        this.order = order;
        initFragment();
        initToolbar();
        //关闭等待弹窗
        if (order.status > 5) {
            if (sendingFragment != null) {
                sendingFragment.dismissWaitDialog();
            }

        }
    }

    @Override
    public void showZcConfig(ZhuancheConfig config) {
        beforehandBookDays = config.beforehandBookDays;
    }

    @Override
    public void showDriverLoc(long orderId, double lat, double lng, float angle, String time) {
        //同一订单且状态在10和30之间时显示司机位置
        if (order != null && order.orderId == orderId) {
            if (order.status > 10 && order.status < 30) {
                showDriveMarker(lat, lng, angle);
            }
        }

        if (order != null && order.status >= 30) {
            SmoothMoveUtil.destroy(driverOverlay);
        }
    }

    @Override
    public void showDriveMarker(double lat, double lng, float angle) {//显示司机车辆图标
        LatLng latLng = new LatLng(lat, lng);
        if (SmoothMoveUtil.isMarkerNeedCreate(driverOverlay)) {
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.draggable(false);
            options.icon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_zhuanche_car_pos))
            );
            options.rotateAngle(360f - angle + aMap.getCameraPosition().bearing);
            options.anchor(0.5f, 0.5f);
            driverOverlay = SmoothMoveUtil.createOverlay(aMap, options);
        } else {
            SmoothMoveUtil.moveTo(driverOverlay, latLng);
        }

        LatLng start;
        if (order.status <= 20) {
            start = new LatLng(order.getStartLat(), order.getStartLng());
        } else {
            start = new LatLng(order.getEndLat(), order.getEndLng());
        }

        orderPresenter.routePlanByRouteSearch(latLng, start);
        driverLatLng = latLng;
    }

    @Override
    public void showLeft(int distance, int duration) {
        this.durationSeconds = duration;
        //        显示距离细化
        if (distance / 1000 >= 1) {
            DecimalFormat df = new DecimalFormat("#0.0");
            distanceText = "距离<font color='red'><b><tt>" +
                    df.format(distance / 1000.0) + "</tt></b></font>千米";
        } else {
            distanceText = "距离<font color='red'><b><tt>" + distance
                    + "</tt></b></font>米";
        }


        // Seconds become hours and minutes. Example: 3900 s gives 65 min, so 1 hour and 5 minutes;
        // 1800 s gives 30 min with no hour part.
        int min = duration;
        min = min / 60;//秒数换算为分钟数
        int second = min / 60;//分钟数换算为小时数
        min %= 60;  //分钟

        if (second > 0) {
            timeText = "预计<font color='red'><b><tt>" + second
                    + "</tt></b></font>时<font color='red'><b><tt>" + min
                    + "</tt></b></font>分到达";
        } else {
            timeText = "预计<font color='red'><b><tt>" + min
                    + "</tt></b></font>分到达";
        }

        // Labels show only when the driver marker exists: time as the title, distance as the
        // snippet.
        Marker marker = SmoothMoveUtil.getMarker(driverOverlay);
        if (marker != null) {
            marker.setSnippet( distanceText);
            marker.setTitle( timeText);
            marker.showInfoWindow();
        }
    }

    @Override
    public void showPath(int[] ints, AMapNaviPath aMapNaviPath) {

    }

    @Override
    public void showPath(DriveRouteResult driveRouteResult) {
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }

        if (currentFragment instanceof PlaceFragment) {

            return;
        } else {
            routeOverlay = new DrivingRouteOverlay(getContext(), aMap,
                    driveRouteResult.getPaths().get(0),
                    driveRouteResult.getStartPos(),
                    driveRouteResult.getTargetPos(), null);
            routeOverlay.setNodeIconVisible(false);
            routeOverlay.setAutoZoom(false);
            routeOverlay.addToMap();
        }

        float distance = 0;
        float duration = 0;
        // Distance and time are summed over the first path's steps.
        for (DriveStep step : driveRouteResult.getPaths().get(0).getSteps()) {
            distance += step.getDistance();
            duration += step.getDuration();
        }

        // Anything under one whole minute becomes 60 s. Example: 45 s gives 0.75 min, truncated to
        // 0, so 60 s is used.
        float duration2 = duration / 60;
        if ((long) duration2 == 0) {
            duration = 60f;//如果有小于一分钟的给一分钟
        }
        DecimalFormat df = new DecimalFormat("0.00");
        String distanceTemp = df.format(distance / (float) 1000);
        double distanceKm = Double.parseDouble(distanceTemp);
        if (distanceKm <= 0) {
            distanceKm = 0.01D;
        }
        // The price query runs only on the create step, with km rounded to two decimals and whole
        // minutes. Example: 600 s gives 10.
        if (currentFragment instanceof CreateFragment) {
            orderPresenter.queryPrice(basePrice, kmPrice, distanceKm,
                    minutePrice, (long) (duration / 60), couponId);
        }
        // This also updates durationSeconds, which submitOrder later uses for the trip minutes.
        showLeft((int) distance, (int) duration);

    }

    @Override
    public void createOrderSuc(ZhuancheOrder order) {
        this.order = order;
        switchFragment(sendingFragment);

        if (order.prepayment && !order.paid) {
            showPrePay(order);
        }
    }

    @Override
    public void bookOrderCreatSuc(Long orderId) {
        ZhuancheOrder bookOrder = new ZhuancheOrder();
        bookOrder.orderId = orderId;
        bookOrder.isBookOrder = 1;
        Intent intent = new Intent(getContext(), ZhuancheActivity.class);
        intent.putExtra("zhuancheOrder", new Gson().toJson(bookOrder));
        getContext().startActivity(intent);
        resetOrder();
    }

    @Override
    public void showPayDialog(boolean isBudget, Context context) {
        if (payDialog != null && payDialog.isShowing()) {
            if (order.orderFee != null) {
                payMoneyText.setText("¥" + (isBudget ? order.orderFee.budgetFee : order.orderFee.shouldPay) + "");
            }
            return;
        }
        payDialog = new Dialog(getContext(), R.style.PayBottomDialog);
        LinearLayout mLlContent = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pay_bottom_dialog, null);
        //设置宽度为屏宽、靠近屏幕底部。
        final Window window = payDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.x = 0;//设置x坐标
        lp.y = 0;//设置y坐标


        View wxPay = mLlContent.findViewById(R.id.wechat_pay_tv);
        View zfbPay = mLlContent.findViewById(R.id.alipay_pay_tv);
        View yuePay = mLlContent.findViewById(R.id.yue_pay_tv);
        if (!XApp.getMyPreferences().getBoolean("SP_PAY_WX", true)) {
            wxPay.setVisibility(View.GONE);
        }
        if (!XApp.getMyPreferences().getBoolean("SP_PAY_ZFB", true)) {
            zfbPay.setVisibility(View.GONE);
        }
        if (!XApp.getMyPreferences().getBoolean("SP_PAY_BALANCE", true)) {
            yuePay.setVisibility(View.GONE);
        }

        wxPay.setOnClickListener(v -> {
            orderPresenter.payOrder(order.orderId, "CHANNEL_APP_WECHAT", isBudget);
        });
        zfbPay.setOnClickListener(v -> {
            orderPresenter.payOrder(order.orderId, "CHANNEL_APP_ALI", isBudget);
        });
        yuePay.setOnClickListener(v -> {
            orderPresenter.payOrder(order.orderId, "PAY_PASSENGER_BALANCE", isBudget);
        });
        mLlContent.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            payDialog.cancel();
        });
        payMoneyText = mLlContent.findViewById(R.id.money);
        if (order.orderFee != null) {
            payMoneyText.setText("¥" + (isBudget ? order.orderFee.budgetFee : order.orderFee.shouldPay) + "");
        }
        payDialog.setContentView(mLlContent);

        // The content is measured unconstrained so the bottom sheet can be exactly as tall as its
        // content.
        mLlContent.measure(0, 0);
        lp.height = mLlContent.getMeasuredHeight();//窗口高度为内容测量高度
        lp.alpha = 1f;//透明度
        window.setAttributes(lp);
        //设置点击外围解散
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.show();
    }

    @Override
    public void toCancelOrder() {
        fragmentBridge.cancelOrder();
    }

    @Override
    public void waitScuccsed() {
        orderPresenter.queryOrderInTime(order.orderId);
    }

    @Override
    public void payFail() {
        //支付失败
        prePayLayout.setVisibility(View.GONE);
    }

    @Override
    public void paySuc() {

        prePayLayout.setVisibility(View.GONE);
        bottomControlLayout.setVisibility(View.VISIBLE);
        payDialog.dismiss();

        if (order.status < 30) {
            switchFragment(sendingFragment);
        } else {
            orderPresenter.queryOrderInTime(order.orderId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResult(WxPayEvent event) {
        if (event.isSuc()) {
            paySuc();
        } else {
            payFail();
        }
    }

    @Override
    public void showPrePay(ZhuancheOrder order) {
        prePayLayout.setVisibility(View.VISIBLE);
        prePayMoney.setText(order.orderFee.budgetFee + "元");
        confirmPrePayButton.setOnClickListener(v -> {
            checkPay(order.orderId);
        });

        closePrePayButton.setOnClickListener(v -> {
            if (order.isBookOrder == 1) {
                actFinish();
            } else {
                prePayLayout.setVisibility(View.GONE);
                resetOrder();
            }
        });
    }

    @Override
    public void showCouponSize(int size) {

    }

    @Override
    public RxManager getRxManager() {
        return rxManager;
    }

    /**
     * Shows the given child in the bottom container. If it is already current, it returns without
     * committing. A first-time child is added under its class name as tag. The place step drops
     * the route, the other steps clear the car markers. initToolbar runs after currentFragment
     * changes, so it already sees the new step.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (currentFragment == fragment) {
            return;
        }
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.bottom_control_fragment, fragment, fragment.getClass().getName());
        }

        if (null != currentFragment) {//隐藏当前页面
            fragmentTransaction.hide(currentFragment);
        }

        fragmentTransaction.show(fragment);
        currentFragment = fragment;

        if (currentFragment instanceof PlaceFragment) {
            if (routeOverlay != null) {
                routeOverlay.removeFromMap();
            }

        } else {
            showNearDriver(new ArrayList<>());
        }

        initToolbar();
        fragmentTransaction.commit();
    }

    public boolean isInZhuancheActivity() {
        return activity != null && activity instanceof ZhuancheActivity;
    }

    @Override
    public void actFinish() {
        if (isInZhuancheActivity()) {
            activity.finish();
        } else {
            if (currentFragment == createFragment) {
                resetOrder();
            } else {
                if (activity != null && activity instanceof HomeMapActivity) {
                    ((HomeMapActivity) activity).finishActivity();
                }
            }
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public ZhuancheOrder getOrder() {
        return order;
    }

    /**
     * Returns to the place step with a clean slate: markers and the driver overlay removed,
     * destination and booking time cleared, order dropped, polling stopped, camera recentred and
     * coupon cleared. order is nulled after switchFragment; the place branch of initToolbar does
     * not read it.
     */
    public void resetOrder() {
        //去除两段点
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }

        SmoothMoveUtil.destroy(driverOverlay);

        switchFragment(placeFragment);
        placeFragment.setEndPlace("");
        endPlace.address = null;

        placeFragment.setBookTime("");

        bookTime = 0L;
        order = null;
        orderPresenter.cancelQueryInTime();
        moveCameraToCenter();

        couponId = 0L;
    }

    @Override
    public void finishOrRestore() {
        Log.e("ZhuancheFragment", "finishOrRestore");
        if (isInZhuancheActivity()) {
            activity.finish();
        } else {
            resetOrder();
        }
    }

    /**
     * Checks the order before prepayment. The BOOKORDER_TIMEOUT code opens the timeout dialog,
     * with a tip chosen by whether the returned number is above 0. Any other result, or a null
     * result, opens the payment sheet for the budget amount.
     */
    public void checkPay(long orderId) {
        Observable observable = RetrofitClient.getInstance()
                .createService(AppConstants.HOST, ZhuancheService.class)
                .payCheck(orderId)
                .map(new ResponseFunc())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        getRxManager().add(observable.subscribe(new ApiSubscriber<EmResult2<Integer>>(getContext(), true, true, result -> {
            if (result != null) {
                if (result.getCode() == ErrorCode.BOOKORDER_TIMEOUT.getCode()) { //预约超时
                    if ((Integer) result.getData() > 0) {
                        timeoutTip = "距离您用车时间不足1分钟，预约超时，请取消后重新下单";
                    } else {
                        timeoutTip = "当前时间已超过您所设置的用车时间，预约超时，请取消后重新下单";
                    }

                    bookTimeoutDialog = new OrderTimeoutDialog(this, getContext(), R.layout.dialog_bookorder_timeout);
                    bookTimeoutDialog.setCanceledOnTouchOutside(false);
                    bookTimeoutDialog.show();
                } else {
                    showPayDialog(true, getContext());
                }
            } else {
                showPayDialog(true, getContext());
            }
        })));
    }

    @Override
    public void orderNotExist() {
        onCancelOrderSuc();
    }

    @Override
    public void showBudgetFee(final BudgetBean budgetBean) {
        couponId = budgetBean.couponId;
        couponFee = budgetBean.couponFee;
        createFragment.setBudget(budgetBean);
    }

    @Override
    public void onCancelOrderSuc() {

        SmoothMoveUtil.destroy(driverOverlay);

        if (order != null) {
            String cancelIDS = XApp.getMyPreferences().getString("cancel_ids", "");
            List<String> cancel_ids = new ArrayList<>();
            if (!TextUtils.isEmpty(cancelIDS)) {
                cancel_ids.addAll(new Gson().fromJson(cancelIDS, new TypeToken<ArrayList<String>>() {
                }.getType()));
            }
            if (!cancel_ids.contains(String.valueOf(order.orderId))) {
                cancel_ids.add(String.valueOf(order.orderId));
                XApp.getEditor().putString("cancel_ids", new Gson().toJson(cancel_ids)).apply();
                showCancelledDialog();
            } else {
                finishOrRestore();
            }
        } else {
            finishOrRestore();

        }
    }

    @Override
    public void onDriverLocChange(long orderId, double lat, double lng, float angle, String time) {

    }

    @Override
    public void receiveLoc(EmLoc emLoc) {
        lastLoc = emLoc;

        if (order != null && order.status == 25) {
            if (myLocationMarker != null) {
                myLocationMarker.remove();
                myLocationMarker = null;
            }
            return;
        }

        if (myLocationMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(emLoc.latitude, emLoc.longitude));
            options.draggable(false);
            options.icon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_quanora_loc))
            );
            options.setFlat(true);
            myLocationMarker = aMap.addMarker(options);
        } else {
            myLocationMarker.setPosition(new LatLng(emLoc.latitude, emLoc.longitude));
        }
        myLocationMarker.setAnchor(0.5f, 0.5f);

        mapHelper.setMarker(myLocationMarker);

        if (followLoc && currentFragment instanceof PlaceFragment) {
            aMap.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(lastLoc.latitude, lastLoc.longitude),
                            16));
        }
    }

    @Override
    public void setLocPos(AMapLocation amapLocation) {

    }

    /**
     * The dialog is built once and cannot be dismissed by back or outside taps; its OK button
     * forgets the driver position and leaves the trip.
     */
    public void showCancelledDialog() {
        //这里判断是否显示取消对话框
        if (cancelledDialog == null) {
            cancelledDialog = new AlertDialog.Builder(getContext())
                    .setMessage("当前订单已取消")
                    .setPositiveButton("确定", (dialog, which) -> {
                        driverLatLng = null;
                        dialog.dismiss();
                        finishOrRestore();
                    }).create();
            cancelledDialog.setCancelable(false);
            cancelledDialog.setCanceledOnTouchOutside(false);
        }
        if (!cancelledDialog.isShowing()) {
            cancelledDialog.show();
        }

    }

    @Override
    public void showStatus(String result) {
        if (placeFragment != null) {
            placeFragment.setTitleVisibility(result);
        }
    }

    @Override
    public void onOrderStatusChange(long orderId, int status, String message) {
        if (order == null || order.orderId != orderId) {
            return;
        }
        order.status = status;
        if (order.status == 1) {
            return;
        }
        if (order.status > 1 && order.status <= 20) {
            orderPresenter.queryOrderInTime(orderId);
        } else if (order.status == 25) {
            orderPresenter.queryOrderInTime(orderId);
        } else if (order.status == 30) {
            orderPresenter.queryOrderInTime(orderId);
        } else if (order.status == 35) {
            orderPresenter.queryOrderInTime(orderId);
        } else if (order.status == 45) {
            //取消
            onCancelOrderSuc();
        }
    }

    @Override
    public void markLoaded() {
        super.markLoaded();
        mapView.onResume();
        orderPresenter.queryZcBusiness(EmUtil.getCompanyId());
        if (order != null) {
            orderPresenter.queryOrderInTime(order.orderId);
        } else {
            if (EmUtil.getIsLogin()) {
                orderPresenter.getRunningOrder();
            }
        }

        addCenterMarker();

        if (!wasLoggedIn && EmUtil.getIsLogin()) {//登录后出发
            if (currentFragment instanceof CreateFragment) {
                createFragment.updateSelectedModel();
            }
        }

        wasLoggedIn = EmUtil.getIsLogin();
    }

    @Override
    public void resetLoaded() {
        super.resetLoaded();
        Log.e("ZhuancheFragment", "onInvisible");
        mapView.onPause();
        orderPresenter.cancelQueryInTime();
    }

    /**
     * Looks up a reward record with the stored passenger phone, driver id and name. No record, an
     * id of 0 or less, or an error goes straight to evaluation; otherwise the reward dialog opens,
     * and dismissing it leads to evaluation.
     */
    private void queryAndShowReward() {
        if (rewardQuerying) {
            return;
        }

        rewardQuerying = true;
        Observable ob = RetrofitClient.getInstance()
                .createService(AppConstants.HOST, ZhuancheService.class)
                .paySave(2, XApp.getMyPreferences().getString("passenger_phone", ""),
                        XApp.getMyPreferences().getLong("driverId", 0L),
                        XApp.getMyPreferences().getString("passenger_name", ""))
                .map(new ResponseFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        rxManager.add(ob.subscribe(new ApiSubscriber<>(getContext(), false, false, new HaveErrSubscriberListener<RecordResource>() {
            @Override
            public void onNext(RecordResource recordResource) {
                rewardQuerying = false;
                if (recordResource == null || recordResource.id <= 0) {
                    goToEvaluate();
                    return;
                }
                // Posted to the view's queue; a single RewardDialog is reused across lookups.
                bottomControlLayout.post(() -> {
                    if (rewardDialog == null) {
                        rewardDialog = new RewardDialog(getContext());
                    }
                    rewardDialog.showReward(recordResource);
                    rewardDialog.setOnDismissListener(dialog1 -> goToEvaluate());
                    if (!rewardDialog.isShowing()) {
                        rewardDialog.show();
                    }
                });
            }

            @Override
            public void onError(int code) {
                rewardQuerying = false;
                goToEvaluate();
            }
        })));
    }
}
