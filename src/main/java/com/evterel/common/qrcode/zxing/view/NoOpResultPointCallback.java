/*
 * Satisfies zxing's ResultPointCallback while ignoring every possible result point; the
 * ViewfinderView passed to the constructor is not stored, so nothing is drawn for detected points.
 */
package com.evterel.common.qrcode.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 关联 ViewfinderView 与 zxing 的结果点回调
 * 因为我们不需要zxing处理资源点的回调函数 所以foundPossibleResultPoint(ResultPoint point)不能做任何事情
 */
public final class NoOpResultPointCallback implements ResultPointCallback {
    public NoOpResultPointCallback(ViewfinderView viewfinderView) {
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    }
}
