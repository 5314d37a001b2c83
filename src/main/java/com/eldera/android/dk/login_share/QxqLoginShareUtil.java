/*
 * Runs third-party login and sharing through the U-Share SDK and the WeChat open SDK, reporting
 * progress to a QxqLoginShareCallBack. All state is static: init or onBind lazily create one
 * UMShareAPI and one instance, and onBind also stores the Activity that every login and share call
 * uses, so onBind must run first. Login chains authorization into a profile fetch and returns the
 * profile as JSON. The SHARE_TYPE overloads build media and funnel into one private share method,
 * while the int overloads send a WeChat webpage request directly.
 */
package com.eldera.android.dk.login_share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.wx_share_util.IWXAPI;
import com.eldera.android.dk.wx_share_util.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QxqLoginShareUtil {
    /**
     * Created once by whichever of init or onBind runs first, so the first Context passed wins;
     * later calls reuse it.
     */
    private static UMShareAPI mShareAPI;
    /**
     * Single shared instance; the instance methods keep no per-instance state, so every caller
     * works on the same static fields.
     */
    private static QxqLoginShareUtil mQxqLoginUtil;
    /**
     * Set only by onBind and read by every login and share path; init leaves it untouched, so
     * calling init alone leaves it null.
     */
    private static Activity mActivity;

    /**
     * 生成单例
     *
     * @param context context
     * @return 本类的实例
     */
    public static QxqLoginShareUtil init(Context context) {
        // Only the SDK handle and the instance are created here, not the Activity binding; the
        // login and share methods still need onBind.
        if (mShareAPI == null) {
            mShareAPI = UMShareAPI.get(context);//初始化U-Share
        }
        if (mQxqLoginUtil == null) {
            mQxqLoginUtil = new QxqLoginShareUtil();
        }
        return mQxqLoginUtil;
    }

    /**
     * 设置QQ APP 的 app_id和app_key
     *
     * @param app_id  qq的app_id
     * @param app_key qq的app_key
     */
    public static void setQQ(String app_id, String app_key) {
        // Registers the QQ credentials globally with the SDK config, which must be done before a
        // QQ login or share can succeed.
        PlatformConfig.setQQZone(app_id, app_key);
    }

    /**
     * 设置微信 APP 的 app_id和appsecret
     *
     * @param app_id     微信的app_id
     * @param appsecret 微信的appsecret
     */
    public static void setWeiXin(String app_id, String appsecret) {
        PlatformConfig.setWeixin(app_id, appsecret);
    }


    /**
     * 绑定Activity
     *
     * @param activity Activity
     * @return 本类的对象
     */
    public static QxqLoginShareUtil onBind(Activity activity) {
        // Replaces any earlier binding, so only the most recently bound Activity is used for later
        // logins and shares.
        mActivity = activity;

        if (mShareAPI == null) {
            mShareAPI = UMShareAPI.get(activity);//初始化U-Share
        }
        if (mQxqLoginUtil == null) {
            mQxqLoginUtil = new QxqLoginShareUtil();
        }
        return mQxqLoginUtil;
    }

    public void loginToQQ(final QxqLoginShareCallBack callBack) {
        // Runs the shared two-step login flow with the QQ platform.
        login(callBack, SHARE_MEDIA.QQ);
    }

    /**
     * 发起微信登录，如果手机没有安装微信，登录将失败
     *
     * @param callBack callBack 回调函数
     */
    public void loginToWeiXin(final QxqLoginShareCallBack callBack) {
        login(callBack, SHARE_MEDIA.WEIXIN);
    }

    /**
     * 发起第三方授权登录，授权成功后获取用户信息
     *
     * @param callBack   callBack 回调函数
     * @param shareMedia 登录的平台
     */
    private void login(final QxqLoginShareCallBack callBack, final SHARE_MEDIA shareMedia) {
        // Login is two chained SDK calls: authorization first, then, only on its completion, a
        // profile fetch on the same platform. The callback therefore gets onStart twice, once per
        // stage, and onComplete only at the end.
        mShareAPI.doOauthVerify(mActivity, shareMedia, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                callBack.onStart("授权开始");
            }

            @Override
            public void onComplete(final SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Uses the outer shareMedia rather than the platform reported back, so the profile
                // is fetched from the platform the caller asked for.
                mShareAPI.getPlatformInfo(mActivity, shareMedia, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        callBack.onStart("获取用户信息开始");
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                        // 将用户信息封装为JSON交给回调
                        if (map != null) {
                            // Only these five profile keys are forwarded; any other keys the SDK
                            // returns are dropped.
                            String openId = map.get("openid");
                            String accessToken = map.get("accessToken");
                            String profile_image_url = map.get("profile_image_url");
                            String name = map.get("name");
                            String gender = map.get("gender");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // org.json's put with a null value removes the key instead of
                                // storing null, so a profile without, say, "gender" yields JSON
                                // with just the other four keys.
                                jsonObject.put("openid", openId);
                                jsonObject.put("accessToken", accessToken);
                                jsonObject.put("profile_image_url", profile_image_url);
                                jsonObject.put("name", name);
                                jsonObject.put("gender", gender);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError("发生错误：" + e.getLocalizedMessage());
                            }
                            callBack.onComplete(jsonObject.toString());
                        } else {
                            // A null profile map is reported as an error carrying only the action
                            // code.
                            callBack.onError("发生错误：" + action);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        // Authorization and profile errors both pass only the throwable's
                        // localized message, so the caller cannot tell from the text which stage
                        // failed.
                        callBack.onError(throwable.getLocalizedMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        callBack.onCancel("获取用户信息消");
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                callBack.onError(throwable.getLocalizedMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                callBack.onCancel("授权取消");
            }
        });
    }

    /**
     * Frees the shared SDK handle; the static field is not cleared, so later calls still see the
     * released object.
     */
    public void release() {
        if (mShareAPI != null)
            mShareAPI.release();
    }

    /**
     * Must be called from the bound Activity's onActivityResult, otherwise the SDK never receives
     * the platform app's reply and no callback fires.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //在Activity中，监听分享和登录返回，回调到SDK
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享文字
     *
     * @param share_type 分享到：友盟绑定的平台
     * @param content     分享的文本
     * @param callBack    回调函数
     */
    public void shareToText(SHARE_TYPE share_type, String content, final QxqLoginShareCallBack callBack) {
        // With neither image nor web media, the private share method takes its text-only branch.
        share(share_type, content, null, null, callBack);
    }

    /**
     * 分享单张本地图片
     *
     * @param share_type 分享到：友盟绑定的平台
     * @param content     分享的文本
     * @param image_id    分享的本地的图片的R类id
     * @param callBack    回调函数
     */
    public void shareToImage(SHARE_TYPE share_type, String content, int image_id, final QxqLoginShareCallBack callBack) {
        // The image is later set as its own thumbnail inside the private share method.
        share(share_type, content, new UMImage(mActivity, image_id), null, callBack);
    }

    /**
     * 分享单张网络图片
     *
     * @param share_type 分享到：友盟绑定的平台
     * @param content     分享的文本
     * @param imageURL    分享的网络图片的URL地址
     * @param callBack    回调函数
     */
    public void shareToImage(SHARE_TYPE share_type, String content, String imageURL, final QxqLoginShareCallBack callBack) {
        share(share_type, content, new UMImage(mActivity, imageURL), null, callBack);
    }

    /**
     * 分享单张Bitmap图片
     *
     * @param share_type 分享到：友盟绑定的平台
     * @param content     分享的文本
     * @param bitmap      分享的bitmap图片
     * @param callBack    回调函数
     */
    public void shareToImage(SHARE_TYPE share_type, String content, Bitmap bitmap, final QxqLoginShareCallBack callBack) {
        share(share_type, content, new UMImage(mActivity, bitmap), null, callBack);
    }


    /**
     * 分享一个链接
     *
     * @param share_type 分享到：友盟绑定的平台
     * @param url         链接的URL地址
     * @param title       链接的标题
     * @param content     分享的文本
     * @param imageId     缩略图的本地图片R类id
     * @param callBack    回调函数
     */
    public void shareToUrl(SHARE_TYPE share_type, String url, String title, String content, int imageId, final QxqLoginShareCallBack callBack) {
        // The local resource serves only as the link's thumbnail; the content text becomes both
        // the link description and the text argument, but the web branch of the private share
        // method ignores that text.
        UMImage thumb = new UMImage(mActivity, imageId);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(content);//描述
        share(share_type, content, null, web, callBack);
    }


    /**
     * 分享一个链接
     *
     * @param share_type 分享到：友盟绑定的平台
     * @param url         链接的URL地址
     * @param title       链接的标题
     * @param content     分享的文本
     * @param ImageUrl    缩略图的URL地址，为空时使用默认图片
     * @param callBack    回调函数
     */
    public void shareToUrl(SHARE_TYPE share_type, String url, String title, String content, String ImageUrl, final QxqLoginShareCallBack callBack) {
        UMImage thumb = null;
        // Both null and "" count as empty, so a missing thumbnail URL falls back to the bundled
        // share_image resource instead of failing.
        if (TextUtils.isEmpty(ImageUrl)) {
            thumb = new UMImage(mActivity, R.mipmap.share_image);
        } else {
            thumb = new UMImage(mActivity, ImageUrl);
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(content);//描述
        share(share_type, content, null, web, callBack);
    }

    /**
     * 通过微信分享链接(网络缩略图)
     *
     * @param share_type 1是分享到朋友，其它是分享到朋友圈
     * @param title       链接的标题
     * @param content     分享的文本
     * @param thumbUrl    缩略图的URL地址
     * @param link        链接
     */
    public void share(int share_type, String title, String content, String thumbUrl, String link) {
        try {
            // Builds the WeChat request directly with the app id and package name held by
            // AppApplication, bypassing U-Share and its callbacks, so the caller gets no result
            // notification.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity, AppApplication.appid);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = link;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = content;
            // Downloads the thumbnail synchronously on the calling thread; any failure here or
            // later, such as a bad URL or an undecodable image, lands in the catch below and
            // nothing is sent.
            InputStream thumbStream = new URL(thumbUrl).openStream();
            Bitmap bmp = BitmapFactory.decodeStream(thumbStream);
            thumbStream.close();
            // The scaled copy is recycled inside bmpToByteArray because needRecycle is true, and
            // the original is recycled right after.
            byte[] compressData = bmpToByteArray(Bitmap.createScaledBitmap(bmp, 150, 150, true), true);
            bmp.recycle();
            msg.thumbData = compressData;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // Only 1 selects a private chat; any other value, such as 0 or 2, posts to the
            // timeline.
            req.scene = share_type == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req, AppApplication.packageName);
        } catch (Exception e) {
            // 出错时不分享
        }
    }

    /**
     * 通过微信分享链接(本地缩略图)
     *
     * @param share_type 1是分享到朋友，其它是分享到朋友圈
     * @param title       链接的标题
     * @param content     分享的文本
     * @param drawableId  缩略图的本地图片R类id
     * @param link        链接
     */
    public void share(int share_type, String title, String content, int drawableId, String link) {
        // Unlike the URL overload, this one has no try/catch, so an exception from decoding or
        // sending reaches the caller.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity, AppApplication.appid);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The resource must be a decodable bitmap; decodeResource returns null for anything else,
        // and scaling then throws.
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), drawableId);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        // At 150x150 already, thumbBmp is bmp itself, so bmp is recycled only after compression.
        byte[] compressData = bmpToByteArray(thumbBmp, true);
        bmp.recycle();
        msg.thumbData = compressData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = share_type == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req, AppApplication.packageName);
    }

    private String buildTransaction(final String type) {
        // Appends the current millisecond time to the type, so "webpage" becomes something like
        // "webpage12345"; a null type gives the bare timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Compresses to JPEG at quality 10 out of 100, trading image quality for a small payload such
     * as a share thumbnail.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 10, output);
        // Recycling happens only after compress has finished, so the pixel data is already encoded
        // into output.
        if (needRecycle) {
            bmp.recycle();
        }
        // The bytes are copied out before closing; closing a ByteArrayOutputStream has no effect,
        // so the copy stays valid either way.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] getHtmlByteArray(final String URL) {
        URL url = null;
        InputStream inStream = null;
        HttpURLConnection httpConn = null;
        try {
            url = new URL(URL);
            httpConn = (HttpURLConnection) url.openConnection();
            // Only a 200 response opens the body stream; any other status, or an exception, leaves
            // inStream null.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inStream = httpConn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With a null stream, inputStreamToByte hits a NullPointerException on read, catches it
        // and returns null, so every failure path ends in null.
        byte[] data = inputStreamToByte(inStream);
        if (httpConn != null) {
            httpConn.disconnect();
        }
        return data;
    }

    public static byte[] inputStreamToByte(InputStream is) {
        try {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            // Reads one byte per call until read returns -1 at end of stream; the input stream
            // itself is not closed here.
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 执行分享的方法
     *
     * @param shareType 分享到：友盟绑定的平台
     * @param content   分享的文本
     * @param umImage   分享的图片
     * @param umWeb     分享的链接
     * @param callBack  回调函数
     */
    private void share(SHARE_TYPE shareType, String content, UMImage umImage, UMWeb umWeb, final QxqLoginShareCallBack callBack) {
        if (umImage != null) {
            // The image is reused as its own thumbnail, so the preview matches the shared picture.
            umImage.setThumb(umImage);//设置缩略图
        }
        // Resolves the channel before branching, so all three branches share the same platform
        // mapping.
        SHARE_MEDIA shareMedia = getShareMedia(shareType);//获取渠道
        // Callers pass at most one of umImage and umWeb; the image-only case sends text plus
        // picture, the web-only case sends just the link, and all other combinations, including
        // both null, fall through to plain text.
        if (umWeb == null && umImage != null) {//分享单张图片
            new ShareAction(mActivity).withText(content)
                    .withMedia(umImage)
                    .setPlatform(shareMedia)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            callBack.onStart("分享开始");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            // U-Share reports success through onResult, which is mapped to the
                            // callback's onComplete.
                            callBack.onComplete("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            callBack.onError(t.getLocalizedMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            callBack.onCancel("分享取消");
                        }
                    }).share();
        } else if (umWeb != null && umImage == null) {//分享URL链接
            // The link branch attaches only the UMWeb, so content is not sent as separate text;
            // the public link methods put it into the description instead.
            new ShareAction(mActivity).withMedia(umWeb)
                    .setPlatform(shareMedia)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            callBack.onStart("分享开始");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            callBack.onComplete("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            callBack.onError(t.getLocalizedMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            callBack.onCancel("分享取消");
                        }
                    }).share();
        } else {//文本分享
            // Also reached if both media are set, in which case both are ignored and only the text
            // is shared.
            new ShareAction(mActivity).withText(content)
                    .setPlatform(shareMedia)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            callBack.onStart("分享开始");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            callBack.onComplete("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            callBack.onError(t.getLocalizedMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            callBack.onCancel("分享取消");
                        }
                    }).share();
        }
    }

    /**
     * 根据分享类型获取友盟的分享渠道
     *
     * @param shareType 分享类型
     * @return 渠道
     */
    private SHARE_MEDIA getShareMedia(SHARE_TYPE shareType) {
        // Starts from the WeChat timeline, so a null shareType or any value not matched below
        // shares to the timeline.
        SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        if (shareType == SHARE_TYPE.QQ) {
            share_media = SHARE_MEDIA.QQ;
        } else if (shareType == SHARE_TYPE.QZONE) {
            share_media = SHARE_MEDIA.QZONE;
        } else if (shareType == SHARE_TYPE.WEIXIN) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else if (shareType == SHARE_TYPE.WEIXIN_CIRCLE) {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        }

        return share_media;
    }
}
