/*
 * Takes one post through BBSSendActivity from start to finish. Sending without a board is refused;
 * then a board, text, an emoji and a picked picture are entered. The picture is uploaded to the
 * server's OSS endpoint and the post is sent. The result is then checked in the user's post list
 * and in the server's page for the post. setUp gives each test a fresh server and a logged-in
 * user, and tearDown waits for uploads and image loads to settle before stopping it.
 */
package com.eldera.android.dk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.ForumTestUtil;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BBSSendActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void postWithTitleTextAndPictureUploadsPostsAndShowsInMyPosts() throws Exception {
        BBSSendActivity a = Robolectric.buildActivity(BBSSendActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.title)).setText("我的第一帖");
        a.findViewById(R.id.send_btn).performClick();
        // With only a title filled in, the board check fails first.
        assertEquals("发帖模块必选!", ShadowToast.getTextOfLatestToast());

        // 板块列表到了才弹出选择框
        TestServer.waitFor(() -> {
            // Each round clicks the board field again. The choice dialog appears only once the
            // board list has arrived, so earlier clicks show nothing.
            a.findViewById(R.id.type).performClick();
            return ShadowDialog.getLatestDialog() != null;
        }, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        // A real row view from the adapter is passed to the click, and position 0 picks the first
        // board.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("口子分享", ((TextView) a.findViewById(R.id.type)).getText().toString());

        // 文字加一个表情,再插入一张图,图后再写文字
        EditText content = a.findViewById(R.id.content);
        content.setText("图前文字");
        // The caret is moved to the end so that the emoji is appended after the text.
        content.setSelection(content.length());
        a.findViewById(R.id.choose_emoji_btn).performClick();
        // The idle lets the emoji panel show its grid before an item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = a.findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        // Grid item 0 inserts the text code, a backslash and "ue001", at the caret.
        assertEquals("图前文字\\ue001", content.getText().toString());

        File image = new File(a.getCacheDir(), "IMG_1.png");
        FileOutputStream out = new FileOutputStream(image);
        // A 4×4 PNG in the cache directory is enough for a picked picture.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        a.findViewById(R.id.choose_image_btn).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The pick request is answered by hand with the file's URI. The activity then clears the
        // box, so later text goes after the picture.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals("", content.getText().toString());
        // 缩略图由Glide读本地文件显示
        ImageView thumb = a.findViewById(R.id.content_layout).findViewById(R.id.image);
        // The thumbnail appears only after Glide has loaded the local file on its own threads,
        // hence the wait.
        TestServer.waitFor(() -> thumb.getDrawable() != null, 5000);
        content.setText("图后文字");

        a.findViewById(R.id.send_btn).performClick();
        // 上传和发帖未完成前不能再点发送
        assertFalse(a.findViewById(R.id.send_btn).isEnabled());
        // The wait allows 10 s, since the upload has to finish before the post request is sent.
        TestServer.waitFor(() -> "发帖成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(a.isFinishing());

        // 图片已传到OSS
        String url = AppApplication.oss_public_url + "daikuan_app/app/IMG_1.png";
        // The bytes fetched back from that URL must equal the local file's bytes.
        assertTrue(Arrays.equals(ForumTestUtil.read(new FileInputStream(image)), ForumTestUtil.read(new URL(url).openStream())));

        // 主贴里有这帖(带图片标记),帖子页按顺序显示文字、表情和图片
        BBSMeListActivity me = Robolectric.buildActivity(BBSMeListActivity.class).setup().get();
        View row = ForumTestUtil.row(ForumTestUtil.list(me, "bbs", 2), 0);
        assertEquals("我的第一帖", ((TextView) row.findViewById(R.id.title)).getText().toString().trim());
        // A visible ic_isimage marks the post as having a picture.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ic_isimage).getVisibility());
        row.performClick();
        String page = ForumTestUtil.page("/bbs/home/info?id=" + shadowOf(me).getNextStartedActivity().getStringExtra("id"));
        // The page must show the text with the emoji first, then the image URL, then the second
        // text. text > 0 also requires the first piece to be found after some leading markup.
        int text = page.indexOf("图前文字\\ue001"), img = page.indexOf(url), after = page.indexOf("图后文字");
        assertTrue(page, text > 0 && img > text && after > img);
    }
}
