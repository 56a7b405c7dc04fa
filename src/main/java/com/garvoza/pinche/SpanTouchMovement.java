/*
 * A touch handler for TextViews that turns touches on PhoneClickSpan text into clicks or long
 * clicks by press duration. On ACTION_DOWN it records the time and the span under the finger and
 * clears the two view tags; on ACTION_UP it finds the span again and calls onClick for a short
 * press or onSpanLongClick for a long one. The press time and the pressed span live in one shared
 * instance, so every TextView using getInstance shares that state.
 */
package com.garvoza.pinche;

import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class SpanTouchMovement extends LinkMovementMethod {

  private static LinkMovementMethod instance;
  private long touchDownTime;
  private PhoneClickSpan pressedSpan;

  /**
   * Converts the touch point to layout coordinates and then to a character offset: a touch at x=50
   * with 10 px left padding and no scroll becomes x=40, mapped to the character at that position
   * on the touched line.
   */
  private PhoneClickSpan[] getClickableSpans(TextView widget, Spannable buffer, MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();

    x -= widget.getTotalPaddingLeft();
    y -= widget.getTotalPaddingTop();

    x += widget.getScrollX();
    y += widget.getScrollY();

    Layout layout = widget.getLayout();
    int line = layout.getLineForVertical(y);
    int off = layout.getOffsetForHorizontal(line, x);

    return buffer.getSpans(off, off, PhoneClickSpan.class);
  }

  /**
   * One object is created lazily and returned to every caller.
   */
  public static MovementMethod getInstance() {
    if (instance == null) {
      instance = new SpanTouchMovement();
    }
    return instance;
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    int action = event.getAction();

    if (action == MotionEvent.ACTION_DOWN) {
      // Both tags are reset on each press, so values from an earlier gesture never carry into this
      // one.
      touchDownTime = System.currentTimeMillis();
      PhoneClickSpan[] spans = getClickableSpans(widget, buffer, event);
      widget.setTag(R.id.long_click_id, null);
      widget.setTag(R.id.click_id, null);
      if (spans.length != 0) {
        pressedSpan = spans[0];
        widget.setTag(R.id.long_click_id, true);
      }
    }

    if (action == MotionEvent.ACTION_UP) {
      long touchUpTime = System.currentTimeMillis();
      long touchTime = touchUpTime - touchDownTime;
      PhoneClickSpan[] spans = getClickableSpans(widget, buffer, event);

      if (spans.length != 0) {
        // Press length picks the path: with a 500 ms long-press timeout, a 300 ms tap clicks,
        // while a 700 ms press becomes a long click if it started on a span.
        if (touchTime < ViewConfiguration.getLongPressTimeout()) {
          widget.setTag(R.id.click_id, true);
          spans[0].onClick(widget);
        } else if (widget.getTag(R.id.long_click_id) != null &&
                (boolean) widget.getTag(R.id.long_click_id)) {
          spans[0].onSpanLongClick(widget);
        }
        buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT),
                buffer.getSpanStart(spans[0]),
                buffer.getSpanEnd(spans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else {
        // When the finger lifts off every span, a press that began on a span and lasted past the
        // timeout still counts as a long click on the span recorded at ACTION_DOWN.
        if (widget.getTag(R.id.long_click_id) != null && (boolean) widget.getTag(R.id.long_click_id)) {
          if (touchTime >= ViewConfiguration.getLongPressTimeout() && pressedSpan != null) {
            pressedSpan.onSpanLongClick(widget);
          }
        }
      }
    }
    // Every action is reported as handled and the superclass's touch handling is never invoked.
    return true;
  }
}
