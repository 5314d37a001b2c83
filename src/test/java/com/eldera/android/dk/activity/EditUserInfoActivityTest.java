/*
 * Checks the profile editor against the local server, with a user logged in before each test. The
 * single test fills in the name and ID number and proves that a short ID is refused locally. It
 * then picks an occupation from the list dialog and saves. A second activity instance confirms
 * that the server returns what was saved.
 */
package com.eldera.android.dk.activity;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.android.dk.R;
import com.eldera.android.dk.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.start();
        TestServer.login(app);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private static String text(EditUserInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileSavesAndReadsBack() throws Exception {
        final EditUserInfoActivity a = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        // Waits until list1 holds five entries, the same readiness condition used for the second
        // instance below.
        TestServer.waitFor(() -> a.list1.size() == 5, 5000);
        ((EditText) a.findViewById(R.id.name)).setText("张三");

        // 身份证号不足18位: 不提交
        ((EditText) a.findViewById(R.id.card)).setText("1101051949");
        // Ten digits fail the ID check, so only the toast appears and nothing is saved.
        a.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入合法身份证号码!", ShadowToast.getTextOfLatestToast());

        // 职业身份选第3项
        a.findViewById(R.id.sf_layout).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals("职业身份", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        // Position 2 is the third entry in the dialog list, which is shown back as 企业主.
        list.performItemClick(null, 2, 2);
        assertEquals("企业主", text(a, R.id.sf_text));

        ((EditText) a.findViewById(R.id.card)).setText("11010519491231002X");
        a.findViewById(R.id.save_btn).performClick();
        TestServer.waitFor(() -> "保存成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // 重新打开: 显示保存的资料
        final EditUserInfoActivity b = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        // A fresh instance loads the profile again, so matching fields show that the save reached
        // the server. The income field was never chosen, so it keeps its placeholder.
        TestServer.waitFor(() -> b.list1.size() == 5, 5000);
        assertEquals("张三", text(b, R.id.name));
        assertEquals("11010519491231002X", text(b, R.id.card));
        assertEquals("企业主", text(b, R.id.sf_text));
        assertEquals("请选择", text(b, R.id.shouru_text));
    }
}
