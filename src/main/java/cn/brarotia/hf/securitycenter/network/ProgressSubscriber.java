/*
 * RxJava subscriber that wraps a request with an optional waiting dialog and turns failures into
 * toasts. When showDialog is true, a ProgressHandler is built; onStart posts a show message to it,
 * and onCompleted or onError posts a dismiss message. Each successful item goes to whichever
 * listener was passed in, and ApiException codes also go to the error-aware listener. The
 * subscriber unsubscribes itself after completing or failing.
 */
package cn.brarotia.hf.securitycenter.network;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;

import cn.brarotia.hf.securitycenter.R;
import cn.brarotia.hf.securitycenter.util.ToastUtils;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import rx.Subscriber;

public class ProgressSubscriber<T>  extends Subscriber<T> implements ProgressDismissListener {

    private ProgressHandler progressHandler;
    private Context context;
    private SubscriberHandler handler;
    private HaveErrSubscriberListener<T> haveErrListener;
    private NoErrSubscriberListener<T> noErrListener;

    public ProgressSubscriber(Context context,
                              boolean showDialog,
                              boolean isCancelable,
                              NoErrSubscriberListener<T> noErrSubsListener) {
        this.context = context;
        this.noErrListener = noErrSubsListener;
        if (showDialog) {
            // The subscriber registers itself as the dismiss listener, so closing the dialog,
            // whether by code or by the user, calls onProgressDismiss.
            progressHandler = new ProgressHandler(context, isCancelable, this);
        }
    }

    public ProgressSubscriber(Context context,
                              boolean showDialog,
                              boolean isCancelable,
                              HaveErrSubscriberListener<T> haveErrSubsListener) {
        this.context = context;
        this.haveErrListener = haveErrSubsListener;
        if (showDialog) {
            progressHandler = new ProgressHandler(context, isCancelable, this);
        }
    }

    @Override public void onStart() {
        super.onStart();
        if (progressHandler != null) {
            progressHandler.sendEmptyMessage(ProgressHandler.SHOW_PROGRESS_DIALOG);
        } else if (handler != null) {
            handler.sendEmptyMessage(3);
        }

    }

    @Override public void onCompleted() {
        if (progressHandler != null) {
            progressHandler.sendEmptyMessage(ProgressHandler.DISMISS_PROGRESS_DIALOG);
        } else if (handler != null) {
            handler.sendEmptyMessage(4);
        } else {
            // Without a dialog, onProgressDismiss is called directly, so subclasses get the same
            // end-of-request hook either way.
            onProgressDismiss();
        }

        if (!isUnsubscribed()) {
            unsubscribe();
        }

    }

    @Override public void onError(Throwable e) {
        e.printStackTrace();
        // The checks run in order and only the first matching type shows a toast; for example, an
        // HTTP 404 shows the response_error text followed by 404. Unmatched exception types show
        // no toast, but the dialog is still dismissed below.
        if (e instanceof retrofit2.HttpException) {
            ToastUtils.show(context, context.getString(R.string.response_error)
                    + ((retrofit2.HttpException) e).code());
        } else if (e instanceof SocketTimeoutException || e instanceof SocketException) {
            ToastUtils.show(context, context.getString(R.string.out_time));
        } else if (e instanceof ConnectException) {
            ToastUtils.show(context, context.getString(R.string.no_internet));
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ToastUtils.show(context, context.getString(R.string.parse_error));
        } else if(e instanceof ApiException){
            // An ApiException with a null or empty message shows a fixed fallback text instead.
            if(TextUtils.isEmpty(e.getMessage())){
                ToastUtils.show(context, "未知错误");
            }else{
                ToastUtils.show(context, e.getMessage());
            }
            // Only the error-aware listener learns the code; a subscriber built with the no-error
            // listener gets the toast alone.
            if (haveErrListener != null){
                haveErrListener.onError(((ApiException)e).getCode());
            }
        }

        if (progressHandler != null) {
            progressHandler.sendEmptyMessage(ProgressHandler.DISMISS_PROGRESS_DIALOG);
        } else if (handler != null) {
            handler.sendEmptyMessage(4);
        } else {
            onProgressDismiss();
        }

        if (!isUnsubscribed()) {
            unsubscribe();
        }

    }

    /**
     * Each constructor sets at most one of the two listeners, so an item reaches at most one
     * callback.
     */
    @Override public void onNext(T t) {
        if (haveErrListener != null)
        haveErrListener.onNext(t);
        if (noErrListener != null)
        noErrListener.onNext(t);
    }

    /**
     * Empty hook, called when the dialog closes or, when there is no dialog, when the request
     * ends.
     */
    @Override public void onProgressDismiss() {
        //如果有需要，子类可以重写去做自己的事情
    }
}
