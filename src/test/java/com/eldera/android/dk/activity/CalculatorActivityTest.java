/*
 * Exercises the loan calculator after SearchActivityTest.loginAndLoadProducts has logged in and
 * filled AppApplication.searchAppList. The single test switches product through the popup grid,
 * types an amount, picks a term from the picker dialog, and then goes over the product cap. Each
 * step checks the figures shown, and the test ends by opening the product page.
 */
package com.eldera.android.dk.activity;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.TestServer;
import com.eldera.android.dk.view.PickerScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    @Before
    public void setUp() throws Exception {
        SearchActivityTest.loginAndLoadProducts();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Reads any TextView-based field, EditText included, as a plain string.
     */
    private static String text(CalculatorActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void figuresForProductAndTermAndAmountCap() throws Exception {
        CalculatorActivity a = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        assertEquals(AppApplication.searchAppList.get(0).getApp_title(), text(a, R.id.name));

        // 切换产品: 青木借(最高5000元,日利率0.05%,7-360天)
        int index = 0;
        // Finds the grid position of the product by its title. If the title is absent, the loop
        // runs past the end of the list and throws.
        while (!AppApplication.searchAppList.get(index).getApp_title().equals("青木借"))
            index++;
        a.findViewById(R.id.exchange_btn).performClick();
        final RecyclerView grid = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerview);
        // The grid only binds rows that are on screen. It is therefore scrolled to the product,
        // and frames are run until that view holder exists, before the row is clicked.
        grid.scrollToPosition(index);
        final int at = index;
        SearchActivityTest.waitFrames(() -> grid.findViewHolderForAdapterPosition(at) != null);
        grid.findViewHolderForAdapterPosition(at).itemView.performClick();
        assertEquals("青木借", text(a, R.id.name));
        assertEquals("日利率 0.05%", text(a, R.id.des));
        assertEquals("5000", text(a, R.id.price));
        assertEquals("7", text(a, R.id.qx));

        ((EditText) a.findViewById(R.id.price)).setText("1000");
        // With 1000 at 0.05% a day for 7 days, lx is 1000 × 0.0005 × 7 = 3.50, and hk is (1000 +
        // 3.50) / 7 = 143.36 after rounding.
        assertEquals("1000.0", text(a, R.id.me_price));
        assertEquals("3.50", text(a, R.id.lx));
        assertEquals("143.36", text(a, R.id.hk));

        // 期限: 点选第三项9天
        a.findViewById(R.id.qx_layout).performClick();
        final PickerScrollView picker = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        SearchActivityTest.waitFrames(() -> picker.getHeight() > 0);
        // The touch lands two fifths of the picker's height below its centre, which the test
        // expects to select the third term, 9 days. lx then becomes 1000 × 0.0005 × 9 = 4.50, and
        // hk becomes 1004.50 / 9 = 111.61.
        float y = picker.getHeight() / 2f + 2 * picker.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals("9", text(a, R.id.qx));
        assertEquals("4.50", text(a, R.id.lx));
        assertEquals("111.61", text(a, R.id.hk));

        // 超过最高额度: 改回最高额度并提示
        ((EditText) a.findViewById(R.id.price)).setText("60000");
        // An amount above the cap is replaced by 5000 and a toast is shown. lx is then recomputed
        // as 5000 × 0.0005 × 9 = 22.50.
        assertEquals("5000", text(a, R.id.price));
        assertEquals("此产品最大金额是5000", ShadowToast.getTextOfLatestToast());
        assertEquals("22.50", text(a, R.id.lx));

        a.findViewById(R.id.btn).performClick();
        SearchActivityTest.assertOpensInfo(a, "青木借");
    }
}
