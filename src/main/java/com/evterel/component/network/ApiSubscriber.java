/*
 * Bridges an RxJava request to the UI. While the request runs, it drives an optional wait dialog
 * through a Handler and forwards each emitted value to whichever listener the constructor
 * received. On failure, it turns the exception into a toast and an error code. onStart sends
 * message 1 to ProgressDialogHandler to show the dialog. Both onCompleted and onError send message
 * 2 to hide it and then unsubscribe.
 */
package com.evterel.component.network;

import android.content.Context;
import android.net.ParseException;

import com.evterel.component.R;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.ToastUtil;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import rx.Subscriber;

public class ApiSubscriber<T> extends Subscriber<T> implements ProgressDismissListener {
    private Context context;
    private ProgressDialogHandler dialogHandler;
    private ProgressHandler progressHandler;

    /**
     * Each constructor fills only one of these two, and the other stays null; which one is set
     * decides whether errors reach a listener at all.
     */
    private HaveErrSubscriberListener<T> haveErrListener;
    private NoErrSubscriberListener<T> noErrListener;

    public ApiSubscriber(Context context,
                         boolean showProgress,
                         boolean cancelable,
                         NoErrSubscriberListener<T> noErrListener) {
        this.context = context;
        this.noErrListener = noErrListener;
        // ProgressDialogHandler is a Handler, so when showProgress is set this constructor must
        // run on a thread that has a Looper, and the dialog is shown and hidden on that thread.
        if (showProgress) dialogHandler = new ProgressDialogHandler(context, cancelable, this);
    }

    public ApiSubscriber(Context context,
                         boolean showProgress,
                         boolean cancelable,
                         HaveErrSubscriberListener<T> haveErrListener) {
        this.context = context;
        this.haveErrListener = haveErrListener;
        if (showProgress) dialogHandler = new ProgressDialogHandler(context, cancelable, this);
    }

    @Override
    public void onProgressDismiss() {

    }

    @Override
    public void onCompleted() {
        if (dialogHandler != null) {
            dialogHandler.sendEmptyMessage(2);
        } else if (progressHandler != null) {
            progressHandler.sendEmptyMessage(4);
        } else {
            onProgressDismiss();
        }
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Without a context no toast can be built, so the method stops here: no listener is called
        // and no dismiss message is sent.
        if (context == null) {
            return;
        }

        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // Status 401 and 410 log the user out and return at once, which skips the error
            // listener and the dialog dismissal below.
            if (httpException.code() == 410 || httpException.code() == 401) {
                ToastUtil.showMessage(context, context.getString(R.string.login_expired));
                EmUtil.employLogout(context);      // 登出
                return;
            } else if (httpException.code() == 403) {
                ToastUtil.showMessage(context, context.getString(R.string.forbidden));
            } else {
                // Other status codes show the generic text with the code appended, e.g. a 500
                // response shows the response_error string followed by "500".
                ToastUtil.showMessage(context, context.getString(R.string.response_error) + httpException.code());
            }
        }

        // Timeouts, connection failures and parse failures each map to their own text; an
        // ApiException shows its own message, or the unknown-error text when that message is
        // blank.
        if (e instanceof SocketTimeoutException || e instanceof SocketException) {
            ToastUtil.showMessage(context, context.getString(R.string.out_time));
        } else if (e instanceof ConnectException) {
            ToastUtil.showMessage(context, context.getString(R.string.no_internet));
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ToastUtil.showMessage(context, context.getString(R.string.parse_error));
        } else if (e instanceof ApiException) {
            if (StringUtils.isNotBlank(e.getMessage())) {
                ToastUtil.showMessage(context, e.getMessage());
            } else {
                ToastUtil.showMessage(context, context.getString(R.string.unknown_error));
            }
        }

        if (haveErrListener != null) {
            // Only a listener from the second constructor hears of errors: it gets the
            // ApiException code, or -1 for any other throwable.
            if (e instanceof ApiException) {
                haveErrListener.onError(((ApiException) e).getCode());
            } else {
                haveErrListener.onError(-1);
            }
        }

        if (dialogHandler != null) {
            dialogHandler.sendEmptyMessage(2);
        } else if (progressHandler != null) {
            progressHandler.sendEmptyMessage(4);
        } else {
            onProgressDismiss();
        }
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    @Override
    public void onNext(T t) {
        if (haveErrListener != null) {
            haveErrListener.onNext(t);
        }
        if (noErrListener != null) {
            noErrListener.onNext(t);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on subscription, before any value arrives; message 1 makes ProgressDialogHandler
        // build and show the dialog.
        if (dialogHandler != null) {
            dialogHandler.sendEmptyMessage(1);
        } else if (progressHandler != null) {
            progressHandler.sendEmptyMessage(3);
        }
    }
}
