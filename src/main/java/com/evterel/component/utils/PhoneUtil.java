/*
 * Starts the dialer for a number, and for an order first asks the server for a privacy number
 * before dialling. It also shows and hides the soft keyboard, maps letter key codes, and runs the
 * contact-picker round trip. getContacts starts the pick from a fragment, and that fragment's
 * onActivityResult must pass its result code and intent to handleResult to get the name and a
 * digits-only number. callPrivacy always ends in the same call method, with either the server's
 * number or the fallback.
 */
package com.evterel.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evterel.component.ApiService;
import com.evterel.component.AppConstants;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Dialling, keyboard and contact picking.
 */
public class PhoneUtil {

    public static void call(Context context, String phone) {
        // A blank number shows a toast and returns without starting anything.
        if (StringUtils.isBlank(phone)) {
            ToastUtil.showMessage(context, "电话号码为空");
            return;
        }
        // ACTION_DIAL only fills in the dialer, so the user still has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void call(Activity activity, String phone) {
        // The cast selects the Context overload; without it this method would call itself
        // endlessly.
        call((Context) activity, phone);
    }

    /**
     * Dials the driver through the order's privacy number; the driver's own phone when the server
     * gives none.
     */
    public static void callPrivacy(Activity activity, long orderId, String fallbackPhone) {
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // because call starts an activity.
        RetrofitClient.getInstance().createService(AppConstants.HOST, ApiService.class)
                .queryPrivacyPhone(orderId)
                .map(new ResponseFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(activity, true, true, new HaveErrSubscriberListener<String>() {
                    @Override
                    public void onNext(String phone) {
                        // A blank server number falls back to fallbackPhone. If that is blank too,
                        // call only shows its toast.
                        call(activity, StringUtils.isNotBlank(phone) ? phone : fallbackPhone);
                    }

                    @Override
                    public void onError(int code) {
                        // A failure reported with an error code still dials the fallback number.
                        call(activity, fallbackPhone);
                    }
                }));
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's window token is used so the keyboard can
            // still be hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        // Focus is requested first because the input method shows the keyboard for the focused
        // view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Letter of a key code KEYCODE_A..KEYCODE_Z ("" otherwise). */
    public static String code2Str(int keyCode) {
        // Example: key code 29 gives "A" and 54 gives "Z". Any code outside that range gives "".
        if (keyCode >= 29 && keyCode <= 54) {
            return String.valueOf((char) ('A' + keyCode - 29));
        }
        return "";
    }

    /** Opens the contact picker; the answer comes to the fragment's onActivityResult. */
    public static void getContacts(Fragment fragment, int requestCode) {
        // Picking from Phone.CONTENT_URI returns the URI of a single phone-number row, which
        // handleResult then queries.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Name and number of the picked contact (digits, without a +86/0086 country code), or null. */
    public static UserPhone handleResult(Context context, int resultCode, Intent data) {
        // A cancelled pick, a missing intent or a missing URI gives null, the same as a failed
        // query.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Only the display name and number columns are requested, so indexes 0 and 1 below
            // follow this order.
            cursor = context.getContentResolver().query(data.getData(), new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                UserPhone userPhone = new UserPhone();
                userPhone.name = cursor.getString(0);
                String number = cursor.getString(1);
                // The regex removes a leading +86 or 0086, after optional spaces, and then every
                // non-digit. Example: "+86 123-4567-8901" becomes "12345678901".
                userPhone.phoneNo = number == null ? null : number.replaceAll("^\\s*(\\+|00)86|[^0-9]", "");
                return userPhone;
            }
        } catch (Exception e) {
            Log.e("PhoneUtil", "contact: " + e.getMessage());
        } finally {
            // The finally block closes the cursor on every path, including the return inside the
            // try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Plain holder for the picked contact. phoneNo is null when the row has no number.
     */
    public static class UserPhone {
        public String name;
        public String phoneNo;
    }
}
