/*
 * Drives the SMS-code login screen against the StubServer. setUp starts the server and builds the
 * activity, and tearDown destroys the activity before stopping the server. Two helpers type a
 * phone number or a code and press the matching button. The tests cover a valid code that is
 * stored in Storage and then consumed, a wrong code, a phone number refused before any request,
 * and a stopped server.
 */
package com.eldera.android.dk.activity;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.eldera.android.dk.R;
import com.eldera.android.dk.TestServer;
import com.eldera.android.dk.utils.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Shared with TestServer, so sentCode lookups on the stub server use the same number.
     */
    private static final String PHONE = TestServer.PHONE;
    private StubServer server;
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.start();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // the code countdown ticks on its own thread until the page is gone
        controller.pause().stop().destroy();
        TestServer.stop();
    }

    private void requestCode(String phone) {
        ((EditText) activity.findViewById(R.id.ed_phone)).setText(phone);
        activity.findViewById(R.id.get_yzm).performClick();
    }

    private void login(String code) {
        ((EditText) activity.findViewById(R.id.ed_yzm)).setText(code);
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void issuedCodeLogsInStoresUserAndCloses() throws Exception {
        requestCode(PHONE);
        final TextView get_yzm = activity.findViewById(R.id.get_yzm);
        // The button text switching to a countdown ending in 秒后重试 shows that the request
        // succeeded, and the button stays disabled while it runs.
        TestServer.waitFor(() -> get_yzm.getText().toString().endsWith("秒后重试"), 5000);
        assertEquals("验证码已发送,请注意查收", ShadowToast.getTextOfLatestToast());
        assertFalse(get_yzm.isEnabled());

        // sentCode reads the code that the stub server issued, so the test can log in without a
        // real SMS.
        login(server.sentCode(PHONE));
        TestServer.waitFor(() -> activity.isFinishing(), 5000);
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(Storage.getString(app, "login_key").isEmpty());
        assertEquals("用户1234", Storage.getString(app, "nickname"));
        assertEquals(PHONE, Storage.getString(app, "phone"));
        // the code is used up
        assertNull(server.sentCode(PHONE));
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() throws Exception {
        requestCode(PHONE);
        TestServer.waitFor(() -> server.sentCode(PHONE) != null && ShadowToast.getTextOfLatestToast() != null, 5000);
        // Picks a code that cannot equal the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        login(server.sentCode(PHONE).equals("000000") ? "111111" : "000000");
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(activity.isFinishing());
        // After a failed login, login_key in Storage stays an empty string.
        assertEquals("", Storage.getString(app, "login_key"));
    }

    @Test
    public void shortPhoneIsRefusedLocally() throws Exception {
        // Seven digits are rejected before any request is made. The button stays enabled, and the
        // server holds no code for that number.
        requestCode("1380000");
        assertEquals("手机号码有误!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.get_yzm).isEnabled());
        assertNull(server.sentCode("1380000"));
    }

    @Test
    public void serverDownLeavesTheScreenUnchanged() throws Exception {
        // The server is stopped before both presses, so the code request and the login request
        // both fail.
        TestServer.stop();
        requestCode(PHONE);
        login("123456");
        long end = System.currentTimeMillis() + 1000;
        // waitFor serves only as a one-second pause here. Its condition turns true once end has
        // passed, well inside the 3 s limit, which gives the failed requests time to return.
        TestServer.waitFor(() -> System.currentTimeMillis() > end, 3000);
        // There is no toast and the button still reads 获取验证码, so the failures leave the screen as
        // it was.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", ((TextView) activity.findViewById(R.id.get_yzm)).getText().toString());
        assertFalse(activity.isFinishing());
        assertEquals("", Storage.getString(app, "login_key"));
    }
}
