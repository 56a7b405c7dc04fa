/*
 * Dialog shown when an order times out. Each time it is shown, it fills its body from the owning
 * fragment's timeoutTip. Its cancel button cancels the order through the fragment's bridge and
 * then closes the dialog.
 */
package com.quanora.zhuanche.mvp;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evterel.component.widget.CommonDialog;
import com.quanora.zhuanche.R;

class OrderTimeoutDialog extends CommonDialog {

    final ZhuancheFragment fragment;

    OrderTimeoutDialog(ZhuancheFragment fragment, Context context, int layoutId) {
        super(context, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void initView(View mView) {
        TextView tvTitle = mView.findViewById(R.id.tv_title);
        TextView tvCancel = mView.findViewById(R.id.btn_cancel);
        tvTitle.setText("订单超时");

        // The cancel request goes through fragment.fragmentBridge first, and the dialog closes
        // only after that call returns.
        tvCancel.setOnClickListener(v -> {
            fragment.fragmentBridge.cancelOrder();
            dismiss();
        });
    }

    @Override
    public void show() {
        // the content is bound before the constructor sets fragment, so its timeoutTip is shown here
        ((TextView) getContentView().findViewById(R.id.tv_content)).setText(fragment.timeoutTip);
        super.show();
    }
}
