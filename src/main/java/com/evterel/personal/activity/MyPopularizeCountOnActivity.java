/*
 * Settlement screen for a passenger promoter: it shows the commission still to settle, applies for
 * all of it and lists earlier settlement requests with their state. onResume calls load, which
 * sends two independent requests keyed by the phone kept in preferences. The summary reply fills
 * the amount and is stored in summary; the records reply refills the list behind RecordAdapter.
 * settle reads the stored summary, so it can only act after the summary reply has arrived. A
 * successful application calls load again, so the amount and the list show the new request.
 */
package com.evterel.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.result.EmResult;
import com.evterel.component.utils.CommonUtil;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.personal.PersenalService;
import com.evterel.personal.R;
import com.evterel.personal.entity.MyPopularizeRecordBean;
import com.evterel.personal.entity.MyPopularizeSummaryBean;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 去结算: shows the commission not yet settled, applies for its settlement and lists earlier
 * settlement requests.
 */
public class MyPopularizeCountOnActivity extends RxBaseActivity {

    private TextView unsettledText;
    private TextView emptyText;
    /**
     * Last summary from the server, read by settle for the amount and promoterAppId. It is null
     * until the first summary reply arrives, and stays null when that reply carries no data.
     */
    private MyPopularizeSummaryBean summary;
    /**
     * Backing list shared with RecordAdapter. It is only changed in place (clear, then addAll), so
     * the adapter always reads this same instance.
     */
    private final List<MyPopularizeRecordBean> records = new ArrayList<>();
    private RecordAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_popularize_count_on;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_tv);
        title.setText("结算");
        ImageView back = toolbar.findViewById(R.id.icon_iv);
        back.setOnClickListener(v -> finish());

        unsettledText = findViewById(R.id.count_on_money_tv);
        emptyText = findViewById(R.id.count_on_empty_tv);
        RecyclerView recyclerView = findViewById(R.id.count_on_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);

        findViewById(R.id.count_on_bt).setOnClickListener(v -> settle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private PersenalService service() {
        return RetrofitClient.getInstance().createService(AppConstants.HOST, PersenalService.class);
    }

    private void load() {
        // A missing phone key gives an empty string, which is sent to both endpoints as is.
        String phone = XApp.getMyPreferences().getString("passenger_phone", "");
        rxManager.add(service().loadSummary(phone)
                .map(new ResponseFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MyPopularizeSummaryBean>(this, false, false, s -> {
                    summary = s;
                    // A null summary shows 0 through the same 0.00 pattern instead of failing on
                    // the field read.
                    unsettledText.setText(CommonUtil.d2s(s == null ? 0 : s.unsettled, "0.00"));
                })));
        // Records are requested with the passenger promoter type, the same constant
        // PopularizeActivity uses.
        rxManager.add(service().getPromoteRecords(phone, PopularizeActivity.TYPE_PASSENGER)
                .map(new ResponseFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<MyPopularizeRecordBean>>(this, false, false, list -> {
                    // Clearing before adding keeps a reload on every resume from doubling the
                    // rows. A null list leaves the table empty.
                    records.clear();
                    if (list != null) {
                        records.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // The empty text follows the list size after each reload: zero records show
                    // it, one or more hide it.
                    emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                })));
    }

    /**
     * Applies for the whole unsettled commission; nothing to settle gives a toast only.
     */
    private void settle() {
        // Covers both a summary that has not arrived yet and an amount that is not positive. For
        // example, unsettled 0.0 gives only the toast and sends no request.
        if (summary == null || summary.unsettled <= 0) {
            ToastUtil.showMessage(this, "暂无可结算金额");
            return;
        }
        // The whole unsettled amount is sent as a string formatted with the 0.00 pattern, together
        // with promoterAppId from the same summary.
        rxManager.add(service().promoteSettlementApply(CommonUtil.d2s(summary.unsettled, "0.00"), summary.promoterAppId)
                .map(new ResponseFunc2<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<EmResult>(this, true, false, r -> {
                    ToastUtil.showMessage(MyPopularizeCountOnActivity.this, "结算申请已提交");
                    // Reloading after success brings in the lowered unsettled amount and the new
                    // pending record.
                    load();
                })));
    }

    /**
     * Adapter over the activity's records list. It keeps no copy, so every change to records must
     * be followed by notifyDataSetChanged.
     */
    class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_popularize_apply_record, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            MyPopularizeRecordBean record = records.get(position);
            // Amount is formatted with the 0.00 pattern and followed by the currency unit.
            holder.moneyText.setText(CommonUtil.d2s(record.settlementTotal, "0.00") + "元");
            holder.timeText.setText(TimeUtil.YearMonHm(record.created));
            // Only status 1 and 2 have their own text. Every other value, 3 or any unknown code,
            // falls through to the refused text.
            holder.statusText.setText(record.status == 1 ? "审核中" : (record.status == 2 ? "已结算" : "已驳回"));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView moneyText;
            TextView timeText;
            TextView statusText;

            Holder(View itemView) {
                super(itemView);
                moneyText = itemView.findViewById(R.id.item_record_money);
                timeText = itemView.findViewById(R.id.item_record_time);
                statusText = itemView.findViewById(R.id.item_record_status);
            }
        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
