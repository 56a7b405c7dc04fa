/*
 * Confirmation dialog for deleting one order, holding the adapter and the order id it was opened
 * for. It overrides CommonDialog's initView hook to wire its two buttons: the negative one only
 * dismisses, while the positive one starts the adapter's deletion request and then dismisses. The
 * id and adapter are final, so a dialog can only ever delete the order it was built for.
 */
package com.evterel.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evterel.common.R;
import com.evterel.component.widget.CommonDialog;

class DeleteConfirmDialog extends CommonDialog {
    final MyOrdersAdapter adapter;
    final long orderId;

    DeleteConfirmDialog(MyOrdersAdapter me, Context context, int contentLayoutId, long orderId) {
        super(context, contentLayoutId);
        this.adapter = me;
        this.orderId = orderId;
    }


    @Override
    public void initView(View contentView) {
        TextView positiveButton = (TextView) contentView.findViewById(R.id.dialog_del_pos);
        TextView negativeButton = (TextView) contentView.findViewById(R.id.dialog_del_nega);
        negativeButton.setOnClickListener(new CancelClickListener(this));
        positiveButton.setOnClickListener(new ConfirmClickListener(this));
    }
}
