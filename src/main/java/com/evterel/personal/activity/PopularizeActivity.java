/*
 * Promoter screen for a passenger that switches between three panels according to the state of the
 * promoter application. Every onResume calls loadApplyDetail, whose reply goes to showState.
 * showState shows the apply form, the review note or the promoter panel; only for an approved
 * application does it call loadPromoter, which sends three independent requests for the invitation
 * code, the summary figures and the first page of brought-in passengers. apply submits the trimmed
 * real name and then reloads the detail, so the panels follow the new state. Every request goes
 * through io and is keyed by the phone in preferences.
 */
package com.evterel.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.evterel.personal.entity.MyPopularizeListBean;
import com.evterel.personal.entity.MyPopularizeSummaryBean;
import com.evterel.personal.entity.MyPopularizeUrlBean;
import com.evterel.personal.entity.PromoteDetail;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 推广: a passenger who is not a promoter applies with a real name; an application under review
 * shows its state; an approved promoter sees the invitation code, the figures and the passengers
 * brought in, and can go to settlement.
 */
@Route(path = "/personal/PopularizeActivity")
public class PopularizeActivity extends RxBaseActivity {

    /**
     * Promoter type of a passenger.
     */
    public static final int TYPE_PASSENGER = 1;

    private View applyLayout;
    private View reviewLayout;
    private View promoterLayout;
    private EditText realNameEdit;
    private TextView reviewText;
    private TextView codeText;
    private TextView countText;
    private TextView commissionText;
    private TextView unsettledText;

