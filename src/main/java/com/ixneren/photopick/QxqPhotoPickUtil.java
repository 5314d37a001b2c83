/*
 * Launches the system gallery to pick one image, then resolves the returned Uri to a readable file
 * path, optionally re-encodes the image smaller, and passes the path to PhotoPickResult.
 * startPhotoPickToOne must run before onActivityResult, because it stores the application context
 * and the compress flag in static fields that getPath and compress read. Those statics are shared
 * by all instances, so the latest pick's settings apply. A content Uri is first looked up through
 * the MediaStore DATA column and, if that yields no readable file, copied into the cache
 * directory.
 */
package com.ixneren.photopick;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选图工具: startPhotoPickToOne打开系统相册选一张图,
 * 在activity的onActivityResult里调用onActivityResult,得到图片文件路径
 */
public class QxqPhotoPickUtil {
    /**
     * Compared with requestCode so results from other requests are ignored.
     */
    private static final int REQUEST_CODE_PICK_ONE = 0x3101;
    private static final int MAX_SIZE = 1280;//压缩后最长边
    //每次调用都是新实例,选图期间的设置存在这里
    private static Context appContext;
    private static boolean isCompress;

    public static QxqPhotoPickUtil newInstance() {
        return new QxqPhotoPickUtil();
    }

    /**
     * 选一张图,compress为true时回调压缩后(最长边1280)的图片
     */
    public void startPhotoPickToOne(Activity activity, boolean compress) {
        // The application context is stored instead of the activity, so the static field does not
        // keep the activity alive.
        appContext = activity.getApplicationContext();
        isCompress = compress;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_ONE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, PhotoPickResult result) {
        // Cancelled picks, other request codes and empty data all return without calling result,
        // so the caller gets no callback in those cases.
        if (requestCode != REQUEST_CODE_PICK_ONE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        String path = getPath(data.getData());
        // A Uri that cannot be resolved to a path is also dropped without a callback.
        if (path == null)
            return;
        if (isCompress)
            path = compress(path);
        result.OneImage(path);
    }

    //uri转文件路径,拿不到路径的就复制到缓存目录
    private String getPath(Uri uri) {
        // A file: Uri already names a path and needs no lookup; every other scheme goes through
        // the ContentResolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        // If startPhotoPickToOne has not run in this process, there is no context, so content Uris
        // cannot be resolved.
        if (appContext == null)
            return null;
        ContentResolver resolver = appContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The DATA path is used only if that file can be read; otherwise the stream copy
                // below runs.
                if (path != null && new File(path).canRead())
                    return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // The copy is named with the current millisecond timestamp, so picks made in different
        // milliseconds get separate files.
        File file = new File(appContext.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = resolver.openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            in.close();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reaching this line means the stream could not be opened or copied, and onActivityResult
        // treats the null as no result.
        return null;
    }

    private String compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(path, options);
        // The sample size doubles until the longest side fits within MAX_SIZE. For a 4000×3000
        // image it tries 4000, then 2000, then 1000 ≤ 1280, so sample = 4 and the decoded bitmap
        // is 1000×750.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // If decoding fails or no context is stored, the original path is returned uncompressed.
        if (bitmap == null || appContext == null)
            return path;
        File file = new File(appContext.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            // The image is always re-encoded as JPEG at quality 80 whatever the source format, so
            // any transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            // The bitmap is recycled whether the write succeeded or failed, after the path to
            // return has been chosen.
            bitmap.recycle();
        }
    }
}
