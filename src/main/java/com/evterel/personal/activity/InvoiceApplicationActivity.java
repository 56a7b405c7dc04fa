/*
 * Collects invoice details for the orders passed in the intent, checks them, shows a confirmation
 * popup and sends the request through InvoiceApplicationPresenter. The type radio group sets
 * invoiceType and shows or hides the tax section, and the apply button runs the field checks in a
 * fixed order, toasting the first that fails. When all pass it builds a new popup, dims the window
 * and shows the popup at the bottom. The popup's commit button passes the form values to the
 * presenter, and invoiceApplicationSuc, the contract's success callback, closes the popup, opens
 * the record screen and finishes any InvoiceListActivity and this screen. The popup's dismiss
 * listener undoes the dimming.
 */
package com.evterel.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evterel.component.app.ActivityStack;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.CommonPopupWindow;
import com.evterel.component.utils.CommonUtil;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.PhoneUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.personal.R;
import com.evterel.personal.contract.InvoiceApplicationContract;
import com.evterel.personal.presenter.InvoiceApplicationPresenter;

import java.util.regex.Pattern;

public class InvoiceApplicationActivity extends RxBaseActivity implements RadioGroup.OnCheckedChangeListener,
        InvoiceApplicationContract.View {

    private Toolbar toolbar;
    private TextView titleText; // 标题View
    private EditText titleEdit; // 发票抬头View
    private EditText dutyNumberEdit; // 纳税识别号 View
    private TextView moneyText; // 发票金额

    private RadioGroup typeGroup; // 发票类型单选按钮组View
    private RadioButton companyRadio; // 发票类型-单位
    private RadioButton personalRadio; // 发票类型-个人

    private LinearLayout taxSection; // 税号区块
    private EditText nameEdit; // 姓名
    private EditText idCardEdit; // 身份证号
    private EditText telEdit; // 手机号码
    private EditText bankEdit; // 开户行
    private EditText accountEdit; // 银行账号
    private EditText addressEdit; // 地址

    private EditText markEdit; // 备注
    private EditText emailEdit; // 电子邮箱

    private Button applyButton; // 申请按钮
    /**
     * Order ids from the "orderIds" extra; the commit button sends nothing while this is null.
     */
    private String orderIds;

    /**
     * 1 for company and 2 for personal; it starts at 1 to match the company radio checked in
     * initViews.
     */
    private int invoiceType = 1;//开票类型

    private InvoiceApplicationPresenter presenter;

    private CommonPopupWindow popupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_invoice_application;
    }

    /**
     * Hands the base class's rxManager to whoever asks through the contract's View.
     */
    @Override
    public RxManager getRxManager() {
        return rxManager;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        ImageView exit = toolbar.findViewById(R.id.icon_iv);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = toolbar.findViewById(R.id.toolbar_tv);
        titleText.setText(R.string.invoice_application);
        titleEdit = findViewById(R.id.in_title);
        dutyNumberEdit = findViewById(R.id.in_duty_number);
        TextView serviceFeeText = findViewById(R.id.in_service_fee);
        moneyText = findViewById(R.id.in_money);
        markEdit = findViewById(R.id.in_mark);
        emailEdit = findViewById(R.id.in_email);
        applyButton = findViewById(R.id.in_application);

        typeGroup = findViewById(R.id.rg_type);
        companyRadio = findViewById(R.id.rb_company);
        // Checked before the listener is attached, so onCheckedChanged does not run for this
        // initial state and invoiceType keeps its default of 1.
        companyRadio.setChecked(true);
        personalRadio = findViewById(R.id.rb_personal);
        typeGroup.setOnCheckedChangeListener(this);

        taxSection = findViewById(R.id.shuihao_ly);
        nameEdit = findViewById(R.id.et_name);
        idCardEdit = findViewById(R.id.et_id_card_number);
        telEdit = findViewById(R.id.et_tel);
        bankEdit = findViewById(R.id.et_bank);
        accountEdit = findViewById(R.id.et_account);
        addressEdit = findViewById(R.id.et_address);

        orderIds = getIntent().getStringExtra("orderIds");
        // A missing extra yields 0, and 0 is shown as a blank space rather than as an amount.
        money = getIntent().getDoubleExtra("money", 0);

        if (money == 0) {
            moneyText.setText(" ");
        } else {
            moneyText.setText(CommonUtil.d2s(money, "0.00"));
        }

        applyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Checks run as title, tax number (company only), email present, email format,
                // name, phone, ID card; the first failure toasts and stops. The phone may be
                // empty, but if given it must be exactly 11 characters; only its length is
                // checked.
                if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
                    if (companyRadio.isChecked() && TextUtils.isEmpty(dutyNumberEdit.getText().toString())) {
                        ToastUtil.showMessage(InvoiceApplicationActivity.this, "请填写税号");
                        return;
                    }
                    if (!TextUtils.isEmpty(emailEdit.getText().toString())) {
                        Pattern compile = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
                        if (compile.matcher(emailEdit.getText().toString()).matches()) {
                            if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
                                if (TextUtils.isEmpty(telEdit.getText().toString()) || telEdit.getText().length() == 11) {
                                    if (!TextUtils.isEmpty(idCardEdit.getText().toString())) {
                                        // The keyboard is hidden before the popup appears at the
                                        // bottom.
                                        PhoneUtil.hideKeyboard(InvoiceApplicationActivity.this);
                                        // Builds a new popup on each tap, so popup must be read
                                        // after this call to get the current window;
                                        // invoiceApplicationSuc and the cancel button dismiss
                                        // through that field.
                                        showConfirmDialog();
                                        popup = popupWindow.getPopupWindow();
                                        popup.setAnimationStyle(R.style.animTranslate);
                                        popupWindow.showAtLocation(applyButton, Gravity.BOTTOM, 0, 0);
                                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                                        // Alpha 0.3 with FLAG_DIM_BEHIND darkens the activity
                                        // behind the popup; the dismiss listener set in initWindow
                                        // restores alpha 1 and clears the flag.
                                        lp.alpha = .3f;
                                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                        getWindow().setAttributes(lp);
                                    } else {
                                        ToastUtil.showMessage(InvoiceApplicationActivity.this, "请填写身份证号");
                                    }
                                } else {
                                    ToastUtil.showMessage(InvoiceApplicationActivity.this, "请填写正确的手机号码");

                                }
                            } else {
                                ToastUtil.showMessage(InvoiceApplicationActivity.this, "请填写姓名");
                            }
                        } else {
                            ToastUtil.showMessage(InvoiceApplicationActivity.this, "电子邮箱校验失败!");
                        }
                    } else {
                        ToastUtil.showMessage(InvoiceApplicationActivity.this, "请填写电子邮箱");
                    }
                } else {
                    ToastUtil.showMessage(InvoiceApplicationActivity.this, "请填写发票抬头");

                }
            }
        });

        // Created at the end of initViews, before any tap can reach the commit button that uses
        // it.
        presenter = new InvoiceApplicationPresenter(this, this);
    }

    @Override
    public void invoiceApplicationSuc() {
        ToastUtil.showMessage(this, "申请提交成功!");
        // Guards against popup being null or already closed before the screen moves on.
        if (popup != null && popup.isShowing()) popup.dismiss();
        startActivity(new Intent(this, InvoiceRecordActivity.class));
        // Started before this screen finishes; every InvoiceListActivity in the stack is also
        // finished.
        ActivityStack.getInstance().finishActivitiesOf(InvoiceListActivity.class);
        finish();
    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Only the type group is handled; each branch sets both radios, the tax section's
        // visibility and invoiceType together.
        if (group.getId() == R.id.rg_type) {

            if (checkedId == R.id.rb_company) {
                companyRadio.setChecked(true);
                personalRadio.setChecked(false);
                taxSection.setVisibility(View.VISIBLE); // 显示税号区块
                invoiceType = 1;
            }
            if (checkedId == R.id.rb_personal) {
                companyRadio.setChecked(false);
                personalRadio.setChecked(true);
                taxSection.setVisibility(View.GONE); // 隐藏税号区块
                invoiceType = 2;
            }
        }
    }

    /**
     * Views inside the popup, assigned in its initView and read in its initEvent.
     */
    private View taxNumView;
    private LinearLayout taxNumContainer;

    // 确认弹窗中的发票信息
    TextView dialogTitleText;
    TextView dialogDutyText;
    TextView dialogEmailText;
    private TextView dialogNameText;
    private TextView dialogIdCardText;
    ImageView cancelImage;
    private Button commitButton;
    PopupWindow popup;
    /**
     * Invoice amount from the "money" extra, read once in initViews.
     */
    private double money;


    /**
     * Builds the confirmation popup; initEvent reads views that initView finds, so it relies on
     * CommonPopupWindow calling initView before initEvent.
     */
    private void showConfirmDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        popupWindow = new CommonPopupWindow(this, R.layout.confirm_invoice_application_dialog
                , WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initEvent() {

                // The tax-number row is shown only for the company type, as invoiceType stood when
                // the popup was built.
                if(invoiceType == 1){//单位
                    taxNumView.setVisibility(View.VISIBLE);
                    taxNumContainer.setVisibility(View.VISIBLE);
                }else{
                    taxNumView.setVisibility(View.GONE);
                    taxNumContainer.setVisibility(View.GONE);
                }

                // Form values are copied in when the popup is built; since each tap builds a new
                // popup, they match the form at that tap.
                dialogTitleText.setText(titleEdit.getText().toString());
                dialogDutyText.setText(dutyNumberEdit.getText().toString());
                dialogEmailText.setText(emailEdit.getText().toString());
                dialogNameText.setText(nameEdit.getText().toString());
                dialogIdCardText.setText(idCardEdit.getText().toString());

                cancelImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing here runs the dismiss listener, which restores the window's
                        // brightness.
                        if (popup.isShowing()) popup.dismiss();
                    }
                });
                commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The passenger id is read when the commit is tapped, not when the popup
                        // is built.
                        long passname = EmUtil.getPasId();
                        // With no orderIds the tap does nothing and the popup stays open.
                        if (orderIds != null) {
                            // Name and ID card are taken from the popup's copies, and the other
                            // values from the form fields; the tax number is sent for both invoice
                            // types.
                            presenter.invoiceApplication(titleEdit.getText().toString(), emailEdit.getText().toString(), invoiceType,
                                    dutyNumberEdit.getText().toString(), orderIds, markEdit.getText().toString(), passname
                                    , dialogNameText.getText().toString(),dialogIdCardText.getText().toString(),telEdit.getText().toString()
                                    ,addressEdit.getText().toString(),accountEdit.getText().toString(),bankEdit.getText().toString());
                        }
                    }
                });
            }

            @Override
            protected void initView() {
                View view = getContentView();
                cancelImage = view.findViewById(R.id.in_cancel);
                dialogTitleText = view.findViewById(R.id.in_title_name);
                dialogDutyText = view.findViewById(R.id.in_duty_number);
                dialogEmailText = view.findViewById(R.id.in_email);
                commitButton = view.findViewById(R.id.in_application_commit);
                taxNumView = view.findViewById(R.id.v_tax_num);
                taxNumContainer = view.findViewById(R.id.ll_tax_num);

                dialogNameText = view.findViewById(R.id.dialog_tv_name);
                dialogIdCardText = view.findViewById(R.id.dialog_tv_id_card_number);
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Restores alpha 1 and clears the dim flag on every dismissal: cancel, success, or
                // any other close.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = InvoiceApplicationActivity.this.getWindow().getAttributes();
                        lp.alpha = 1f;
                        InvoiceApplicationActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        InvoiceApplicationActivity.this.getWindow().setAttributes(lp);
                    }
                });
            }
        };
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
