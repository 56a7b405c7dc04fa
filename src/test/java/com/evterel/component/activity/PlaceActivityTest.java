/*
 * Tests the place search screen. setUp stores a last location and opens the screen with a hint and
 * type. search() types a keyword, idles the main looper so results arrive, and lays out the list.
 * One test taps the only hit and expects a PoiItem back with the screen finishing. The other
 * expects an empty list and a visible empty view.
 */
package com.evterel.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.amap.api.services.core.PoiItem;
import com.evterel.component.R;
import com.evterel.component.app.XApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search a place by keyword and hand the tapped POI back. */
@RunWith(RobolectricTestRunner.class)
public class PlaceActivityTest {

    private PlaceActivity activity;

    @Before
    public void setUp() {
        // apply updates the in-memory preferences at once, so the activity built next reads this
        // location.
        XApp.getEditor().putString("lastLoc",
                "{\"latitude\":30.657,\"longitude\":104.066,\"city\":\"成都市\"}").apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceActivity.class)
                .putExtra("hint", "请选择终点").putExtra("type", 2);
        activity = Robolectric.buildActivity(PlaceActivity.class, intent).setup().get();
    }

    private RecyclerView search(String keyword) {
        EditText edit = activity.findViewById(R.id.edit_search);
        edit.setText(keyword);
        // Lets the text change trigger the search and deliver its results on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Exact measure specs give the list a fixed 1080x1920 size, so its rows are created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void tappedResultIsReturnedAsPoiItem() {
        assertEquals("请选择终点", ((EditText) activity.findViewById(R.id.edit_search)).getHint().toString());
        RecyclerView list = search("宽窄巷子");

        // The keyword must match exactly one place for the tap below to be unambiguous.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PoiItem poi = shadowOf(activity).getResultIntent().getParcelableExtra("poiItem");
        assertEquals("宽窄巷子", poi.getTitle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMatchShowsTheEmptyView() {
        RecyclerView list = search("不存在的地方");

        assertEquals(0, list.getAdapter().getItemCount());
        // With zero results, the empty-text view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
    }
}
