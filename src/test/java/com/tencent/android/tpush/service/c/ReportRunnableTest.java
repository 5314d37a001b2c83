/*
 * Runs j with report types 1, 2 and 4 on one a owner and expects exactly the reports 2400, 2500:-1
 * and 2800 in that order, then runs type 3 on a second owner and expects no report, only the
 * unknown-type message under the SrvMessageManager tag.
 */
package com.tencent.android.tpush.service.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportRunnableTest {

    @Test
    public void reportTypesReachTheOwnerAndUnknownOnlyLogs() {
        a owner = new a();
        for (int type : new int[]{1, 2, 4})
            new j(owner, RuntimeEnvironment.getApplication(), type).run();
        assertEquals(Arrays.asList("2400", "2500:-1", "2800"), owner.reports);

        a other = new a();
        new j(other, RuntimeEnvironment.getApplication(), 3).run();
        assertEquals(Collections.emptyList(), other.reports);
        boolean logged = false;
        // One matching entry among the tag's captured logs is enough; the |= keeps the flag true
        // once it is seen.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SrvMessageManager"))
            logged |= item.msg.equals("unknown report type");
        assertTrue(logged);
    }
}
