/*
 * Shows the passenger's address and the trip's car and driver. On a button press it opens the
 * dialer, then posts the call to the security server with the passenger, trip and position. All
 * its data come from the static AppConfig, so the centre must be configured before this screen
 * starts. The request is held in a SubscriptionManager that is unsubscribed in onDestroy, which
 * drops the request when the screen goes.
 */
package cn.brarotia.hf.securitycenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import cn.brarotia.hf.securitycenter.AppConfig;
import cn.brarotia.hf.securitycenter.ComService;
import cn.brarotia.hf.securitycenter.R;
import cn.brarotia.hf.securitycenter.entity.SecOrderInfo;
import cn.brarotia.hf.securitycenter.network.ApiClient;
import cn.brarotia.hf.securitycenter.network.ProgressSubscriber;
import cn.brarotia.hf.securitycenter.network.ResponseMapper;
import cn.brarotia.hf.securitycenter.rxmvp.SubscriptionManager;
import cn.brarotia.hf.securitycenter.util.ToastUtils;
import cn.brarotia.hf.securitycenter.widget.CusToolbar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * SOS screen: shows where the passenger is and the trip's car; "call 110" opens the dialer on 110
 * and records the call with the server. Reads {@link AppConfig}; started without extras.
 */
public class CallPoliceActivity extends AppCompatActivity {

    public static final String POLICE_NUMBER = "110";

    private final SubscriptionManager subscriptions = new SubscriptionManager();
    TextView addressText;
    TextView carText;
    Button callButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_police);
        CusToolbar toolbar = findViewById(R.id.call_police_bar);
        toolbar.setTitle(getString(R.string.sec_call_police)).setLeftIcon(R.mipmap.sec_back, v -> finish());
        addressText = findViewById(R.id.call_police_address);
        carText = findViewById(R.id.call_police_car);
        callButton = findViewById(R.id.call_police_call);

        // An empty or null address shows the no-address text instead.
        addressText.setText(TextUtils.isEmpty(AppConfig.address) ? getString(R.string.sec_no_address) : AppConfig.address);
        SecOrderInfo info = AppConfig.secOrderInfo;
        if (info != null) {
            // Null parts become empty strings, and brand and model are joined without a space.
            // Colour White, brand B, model M, plate AB123 and driver D give "White BM AB123 D"; if
            // all are null the text is three spaces.
            carText.setText((info.vehicleColor == null ? "" : info.vehicleColor) + " "
                    + (info.brand == null ? "" : info.brand) + (info.model == null ? "" : info.model)
                    + " " + (info.vehicleNo == null ? "" : info.vehicleNo)
                    + " " + (info.driverName == null ? "" : info.driverName));
        } else {
            carText.setText(R.string.sec_no_trip);
        }
        callButton.setOnClickListener(v -> callPolice());
    }

    /** Dials at once (help must not wait for the network), then records the call. */
    void callPolice() {
        // Dialing first means the dialer opens even if the request below fails or is slow.
        dial();
        SecOrderInfo info = AppConfig.secOrderInfo;
        // Trip ids come from secOrderInfo when it is present, else from the separate orderId and
        // orderNo. The reply's id is used only to trigger the recorded toast.
        subscriptions.add(ApiClient.getInstance().createService(AppConfig.serverUrl, ComService.class)
                .callPolice(AppConfig.userId, info != null ? info.orderId : AppConfig.orderId,
                        info != null ? info.orderNo : AppConfig.orderNo, AppConfig.passengerPhone,
                        AppConfig.address, AppConfig.latitude, AppConfig.longitude)
                .map(new ResponseMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Long>(this, false, true,
                        id -> ToastUtils.show(this, getString(R.string.sec_police_recorded)))));
    }

    void dial() {
        // ACTION_DIAL only fills the number into the dialer and the user still places the call, so
        // no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + POLICE_NUMBER)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribeAll();
    }
}
