/*
 * Bridges the script layer and the account SDK reached through AloneSdk.getAloneApi(), using a
 * single eagerly created instance that holds no mutable state. Most public methods start an
 * asynchronous SDK request, often a chain such as first getting an identity and then logging in,
 * binding or checking with it. Each callback maps the SDK's outer callback code and the numeric
 * response code onto one of the private reporters. Each reporter builds a JSON message with
 * JsonWrapper, headed by a command type, and passes its text to
 * SDKResponseCallback.onCallJSFunction. Several public methods only log, return a constant or hand
 * the call straight to FrameworkHelper or the SDK.
 */
package com.alritra.libs.sdk;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.login.SmsCodeType;
import com.alritra.framework.util.BitmapUtil;
import com.alritra.framework.util.FileManager;
import com.alritra.framework.util.Log;
import com.alritra.framework.util.SystemInfo;
import com.alritra.framework.util.Validator;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.main.FrameworkHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SNSDelegate {

    static final String TAG = "SNSDelegate";

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking; the
     * private constructor keeps this the only instance.
     */
    private static SNSDelegate instance_ = new SNSDelegate();

    private SNSDelegate() { }

    public static SNSDelegate getInstance() { return instance_; }

    /**
     * Same as setAccountInfoWithSDK with the sdk field fixed to "alritra".
     */
    void setAccountInfo(final String jsonStr, final SDKResponseCallback.SDKResponseType cmd) {
        setAccountInfoWithSDK(jsonStr, cmd, "alritra");
    }

    /**
     * Reads the top-level object "result" and its int "code"; a missing "result" or "code" throws
     * JSONException, which is printed, and no message is sent. The other fields use opt* reads, so
     * absent keys become "" or 0. Example: {"result":{"code":0,"name":"A"}} sends name "A", purl
     * "", sex 0, phonenumber "" and the given sdk.
     */
    void setAccountInfoWithSDK(final String jsonStr, final SDKResponseCallback.SDKResponseType cmd, String sdk) {
        Log.d(TAG, "setAccountInfo");
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject result = jsonObj.getJSONObject("result");

            int ret = result.getInt("code");
            // Any non-zero code returns quietly, so the script side gets no message at all for
            // that case.
            if (ret != 0) return;

            String purl = result.optString("purl");
            String name = result.optString("name");
            int sex = result.optInt("sex");
            String phone = result.optString("phonenumber");

            JsonWrapper jw = new JsonWrapper();
            jw.setCmd(cmd);
            jw.set("purl", purl);
            jw.set("name", name);
            jw.set("sex", sex);
            jw.set("phonenumber", phone);
            jw.set("sdk", sdk);

            // One message carries the command plus the four profile fields and the sdk label, with
            // the key phonenumber kept as read.
            SDKResponseCallback.onCallJSFunction(jw.getJsonStr());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a LoginInfo into the login message, replacing each empty or null string field with a
     * local default. Numeric fields are parsed with Integer.valueOf, so text such as "abc" throws
     * NumberFormatException. A null userInfo throws NullPointerException. Both are caught below
     * and then nothing is sent.
     */
    private void onLoginSuccess(LoginInfo userInfo, SDKResponseCallback.SDKResponseType type,String isRegist) {
        try {
            String snsId = "";
            // The device model string that Android reports, added to every login message.
            String deviceModel = Build.MODEL;
            int userId = 0;
            String authorCode = "";
            String token="";
            String userName = "";
            String userEmail = "";
            String userPwd = "";
            String mobile = "";
            int isCreate = 0;
            int changePwdCount = 0;
            int connectTimeOut = 35;
            int heartBeat = 6;
            int userType=0;
            // Each field follows one rule: a non-empty SDK value wins, otherwise the default
            // declared above stays.
            snsId = !TextUtils.isEmpty(userInfo.snsId) ? userInfo.snsId : snsId;
            // Example: userId "42" becomes 42, while "" or null keeps 0.
            userId = (!TextUtils.isEmpty(userInfo.userId) ? Integer.valueOf(userInfo.userId) : userId);
            authorCode = !TextUtils.isEmpty(userInfo.authorCode) ? userInfo.authorCode : authorCode;
            token = !TextUtils.isEmpty(userInfo.token) ? userInfo.token : token;
            userName = !TextUtils.isEmpty(userInfo.userName) ? userInfo.userName : userName;
            userEmail = !TextUtils.isEmpty(userInfo.userEmail) ? userInfo.userEmail : userEmail;
            userPwd = !TextUtils.isEmpty(userInfo.userPwd) ? userInfo.userPwd : userPwd;
            mobile = !TextUtils.isEmpty(userInfo.mobile) ? userInfo.mobile : mobile;
            isCreate = (!TextUtils.isEmpty(userInfo.isCreate) ? Integer.valueOf(userInfo.isCreate)
                : isCreate);
            changePwdCount = (!TextUtils.isEmpty(userInfo.changePwdCount)
                ? Integer.valueOf(userInfo.changePwdCount) : changePwdCount);
            // Example: an empty connectTimeOut gives 35 and "20" gives 20; heartBeat below falls
            // back to 6 the same way.
            connectTimeOut = (!TextUtils.isEmpty(userInfo.connectTimeOut)
                ? Integer.valueOf(userInfo.connectTimeOut) : connectTimeOut);
            heartBeat = (!TextUtils.isEmpty(userInfo.heartBeat) ? Integer
                .valueOf(userInfo.heartBeat) : heartBeat);
            userType=(!TextUtils.isEmpty(userInfo.userType)?Integer.valueOf(userInfo.userType):userType);
            JsonWrapper jw = new JsonWrapper();
            jw.setCmd(type);
            jw.set("userId", userId);
            jw.set("userName", userName);
            jw.set("mobile", mobile);
            jw.set("userEmail", userEmail);
            jw.set("userType", userType);
            jw.set("isCreate", isCreate);
            jw.set("changePwdCount", changePwdCount);
            jw.set("authorCode", authorCode);
            jw.set("userPwd", userPwd);
            jw.set("deviceModel", deviceModel);
            // server, port, authInfo, loguploadurl and logreporturl are always written as "" or 0,
            // so these keys are present in every login message whatever the SDK returned.
            jw.set("server", "");
            jw.set("port", 0);
            jw.set("authInfo", "");
            jw.set("heartBeat", heartBeat);
            jw.set("connectTimeOut", connectTimeOut);
            jw.set("loguploadurl", "");
            jw.set("logreporturl", "");
            // isRegist goes out as the text the caller passed, "true" or "false" in this class,
            // not as a JSON boolean.
            jw.set("isRegist", isRegist);
            jw.set("token", token);
            jw.set("snsId", snsId);

            SDKResponseCallback.onCallJSFunction(jw.getJsonStr());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onLoginFailure(int code, String info) {
        // The message carries the command and the SDK's info text; the numeric code is not written
        // into it.
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.login_failed_ret);
            jw.set("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent outside the try, so a JSONException still produces a message, though it may lack
        // the command or the info.
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    private void onLoginCancel() {
        // Cancel carries only the command; every login-style flow in this class uses it for outer
        // code 2.
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.login_cancel_ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    /**
     * ret is the text "1" for success or "0" for failure as the callers pass it, and the phone
     * number is echoed so the script side can match the reply.
     */
    private void onGetAuthCode(String ret, String mobile, String msg) {
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.get_authcode_result_ret);
            jw.set("result", ret);
            jw.set("phone", mobile);
            jw.set("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }


    /**
     * Requests an identity for sdkType with no options and reports only the outer callback code.
     * The same code is sent whatever the response code is.
     */
    public void GetIdentity(String sdkType) {
        Log.d(TAG, "Login");
        AloneSdk.getAloneApi().getIdentity(sdkType, null, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> data) {
                if (code == 0 && data.code == 3) {
                    onResultGetIdentity(code);
                } else {
                    onResultGetIdentity(code);
                }
            }
        });
    }

    private void onResultGetIdentity(int code) {
        JsonWrapper jw = new JsonWrapper();
        try {
            // The command is written as the plain key "cmd" with a string, not through setCmd and
            // a response type.
            jw.set("cmd", "identity_result");
            jw.set("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    //登陆接口
    public void Login(String sdkType) {
        // Two-step login: get an identity for sdkType, then log in with it. Only response code 3
        // from the identity step moves on; any other identity result sends nothing.
        Log.d(TAG, "Login");
        AloneSdk.getAloneApi().getIdentity(sdkType, null, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> data) {
                if (code == 0 && data.code == 3) {
                    AloneSdk.getAloneApi()
                        .loginByIdentity(data.data, new Callback<LoginInfo>() {
                            @Override
                            public void call(int code, Response<LoginInfo> data) {
                                // Success needs outer code 0, a non-null response and response
                                // code 0. The three checks are separate ifs, so outer code 0 with
                                // response code 1 reports only a failure.
                                if (code == 0 && data != null
                                    && data.code == 0) {
                                    onLoginSuccess(data.data, SDKResponseCallback.SDKResponseType.login_success_ret,"false");
                                }
                                // Failure is sent when either the outer code or the response code
                                // is 1.
                                if (code == 1 || data.code == 1) {
                                    onLoginFailure(code, data.msg);
                                }
                                // Outer code 2 means the user cancelled and is reported separately
                                // from failure.
                                if (code == 2) {
                                    onLoginCancel();
                                }
                            }
                        });
                }
            }
        });
    }

    public void ZyyLogin() {
        // Single-step login through the SDK's own login call, with the same success, failure and
        // cancel mapping as the identity-based logins.
        AloneSdk.getAloneApi().login(new Callback<LoginInfo>() {
            @Override
            public void call(int code, Response<LoginInfo> data) {
                if (code == 0 && data != null && data.code == 0) {
                    onLoginSuccess(data.data, SDKResponseCallback.SDKResponseType.login_success_ret, "false");
                }
                if (code == 1 || data.code == 1) {
                    onLoginFailure(code, data.msg);
                }
                if (code == 2) {
                    onLoginCancel();
                }
            }
        });

    }

    public void LoginByToken(String token) {
        // Wraps the token with the fixed label "alritra" and the flag true before logging in with
        // it.
        TokenInfo tokenInfo = new TokenInfo(token, "alritra", true);
        AloneSdk.getAloneApi().loginByToken(tokenInfo, new Callback<LoginInfo>() {
            @Override
            public void call(int code, Response<LoginInfo> data) {
                if (code == 0 && data != null && data.code == 0) {
                    onLoginSuccess(data.data, SDKResponseCallback.SDKResponseType.login_success_ret,"false");
                }
                if (code == 1 || data.code == 1) {
                    onLoginFailure(code, data.msg);
                }
                if (code == 2) {
                    onLoginCancel();
                }
            }
        });
    }

    public void SwitchAccount(String userId) {
        AloneSdk.getAloneApi().switchAccount(userId, new Callback<LoginInfo>() {
            @Override
            public void call(int code, Response<LoginInfo> data) {
                // Switching accounts counts as success on response code 15 instead of 0, and is
                // still reported as login_success_ret.
                if (code == 0 && data != null
                    && data.code == 15) {
                    onLoginSuccess(data.data, SDKResponseCallback.SDKResponseType.login_success_ret,"false");
                }
                // Failure here is outer code 1 or response code 16.
                if (code == 1 || data.code == 16) {
                    onLoginFailure(code, data.msg);
                }
                if (code == 2) {
                    onLoginCancel();
                }
            }
        });
    }

    /**
     * Maps the caller's code to an SMS purpose: "0" REGIST, "1" PWD_RESET, "2" LOGIN, "3" BIND.
     * Any other string keeps REGIST. A null smsType makes the String switch throw
     * NullPointerException before any request is made.
     */
    public void GetAuthCode(final String phoneNum, String smsType) {
        SmsCodeType type = SmsCodeType.REGIST;
        switch (smsType) {
            case "0":
                type = SmsCodeType.REGIST;
                break;
            case "1":
                type = SmsCodeType.PWD_RESET;
                break;
            case "2":
                type = SmsCodeType.LOGIN;
                break;
            case "3":
                type = SmsCodeType.BIND;
                break;
            default:
                break;
        }

        AloneSdk.getAloneApi().getSmsCode(phoneNum, type, new Callback<Void>() {
            @Override
            public void call(int code, Response<Void> data) {
                // Response code 9 means the code was sent: the reply is "1" with an empty msg.
                // Anything else replies "0" with the SDK's msg, for example outer code 0 with
                // response code 8.
                if (code == 0 && data.code == 9) {
                    onGetAuthCode("1", phoneNum, "");
                } else {
                    onGetAuthCode("0", phoneNum, data.msg);
                }

            }
        });

    }

    /**
     * 通过手机找回密码成功
     */
    private void resetPassWordSuccess(LoginInfo userInfo) {
        // The success message carries only the command, with no user fields.
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.set_password_success_ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    /**
     * 通过手机找回密码失败
     */
    private void resetPassWordFailed(String error) {
        // The failure message adds the SDK's error text under info.
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.set_password_failed_ret);
            jw.set("info", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    /**
     * 删除手机登陆数据
     */
    private void deletePhoneNumCallBack(boolean isSuccess, String msg) {
        // One reporter serves both outcomes; the flag picks the command and msg is attached either
        // way.
        JsonWrapper jw = new JsonWrapper();
        try {
            if (isSuccess) {
                jw.setCmd(SDKResponseCallback.SDKResponseType.delete_phone_record_success_ret);
            } else {
                jw.setCmd(SDKResponseCallback.SDKResponseType.delete_phone_record_failed_ret);
            }
            jw.set("info", msg);
        } catch (JSONException e) {
        }
        // Sent even if building failed; the catch above swallows the JSONException without
        // logging.
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    /**
     * 通知应用没有安装
     */
    private void notInstalledWeiXin() {
        // Tells the script side that a third-party app is missing, always naming it "weixin".
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.third_app_install_ret);
            jw.set("appName", "weixin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }


    public void ResetPassWord(final String phoneNum, final String password, String authCode) {
        // The SDK takes phone, authCode, password, which is a different order from this method's
        // phoneNum, password, authCode; keep that in mind when changing either signature.
        AloneSdk.getAloneApi()
            .resetPassword(phoneNum, authCode, password, new Callback<LoginInfo>() {
                @Override
                public void call(int code, Response<LoginInfo> data) {
                    // Success needs outer code 0 and response code 19; every other result,
                    // including cancel, reports a failure with data.msg.
                    if (code == 0
                        && data.code == 19) {
                        resetPassWordSuccess(data.data);
                    } else {
                        resetPassWordFailed(data.msg);
                    }
                }
            });
    }

    public void DeleteAccountByPhoneNum(String phoneNum) {
        AloneSdk.getAloneApi().removeLoginData(phoneNum, new Callback<Void>() {
            @Override
            public void call(int code, Response<Void> data) {
                // Response code 13 means the stored login data for this phone was removed; the SDK
                // message goes out on both paths.
                if (code == 0 && data.code == 13) {
                    deletePhoneNumCallBack(true, data.msg);
                } else {
                    deletePhoneNumCallBack(false, data.msg);
                }
            }
        });
    }

    public void LoginByPassword(String phoneNum, String password,String isAutoReg) {
        // Auto-registration is on only for the exact string "1"; a null isAutoReg throws
        // NullPointerException here.
        boolean autoReg = isAutoReg.equals("1") ? true : false;
        AloneSdk.getAloneApi().getMobilePwdIdentity(phoneNum, password, autoReg, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> data) {
                // Login goes ahead only on response code 3 from the phone-and-password identity;
                // other identity results send no message.
                if (code == 0 && data.code == 3) {
                    AloneSdk.getAloneApi().loginByIdentity(data.data, new Callback<LoginInfo>() {
                        @Override
                        public void call(int code, Response<LoginInfo> data) {
                            if (code == 0 && data != null
                                && data.code == 0) {
                                onLoginSuccess(data.data, SDKResponseCallback.SDKResponseType.login_success_ret,"false");
                            }
                            if (code == 1 || data.code == 1) {
                                onLoginFailure(code, data.msg);
                            }
                            if (code == 2) {
                                onLoginCancel();
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Three chained steps: phone-and-password identity, login with that identity, then
     * switchAccount to userId. Login success is never reported from the middle step; only the
     * switch step's response code 15 sends login_success_ret.
     */
    public void LoginByPasswordAndUID(String phoneNum, String password, final String userId,String isAutoReg) {
        boolean autoReg = isAutoReg.equals("1")?true:false;
        AloneSdk.getAloneApi().getMobilePwdIdentity(phoneNum, password, autoReg, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> data) {
                if (code == 0 && data.code == 3) {
                    AloneSdk.getAloneApi().loginByIdentity(data.data, new Callback<LoginInfo>() {
                        @Override
                        public void call(int loginCode, Response<LoginInfo> loginData) {
                            // The switch starts only after a full login success: loginCode 0, a
                            // non-null response and response code 0.
                            if (loginCode == 0 && loginData != null
                                && loginData.code == 0) {
                                AloneSdk.getAloneApi()
                                    .switchAccount(userId, new Callback<LoginInfo>() {
                                        @Override
                                        public void call(int code, Response<LoginInfo> data) {
                                            if (code == 0 && data != null
                                                && data.code == 15) {
                                                onLoginSuccess(data.data,
                                                    SDKResponseCallback.SDKResponseType.login_success_ret,"false");
                                            }
                                            // The switch step fails on outer code 1 or response
                                            // code 16.
                                            if (code == 1 || data.code == 16) {
                                                onLoginFailure(code, data.msg);
                                            }
                                            if (code == 2) {
                                                onLoginCancel();
                                            }
                                        }
                                    });
                            }
                            // Failure or cancel of the login step itself is reported here, so the
                            // switch request is never made.
                            if (loginCode == 1 || loginData.code == 1) {
                                onLoginFailure(loginCode, loginData.msg);
                            }
                            if (loginCode == 2) {
                                onLoginCancel();
                            }
                        }
                    });
                }

            }
        });
    }

    public void LoginByAuthCode(String phoneNum, String authCode,String isAutoReg) {
       // Same rule as the password login: only "1" turns auto-registration on.
       boolean autoReg= isAutoReg.equals("1")?true:false;
        AloneSdk.getAloneApi().getMobileSmsIdentity(phoneNum, authCode, autoReg, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> data) {
                // Uses an SMS identity in place of a password identity; the rest matches
                // LoginByPassword.
                if (code == 0 && data.code == 3) {
                    AloneSdk.getAloneApi().loginByIdentity(data.data, new Callback<LoginInfo>() {
                        @Override
                        public void call(int code, Response<LoginInfo> data) {
                            if (code == 0 && data != null
                                && data.code == 0) {
                                onLoginSuccess(data.data, SDKResponseCallback.SDKResponseType.login_success_ret,"false");
                            }
                            if (code == 1 || data.code == 1) {
                                onLoginFailure(code, data.msg);
                            }
                            if (code == 2) {
                                onLoginCancel();
                            }
                        }
                    });
                }

            }
        });
    }


    public void registPhone(String phoneNum, String authCode,String isRegist) {
        // Only "1" enables auto-registration for the SMS identity.
        boolean autoReg=isRegist.equals("1")?true:false;
        AloneSdk.getAloneApi().getMobileSmsIdentity(phoneNum, authCode, autoReg, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> data) {
                if (code == 0 && data.code == 3) {
                    // Registers with the identity instead of logging in with it.
                    AloneSdk.getAloneApi().registByMobile(data.data, new Callback<LoginInfo>() {
                        @Override
                        public void call(int code, Response<LoginInfo> data) {
                            // Registration succeeds on response code 7. It is reported as
                            // switchaccount_success_ret with isRegist "true", the only caller that
                            // sends "true".
                            if (code == 0 && data != null
                                && data.code == 7) {
                                onLoginSuccess(data.data,
                                    SDKResponseCallback.SDKResponseType.switchaccount_success_ret,"true");
                            }
                            if (code == 1 || data.code == 1) {
                                onLoginFailure(code, data.msg);
                            }
                            if (code == 2) {
                                onLoginCancel();
                            }
                        }
                    });
                }

            }
        });
    }

    public void checkThirdAccountIsRegis(String sdkType) {
        // refresh "true" is passed to the identity request in the options map; the other option
        // users in this class pass "false".
        Map options = new HashMap();
        options.put("refresh", "true");
        AloneSdk.getAloneApi().getIdentity(sdkType, options, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> data) {
                if (code == 0 && data.code == 3) {
                    // Asks whether an account already exists for this identity.
                    AloneSdk.getAloneApi().checkIdentity(data.data, new Callback<Boolean>() {
                        @Override
                        public void call(int code, Response<Boolean> data) {
                            // Only response code 5 gives an answer: exist 1 when the SDK returns
                            // true, 0 otherwise. Other results send nothing.
                            if (code == 0 && data.code == 5) {
                                if (data.data == Boolean.TRUE) {
                                    onCheckAccount(1,
                                        SDKResponseCallback.SDKResponseType.check_accountthirdsdk);
                                } else {
                                    onCheckAccount(0,
                                        SDKResponseCallback.SDKResponseType.check_accountthirdsdk);
                                }
                            }

                        }
                    });
                } else {
                    // When the identity step fails, a missing app is reported first; a cancel
                    // follows as well when the outer code is 1 and the response code is 4, so both
                    // messages can be sent.
                    if (!FrameworkHelper.isWXAppInstalled()) {
                        notInstalledWeiXin();
                    }
                    if (code == 1 && data.code == 4) {
                        onLoginCancel();
                    }

                }

            }
        });
    }

    public void LoginByThirdSDKCmd(String sdkType) {
        // refresh "false" is passed to the identity request.
        Map options = new HashMap();
        options.put("refresh", "false");
        AloneSdk.getAloneApi().getIdentity(sdkType, options, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> data) {
                if (code == 0 && data.code == 3) {
                    AloneSdk.getAloneApi()
                        .loginByIdentity(data.data, new Callback<LoginInfo>() {
                            @Override
                            public void call(int code, Response<LoginInfo> data) {
                                if (code == 0 && data != null
                                    && data.code == 0) {
                                    // This path reports success as switchaccount_success_ret
                                    // rather than login_success_ret.
                                    onLoginSuccess(data.data,
                                        SDKResponseCallback.SDKResponseType.switchaccount_success_ret,"false");
                                }
                                if (code == 1 || data.code == 1) {
                                    onLoginFailure(code, data.msg);
                                }
                                if (code == 2) {
                                    onLoginCancel();
                                }

                            }
                        });
                } else if (code == 1 && data.code == 4) {
                    onLoginCancel();
                }
            }
        });
    }

    public void freshLocalIdentity() {
        // Asks the SDK to refresh user info; the callback is empty, so the script side is never
        // told the outcome.
        AloneSdk.getAloneApi().refreshUserInfo(new Callback<UserListInfo>() {
            @Override
            public void call(int code, Response<UserListInfo> data) {

            }
        });
    }

    public String GetAllLocationUsers() {
        // Blocks until the SDK returns its stored login data as a string, and returns that string
        // as is.
        return AloneSdk.getAloneApi().getLoginDataSync(false);
    }


    public void updateServer(String serverUrl) {
        // Passes the server URL straight to the SDK configuration.
        AloneSdk.getConfigs().updateServer(serverUrl);
    }

    public void LoginByType(String sdkType) {
        Log.d(TAG, "   LoginByType  ");
        // Same identity-then-login chain and code mapping as Login; only the log text differs.
        AloneSdk.getAloneApi().getIdentity(sdkType, null, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> data) {
                if (code == 0 && data.code == 3) {
                    AloneSdk.getAloneApi()
                        .loginByIdentity(data.data, new Callback<LoginInfo>() {
                            @Override
                            public void call(int code, Response<LoginInfo> data) {
                                if (code == 0 && data != null
                                    && data.code == 0) {
                                    onLoginSuccess(data.data, SDKResponseCallback.SDKResponseType.login_success_ret,"false");
                                }
                                if (code == 1 || data.code == 1) {
                                    onLoginFailure(code, data.msg);
                                }
                                if (code == 2) {
                                    onLoginCancel();
                                }
                            }
                        });
                }
            }
        });
    }

    public List<String> GetLoginTypes() {
        // Always returns a new, empty list.
        return new ArrayList<>();
    }

    public void GetLoginData() {
        // Asks the SDK for the last login data, passing true.
        AloneSdk.getAloneApi().getLoginData(true, new Callback<String>() {
            @Override
            public void call(int code, Response<String> userInfo) {
                try {
                    JsonWrapper jw = new JsonWrapper();
                    SDKLog.i("GetLoginData  userInfo： " + userInfo );
                    // Any outer code 0 counts as success, whatever the response code; the data
                    // string is forwarded unchanged.
                    if (code == 0) {
                        onGetLastAccountSuccess(userInfo.data);
                    }else{
                        // Other codes send a bare failure command with no reason.
                        jw.setCmd(SDKResponseCallback.SDKResponseType.get_lastUserInfo_failed_ret);
                        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Bind success names the bound type under "type": "mobile" for a phone or the sdkType for
     * third-party binds.
     */
    private void onUpgradeAccountSuccess(String sdk) {
        Log.d(TAG, "onSuccess--------------");
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.upgrade_account_success_ret);
            jw.set("type", sdk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    // 获取上一用户信息成功
    private void onGetLastAccountSuccess(String userInfo) {
        // Puts the SDK's user info string under the key userInfo.
        Log.d(TAG, "onGetLastAccountSuccess--------------");
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.get_lastUserInfo_success_ret);
            jw.set("userInfo", userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    /**
     * Bind failure carries the SDK message and the bind type.
     */
    private void onUpgradeAccountFailed(String info, String sdk) {
        Log.d(TAG, "onFailure--------------");

        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.upgrade_account_failed_ret);
            jw.set("info", info);
            jw.set("type", sdk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }


    private void onUpgradeAccountCancel() {
        // Bind cancel carries only the command, without the bind type.
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.upgrade_account_cancel_ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    public void bindMobile(final String userId, String phoneNum, String authCode,String isRegist) {
        // The constant-first equals means a null isRegist is treated as false rather than
        // throwing.
        boolean autoReg = "1".equals(isRegist);
        AloneSdk.getAloneApi().getMobileSmsIdentity(phoneNum, authCode, autoReg, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> data) {
                if (code == 0 && data.code == 3) {
                    // Binds the SMS identity to the given userId.
                    AloneSdk.getAloneApi().bindSns(userId, data.data, new Callback<LoginInfo>() {
                        @Override
                        public void call(int code, Response<LoginInfo> data) {
                            // Response code 17 is bind success and 18 is bind failure; outer code
                            // 1 also fails and 2 cancels.
                            if (code == 0 && data.code == 17) {
                                onUpgradeAccountSuccess("mobile");
                            }
                            if (code == 1 || data.code == 18) {
                                onUpgradeAccountFailed(data.msg, "mobile");
                            }
                            if (code == 2) {
                                onUpgradeAccountCancel();
                            }
                        }
                    });
                }

            }
        });
    }

    public void bindThirdSdk(final String userId, final String sdkType) {
        Map options = new HashMap();
        options.put("refresh", "false");
        // Options carry refresh "false", as in LoginByThirdSDKCmd.
        AloneSdk.getAloneApi().getIdentity(sdkType, options, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> data) {
                if (code == 0 && data.code == 3) {
                    // For sdkType "wechat" only, the identity's ids map is created if null and
                    // gets syncSnsHeadImage "true" before binding. The change is made on the
                    // response's object, which is the same one handed to bindSns. A null sdkType
                    // throws here inside the callback.
                    if (sdkType.equals("wechat")) {
                        IdentityInfo info = data.data;
                        if (info.ids == null) {
                            info.ids = new HashMap<>();
                        }
                        info.ids.put("syncSnsHeadImage", "true");
                    }
                    AloneSdk.getAloneApi().bindSns(userId,data.data,
                        new Callback<LoginInfo>() {
                            @Override
                            public void call(int code, Response<LoginInfo> data) {
                                if (code == 0 && data.code == 17) {
                                    onUpgradeAccountSuccess(sdkType);
                                }
                                if (code == 1 || data.code == 18) {
                                    onUpgradeAccountFailed(data.msg, sdkType);
                                }
                                if (code == 2) {
                                    onUpgradeAccountCancel();
                                }
                            }
                        });
                } else if (code == 1 && data.code == 4) {
                    onLoginCancel();
                }
            }
        });
    }

    /**
     * Nests the flag in an object, so exist 1 produces a message whose result is {"exist":1},
     * headed by the given command.
     */
    public void onCheckAccount(int exist, SDKResponseCallback.SDKResponseType type) {
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(type);
            JSONObject result = new JSONObject();
            result.put("exist", exist);
            jw.set("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    public void CheckAccountIsRegisByPwd(String phoneNum, String pwd) {
        // Builds the identity from the phone number with an empty password and autoReg true, then
        // only checks whether the account exists.
        AloneSdk.getAloneApi().getMobilePwdIdentity(phoneNum, "", true, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> data) {
                if (code == 0 && data.code == 3) {
                    AloneSdk.getAloneApi().checkIdentity(data.data, new Callback<Boolean>() {
                        @Override
                        public void call(int code, Response<Boolean> data) {
                            // Response code 5 answers with exist 1 or 0 under check_accountmobile.
                            if (code == 0 && data.code == 5) {
                                if (data.data == Boolean.TRUE) {
                                    onCheckAccount(1,
                                        SDKResponseCallback.SDKResponseType.check_accountmobile);
                                } else {
                                    onCheckAccount(0,
                                        SDKResponseCallback.SDKResponseType.check_accountmobile);
                                }
                            } else {
                                // Any other check result is reported through the auth-code reply
                                // with result "0" and the SDK message.
                                onGetAuthCode("0", phoneNum, data.msg);
                            }
                        }
                    });
                }
            }
        });
    }


    public void CheckAccountIsRegisByAuthCode(String phoneNum, String authCode) {
        // Same check as CheckAccountIsRegisByPwd, but via an SMS identity built with an empty code
        // and autoReg true.
        AloneSdk.getAloneApi().getMobileSmsIdentity(phoneNum, "", true, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> data) {
                if (code == 0 && data.code == 3) {
                    AloneSdk.getAloneApi().checkIdentity(data.data, new Callback<Boolean>() {
                        @Override
                        public void call(int code, Response<Boolean> data) {
                            if (code == 0 && data.code == 5) {
                                if (data.data == Boolean.TRUE) {
                                    onCheckAccount(1,
                                        SDKResponseCallback.SDKResponseType.check_accountmobile);
                                } else {
                                    onCheckAccount(0,
                                        SDKResponseCallback.SDKResponseType.check_accountmobile);
                                }
                            } else {
                                onGetAuthCode("0", phoneNum, data.msg);
                            }
                        }
                    });
                }
            }
        });
    }

    public void setUserInfo(String gender, String nickName, String location, String signature, String headUrl, String small_pic, String big_pic) {
        // Only logs; no request is made and no message is sent.
        Log.d(TAG, "setUserInfo");
    }

    public void getUserInfo() {
        // Only logs; no request is made and no message is sent.
        Log.d(TAG, "getUserInfo");
    }

    /**
     * Sends a message carrying only the given command. The share methods below reuse it for their
     * results as well.
     */
    public void onSetAvatarResult(SDKResponseCallback.SDKResponseType type) {
        Log.d(TAG, "onSetPreAvatarResult--------------");
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    public void setPreHeadUrl(String url) {
        Log.d(TAG, "setPreHeadUrl");

        // An URL that Validator rejects ends the call with no message to the script side.
        if (!Validator.isValidString(url)) return;

        AloneSdk.getAloneApi().setAvatar(url, new Callback<LoginInfo>() {
            @Override
            public void call(int code, Response<LoginInfo> data) {
                // Response code 30 is success for setting the avatar by URL.
                if (code == 0 && data.code == 30) {
                    onSetAvatarResult(SDKResponseCallback.SDKResponseType.set_pre_head_success_ret);
                } else {
                    onSetAvatarResult(SDKResponseCallback.SDKResponseType.set_pre_head_failed_ret);
                }
            }
        });

    }

    public void setUserAvatar() {
        Log.d(TAG, "setUserAvatar");
        // Hands the custom avatar step to FrameworkHelper.
        FrameworkHelper.setUserCustomAvatar();
    }

    /**
     * Saves the bitmap as a JPEG under a product-named folder of the writable path, then uploads
     * it. The file name is fixed, so each call writes to the same path. A null bitmap only logs an
     * error.
     */
    public void setUserAvatarByFile(Bitmap bitmap) {
        Log.d(TAG, "setDefineHead");
        if (bitmap != null) {
            FileManager fileManager = FileManager.getInstance();
            String writablePath = fileManager.getWritablePath(true);
            try {
                // Example: writable path "/w" and product "p" give the folder "/w/p", which is
                // created when missing.
                String dir = writablePath + "/" + SystemInfo.getInstance().getProduct();
                if (!fileManager.isFileExist(dir)) {
                    fileManager.createDir(dir);
                }
                String path = dir + File.separator + "user_new_head.jpg";
                BitmapUtil.savePic(bitmap, path);
                // Reached only if saving did not throw; an exception skips the upload, and no
                // result message is sent.
                setUserAvatarByDir(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "上传的图片为空");
        }
    }

    public void setUserAvatarByDir(String path) {
        Log.d(TAG, "setDefineHead:" + path);

        // Uploads the file at path; response code 30 is success, anything else reports
        // set_user_avatar_failed_ret.
        AloneSdk.getAloneApi().uploadAvatar(path, new Callback<LoginInfo>() {
            @Override
            public void call(int code, Response<LoginInfo> data) {
                if (code == 0 && data.code == 30) {
                    onSetAvatarResult(SDKResponseCallback.SDKResponseType.set_user_avatar_success_ret);
                } else {
                    onSetAvatarResult(SDKResponseCallback.SDKResponseType.set_user_avatar_failed_ret);
                }
            }
        });
    }

    public void logoutAccount(String sdkType) {
        // Passed straight to the SDK with no callback, so nothing is reported back.
        AloneSdk.getAloneApi().logoutAccount(sdkType);
    }

    public void exitGame(String sdkName) {
        // Passed straight to the SDK with no result message.
        AloneSdk.getAloneApi().exitGame(sdkName);
    }

    public void postLifePic() {
        Log.d(TAG, "postLifePic");
        // Hands the picture step to FrameworkHelper.
        FrameworkHelper.postLifePic();
    }

    public void postLifePicByPath(String path) {
        // Only logs; nothing is posted.
        Log.d(TAG, "userPostLifePic");
    }

    public void addFriend(String userId) {
        // Only writes a debug log line and sends no message.
        Log.d(TAG, "addFriend");
    }

    public void deleteFriend(String userId) {
        Log.d(TAG, "deleteFriend");
    }

    public void sendFriendReqVerify(String userId, int stateCode) {
        Log.d(TAG, "getFriendReqVerify");
    }

    public void getFriendList() {
        // Only logs; no list is requested or returned.
        Log.d(TAG, "getFriendList");
    }

    public void getReqAddFriendList() {
        Log.d(TAG, "getReqAddFriendList");
    }

    public void getNearByList() {
        Log.d(TAG, "getNearByList");
    }

    public void getFriendContact() {
        Log.d(TAG, "getFriendContact");
    }

    public void inviteFriendContact() {
        Log.d(TAG, "inviteFriendContact");
    }

    public void getRank(String lbsinfo, String type, String game) {
        // Only logs; the three arguments are not sent anywhere.
        Log.d(TAG, "getRank");
    }

    public void inviteFriend() {
        Log.d(TAG, "inviteFriend");
    }

    public void reportLBS() {
        Log.d(TAG, "reportLBS");
    }

    public void openFloatCrossWnd() {
        // Only logs, and the log text differs from the method name.
        Log.d(TAG, "openFloatWnd");
    }

    public void hideFloatCrossWnd() {
        Log.d(TAG, "hideFloatCrossWnd");
    }

    public void registerHomeKeyReceiver() {
        Log.d(TAG, "registerHomeKeyReceiver");
    }

    public void unregisterHomeKeyReceiver() {
        Log.d(TAG, "unregisterHomeKeyReceiver");
    }

    public void thirdExtend(final String action, String extendParams) {
        // 透传接口
        Log.d(TAG, "thirdExtend cmd - " + action);
        // The SDK takes extendParams before action, the reverse of this method's parameters.
        AloneSdk.getAloneApi().thirdExtend(extendParams, action, new Callback<String>() {
            @Override
            public void call(int code, Response<String> data) {
                JsonWrapper jw = new JsonWrapper();
                try {
                    // Only the outer code picks success or failure; the response code is not
                    // checked.
                    if (code == 0) {
                        jw.setCmd(SDKResponseCallback.SDKResponseType.third_extend_success_ret);
                    } else {
                        jw.setCmd(SDKResponseCallback.SDKResponseType.third_extend_failed_ret);
                    }
                    jw.set("action", action);
                    // Stores the Response object itself under "result", not its data field, and
                    // echoes action so the script side can match replies.
                    jw.set("result", data);

                    Log.d(TAG, "return value = " + jw.getJsonStr());
                    SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 分享链接
    public void weixinShare(String title, String desc, String targetUrl, String shareApp, int scene) {
        // Shares a link using the bundled "icon" resource as the picture; the empty fourth
        // ShareData argument is fixed for every share here.
        Map map = new HashMap();
        map.put("url", targetUrl);
        map.put("picRes", FrameworkHelper.getPackageInnerRes("icon"));
        map.put("scene", scene);
        final ShareData shareData = new ShareData(shareApp, title, desc, "",map);

        AloneSdk.getAloneApi().shareUrl(shareData, new Callback<String>() {
            @Override
            public void call(int code, Response<String> data) {
                // Response code 31 is share success. On any other result a missing app is reported
                // first, then the share failure is always sent.
                if (code == 0 && data.code == 31) {
                    onSetAvatarResult(SDKResponseCallback.SDKResponseType.weixin_share_success_ret);
                } else {
                    if (!FrameworkHelper.isWXAppInstalled()) {
                        notInstalledWeiXin();
                    }
                    onSetAvatarResult(SDKResponseCallback.SDKResponseType.weixin_share_failed_ret);
                }

            }
        });
    }

    // 根据图片地址分享
    public void weixinShareWithIconFile(String title, String desc, String targetUrl, String iconPath, String shareApp, int scene) {
        // Uses the given image file in place of a bundled resource, so picRes is set to 0 and
        // picResPath carries iconPath.
        Map map = new HashMap();
        map.put("url", targetUrl);
        map.put("scene", scene);
        map.put("picRes", 0);
        map.put("picResPath", iconPath);
        final ShareData shareData = new ShareData(shareApp, title, desc, "",map);
        AloneSdk.getAloneApi().shareUrl(shareData, new Callback<String>() {
            @Override
            public void call(int code, Response<String> data) {
                if (code == 0 && data.code == 31) {
                    onSetAvatarResult(SDKResponseCallback.SDKResponseType.weixin_share_success_ret);
                } else {
                    if (!FrameworkHelper.isWXAppInstalled()) {
                        notInstalledWeiXin();
                    }
                    onSetAvatarResult(SDKResponseCallback.SDKResponseType.weixin_share_failed_ret);
                }

            }
        });
    }

    // 分享图片
    public void weixinShareWithPic(String title, String desc, String filePath, String shareApp, int scene) {
        // Shares a picture file by path instead of a link.
        final Map map = new HashMap();
        map.put("path", filePath);
        map.put("scene", scene);
        final ShareData shareData = new ShareData(shareApp, title, desc, "",map);

        AloneSdk.getAloneApi().sharePic(shareData, new Callback<String>() {
            @Override
            public void call(int code, Response<String> data) {
                // Logs the SDK message before the result is mapped.
                Log.d(TAG, data.msg);
                if (code == 0 && data.code == 31) {
                    onSetAvatarResult(SDKResponseCallback.SDKResponseType.weixin_share_success_ret);
                } else {
                    if (!FrameworkHelper.isWXAppInstalled()) {
                        notInstalledWeiXin();
                    }
                    onSetAvatarResult(SDKResponseCallback.SDKResponseType.weixin_share_failed_ret);
                }
            }
        });
    }

    public String GetLastLoginType() {
        // Always returns an empty string.
        return "";
    }

    public boolean HasLocalAccount() {
        // Always returns false.
        return false;
    }

    public void ShowLocalAccount() {
    }
}
