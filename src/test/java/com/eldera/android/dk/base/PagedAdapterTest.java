/*
 * Tests the three paged list adapters through minimal subclasses whose rows are TextViews 100 px
 * high. Each subclass reports a single view type, and the third one shifts positions by one when a
 * header is on. Tests call update(rows, page) with the whole list loaded so far and watch the item
 * count, notifications (through NotifiedCount) and the load-more callback. Lists are shown in a
 * RecyclerView measured exactly at 480 by 300, so three rows fill it and a fourth overflows.
 */
package com.eldera.android.dk.base;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldera.android.dk.NotifiedCount;
import com.ixneren.base.QxqBaseRecyclerView2Adapter;
import com.ixneren.base.QxqBaseRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The three paged list adapters (QxqBaseRecyclerViewAdapter, QxqBaseRecyclerView2Adapter and
 * QxqBaseRecyclerView3Adapter) with rows of plain text.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedAdapterTest {
    /**
     * Host activity built fresh for each test; the adapters and lists use it as their context.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * For example, rows("a", 3) gives [a0, a1, a2].
     */
    private static List<String> rows(String prefix, int n) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < n; i++)
            rows.add(prefix + i);
        return rows;
    }

    private static RecyclerView.ViewHolder textRow(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        // With a fixed height of 100 px in a 300 px list, four rows are 400 px tall, so the list
        // can scroll and reach its end.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // ViewHolder is abstract, so an empty anonymous subclass is needed.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    private static void bind(RecyclerView.ViewHolder holder, List<String> rows, int index) {
        // Holders whose view is not a TextView are left untouched.
        if (holder.itemView instanceof TextView)
            ((TextView) holder.itemView).setText(rows.get(index));
    }

    private class Rows1 extends QxqBaseRecyclerViewAdapter<String> {
        Rows1() {
            super(activity);
        }

        @Override
        public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
            return textRow(parent);
        }

        @Override
        public int getItemType(int position) {
            return 1;
        }

        @Override
        public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bind(holder, list, position);
        }
    }

    private class Rows2 extends QxqBaseRecyclerView2Adapter<String> {
        Rows2() {
            super(activity);
        }

        @Override
        public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
            return textRow(parent);
        }

        @Override
        public int getItemType(int position) {
            return 1;
        }

        @Override
        public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bind(holder, list, position);
        }
    }

    private class Rows3 extends QxqBaseRecyclerView3Adapter<String> {
        Rows3() {
            super(activity);
        }

        @Override
        public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
            return textRow(parent);
        }

        @Override
        public int getItemType(int position) {
            return 1;
        }

        @Override
        public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List payload) {
            // When a header is on, adapter position 0 is the header, so position 1 binds a0,
            // position 2 binds a1, and so on.
            bind(holder, list, getIsAddHeader() ? position - 1 : position);
        }
    }

    /** the list, 480 wide and 300 high, shown and laid out */
    private RecyclerView show(RecyclerView list, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        // The list must be attached to the window before layout(...) for scrolling and view
        // lookups to work.
        activity.setContentView(list);
        layout(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        // EXACTLY specs fix the size at 480 by 300 whatever the parent would allow.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
    }

    @Test
    public void pagesLoadedIntoTheFirstAdapterAreAnnouncedAsInserted() {
        Rows1 adapter = new Rows1();
        adapter.setIsLoadMore(true);
        adapter.setPageCount(2);
        // NotifiedCount watches the adapter from this point on, and check() is run after each
        // update.
        NotifiedCount rows = new NotifiedCount(adapter);
        adapter.update(rows("a", 2), 1);
        rows.check();
        // The page-2 call passes all four rows loaded so far, not just the new ones.
        adapter.update(rows("a", 4), 2);
        rows.check();
        // Five items: the four rows plus one item beyond them.
        assertEquals(5, adapter.getItemCount());
    }

    @Test
    public void aPageWithNoNewRowsTakesTheHiddenFooterAway() {
        Rows2 adapter = new Rows2();
        adapter.setIsLoadMore(true);
        adapter.setPageCount(2);
        adapter.setIsShowNoDataMessage(false);
        // First load without a page number, before any notifications are watched.
        adapter.update(rows("a", 2));
        NotifiedCount rows = new NotifiedCount(adapter);
        adapter.update(rows("a", 2), 2);
        // Page 2 repeats the same two rows, so nothing is new and the count drops to just the two
        // rows.
        assertEquals(2, adapter.getItemCount());
        rows.check();
    }

    @Test
    public void refreshAfterAPageWithNoNewRowsLoadsMoreAgain() {
        Rows2 adapter = new Rows2();
        adapter.setIsLoadMore(true);
        adapter.setPageCount(2);
        // The counter is a one-element array so the lambda can increment it.
        int[] asked = {0};
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        RecyclerView list = new RecyclerView(activity);
        adapter.setLoadMore(list, layoutManager, () -> asked[0]++);
        adapter.update(rows("a", 4));
        show(list, layoutManager, adapter);
        // Scrolling 1000 px past 400 px of rows in a 300 px list reaches the end, which must ask
        // for more exactly once.
        list.scrollBy(0, 1000);
        assertEquals(1, asked[0]);
        // page 2 brings nothing new, then a pull-down refresh shows page 1 again
        adapter.update(rows("a", 4), 2);
        adapter.update(rows("b", 4));
        layout(list);
        // Scrolling up and then back down to the end must ask again, so the page that added
        // nothing must not have turned load-more off for good.
        list.scrollBy(0, -1000);
        list.scrollBy(0, 1000);
        assertEquals(2, asked[0]);
    }

    @Test
    public void pageOneAgainReplacesTheRows() {
        Rows3 adapter = new Rows3();
        adapter.setIsLoadMore(true);
        adapter.setPageCount(2);
        adapter.update(rows("a", 2), 1);
        adapter.update(rows("a", 4), 2);
        NotifiedCount rows = new NotifiedCount(adapter);
        adapter.update(rows("b", 4), 1);
        // Page 1 replaces a0..a3 entirely with the b rows instead of adding to them.
        assertEquals(rows("b", 4), adapter.list);
        rows.check();
    }

    @Test
    public void staggeredGridSpansTheHeaderButNotTheLastRow() {
        Rows3 adapter = new Rows3();
        adapter.setIsLoadMore(true);
        adapter.setIsAddHeader(true);
        adapter.setIsShowNoDataMessage(false);
        // fewer rows than a page: all loaded, so no footer follows them
        adapter.update(rows("a", 3));
        RecyclerView list = show(new RecyclerView(activity), new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), adapter);
        // Four items: the header plus three rows, with no footer.
        assertEquals(4, adapter.getItemCount());
        // Only the header (position 0) spans both columns; positions 1 to 3, including the last
        // row, do not.
        assertTrue(span(list, 0));
        for (int position = 1; position < 4; position++)
            assertFalse("row " + position, span(list, position));
    }

    private static boolean span(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would throw here.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((StaggeredGridLayoutManager.LayoutParams) row.getLayoutParams()).isFullSpan();
    }
}