    /**
     * Backing list for PassengerAdapter, cleared and refilled in place by loadPromoter.
     */
    private final List<MyPopularizeListBean.Item> passengers = new ArrayList<>();
    private PassengerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_popularize;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_tv);
        title.setText("推广");
        ImageView back = toolbar.findViewById(R.id.icon_iv);
        back.setOnClickListener(v -> finish());

        applyLayout = findViewById(R.id.popularize_apply_ll);
        reviewLayout = findViewById(R.id.popularize_review_ll);
        promoterLayout = findViewById(R.id.popularize_promoter_ll);
        realNameEdit = findViewById(R.id.popularize_real_name_et);
        reviewText = findViewById(R.id.popularize_review_tv);
        codeText = findViewById(R.id.popularize_code_tv);
        countText = findViewById(R.id.popularize_count_tv);
        commissionText = findViewById(R.id.popularize_commission_tv);
        unsettledText = findViewById(R.id.popularize_unsettled_tv);

        RecyclerView recyclerView = findViewById(R.id.popularize_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PassengerAdapter();
        recyclerView.setAdapter(adapter);

        findViewById(R.id.popularize_apply_bt).setOnClickListener(v -> apply());
        // The settlement screen is opened without extras; it reads the phone from preferences
        // itself.
        findViewById(R.id.popularize_count_on_bt).setOnClickListener(v ->
                startActivity(new Intent(this, MyPopularizeCountOnActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from the settlement screen refreshes
        // the state and, for an approved promoter, all the figures.
        loadApplyDetail();
    }

    private PersenalService service() {
        return RetrofitClient.getInstance().createService(AppConstants.HOST, PersenalService.class);
    }

    private String phone() {
        // Read fresh on each call. A missing key yields an empty string, which is then sent to the
        // server as is.
        return XApp.getMyPreferences().getString("passenger_phone", "");
    }

    /**
     * Moves the request onto the io scheduler and delivers results on the main thread, because
     * every callback here updates views.
     */
    private <T> Observable<T> io(Observable<T> o) {
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private void loadApplyDetail() {
        // showState is the only consumer of the detail reply, so it alone decides which panel is
        // visible.
        rxManager.add(io(service().getPromoteApplyDetail(phone(), TYPE_PASSENGER).map(new ResponseFunc<>()))
                .subscribe(new ApiSubscriber<PromoteDetail>(this, true, false, this::showState)));
    }

    /**
     * Status as the home drawer reads promoteApplyStatus: 0 none, 1 under review, 2 refused,
     * 3 approved, 4 suspended. No application or a refused one shows the form, 1/2/4 a note,
     * 3 the promoter's page.
     */
    void showState(PromoteDetail detail) {
        // A null detail counts as status 0, so a passenger with no application sees the form.
        int status = detail == null ? 0 : detail.status;
        // Panels are not exclusive. For example, status 2 shows both the form and the refused
        // note, so the passenger can reapply under the note, while status 3 shows only the
        // promoter panel.
        applyLayout.setVisibility(status == 0 || status == 2 ? View.VISIBLE : View.GONE);
        reviewLayout.setVisibility(status == 1 || status == 2 || status == 4 ? View.VISIBLE : View.GONE);
        promoterLayout.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        if (status == 1) {
            reviewText.setText("推广员申请审核中");
        } else if (status == 2) {
            reviewText.setText("申请未通过，可重新申请");
        } else if (status == 4) {
            reviewText.setText("推广员资格已停用");
        } else if (status == 3) {
            // Promoter data is fetched only once approval is known, so non-promoters never send
            // the code, summary or list requests. Each approved detail reply fetches all three
            // again.
            loadPromoter();
        }
    }

    private void apply() {
        // Because of the trim, a name made only of spaces counts as empty and is refused with a
        // toast before any request is sent.
        String realName = realNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showMessage(this, "请填写真实姓名");
            return;
        }
        rxManager.add(io(service().promoteApply(realName, phone(), TYPE_PASSENGER).map(new ResponseFunc2<>()))
                .subscribe(new ApiSubscriber<EmResult>(this, true, false, r -> {
                    ToastUtil.showMessage(PopularizeActivity.this, "申请已提交");
                    // Reloading the detail moves the screen to whatever state the server now
                    // reports.
                    loadApplyDetail();
                })));
    }

    private void loadPromoter() {
        // Only the code is shown from this reply; url and qrCode are not read here.
        rxManager.add(io(service().getPromoteUrl(phone()).map(new ResponseFunc<>()))
                .subscribe(new ApiSubscriber<MyPopularizeUrlBean>(this, false, false, url -> {
                    if (url != null) {
                        codeText.setText(url.code);
                    }
                })));
        rxManager.add(io(service().loadSummary(phone()).map(new ResponseFunc<>()))
                .subscribe(new ApiSubscriber<MyPopularizeSummaryBean>(this, false, false, summary -> {
                    if (summary != null) {
                        countText.setText(String.valueOf(summary.count));
                        commissionText.setText(CommonUtil.d2s(summary.money, "0.00"));
                        unsettledText.setText(CommonUtil.d2s(summary.unsettled, "0.00"));
                    }
                })));
        // Only page 1 with 50 entries is requested, so passengers past the fiftieth are not
        // listed. ResponseFunc2 yields the whole MyPopularizeListBean, and its data field holds
        // the rows.
        rxManager.add(io(service().getPromoteAppList(phone(), 1, 50).map(new ResponseFunc2<>()))
                .subscribe(new ApiSubscriber<MyPopularizeListBean>(this, false, false, list -> {
                    // Clear-then-add keeps repeated resumes from duplicating rows; a null data
                    // field leaves the list empty.
                    passengers.clear();
                    if (list.data != null) {
                        passengers.addAll(list.data);
                    }
                    adapter.notifyDataSetChanged();
                })));
    }

    /**
     * Adapter over the activity's passengers list. It holds no copy, so loadPromoter must notify
     * it after each refill.
     */
    class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_popularize, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            MyPopularizeListBean.Item item = passengers.get(position);
            holder.nameText.setText(item.name);
            holder.phoneText.setText(item.phone);
            holder.timeText.setText(TimeUtil.YearMonHm(item.created));
        }

        @Override
        public int getItemCount() {
            return passengers.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView nameText;
            TextView phoneText;
            TextView timeText;

            Holder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.item_popularize_name);
                phoneText = itemView.findViewById(R.id.item_popularize_phone);
                timeText = itemView.findViewById(R.id.item_popularize_time);
            }
        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
