/*
 * Receives WeChat's callback intent after a share and hands it to the SDK, which calls back into
 * onResp. The activity shows no screen of its own. It warns on failure and closes once the SDK
 * reports a result.
 */
package com.prilenex.trip.android.client.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.evterel.component.AppConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID, false);
        // Registers with the app id before handleIntent, so the SDK can dispatch the incoming
        // response.
        wxApi.registerApp(AppConstants.WX_APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any nonzero code counts as failure and shows a short "WeChat share failed" message;
        // either way the activity finishes.
        if (baseResp.errCode != 0) {
            Toast.makeText(this, "微信分享失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
