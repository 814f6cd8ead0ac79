/*
 * Wraps Tencent's QQ SDK for QQ login and for sharing to QQ or Qzone, and gives the results back
 * as RxJava Observables. init must run first: it reads the app id and creates the Tencent instance
 * that every later call uses. Each login or share request stores its subscriber in a field and
 * starts the SDK call on the UI thread. The SDK then answers through an IUiListener, which
 * forwards to that stored subscriber. The host activity must pass its results to onActivityResult
 * so they reach those listeners. Each flow keeps only one subscriber field, so a second request of
 * the same kind replaces the first request's subscriber.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.exception.ShareError;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.internal.share.weChat.ShareResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * QQ登录。
 *
 */
public class Qq {

    /**
     * Set only by init. It is used for runOnUiThread and as the context for every SDK call, so
     * calling any other method before init throws a NullPointerException.
     */
    private Activity mActivity;
    private Tencent mTencent;
    /**
     * Read from the qq_appId string resource. It keys the cached session in checkSessionValid and
     * loadSession, and it is also sent to the server as ids["qq_appid"].
     */
    private String qq_appId;

    /**
     * Copied into every ShareResult as its type; nothing in this class changes it.
     */
    private String shareType="qq";
    /**
     * Set when shareUrl is subscribed and read by qqShareListener. Each new shareUrl subscription
     * overwrites it.
     */
    private Subscriber<? super ShareResult> mShareUrlSubscriber;
    /**
     * Set when sharePic is subscribed and read by qqSharePicListener, so picture results never
     * reach a shareUrl subscriber.
     */
    private Subscriber<? super ShareResult> mSharePicSubscriber;
    /** The listener of the share in progress: qqShareListener for shareUrl, qqSharePicListener for sharePic. */
    private IUiListener mShareListener;

    public void init(Activity activity) {
        this.mActivity = activity;

        Resources resources = mActivity.getResources();
        this.qq_appId = resources.getString(R.string.qq_appId);
        SDKLog.i("qq_appId = " + qq_appId);

        //创建QQ对象
        this.mTencent = Tencent.createInstance(qq_appId, activity);
    }

    /**
     * Set by each getIdentity subscription; loginListener and doRealLogin report only to the most
     * recent one.
     */
    private Subscriber<? super IdentityInfo> mSubscriber;

    /**
     * QQ登录成功以后，获取他的access_token 和 openid
     */
    private IUiListener loginListener = new IUiListener() {
        // The SDK's login result arrives here by way of onActivityResult. Both a null response and
        // an empty JSON object give the same "返回为空" error.
        @Override
        public void onComplete(Object response) {
            if (response == null) {
                mSubscriber.onError(new LoginError("返回为空"));
                return;
            }
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject == null || jsonObject.length() == 0) {
                mSubscriber.onError(new LoginError("返回为空"));
                return;
            }
            SDKLog.i("qq_login : " + "successed :" + response.toString());
            doRealLogin(jsonObject);

        }

        // Carries the SDK's own error message into the LoginError.
        @Override
        public void onError(UiError uiError) {
            SDKLog.i("qq_login : " + "onError ：" + uiError.errorMessage);
           mSubscriber.onError(new LoginError(uiError.errorMessage));
        }

