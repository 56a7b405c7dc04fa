/*
 * Draws the scanning overlay above the camera preview: a mask around the framing rectangle, hint
 * text below it, L-shaped corner marks and a scan line bitmap that moves down inside the frame.
 * onDraw takes the frame from ScanFrameManager, or centres a fixed 675-pixel square on the screen
 * when none is returned, then paints the pieces in a fixed order with one shared Paint. Each draw
 * schedules a delayed invalidate of only the frame area, which keeps the scan line animating. The
 * offsets read from XML are static, so they are shared by every instance.
 */
package com.evterel.common.qrcode.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.evterel.common.R;
import com.evterel.common.qrcode.scan.camera.ScanFrameManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the scan line
 * animation and the hint text.
 */
public final class ViewfinderView extends View {

  /**
   * Delay in milliseconds passed to postInvalidateDelayed at the end of every draw, so it sets the
   * pace of the scan line animation.
   */
  private static long refreshDelay = 10;
  /**
   * Pixel offsets applied to the frame and handed to ScanFrameManager; being static, each newly
   * constructed view overwrites them from its own XML attributes.
   */
  public static int offsetX;
  public static int offsetY;

  private final Paint paint;
  private float scanLineY = 20;//每次扫描的时候，横线的位置
  private final int maskColor;
  private final int angleColor;
  private final Bitmap scanLineBitmap;

  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.qr_ViewfinderView);
    angleColor = typedArray.getColor(R.styleable.qr_ViewfinderView_qr_angleColor, 0xffffffff);

    scanLineBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.scan_line);
    offsetX = typedArray.getInt(R.styleable.qr_ViewfinderView_qr_offsetX, 0);//偏移位置,取出的是px像素
    offsetY = typedArray.getInt(R.styleable.qr_ViewfinderView_qr_offsetY, 0);

    paint = new Paint();
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.scan_bg);
    typedArray.recycle();
  }

  public void refresh() {
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    int width,heigth;

    // 获取扫描框区域
    Rect frame = null;
    // In edit mode (layout preview) ScanFrameManager is skipped and the computed fallback frame is
    // always used.
    if (!isInEditMode()) {
      frame = ScanFrameManager.getInstance().getFramingRect(offsetX, offsetY);
    }

    if (frame == null) {
      //根据屏幕宽高，计算扫描区域的位置
      DisplayMetrics dm=getResources().getDisplayMetrics();
      width= dm.widthPixels;
      heigth= dm.heightPixels;
      // Example: on a 1080x1920 screen, left = (1080-675)/2 = 202 and top = (1920-675)/2 = 622,
      // giving a square from (202,622) to (877,1297) before the offsets are added.
      int size = 675;
      int left = (width - size) / 2;
      int top = (heigth - size) / 2;
      frame = new Rect(left + offsetX, top + offsetY, left + size + offsetX, top + size + offsetY);
    }


    // 画取景框的背景
    paint.setColor(maskColor);
    canvas.drawRect(0, 0, getWidth(), frame.top, paint);//取景框四个边的矩形，背景进行处理（使呈半透明状）
    canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
    canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
    canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);

    // Order matters: the mask, drawHintText and drawCornerAngles each set the shared paint's
    // colour before using it, and drawScanLine must come last because it translates the canvas
    // without restoring it.
    drawHintText(canvas, frame);
    drawCornerAngles(canvas, frame);

    //画扫描线
    drawScanLine(canvas, frame);

    // 只刷新扫描框的内容，其他地方不刷新
    postInvalidateDelayed(refreshDelay, frame.left, frame.top, frame.right, frame.bottom);

  }

  /**
   * 绘制取景框四个边角的样式
   */
  private void drawCornerAngles(Canvas canvas, Rect frame) {


    int Px = 10;//画笔的有效直径
    int angleLength = 50;//有效边角长度
    int top = frame.top;//属于取景框的四个直角线的位置
    int bottom = frame.bottom;
    int left = frame.left;
    int right = frame.right;

    paint.setColor(angleColor);

    // 绘制左上角
    canvas.drawRect(left - Px, top - Px, left + angleLength, top, paint);
    canvas.drawRect(left - Px, top - Px, left, top + angleLength, paint);

    // 绘制左下角
    canvas.drawRect(left - Px, bottom, left + angleLength, bottom + Px, paint);
    canvas.drawRect(left - Px, bottom - angleLength, left, bottom + Px, paint);

    // 绘制右上角
    canvas.drawRect(right - angleLength, top - Px, right + Px, top, paint);
    canvas.drawRect(right, top - Px, right + Px, top + angleLength, paint);

    // 绘制右下角
    canvas.drawRect(right - angleLength, bottom, right, bottom + Px, paint);
    canvas.drawRect(right, bottom - angleLength, right + Px, bottom + Px, paint);
  }

  /**
   * 绘制移动扫描线
   */
  private void drawScanLine(Canvas canvas, Rect frame) {
    // The line rectangle is built at frame.top, so after this translation it appears scanLineY
    // pixels below the top of the frame.
    canvas.translate(0, scanLineY);//画布先纵向移动到scanLineY的位置
    Rect rect = new Rect(frame.left + 10, frame.top, frame.right - 10, frame.top + 20);//左右各缩进10像素
    canvas.drawBitmap(scanLineBitmap, null, rect, paint);

    scanLineY+=5;
    // With a 675-pixel frame the line moves 5 px per draw starting from 20 and wraps back to 20
    // once it reaches 655.
    if (scanLineY >= frame.height() - 20) {//frame.height() - 20:扫描线到底了
      scanLineY = 20;//扫描线又返回原点
    }
  }

  /**
   * 绘制取景框下方的提示文本
   */
  private void drawHintText(Canvas canvas, Rect frame) {
    paint.setColor(Color.WHITE);
    paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sizeContent));
    paint.setTextAlign(Paint.Align.CENTER);//居中

    String text = "将取景框对准二维码,";

    // 测量文本高度
    Rect fontRect = new Rect();
    paint.getTextBounds(text, 0, text.length(), fontRect);//根据text,将text的最大矩形边放在fontRect中

    // The first baseline sits 100 px below the frame; the second is 20 px further down plus the
    // measured height of the first line, so the two lines cannot overlap.
    canvas.drawText(text, frame.centerX(), frame.bottom + 100, paint);

    canvas.drawText("即可自动扫描", frame.centerX(), frame.bottom + 120 + fontRect.height(), paint);
  }
}
