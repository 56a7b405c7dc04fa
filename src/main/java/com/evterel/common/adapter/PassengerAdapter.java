/*
 * Binds rider rows with a masked id card and, in delete mode, an enabled swipe menu whose delete
 * view calls the stored listener itself. The listener is kept in a field as well as handed to the
 * base class so convert can reach it, and the positions it gets leave out header rows.
 */
package com.evterel.common.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterel.common.R;
import com.evterel.common.entity.PassengerBean;
import com.evterel.component.widget.SwipeMenuLayout;

/**
 * Rider rows. Mode 1 only shows them; mode 2 lets a row swipe open a delete button that reports
 * through the item-child click listener.
 */
public class PassengerAdapter extends BaseQuickAdapter<PassengerBean, BaseViewHolder> {

    public static final int MODE_SHOW = 1;
    public static final int MODE_DELETE = 2;

    /**
     * Fixed at construction and applied to every bound row.
     */
    private final int mode;
    private OnItemChildClickListener childClickListener;

    public PassengerAdapter(int mode) {
        super(R.layout.item_passenger_select_content);
        this.mode = mode;
    }

    @Override
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        super.setOnItemChildClickListener(listener);
        // Deletes report only once a listener is set here; without one a tap on delete does
        // nothing.
        childClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PassengerBean item) {
        helper.setText(R.id.itemPassengerSelectContentTvName, item.name == null ? "" : item.name);
        helper.setText(R.id.itemPassengerSelectContentTvIdCard, maskIdCard(item.idCard));

        SwipeMenuLayout menuLayout = helper.getView(R.id.itemPassengerSelectContentSml);
        // Swipe and delete view are set on every bind because a recycled row keeps its last
        // setting.
        menuLayout.setSwipeEnable(mode == MODE_DELETE);
        View deleteView = helper.getView(R.id.itemPassengerSelectContentTvDelete);
        deleteView.setVisibility(mode == MODE_DELETE ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(v -> {
            // Adapter position minus headers gives the data index; a row not laid out yet reports
            // -1, so the check below rejects it.
            int position = helper.getAdapterPosition() - getHeaderLayoutCount();
            if (childClickListener != null && position >= 0) {
                childClickListener.onItemChildClick(this, v, position);
            }
        });
    }

    /** Shows the first 4 and last 4 characters of an id card, e.g. 1101**********1234. */
    static String maskIdCard(String idCard) {
        if (idCard == null) {
            return "";
        }
        // Eight or fewer characters come back unmasked.
        if (idCard.length() <= 8) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        // E.g. a 15-character id keeps 4 characters, adds 7 stars, then keeps the last 4.
        for (int i = 4; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }
}
