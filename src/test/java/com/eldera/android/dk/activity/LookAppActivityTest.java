/*
 * Checks the viewing history after SearchActivityTest.loginAndLoadProducts. The page first shows
 * its empty state. Two products are then opened from the search page's hot list and must appear in
 * the history, in the order worked out from AppApplication.searchAppList.
 */
package com.eldera.android.dk.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.TestServer;
import com.eldera.android.dk.adapter.ProductAdapter;
import com.ixneren.views.WarpLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LookAppActivityTest {

    @Before
    public void setUp() throws Exception {
        SearchActivityTest.loginAndLoadProducts();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void historyListsOpenedProducts() throws Exception {
        final LookAppActivity empty = Robolectric.buildActivity(LookAppActivity.class).setup().get();
        // With no opened products, the nodata view shows and the list stays hidden.
        SearchActivityTest.waitFrames(() -> empty.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());

        // 从搜索页的热门里打开两个产品
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final WarpLinearLayout hot = search.findViewById(R.id.hot_search_list_layout);
        SearchActivityTest.waitFrames(() -> hot.getChildCount() == 8);
        String[] opened = new String[2];
        // Clicks hot entries 0 and 3 of the eight and records the name each start intent carries.
        // isClickItem is cleared after each click so the next click is not blocked.
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) hot.getChildAt(i * 3)).getChildAt(0).performClick();
            opened[i] = shadowOf(search).getNextStartedActivity().getStringExtra("name");
            AppApplication.isClickItem = false;
        }

        LookAppActivity a = Robolectric.buildActivity(LookAppActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        final ProductAdapter adapter = (ProductAdapter) list.getAdapter();
        SearchActivityTest.waitFrames(() -> adapter.getItem(1) != null);
        // getItem(2) being null shows that exactly two products were listed.
        assertEquals(null, adapter.getItem(2));
        // 按全部产品的顺序
        int first = indexOf(opened[0]) < indexOf(opened[1]) ? 0 : 1;
        assertEquals(opened[first], adapter.getItem(0).getApp_title());
        assertEquals(opened[1 - first], adapter.getItem(1).getApp_title());
    }

    /**
     * Linear search by exact title; returns -1 when the title is absent.
     */
    private static int indexOf(String title) {
        for (int i = 0; i < AppApplication.searchAppList.size(); i++)
            if (AppApplication.searchAppList.get(i).getApp_title().equals(title))
                return i;
        return -1;
    }
}
