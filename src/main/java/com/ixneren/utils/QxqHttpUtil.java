/*
 * Runs HTTP requests and file downloads on a shared cached thread pool and hands every outcome
 * back on the main thread. get and post both go through request; post first turns its map into a
 * URL-encoded form body, and a non-null body is what makes request send a POST. fullUrl resolves
 * relative addresses against AppApplication.api_domain before connecting. deliver, failure and the
 * progress posts in DownloadBuilder all go through the one main-looper handler, so listeners may
 * touch views directly. DownloadBuilder gathers its settings through chained setters and does
 * nothing until startDownload is called.
 */
package com.ixneren.utils;

import android.os.Handler;
import android.os.Looper;

import com.eldera.android.dk.AppApplication;
import com.ixneren.download.OnDownLoadListener;
import com.ixneren.http.OnHttpCallBackListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求: 在后台线程请求,回调在主线程
 */
public class QxqHttpUtil {
    /**
     * Created lazily by the synchronized getInstance, so all callers share one executor and one
     * handler.
     */
    private static QxqHttpUtil instance;
    /**
     * A cached pool starts a new thread whenever none is idle, so a slow request or download does
     * not hold up later ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized QxqHttpUtil getInstance() {
        if (instance == null)
            instance = new QxqHttpUtil();
        return instance;
    }

    /**
     * A GET is simply a request with a null body.
     */
    public void get(String url, OnHttpCallBackListener listener) {
        request(url, null, listener);
    }

    public void post(String url, Map<String, String> params, OnHttpCallBackListener listener) {
        StringBuilder body = new StringBuilder();
        try {
            // params must not be null. Keys and values are URL-encoded as UTF-8 and joined with &,
            // and a null value becomes empty: {a="x y", b=null} gives a=x+y&b=, in the map's
            // iteration order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0)
                    body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // This error is raised on the calling thread and is not posted through the handler,
            // unlike the outcomes of request.
            listener.onError(e.toString());
            return;
        }
        // An empty map yields an empty but non-null body, so the request is still sent as a POST.
        request(url, body.toString(), listener);
    }

    //相对路径拼接接口地址
    static String fullUrl(String url) {
        // Any address starting with http, https included, is used as given. Otherwise exactly one
        // slash joins base and path: a base ending in / with path a/b, or a base without it with
        // path /a/b, both give base/a/b.
        if (url.startsWith("http"))
            return url;
        String base = AppApplication.api_domain;
        if (base.endsWith("/"))
            base = base.substring(0, base.length() - 1);
        return base + (url.startsWith("/") ? url : "/" + url);
    }

    private void request(final String url, final String body, final OnHttpCallBackListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(fullUrl(url)).openConnection();
                    // A connect or read that runs past these 10 s and 15 s limits throws, and the
                    // catch below reports it as an error.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        // Output must be enabled before getOutputStream is called; the body
                        // written here is sent as a UTF-8 form.
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    // getResponseCode sends the request and waits for the status. Anything outside
                    // 200-299 is reported as the text HTTP plus the code, and the body is not
                    // read.
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        deliver(listener, false, "HTTP " + code);
                        return;
                    }
                    deliver(listener, true, read(connection.getInputStream()));
                } catch (Exception e) {
                    // Any failure, such as a malformed address, a timeout or a read error, reaches
                    // the listener as the exception's text.
                    deliver(listener, false, e.toString());
                } finally {
                    // Runs on every path, including the early return for a bad status.
                    if (connection != null)
                        connection.disconnect();
                }
            }
        });
    }

    /**
     * Each path through request ends in one call here, so the listener gets one onComplete or one
     * onError, on the main thread.
     */
    private void deliver(final OnHttpCallBackListener listener, final boolean ok, final String result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok)
                    listener.onComplete(result);
                else
                    listener.onError(result);
            }
        });
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1, then decodes the whole body as
     * UTF-8, so the full response is held in memory.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Returns a fresh builder each time. Because it is an inner class, it uses this instance's
     * executor and handler.
     */
    public DownloadBuilder downloadBuilder() {
        return new DownloadBuilder();
    }

    /**
     * 文件下载: 保存到 SD卡根目录 + filePath + "/" + fileName,进度和结果在主线程回调
     */
    public class DownloadBuilder {
        private String url;
        /**
         * Defaults to empty, so the file lands directly in the storage root. A non-empty value is
         * appended to that root as is, so it needs its own leading slash.
         */
        private String filePath = "";
        private String fileName;
        private OnDownLoadListener listener;

        public DownloadBuilder setDownLoadUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadBuilder setDownLoadFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public DownloadBuilder setDownLoadFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadBuilder setDownLoadListener(OnDownLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public void startDownload() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // With storage root R, filePath /app and fileName a.apk, the target is
                    // R/app/a.apk.
                    File file = new File(QxqUtils.getSDPath() + filePath, fileName);
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(fullUrl(url)).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(15000);
                        int code = connection.getResponseCode();
                        if (code < 200 || code >= 300) {
                            failure("下载失败: HTTP " + code);
                            return;
                        }
                        // getContentLength gives -1 when the server sends no length. Then, as for
                        // any total under 100 bytes, total / 100 is 0 and progress is posted after
                        // every chunk.
                        final long total = connection.getContentLength();
                        // Creates missing folders. The result is not checked, so a failure shows
                        // up when the file is opened below.
                        file.getParentFile().mkdirs();
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        long current = 0, posted = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            //每1%回调一次进度
                            if (current - posted >= total / 100 || current == total) {
                                posted = current;
                                // current keeps changing on this thread, so the posted runnable
                                // gets its own final copy.
                                final long now = current;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLoading(total, now);
                                    }
                                });
                            }
                        }
                        // Both streams are closed before onSuccess is posted, so the file is fully
                        // written when the listener runs.
                        out.close();
                        in.close();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(fileName);
                            }
                        });
                    } catch (Exception e) {
                        // A partly written file is deleted before the failure is reported.
                        file.delete();
                        failure("下载失败: " + e);
                    } finally {
                        if (connection != null)
                            connection.disconnect();
                    }
                }
            });
        }

        /**
         * Posts the failure text to the listener's onFailure on the main thread.
         */
        private void failure(final String error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(error);
                }
            });
        }
    }
}
