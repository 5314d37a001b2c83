package com.eldera.android.dk;

import android.support.v7.widget.RecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Test helper: follows an adapter's row count through its notifications, as RecyclerView does,
 * and checks it against the adapter's own count.
 */
public final class NotifiedCount extends RecyclerView.AdapterDataObserver {
    private final RecyclerView.Adapter<?> adapter;
    private int count;
    private String outside;

    public NotifiedCount(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        count = adapter.getItemCount();
        adapter.registerAdapterDataObserver(this);
    }

    @Override
    public void onChanged() {
        count = adapter.getItemCount();
    }

    @Override
    public void onItemRangeChanged(int start, int n) {
        if (start < 0 || start + n > count)
            outside = "rows " + start + ".." + (start + n - 1) + " changed of " + count;
    }

    @Override
    public void onItemRangeInserted(int start, int n) {
        count += n;
    }

    @Override
    public void onItemRangeRemoved(int start, int n) {
        count -= n;
    }

    /** The notifications told of every row the adapter now has, and of no row it lacks. */
    public void check() {
        assertTrue(outside, outside == null);
        assertEquals(adapter.getItemCount(), count);
    }
}
