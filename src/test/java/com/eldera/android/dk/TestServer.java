package com.eldera.android.dk;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.eldera.android.dk.mvp.presenter.LoginPresenter;
import com.eldera.android.dk.mvp.view.ILoginView;
import com.eldera.android.dk.utils.Storage;
import com.ixneren.utils.QxqHttpUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the replacement server (stubserver.StubServer) in-process on a free port,
 * points AppApplication's server settings at it and logs a user in through the app's own
 * LoginPresenter. Call start() once the Robolectric application exists (e.g. in @Before).
 */
public final class TestServer {
    public static final String PHONE = "13800001234";
    private static StubServer server;

    private TestServer() {
    }

    public static StubServer start() throws Exception {
        server = StubServer.start(0);
        String base = server.baseUrl();
        AppApplication.api_domain = base;
        AppApplication.web_domain = base;
        AppApplication.share_domain = base + "/";
        AppApplication.shenhe_prefix = base;
        AppApplication.oss_endpoint = base.replace("127.0.0.1", "localhost");
        AppApplication.oss_token_url = base + "/oss/sts";
        AppApplication.oss_public_url = base + "/";
        return server;
    }

    public static StubServer server() {
        return server;
    }

    /**
     * Stops the server once no reply of QxqHttpUtil and no Glide load is still on its way: what
     * they post is handled here, so none of it reaches the next test's set-up.
     */
    public static void stop() {
        int[] quiet = {0};
        try {
            // three quiet looks in a row, as a task handed to a pool is for a moment neither queued nor running
            waitFor(() -> (quiet[0] = busy() ? 0 : quiet[0] + 1) == 3, 10000);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (server != null)
            server.stop();
        server = null;
    }

    /**
     * Requests an SMS code for PHONE and logs in with it through LoginPresenter, which stores
     * login_key, nickname and phone. Returns the sign.
     */
    public static String login(Context context) throws Exception {
        final int[] calls = new int[2];
        ILoginView view = new ILoginView() {
            @Override
            public void sms_code_callback(String message) {
                calls[0]++;
            }

            @Override
            public void login_callback(int code, String message) {
                calls[1] = code;
            }
        };
        LoginPresenter presenter = new LoginPresenter(context.getApplicationContext(), view);
        presenter.getSmsCode(PHONE);
        waitFor(() -> calls[0] == 1, 5000);
        presenter.login(PHONE, server.sentCode(PHONE), "official");
        waitFor(() -> calls[1] != 0, 5000);
        if (calls[1] != 200)
            throw new AssertionError("login failed: " + calls[1]);
        return Storage.getString(context, "login_key");
    }

    /** Whether a request of QxqHttpUtil or a Glide load is queued or running, or the main looper has work due. */
    private static boolean busy() {
        Object jobs = ReflectionHelpers.getField(ReflectionHelpers.getField(Glide.get(RuntimeEnvironment.getApplication()), "engine"), "engineJobFactory");
        return busy(ReflectionHelpers.getField(QxqHttpUtil.getInstance(), "executor"))
                || busy(ReflectionHelpers.getField(jobs, "diskCacheService"))
                || busy(ReflectionHelpers.getField(jobs, "sourceService"))
                || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    private static boolean busy(ThreadPoolExecutor pool) {
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** Idles the main looper (where HTTP callbacks arrive) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            Thread.sleep(20);
        }
    }
}
