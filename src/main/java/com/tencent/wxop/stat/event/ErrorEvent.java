/*
 * Carries an error report made from one of two sources. One is a Throwable rendered to its full
 * stack trace text; the other is a given message string cut to a length limit. Either comes with
 * an error type and optionally the thread involved. fillJson writes the text under "er" and the
 * type under "ea". For types 2 and 3 it also appends environment details that EnvironmentInfo
 * gathers for the stored thread.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.common.EnvironmentInfo;
import com.tencent.wxop.stat.common.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorEvent extends StatEvent {

    /**
     * 错误信息
     */
    private String errorStack = null;
    /**
     * 线程
     */
    private Thread thread = null;
    /**
     * 错误最大返回长度
     */
    private int maxLength = 100;
    /**
     * 错误类型
     */
    private int errorType;

    public ErrorEvent(Context ctx, int actionType, int errorType, Throwable throwable, StatSpecifyReportedInfo reportInfo) {
        super(ctx, actionType, reportInfo);
        this.setError(errorType, throwable);
    }

    public ErrorEvent(Context ctx, int actionType, int errorType, Throwable throwable, Thread thread, StatSpecifyReportedInfo reportInfo) {
        super(ctx, actionType, reportInfo);
        this.setError(errorType, throwable);
        this.thread = thread;
    }

    public ErrorEvent(Context ctx, int actionType, String exception, int level, int maxLength, Thread thread, StatSpecifyReportedInfo reportInfo) {
        super(ctx, actionType, reportInfo);
        if (exception != null) {
            // A non-positive limit falls back to StatConfig.getMaxReportEventLength(). A longer
            // message keeps only its first maxLength characters; e.g. 250 characters with limit
            // 100 keep characters 0 to 99.
            if (maxLength <= 0) {
                maxLength = StatConfig.getMaxReportEventLength();
            }
            if (exception.length() <= maxLength) {
                this.errorStack = exception;
            } else {
                this.errorStack = exception.substring(0, maxLength);
            }
        }
        this.thread = thread;
        // In this constructor the level argument becomes the error type, and a null message leaves
        // errorStack null.
        this.errorType = level;
    }

    private void setError(int errorType, Throwable throwable) {
        if (throwable != null) {
            // printStackTrace writes through the PrintWriter into the StringWriter, so sw ends up
            // holding the complete trace text. A null throwable leaves both the stack and the type
            // at their defaults.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            // 错误堆栈
            this.errorStack = sw.toString();
            // 错误类型
            this.errorType = errorType;

            pw.close();
        }
    }

    @Override
    public EventType getType() {
        return EventType.ERROR;
    }

    @Override
    public boolean fillJson(JSONObject json) throws JSONException {
        JsonUtil.jsonPut(json, "er", this.errorStack);
        json.put("ea", errorType);
        if (errorType == 2 || errorType == 3) {
            new EnvironmentInfo(this.context).writeJson(json, thread);
        }
        return true;
    }

}
