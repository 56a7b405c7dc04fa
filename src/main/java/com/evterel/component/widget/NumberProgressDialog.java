/*
 * Builds an AlertDialog whose horizontal style shows a progress bar with a count label and a
 * percent label. Before onCreate there is no bar, so setters keep their values in pending fields.
 * onCreate inflates the layout, replays those values and then asks for a label refresh. Each
 * numeric change to the bar goes through sendUpdate, which queues at most one Handler message. The
 * handler reads the bar's current progress and max and rewrites both labels. onCreate reads the
 * style once, so setProgressStyle must be called before the dialog is first shown.
 */
package com.evterel.component.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evterel.component.R;

import java.text.NumberFormat;

public class NumberProgressDialog extends AlertDialog {
    private static final int STYLE_SPINNER = 0;
    private static final int STYLE_HORIZONTAL = 1;

    private ProgressBar progressBar;
    private Handler handler;
    /**
     * Defaults to spinner style. Only STYLE_HORIZONTAL creates progressBar and the handler, so in
     * spinner style every setter keeps storing pending values.
     */
    private int progressStyle = STYLE_SPINNER;
    private TextView progressNumberView;
    private TextView percentView;
    private String progressNumberFormat;
    private NumberFormat percentFormat;
    private Drawable pendingProgressDrawable;
    private Drawable pendingIndeterminateDrawable;
    private boolean pendingIndeterminate;
    private CharSequence pendingMessage;
    /**
     * Sums every incrementProgressBy call made before onCreate, and the total is replayed as one
     * increment. For example, calls of 5 and 10 become a single incrementProgressBy(15).
     */
    private int pendingIncrementProgress;
    private int pendingMax;
    private int pendingProgress;
    private int pendingSecondaryProgress;
    private int pendingSecondaryIncrement;
    private boolean started;
    private TextView messageView;
    private Context context;

    public NumberProgressDialog(Context context) {
        super(context);
        this.context = context;
        initFormats();
    }

    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (this.progressStyle == STYLE_HORIZONTAL) {
            // The handler is created only here, so sendUpdate does nothing until a horizontal
            // dialog has been created.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int progress = progressBar.getProgress();
                    int max = progressBar.getMax();
                    if (progressNumberFormat != null) {
                        String format = progressNumberFormat;
                        progressNumberView.setText(String.format(format, progress, max));
                    } else {
                        progressNumberView.setText("");
                    }

                    if (percentFormat != null) {
                        // Example: progress 30 with max 120 gives 0.25. The percent format, with
                        // no fraction digits, renders that as 25 percent, while the count label
                        // reads 30/120.
                        double percent = (double) progress / (double) max;
                        SpannableString tmp = new SpannableString(percentFormat.format(percent));
                        tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        percentView.setText(tmp);
                    } else {
                        percentView.setText("");
                    }

                }
            };

            view = inflater.inflate(R.layout.cus_progress_dialog_1, null);
            progressBar = view.findViewById(R.id.progress);
            progressNumberView = view.findViewById(R.id.progress_number);
            percentView = view.findViewById(R.id.progress_percent);
            setView(view);
        }

        // A pending numeric value is replayed only when it is positive. A stored zero or negative
        // value leaves the bar's own default in place.
        if (pendingMax > 0) {
            setMax(pendingMax);
        }

        if (pendingProgress > 0) {
            setProgress(pendingProgress);
        }

        if (pendingSecondaryProgress > 0) {
            setSecondaryProgress(pendingSecondaryProgress);
        }

        // This runs after setProgress, so an increment queued earlier adds to the replayed
        // progress instead of being overwritten: pending progress 20 plus increment 5 gives 25.
        if (pendingIncrementProgress > 0) {
            incrementProgressBy(pendingIncrementProgress);
        }

        if (pendingSecondaryIncrement > 0) {
            incrementSecondaryProgressBy(pendingSecondaryIncrement);
        }

        if (pendingProgressDrawable != null) {
            setProgressDrawable(pendingProgressDrawable);
        }

        if (pendingIndeterminateDrawable != null) {
            setIndeterminateDrawable(pendingIndeterminateDrawable);
        }

        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }

        // Applied without a condition, so in horizontal style the stored flag reaches the bar. The
        // flag is false unless it was set.
        setIndeterminate(pendingIndeterminate);
        // Queues the first label refresh after all replays. The handler runs later, once the views
        // are in place.
        sendUpdate();
        super.onCreate(savedInstanceState);
    }

    public void onStart() {
        super.onStart();
        started = true;
    }

    protected void onStop() {
        super.onStop();
        started = false;
    }

    public void setProgress(int value) {
        // Like the other setters, this checks progressBar. Before the bar exists the value
        // waits in pendingProgress.
        if (progressBar != null) {
            progressBar.setProgress(value);
            sendUpdate();
        } else {
            pendingProgress = value;
        }

    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            sendUpdate();
        } else {
            pendingSecondaryProgress = secondaryProgress;
        }

    }

    public void incrementProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            sendUpdate();
        } else {
            pendingIncrementProgress += diff;
        }

    }

    public void incrementSecondaryProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            sendUpdate();
        } else {
            pendingSecondaryIncrement += diff;
        }

    }

    /**
     * Drawable changes do not call sendUpdate, because the labels show only numbers.
     */
    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            pendingProgressDrawable = d;
        }

    }

    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            pendingIndeterminateDrawable = d;
        }

    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            pendingIndeterminate = indeterminate;
        }

    }

    /**
     * Changing max also refreshes the labels, since both the count and the percent depend on it.
     */
    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            sendUpdate();
        } else {
            pendingMax = max;
        }

    }

    @Override
    public void setMessage(CharSequence message) {
        if (progressBar != null) {
            if (progressStyle == STYLE_HORIZONTAL) {
                super.setMessage(message);
            } else {
                messageView.setText(message);
            }
        } else {
            pendingMessage = message;
        }

    }

    public void setProgressStyle(int style) {
        progressStyle = style;
    }


    private void initFormats() {
        // String.format fills this with progress and then max, giving text such as 30/120.
        progressNumberFormat = "%1d/%2d";
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
    }

    private void sendUpdate() {
        // The hasMessages check merges bursts of calls: many setter calls before the handler runs
        // give one refresh, which reads the latest bar values.
        if (handler != null && !handler.hasMessages(0)) {
            if (this.progressStyle == STYLE_HORIZONTAL) {
                handler.sendEmptyMessage(0);
            }
        }

    }
}
