/*
 * Takes WeChat's payment result intent, lets the SDK parse it into onResp, and reports the outcome
 * through the default EventBus as a WxPayEvent. Subscribers elsewhere get true for code 0 and
 * false for any other code. The activity then closes.
 */
package com.prilenex.trip.android.client.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evterel.component.AppConstants;
import com.evterel.component.entity.WxPayEvent;
import com.evterel.component.utils.Log;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private int errCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    /**
     * If the activity is reused, the new result arrives here, not in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the stale one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        errCode = baseResp.errCode;
        Log.e("datadata", "resp.code--->" + baseResp.errCode);
        // Only errCode 0 posts success; cancel or error codes post false. Both branches finish, so
        // exactly one event is posted per response.
        if (errCode == 0) {
            EventBus.getDefault().post(new WxPayEvent(true));
            finish();
        } else {
            EventBus.getDefault().post(new WxPayEvent(false));
            finish();
        }
    }
}