        // A cancelled login reaches the subscriber as an error, so callers can tell it apart from
        // a failure only by its message.
        @Override
        public void onCancel() {
            SDKLog.i("qq_login : " + "onErronCancelor");
            mSubscriber.onError(new LoginError("登录取消"));
        }
    };

    /**
     * Shared by a fresh login and by a reused cached session. It emits one IdentityInfo and never
     * calls onCompleted, so the login stream stays open.
     */
    private void doRealLogin(JSONObject jsonObject){
        try {
            //设置access_token 和 openId信息
            mTencent.initSessionCache(jsonObject);
            // Example: openid "O1" and token "T1" give snsToken "qqapp:T1", qq_openid "O1",
            // qq_access_token "T1", pf "android", and qq_appid set to the configured app id.
            HashMap<String,String> ids = new HashMap<>();
            // getString throws JSONException when a key is missing, and the catch below turns that
            // into "登录失败".
            String openid = jsonObject.getString("openid");
            String access_token = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            ids.put("snsToken", "qqapp:" + access_token);
            ids.put("qq_appid", qq_appId);
            ids.put("qq_openid", openid);
            ids.put("pf", "android");
            ids.put("qq_access_token", access_token);

            IdentityInfo identityInfo = new IdentityInfo();
            identityInfo.type = "qq";
            identityInfo.indentity = access_token;
            identityInfo.snsType = "qqapp";
            identityInfo.ids = ids;
            // The identity is emitted before the token is stored on mTencent. The stores run
            // afterwards, and only when all three values are non-empty.
            mSubscriber.onNext(identityInfo);

            if (!TextUtils.isEmpty(openid) &&
                    !TextUtils.isEmpty(access_token) &&
                    !TextUtils.isEmpty(expires_in)) {
                mTencent.setOpenId(openid);
                mTencent.setAccessToken(access_token, expires_in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSubscriber.onError(new LoginError("登录失败"));
        }
    }

    /**
     * 调用QQ第三方登录，获取其身份信息。
     */
    public Observable<IdentityInfo> getIdentity() {
        //开始QQ登录操作
        return Observable.create(new Observable.OnSubscribe<IdentityInfo>() {
            @Override
            public void call(Subscriber<? super IdentityInfo> subscriber) {
                // No subscribeOn is applied here, so this runs on the subscribing thread. The SDK
                // work is posted to the UI thread after the subscriber has been stored.
                mSubscriber = subscriber;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A valid cached session for this app id is reused without showing any UI.
                        // Otherwise login opens QQ, and its result comes back through
                        // onActivityResult to loginListener.
                        if (!mTencent.checkSessionValid(qq_appId)) {
                            SDKLog.i("token过期，请调用登录接口拉起手Q授权登录");
                            mTencent.login(mActivity, "all", loginListener);
                        } else {
                            JSONObject jsonObject = mTencent.loadSession(qq_appId);
                            SDKLog.i("qq_login : " + "successed :" + jsonObject.toString());
                            doRealLogin(jsonObject);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取Token
     */
    public Observable<Result<TokenInfo>> getToken(IdentityInfo identityInfo,
                                                  HashMap<String, String> params){
        // Passes the identity and the extra params to the shared request manager's SNS token
        // request; the Tencent instance plays no part here.
        return AloneLoginReqManager.get().getToken4Sns(identityInfo, params);
    }

    public void logout(){
        // Clears the SDK session, so the next getIdentity takes the interactive login path.
        // mSubscriber is left untouched.
        mTencent.logout(mActivity);
    }

    /**
     * Treats null and "" as empty, while a string of spaces counts as non-empty. It decides, for
     * example, whether imgUrl wins over imgLocalUrl.
     */
    private boolean isEmpty(String str){
        if(str==null || str.equals(""))
            return true;
        else
            return false;
    }

    /**
     * The two checks are independent, and any other request code is ignored.
     */
    public void onActivityResult(SDKLife.ActivityResult resultData) {
        SDKLog.i("-->onActivityResult " + resultData.requestCode + " resultCode=" + resultData.resultCode);
        // 11101：QQ登录请求码
        if (resultData.requestCode == 11101) {
            Tencent.onActivityResultData(resultData.requestCode,
                    resultData.resultCode,
                    resultData.data,
                    loginListener);
        }
        // 10103：QQ分享请求码
        if(resultData.requestCode == 10103){
            // Share results go to whichever listener the latest shareUrl or sharePic installed. If
            // neither has run, this passes null.
            Tencent.onActivityResultData(resultData.requestCode,
                    resultData.resultCode,
                    resultData.data,
                    mShareListener);
        }
    }


    /**
     * Reports to mShareUrlSubscriber; shareUrl makes it the listener that shareToQzone, doShareToQQ
     * and the share's activity result use.
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            SDKToast.Toast("qq分享取消");
            // As with login, a cancelled share reaches the subscriber as an error.
            mShareUrlSubscriber.onError(new ShareError("分享取消"));
        }

        @Override
        public void onComplete(Object response) {
            SDKToast.Toast("qq分享成功");
            SDKLog.i(response.toString());
            ShareResult shareResult = new ShareResult();
            shareResult.type = shareType;
            shareResult.status = true;
            // Emits one result without onCompleted, matching the login flow.
            mShareUrlSubscriber.onNext(shareResult);
        }

        @Override
        public void onError(UiError uiError) {
            SDKToast.Toast("qq分享失败");
            mShareUrlSubscriber.onError(new ShareError("分享失败"));
        }
    };

    /**
     * 链接、音频、应用方式分享
     */
    public Observable<ShareResult> shareUrl(ShareData shareData) {

        // subscribeOn(io) only moves the posting step, because the real work runs on the UI
        // thread. observeOn(mainThread) delivers the results on the main thread.
        return Observable.create(new Observable.OnSubscribe<ShareResult>() {
            @Override
            public void call(Subscriber<? super ShareResult> subscriber) {
                //设置分享要用到的监听器
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Both are assigned on the UI thread just before the SDK call, so a later
                        // sharePic would redirect this share's pending activity result.
                        mShareUrlSubscriber = subscriber;
                        mShareListener = qqShareListener;

                        // Optional values start as "", so a missing extra key becomes an empty
                        // string rather than null.
                        String type="";
                        String imgLocalUrl="";
                        String imgUrl="";
                        String audioUrl="";
                        int qq_share_type = 0;
                        try {
                            Map<String, Object> extra = shareData.extra;
                            // If shareType is absent, type is null and the equals calls below
                            // throw; the catch reports the share as failed.
                            type = (String) extra.get("shareType");
                            // A key that is present but mapped to null still yields null. For
                            // imgUrl, isEmpty treats this as empty and falls back to imgLocalUrl.
                            if (extra.keySet().contains("imgLocalUrl")) {
                                imgLocalUrl = (String) extra.get("imgLocalUrl");
                            }
                            if (extra.keySet().contains("imgUrl")) {
                                imgUrl = (String) extra.get("imgUrl");
                            }
                            if (extra.keySet().contains("audioUrl")) {
                                audioUrl = (String) extra.get("audioUrl");
                            }

                            Bundle params = new Bundle();
                            // "url" maps to req_type 1, "audio" to 2, "app" to 6 and "qzone" to 1.
                            // Any other type keeps 0 and still goes to doShareToQQ. Example:
                            // "audio" with imgUrl "" and imgLocalUrl "a.png" gives req_type 2,
                            // audio_url and imageUrl "a.png".
                            if (type.equals("url")) {
                                if (isEmpty(imgUrl)) {
                                    params.putString("imageUrl", imgLocalUrl);
                                } else {
                                    params.putString("imageUrl", imgUrl);
                                }
                                qq_share_type = 1;
                            }else if(type.equals("audio")){
                                qq_share_type = 2;
                                params.putString("audio_url",audioUrl);
                                if (isEmpty(imgUrl)) {
                                    params.putString("imageUrl", imgLocalUrl);
                                } else {
                                    params.putString("imageUrl", imgUrl);
                                }

                            }
                            else if(type.equals("app")){
                                qq_share_type = 6;
                                if (isEmpty(imgUrl)) {
                                    params.putString("imageUrl", imgLocalUrl);
                                } else {
                                    params.putString("imageUrl", imgUrl);
                                }
                            }else if (type.equals("qzone")){
                                // The qzone branch adds nothing to params here; shareToQzone adds
                                // the image list itself.
                                qq_share_type = 1;
                            }

                            if(type.equals("qzone")) {
                                shareToQzone(shareData,params, qq_share_type);
                            }else {
                                doShareToQQ(shareData,params, qq_share_type);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(new ShareError("分享失败"));
                        }

                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 图片分享
     */
    public Observable<ShareResult> sharePic(ShareData shareData) {
        // Same threading and listener switch as shareUrl, with sharePic's own subscriber and
        // listener.
        return Observable.create(new Observable.OnSubscribe<ShareResult>() {
            @Override
            public void call(Subscriber<? super ShareResult> subscriber) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mSharePicSubscriber = subscriber;
                        mShareListener = qqSharePicListener;
                        String type="";
                        String imgLocalUrl="";
                        int qq_share_type = 0;
                        try {
                            Map<String, Object> extra = shareData.extra;
                            // A missing shareType makes type null, so the equals call below throws
                            // and the catch reports "分享失败".
                            type = (String) extra.get("shareType");
                            if (extra.keySet().contains("imgLocalUrl")) {
                                imgLocalUrl = (String) extra.get("imgLocalUrl");
                            }
                            Bundle params = new Bundle();
                            // Only "image" sends a local file path, under imageLocalUrl with
                            // req_type 5. "qzone" uses 1, and any other type goes to doShareToQQ
                            // with 0.
                            if (type.equals("image")) {
                                params.putString("imageLocalUrl", imgLocalUrl);
                                qq_share_type = 5;
                            } else if (type.equals("qzone")){
                                qq_share_type = 1;
                            }
                            if(type.equals("qzone")) {
                                shareToQzone(shareData,params, qq_share_type);
                            }else {
                                doShareToQQ(shareData,params, qq_share_type);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(new ShareError("分享失败"));
                        }

                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * QQ图片分享监听
     */
    private IUiListener qqSharePicListener = new IUiListener() {
        @Override
        public void onCancel() {
            SDKToast.Toast("qq分享取消");
            // Reports only to the picture subscriber; the URL subscriber is never touched.
            mSharePicSubscriber.onError(new ShareError("分享取消"));
        }

        @Override
        public void onComplete(Object response) {
            SDKToast.Toast("qq分享成功");
            SDKLog.i(response.toString());
            ShareResult shareResult = new ShareResult();
            shareResult.type = shareType;
            shareResult.status = true;
            mSharePicSubscriber.onNext(shareResult);
        }

        @Override
        public void onError(UiError uiError) {
            SDKToast.Toast("qq分享失败");
            mSharePicSubscriber.onError(new ShareError("分享失败"));
        }
    };

    /**
     * 分享到QQ，支持分享文本消息，
     */
    private void doShareToQQ(final ShareData shareData,Bundle params, int qq_share_type) {
        // Adds the common fields after the caller's type-specific ones. A null title or content is
        // sent as "", and a missing url, appName or apkStr becomes "".
        Map<String, Object> extra = shareData.extra;
        String path="";
        String appName="";
        String apkStr="";
        String title="";
        String content="";
        if (!isEmpty(shareData.title)) {
            title = shareData.title;
        }
        if (!isEmpty(shareData.content)) {
            content = shareData.content;
        }
        if (extra.keySet().contains("url")) {
            path = (String) extra.get("url");
        }
        if (extra.keySet().contains("appName")) {
            appName = (String) extra.get("appName");
        }
        if (extra.keySet().contains("apkStr")) {
            apkStr = (String) extra.get("apkStr");
        }
        // Logs the raw title and content, which print as "null" when unset.
        SDKLog.i("path:" + path
                + "appName:" + appName
                + "apkStr:" + apkStr
                + "title:" + shareData.title
                + "content:" + shareData.content);

        params.putInt("req_type", qq_share_type);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", path);
        params.putString("appName", appName);
        // The apkStr extra is passed through unchanged under share_to_qq_ark_info.
        params.putString("share_to_qq_ark_info", apkStr);

        // If createInstance returned null, nothing is sent and the subscriber never hears back.
        if (mTencent != null)
            mTencent.shareToQQ(mActivity, params, mShareListener);
    }

    /**
     * 分享到Qzone，支持图文消息。
     */
    private void shareToQzone(final ShareData shareData,Bundle params, int qq_share_type) {
        // Used only for shareType "qzone" from either share method. It reads url and an optional
        // image list from the extras.
        Map<String, Object> extra = shareData.extra;
        String path="";
        String title="";
        String content="";
        if (!isEmpty(shareData.title)) {
            title = shareData.title;
        }
        if (!isEmpty(shareData.content)) {
            content = shareData.content;
        }
        ArrayList<String> imgarraylist = new ArrayList<>();
        if (extra.keySet().contains("url")) {
            path = (String) extra.get("url");
        }
        if (extra.keySet().contains("imgArrayList")) {
            // Unchecked cast: a value that is not an ArrayList throws ClassCastException, which
            // the caller's catch reports. A missing key keeps the empty list.
            imgarraylist = (ArrayList<String>) extra.get("imgArrayList");
        }
        SDKLog.i("path:" + path + "imgPath:" + imgarraylist + "appName:" +
                "title:" + shareData.title
                + "content:" + content);
        params.putInt("req_type", qq_share_type);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", path);
        // Qzone takes imageUrl as a list of strings, unlike the single string that doShareToQQ
        // receives.
        params.putStringArrayList("imageUrl", imgarraylist);

        if (mTencent != null)
            mTencent.shareToQzone(mActivity, params, mShareListener);
    }

}
