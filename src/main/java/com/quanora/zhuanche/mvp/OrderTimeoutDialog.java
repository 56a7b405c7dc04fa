package com.quanora.zhuanche.mvp;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evterel.component.widget.CommonDialog;
import com.quanora.zhuanche.R;

/**
 * Order-timeout prompt. Its only action cancels the order through the fragment's bridge.
 */
class OrderTimeoutDialog extends CommonDialog {

    final ZhuancheFragment fragment;

    OrderTimeoutDialog(ZhuancheFragment fragment, Context context, int layoutId) {
        super(context, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void initView(View mView) {
        TextView tvTitle = mView.findViewById(R.id.tv_title);
        TextView tvContent = mView.findViewById(R.id.tv_content);
        TextView tvCancel = mView.findViewById(R.id.btn_cancel);
        tvTitle.setText("订单超时");
        // timeoutTip is read when the view is built, so it must be set before the dialog is shown.
        tvContent.setText(fragment.timeoutTip);

        tvCancel.setOnClickListener(v -> {
            // The cancel request is sent before the dialog closes.
            fragment.fragmentBridge.cancelOrder();
            dismiss();
        });
    }
}
