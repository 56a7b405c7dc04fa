/*
 * Exercises each widget directly on a plain Robolectric activity. Views are measured and laid out
 * by hand at exact sizes, so no window pass is needed. Input is sent as synthetic MotionEvents or
 * direct key calls, and timed behaviour is advanced through the main looper clock. Each test
 * builds its own widget, using the activity from setUp as context.
 */
package com.evterel.component.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evterel.component.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The component widgets, each through its own touch/key/show path. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * A fresh activity is built for every test by setUp and serves as the context for each widget.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * EXACTLY specs give the view precisely w by h, and layout places it at 0,0. Drawing and touch
     * mapping below rely on those bounds.
     */
    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /**
     * Down time and event time are both the current uptime, which is enough for gestures sent one
     * event at a time. Meta state is 0.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void toolbarShowsTitleAndOneRightSlot() {
        CusToolbar toolbar = new CusToolbar(activity);
        boolean[] back = {false};
        toolbar.setTitleText("行程").setLeftClickListener(v -> back[0] = true);
        // A right icon set first and right text set after leave only the text visible. The right
        // side shows one slot, the last one set.
        toolbar.setRightIcon(R.mipmap.common_expend, null).setRightText("说明", null);

        assertEquals("行程", ((TextView) toolbar.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.right_text).getVisibility());
        assertEquals(View.GONE, toolbar.findViewById(R.id.right_icon).getVisibility());
        // leftIcon is reached as a field. Clicking it runs the listener set above.
        toolbar.leftIcon.performClick();
        assertTrue(back[0]);
    }

    @Test
    public void sideBarReportsTouchedLetterAndHidesPreviewOnUp() {
        SideBar bar = new SideBar(activity);
        bar.setLetters("A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,#".split(",")); // shared by all bars
        TextView preview = new TextView(activity);
        List<String> letters = new ArrayList<>();
        bar.setTextView(preview);
        bar.setOnTouchingLetterChangedListener(letters::add);
        layout(bar, 40, 540);
        // The bar is drawn once at its laid-out size before any touch, as it would be on screen.
        bar.draw(new Canvas(Bitmap.createBitmap(40, 540, Bitmap.Config.ARGB_8888)));

        // Rows are 20 px from y = 10; y = 270 is "N".
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 270));
        assertEquals("N", letters.get(0));
        assertEquals(View.VISIBLE, preview.getVisibility());
        // On ACTION_UP the preview becomes INVISIBLE rather than GONE.
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 270));
        assertEquals(View.INVISIBLE, preview.getVisibility());
    }

    @Test
    public void codeInputReportsCodeWhenEveryBoxIsFilled() {
        CodeInput input = new CodeInput(activity);
        List<String> codes = new ArrayList<>();
        // The listener is a Kotlin function type, so the Java lambda must return Unit.
        input.setOnCodeListener(code -> {
            codes.add(code);
            return kotlin.Unit.INSTANCE;
        });
        // Three key presses fill three boxes, and the listener stays silent until the fourth. It
        // then reports the digits in order, "1234".
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3}) {
            input.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertTrue(codes.isEmpty());
        input.onKeyDown(KeyEvent.KEYCODE_4, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4));
        assertEquals("1234", codes.get(0));
    }

    @Test
    public void slideToUnlockPastThresholdUnlocks() {
        // Built with a null AttributeSet, so the view uses its defaults.
        CustomSlideToUnlockView view = new CustomSlideToUnlockView(activity, null);
        boolean[] unlocked = {false};
        view.setmCallBack(new CustomSlideToUnlockView.CallBack() {
            @Override
            public void onSlide(int distance) {
            }

            @Override
            public void onUnlocked() {
                unlocked[0] = true;
            }
        });
        FrameLayout parent = new FrameLayout(activity);
        // The view is 800 px wide. The drag below moves from x = 10 to x = 600, which the test
        // expects to be past the unlock point.
        parent.addView(view, new ViewGroup.LayoutParams(800, 100));
        activity.setContentView(parent);
        layout(parent, 800, 100);
        View slider = view.findViewById(R.id.rl_slide);

        slider.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 50));
        slider.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 600, 50));
        slider.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 600, 50));
        // One second of looper time lets any posted or animated step finish before onUnlocked is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(unlocked[0]);
    }

    @Test
    public void progressHudShowsMessageAndSpinner() {
        ProgressHudDialog hud = new ProgressHudDialog.Builder(activity).setMessage("加载中").create();
        hud.show();

        assertTrue(hud.isShowing());
        assertEquals("加载中", ((TextView) hud.findViewById(R.id.message)).getText().toString());
        // The spinner is expected to use an AnimationDrawable as its background.
        assertTrue(hud.findViewById(R.id.spinnerImageView).getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void bottomSheetHelperFillsContentAndIgnoresBack() {
        TextView content = new TextView(activity);
        BottomSheetHelper helper = new BottomSheetHelper(activity, content) {
            @Override
            public void initContent(View contentView) {
                ((TextView) contentView).setText("距离");
            }
        };
        helper.show();
        // getLatestDialog returns the dialog that show created. The cast expects a
        // CusBottomSheetDialog.
        CusBottomSheetDialog dialog = (CusBottomSheetDialog) ShadowDialog.getLatestDialog();

        // initContent ran during show, with the view given to the constructor.
        assertEquals("距离", content.getText().toString());
        // Back is expected to leave the sheet open, so only dismiss closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        helper.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emojiIsCutFromInput() {
        EditText edit = new EditText(activity);
        edit.addTextChangedListener(new EmojiFilterWatcher(edit));
        edit.setText("张三");
        // An emoji appended after the text is expected to be removed, leaving the text as it was.
        edit.append("\uD83D\uDE00");

        assertEquals("张三", edit.getText().toString());
        // an emoji typed between the characters goes, the text after it stays
        edit.getText().insert(1, "\uD83D\uDE00");
        assertEquals("张三", edit.getText().toString());
    }

    /**
     * Builds a row with full-width content and a 200 px menu in a 1000 px layout. Opening scrolls
     * by the menu width, so an open row has scrollX 200.
     */
    private SwipeMenuLayout row() {
        SwipeMenuLayout row = new SwipeMenuLayout(activity);
        row.addView(new TextView(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        row.addView(new TextView(activity), new ViewGroup.LayoutParams(200, 100));
        row.getChildAt(1).setMinimumWidth(200);
        layout(row, 1000, 100);
        return row;
    }

    @Test
    public void onlyOneSwipeRowStaysOpen() {
        SwipeMenuLayout first = row();
        SwipeMenuLayout second = row();
        first.open();
        assertEquals(200, first.getScrollX());

        // Touching another row closes the open one and does not open the touched one.
        second.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 500, 50));
        // The open row's scroll is back to 0 at once, without idling the looper.
        assertFalse(first.isOpen());
        assertEquals(0, first.getScrollX());
        assertFalse(second.isOpen());
    }

    @Test
    public void swipeRecyclerViewLoadsMoreOnceUntilComplete() {
        SwipeRecyclerView list = new SwipeRecyclerView(activity);
        int[] loads = {0};
        list.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        // Three short rows fit in 1920 px, so the footer row is on screen after the first layout.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("行 " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        // The footer row comes into view with the first layout; a second layout does not load again.
        layout(list, 1080, 1920);
        list.requestLayout();
        layout(list, 1080, 1920);

        // Two layouts give one load, because loading stays set until complete clears it.
        assertEquals(1, loads[0]);
        assertTrue(list.isLoadingMore());
        list.complete();
        assertFalse(list.isLoadingMore());
    }
}
