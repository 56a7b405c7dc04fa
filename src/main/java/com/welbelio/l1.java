/*
 * Rule in a chain that passes only when at least b milliseconds have elapsed since the last
 * successful log. That time is kept in c and persisted through i under key d.
 */
package com.welbelio;

import android.content.Context;
import android.text.TextUtils;

/**
 * 时间间隔约束校验器
 */
public final class l1 extends m1 {

    private int b;
    private long c;
    private Context e;
    private String d;

    public l1(Context context, int interval, String key, m1 nextRule) {
        super(nextRule);
        this.b = interval;
        this.d = key;
        this.e = context;
    }

    @Override
    public final void a(boolean isLogSuccess) {
        super.a(isLogSuccess);

        //如果统计器进行了有效的统计,则更新当次进行统计记录的时间
        if (isLogSuccess) {
            // Updates the in-memory time and the stored copy together, so a new instance reloads
            // the same value.
            i.a(this.e, this.d, String.valueOf(this.c = System.currentTimeMillis()));
        }
    }

    @Override
    protected final boolean a() {
        //第一次采用懒加载的形式从本地获取
        if (this.c == 0) {
            String lastLogTimeStr = i.a(this.e, this.d);
            this.c = TextUtils.isEmpty(lastLogTimeStr) ? 0 : Long.parseLong(lastLogTimeStr);
        }

        //与当前时间进行比较
        return System.currentTimeMillis() - this.c >= b;
    }
}
