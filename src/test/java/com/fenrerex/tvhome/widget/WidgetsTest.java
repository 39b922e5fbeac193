/*
 * Exercises three custom views under Robolectric: CastLinearLayout as a RecyclerView layout
 * manager, the auto-scrolling VerticalTextview, and BlockView inflation. Views driven by time are
 * moved forward by idling the main looper for set durations, so no real time passes.
 */
package com.fenrerex.tvhome.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void castLayoutSizesToItsFirstTwoChildren() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new CastLinearLayout() {
        });
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cast = new View(parent.getContext());
                // Every item is 120 by 80 pixels, so two items side by side make 240.
                cast.setLayoutParams(new RecyclerView.LayoutParams(120, 80));
                return new RecyclerView.ViewHolder(cast) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // There are three items, but only the first two are expected to size the list.
                return 3;
            }
        });
        int width = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        list.measure(width, height);
        list.layout(0, 0, 1000, 200);
        // The item count is known from the first layout on.
        list.requestLayout();
        // This second measure is the one whose result the asserts read.
        list.measure(width, height);

        // The width is 2 × 120 from the first two children, not the EXACTLY 1000 in the spec. The
        // height keeps the spec's 200.
        assertEquals(240, list.getMeasuredWidth());
        assertEquals(200, list.getMeasuredHeight());
    }

    @Test
    public void verticalTextShowsEachLineInTurnAndReportsClicks() {
        VerticalTextview news = new VerticalTextview(RuntimeEnvironment.getApplication(), null);
        List<Integer> clicked = new ArrayList<>();
        // The listener receives the index of the line that was clicked.
        news.setOnItemClickListener(clicked::add);
        news.setTextList(new ArrayList<>(Arrays.asList("one", "two")));
        // Each line stays 3000 ms, so idling exactly that long moves the text from "one" to "two".
        news.setTextStillTime(3000);

        news.startAutoScroll();
        // The first line is shown on the first pass of the looper after start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one", news.getCurrentText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("two", news.getCurrentText());
        // Clicking child 0 while "two" is shown reports 1, so the index follows the text shown,
        // not the child position.
        news.getChildAt(0).performClick();

        news.stopAutoScroll();
        // 9000 ms would cover three more steps of 3000 ms. The text staying "two" shows that
        // stopping also drops the scrolls already posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals("two", news.getCurrentText());
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void blockLayoutWithBlockContentGivesTheGrid() {
        BlockView block = new BlockView(RuntimeEnvironment.getApplication());
        // Inflating the test grid layout through BlockView must leave a grid view for getGridView
        // to return.
        block.inflateLayout(com.fenrerex.tvhome.R.layout.test_block_grid);
        assertNotNull(block.getGridView());
    }
}
