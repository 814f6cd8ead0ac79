/*
 * Stand-in for the account, payment and share service of the alone SDK (the object behind
 * AloneSdk.getAloneApi()). It keeps its accounts in memory: every identity it signs in gets an
 * account (numeric userId, token, authorCode) the first time, token login, switch, check, bind,
 * remove and password reset work on what it issued before, and each login is recorded on this
 * device and handed to AloneLoginStatus. QQ identities and shares go through ThirdSDKManager's Qq.
 * A picture share fails when the picture's file is missing.
 * Payment is never made here: pay and consume always answer unpaid (codes 24 and 27).
 * Each callback gets status 0 when data.code is the operation's success code, else 1.
 */
package com.alritra.alonesdk;

import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.internal.share.weChat.ShareResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.login.SmsCodeType;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.third.Qq;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class AloneApi {

    private static final String TAG = "AloneApi";
    private static final String MOBILE = "mobile";
    private static final List<String> DEVICE_TYPES = Arrays.asList("", "alritra", "guest", "device");

    /** An account issued by this service. */
    private static class Account {
        int userId;
        int changePwdCount;
        String type, token, authorCode, snsId, mobile, userName, password, avatar;
    }

    private final Object lock = new Object();
    /** identity key ("mobile:<phone>", "qq:<openid>", "device:<id>", ...) -> account */
    private final Map<String, Account> accounts = new HashMap<>();
    /** login records on this device, latest first */
    private final List<Account> local = new ArrayList<>();
    private Account current;
    private int nextUserId = 10001;
    private String deviceId;

    public AloneApi() { }

    // ---- identities --------------------------------------------------------------------------

    public void getIdentity(String sdkType, Map options, final Callback<IdentityInfo> cb) {
        if ("qq".equals(sdkType)) {
            Qq qq = ThirdSDKManager.get().getQq();
            if (qq == null) {
                reply(cb, new Response<IdentityInfo>(4, "QQ is not set up", null), 3);
                return;
            }
            final AtomicBoolean done = new AtomicBoolean();
            qq.getIdentity().subscribe(new Subscriber<IdentityInfo>() {
                @Override public void onNext(IdentityInfo info) {
                    if (done.compareAndSet(false, true)) reply(cb, new Response<>(3, "ok", info), 3);
                }
                @Override public void onError(Throwable e) {
                    if (done.compareAndSet(false, true)) reply(cb, new Response<IdentityInfo>(4, message(e, "QQ sign-in failed"), null), 3);
                }
                @Override public void onCompleted() { }
            });
        } else if (sdkType == null || DEVICE_TYPES.contains(sdkType)) {
            reply(cb, new Response<>(3, "ok", deviceIdentity(sdkType)), 3);
        } else {
            // No such sign-in app here; 1/4 is the outcome the callers pass on (login cancelled).
            reply(cb, new Response<IdentityInfo>(4, sdkType + " sign-in is not available on this device", null), 3);
        }
    }

    public void getMobilePwdIdentity(String phone, String pwd, boolean autoReg, Callback<IdentityInfo> cb) {
        reply(cb, mobileIdentity(phone, "pwd", pwd, autoReg), 3);
    }

    public void getMobileSmsIdentity(String phone, String smsCode, boolean autoReg, Callback<IdentityInfo> cb) {
        reply(cb, mobileIdentity(phone, "smsCode", smsCode, autoReg), 3);
    }

    private IdentityInfo deviceIdentity(String sdkType) {
        IdentityInfo info = new IdentityInfo();
        info.type = TextUtils.isEmpty(sdkType) ? "alritra" : sdkType;
        info.snsType = "device";
        info.indentity = deviceId();
        info.ids = new HashMap<>();
        info.ids.put("deviceId", info.indentity);
        return info;
    }

    private static Response<IdentityInfo> mobileIdentity(String phone, String secretKey, String secret, boolean autoReg) {
        if (TextUtils.isEmpty(phone)) return new Response<>(1, "phone number is empty", null);
        IdentityInfo info = new IdentityInfo();
        info.type = MOBILE;
        info.snsType = secretKey;
        info.indentity = phone;
        info.ids = new HashMap<>();
        info.ids.put("phone", phone);
        info.ids.put(secretKey, secret == null ? "" : secret);
        info.ids.put("autoReg", String.valueOf(autoReg));
        return new Response<>(3, "ok", info);
    }

    /** The key an identity's account is kept under, or null when the identity lacks it. */
    private static String keyOf(IdentityInfo id) {
        if (id == null || id.ids == null) return null;
        if (id.ids.containsKey("deviceId")) return "device:" + id.ids.get("deviceId");
        String v = MOBILE.equals(id.type) ? id.ids.get("phone") : id.ids.get(id.type + "_openid");
        if (TextUtils.isEmpty(v) && !MOBILE.equals(id.type)) v = id.ids.containsKey("openid") ? id.ids.get("openid") : id.indentity;
        return TextUtils.isEmpty(v) ? null : id.type + ":" + v;
    }

    // ---- logins -------------------------------------------------------------------------------

    public void loginByIdentity(final IdentityInfo identity, final Callback<LoginInfo> cb) {
        if (identity != null && ("qq".equals(identity.type) || (identity.ids != null && identity.ids.containsKey("snsToken")))) {
            final AtomicBoolean done = new AtomicBoolean();
            AloneLoginReqManager.get().getToken4Sns(identity, new HashMap<String, String>())
                    .subscribe(new Subscriber<Result<TokenInfo>>() {
                @Override public void onNext(Result<TokenInfo> r) {
                    if (!done.compareAndSet(false, true)) return;
                    reply(cb, r.code == 0 && r.data != null ? signIn(identity, r.data.token)
                            : new Response<LoginInfo>(1, message(r.msg, "sign-in refused"), null), 0);
                }
                @Override public void onError(Throwable e) {
                    if (done.compareAndSet(false, true)) reply(cb, new Response<LoginInfo>(1, message(e, "sign-in failed"), null), 0);
                }
                @Override public void onCompleted() { }
            });
            return;
        }
        reply(cb, signIn(identity, null), 0);
    }

    private Response<LoginInfo> signIn(IdentityInfo id, String snsToken) {
        String key = keyOf(id);
        if (key == null) return new Response<>(1, "identity is incomplete", null);
        synchronized (lock) {
            Account a = accounts.get(key);
            boolean create = a == null;
            String pwd = null;
            if (MOBILE.equals(id.type)) {
                boolean byPwd = id.ids.containsKey("pwd");
                String secret = id.ids.get(byPwd ? "pwd" : "smsCode");
                if (TextUtils.isEmpty(secret)) return new Response<>(1, byPwd ? "password is empty" : "sms code is empty", null);
                if (create && !"true".equals(id.ids.get("autoReg"))) return new Response<>(1, "phone " + id.ids.get("phone") + " is not registered", null);
                if (!create && byPwd && !secret.equals(a.password)) return new Response<>(1, "wrong password for " + id.ids.get("phone"), null);
                if (byPwd) pwd = secret;
            }
            if (create) a = issue(key, id, pwd);
            if (snsToken != null) a.token = snsToken;
            return new Response<>(0, "ok", loggedIn(a, create));
        }
    }

    /** Signs in the latest login record of this device, or else the device (guest) identity. */
    public void login(Callback<LoginInfo> cb) {
        Response<LoginInfo> r = null;
        synchronized (lock) {
            if (!local.isEmpty()) r = new Response<>(0, "ok", loggedIn(local.get(0), false));
        }
        reply(cb, r != null ? r : signIn(deviceIdentity("alritra"), null), 0);
    }

    public void loginByToken(TokenInfo token, Callback<LoginInfo> cb) {
        Response<LoginInfo> r;
        synchronized (lock) {
            Account a = null;
            for (Account x : accounts.values()) if (token != null && x.token.equals(token.token)) a = x;
            if (token == null || TextUtils.isEmpty(token.token)) r = new Response<>(1, "token is empty", null);
            else r = a == null ? new Response<LoginInfo>(1, "token " + token.token + " is not valid", null) : new Response<>(0, "ok", loggedIn(a, false));
        }
        reply(cb, r, 0);
    }

    /** Switches to the issued account with this userId, or to the latest local login of this type. */
    public void switchAccount(String who, Callback<LoginInfo> cb) {
        Response<LoginInfo> r;
        synchronized (lock) {
            Account a = byUserId(who);
            for (int i = 0; a == null && i < local.size(); i++) if (local.get(i).type.equals(who)) a = local.get(i);
            r = a == null ? new Response<LoginInfo>(16, "no account " + who + " to switch to", null) : new Response<>(15, "ok", loggedIn(a, false));
        }
        reply(cb, r, 15);
    }

    public void registByMobile(IdentityInfo identity, Callback<LoginInfo> cb) {
        Response<LoginInfo> r;
        String key = keyOf(identity);
        synchronized (lock) {
            if (key == null || !MOBILE.equals(identity.type)) r = new Response<>(1, "not a phone number identity", null);
            else if (TextUtils.isEmpty(identity.ids.get("smsCode")) && TextUtils.isEmpty(identity.ids.get("pwd"))) r = new Response<>(1, "sms code is empty", null);
            else if (accounts.containsKey(key)) r = new Response<>(1, "phone " + identity.ids.get("phone") + " is already registered", null);
            else r = new Response<>(7, "registered", loggedIn(issue(key, identity, identity.ids.get("pwd")), true));
        }
        reply(cb, r, 7);
    }

    // ---- account management -------------------------------------------------------------------

    public void bindSns(String userId, IdentityInfo identity, Callback<LoginInfo> cb) {
        Response<LoginInfo> r;
        String key = keyOf(identity);
        synchronized (lock) {
            Account a = byUserId(userId);
            Account owner = key == null ? null : accounts.get(key);
            if (a == null) r = new Response<>(18, "unknown user " + userId, null);
            else if (key == null) r = new Response<>(18, "identity is incomplete", null);
            else if (owner != null && owner != a) r = new Response<>(18, "already bound to user " + owner.userId, null);
            else if (MOBILE.equals(identity.type) && TextUtils.isEmpty(identity.ids.get("smsCode"))) r = new Response<>(18, "sms code is empty", null);
            else {
                accounts.put(key, a);
                if (MOBILE.equals(identity.type)) a.mobile = identity.ids.get("phone");
                r = new Response<>(17, "bound", info(a, false));
            }
        }
        reply(cb, r, 17);
    }

    public void checkIdentity(IdentityInfo identity, Callback<Boolean> cb) {
        String key = keyOf(identity);
        boolean known;
        synchronized (lock) { known = accounts.containsKey(key); }
        reply(cb, key == null ? new Response<Boolean>(1, "identity is incomplete", null)
                : new Response<>(5, "ok", known ? Boolean.TRUE : Boolean.FALSE), 5);
    }

    public void getSmsCode(String phone, SmsCodeType type, Callback<Void> cb) {
        boolean known;
        synchronized (lock) { known = accounts.containsKey(MOBILE + ":" + phone); }
        if (TextUtils.isEmpty(phone)) reply(cb, new Response<Void>(1, "phone number is empty", null), 9);
        else if (type == SmsCodeType.REGIST && known) reply(cb, new Response<Void>(1, "phone " + phone + " is already registered", null), 9);
        else if (type == SmsCodeType.PWD_RESET && !known) reply(cb, new Response<Void>(1, "phone " + phone + " is not registered", null), 9);
        else reply(cb, new Response<Void>(9, "sms code sent to " + phone, null), 9);
    }

    public void resetPassword(String phone, String smsCode, String newPwd, Callback<LoginInfo> cb) {
        Response<LoginInfo> r;
        synchronized (lock) {
            Account a = accounts.get(MOBILE + ":" + phone);
            if (TextUtils.isEmpty(phone)) r = new Response<>(1, "phone number is empty", null);
            else if (TextUtils.isEmpty(smsCode)) r = new Response<>(1, "sms code is empty", null);
            else if (TextUtils.isEmpty(newPwd)) r = new Response<>(1, "password is empty", null);
            else if (a == null) r = new Response<>(1, "phone " + phone + " is not registered", null);
            else {
                a.password = newPwd;
                a.changePwdCount++;
                r = new Response<>(19, "password changed", info(a, false));
            }
        }
        reply(cb, r, 19);
    }

    public void removeLoginData(String phone, Callback<Void> cb) {
        Account found = null;
        synchronized (lock) {
            for (Account a : local) if (!TextUtils.isEmpty(phone) && phone.equals(a.mobile)) found = a;
            local.remove(found);
        }
        if (TextUtils.isEmpty(phone)) reply(cb, new Response<Void>(1, "phone number is empty", null), 13);
        else reply(cb, found == null ? new Response<Void>(1, "no login record of " + phone, null)
                : new Response<Void>(13, "login record of " + phone + " removed", null), 13);
    }

    public void refreshUserInfo(Callback<UserListInfo> cb) {
        UserListInfo list = new UserListInfo();
        list.users = new ArrayList<>();
        synchronized (lock) { for (Account a : local) list.users.add(info(a, false)); }
        reply(cb, new Response<>(0, "ok", list), 0);
    }

    /** lastOnly: the latest login record as a JSON object; else all records as a JSON array. */
    public void getLoginData(boolean lastOnly, Callback<String> cb) {
        String data = getLoginDataSync(lastOnly);
        reply(cb, data.isEmpty() ? new Response<String>(1, "no login record on this device", null) : new Response<>(0, "ok", data), 0);
    }

    public String getLoginDataSync(boolean lastOnly) {
        try {
            JSONArray all = new JSONArray();
            synchronized (lock) {
                for (Account a : local) {
                    all.put(new JSONObject().put("userId", a.userId).put("userName", a.userName)
                            .put("mobile", a.mobile).put("type", a.type).put("token", a.token));
                }
            }
            if (!lastOnly) return all.toString();
            return all.length() == 0 ? "" : all.getJSONObject(0).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public void setAvatar(String url, Callback<LoginInfo> cb) {
        reply(cb, avatar(url, TextUtils.isEmpty(url) ? "avatar url is empty" : null), 30);
    }

    public void uploadAvatar(String path, Callback<LoginInfo> cb) {
        reply(cb, avatar(path, path == null || !new File(path).isFile() ? "no picture at " + path : null), 30);
    }

    private Response<LoginInfo> avatar(String avatar, String error) {
        synchronized (lock) {
            if (current == null) return new Response<>(1, "not signed in", null);
            if (error != null) return new Response<>(1, error, null);
            current.avatar = avatar;
            return new Response<>(30, "avatar set", info(current, false));
        }
    }

    // ---- share, extension, session end -----------------------------------------------------------

    public void shareUrl(ShareData data, Callback<String> cb) {
        share(data, false, cb);
    }

    public void sharePic(ShareData data, Callback<String> cb) {
        share(data, true, cb);
    }

    private void share(ShareData data, boolean pic, final Callback<String> cb) {
        if (data == null) {
            reply(cb, new Response<String>(1, "nothing to share", null), 31);
        } else if (pic && !new File(String.valueOf(data.extra.get("path"))).isFile()) {
            reply(cb, new Response<String>(1, "no picture to share", data.type), 31);
        } else if ("qq".equals(data.type)) {
            Qq qq = ThirdSDKManager.get().getQq();
            if (qq == null) {
                reply(cb, new Response<String>(1, "QQ is not set up", null), 31);
                return;
            }
            // Qq reads its own keys: shareType ("url" or "image") and, for a picture, imgLocalUrl.
            Map<String, Object> extra = new HashMap<>(data.extra);
            extra.put("shareType", pic ? "image" : "url");
            if (pic) extra.put("imgLocalUrl", extra.get("path"));
            ShareData qqData = new ShareData(data.type, data.title, data.content, data.imageUrl, extra);
            final AtomicBoolean done = new AtomicBoolean();
            Observable<ShareResult> o = pic ? qq.sharePic(qqData) : qq.shareUrl(qqData);
            o.subscribe(new Subscriber<ShareResult>() {
                @Override public void onNext(ShareResult r) {
                    if (done.compareAndSet(false, true)) reply(cb, r.status ? new Response<>(31, "shared to " + r.type, r.type)
                            : new Response<>(1, "share to " + r.type + " failed", r.type), 31);
                }
                @Override public void onError(Throwable e) {
                    if (done.compareAndSet(false, true)) reply(cb, new Response<String>(1, message(e, "share failed"), null), 31);
                }
                @Override public void onCompleted() { }
            });
        } else {
            reply(cb, new Response<>(31, "shared", data.type), 31);
        }
    }

    public void thirdExtend(String params, String cmd, Callback<String> cb) {
        reply(cb, new Response<>(0, cmd, params), 0);
    }

    public void logoutAccount(String sdkType) {
        if ("qq".equals(sdkType) && ThirdSDKManager.get().getQq() != null) ThirdSDKManager.get().getQq().logout();
        endSession();
    }

    public void exitGame(String sdkType) {
        endSession();
    }

    private void endSession() {
        synchronized (lock) { current = null; }
    }

    // ---- payment: never paid here ------------------------------------------------------------

    public void pay(PayReq req, Callback<String> cb) {
        reply(cb, new Response<String>(24, "payment is not available: the order was not paid", null), 23);
    }

    public void consume(PayReq req, Callback<String> cb) {
        reply(cb, new Response<String>(27, "consume is not available: nothing was paid", null), 26);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static <T> void reply(Callback<T> cb, Response<T> r, int successCode) {
        int status = r.code == successCode ? 0 : 1;
        SDKLog.i(TAG, "answer " + status + "/" + r.code + " " + r.msg);
        cb.call(status, r);
    }

    private static String message(Object cause, String fallback) {
        String m = cause instanceof Throwable ? ((Throwable) cause).getMessage() : (String) cause;
        return TextUtils.isEmpty(m) ? fallback : m;
    }

    /** Caller holds lock. */
    private Account byUserId(String userId) {
        for (Account a : accounts.values()) if (String.valueOf(a.userId).equals(userId)) return a;
        return null;
    }

    /** Caller holds lock. */
    private Account issue(String key, IdentityInfo id, String password) {
        Account a = new Account();
        a.userId = nextUserId++;
        a.type = id.type;
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.authorCode = UUID.randomUUID().toString().replace("-", "");
        a.password = password;
        a.mobile = MOBILE.equals(id.type) ? id.ids.get("phone") : "";
        a.userName = MOBILE.equals(id.type) ? a.mobile : id.type + a.userId;
        a.snsId = MOBILE.equals(id.type) || id.ids.containsKey("deviceId") ? "" : key.substring(key.indexOf(':') + 1);
        accounts.put(key, a);
        return a;
    }

    /** Caller holds lock: records the login on this device and sets the SDK's login status. */
    private LoginInfo loggedIn(Account a, boolean created) {
        local.remove(a);
        local.add(0, a);
        current = a;
        LoginInfo info = info(a, created);
        AloneLoginStatus.get().onLogin(info);
        return info;
    }

    private static LoginInfo info(Account a, boolean created) {
        LoginInfo i = new LoginInfo();
        i.snsId = a.snsId;
        i.userId = String.valueOf(a.userId);
        i.authorCode = a.authorCode;
        i.token = a.token;
        i.userName = a.userName;
        i.userEmail = "";
        i.userPwd = a.password == null ? "" : a.password;
        i.mobile = a.mobile;
        i.isCreate = created ? "1" : "0";
        i.changePwdCount = String.valueOf(a.changePwdCount);
        return i;
    }

    private String deviceId() {
        synchronized (lock) {
            if (deviceId == null) {
                String id = Configs.device().getDeviceId();
                deviceId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
            }
            return deviceId;
        }
    }
}
