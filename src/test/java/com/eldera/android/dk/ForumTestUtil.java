package com.eldera.android.dk;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the forum screens: the post lists inside their fragments, and plain requests
 * to the replacement server for the other users' part of a scene.
 */
public final class ForumTestUtil {

    private ForumTestUtil() {
    }

    /** The list of the hosted fragment of this type (null: the message list), once it has rows. */
    public static RecyclerView list(FragmentActivity activity, String type, int rows) throws Exception {
        final RecyclerView[] found = new RecyclerView[1];
        TestServer.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                String t = f.getArguments() == null ? null : f.getArguments().getString("type");
                if (f.getView() != null && (type == null ? t == null : type.equals(t)))
                    found[0] = ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.list)).getRefreshableView();
            }
            return found[0] != null && found[0].getAdapter().getItemCount() >= rows;
        }, 5000);
        return found[0];
    }

    /** The laid-out row at this adapter position. */
    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the list's pull-down header shows its progress circle, i.e. the list is refreshing. */
    public static boolean refreshing(RecyclerView list) {
        ViewGroup header = (ViewGroup) ((ViewGroup) list.getParent()).getChildAt(1);
        return ((ViewGroup) header.getChildAt(0)).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    /**
     * Stops the server and pulls the list down: after the 8 s failure timeout the screen says so
     * and the refresh ends.
     */
    public static void assertPullDownWithoutTheServerFails(RecyclerView list) {
        TestServer.stop();
        ((PullToRefreshBase<?>) list.getParent()).setRefreshing(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("加载失败,请检查网络是否正常!", ShadowToast.getTextOfLatestToast());
        assertFalse(refreshing(list));
    }

    /** All the bytes of the stream (e.g. url.openStream()). */
    public static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
            body.write(buffer, 0, n);
        in.close();
        return body.toByteArray();
    }

    /** A web page of the server. */
    public static String page(String path) throws Exception {
        return new String(read(new URL(TestServer.server().baseUrl() + path).openStream()), "UTF-8");
    }

    /** GET (form null) or POST to the server; returns the reply's data. */
    public static JSONObject api(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.server().baseUrl() + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        JSONObject reply = new JSONObject(new String(read(c.getInputStream()), "UTF-8"));
        if (reply.getInt("code") != 200)
            throw new AssertionError(path + ": " + reply);
        return reply.optJSONObject("data");
    }

    /** Logs another user in straight at the server; returns the sign. */
    public static String login(String phone) throws Exception {
        api("/login/sms_code?mobile=" + phone, null);
        return api("/login?mobile=" + phone + "&code=" + TestServer.server().sentCode(phone) + "&channel_name=official&imei=test", null).getString("sign");
    }
}
