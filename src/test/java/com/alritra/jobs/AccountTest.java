/*
 * Drives the account commands as JSON strings through sdk() and checks the JSON replies. It covers
 * phone-password and token login, registration, password reset, code login, login by user id,
 * verification codes, account checks, binding, local records and third-party sign-in. Two helpers
 * clear GameCalls.LINES before each command and require exactly one reply, so each check sees only
 * what that command produced. Within one test, later steps act on the user an earlier step
 * created, so the steps must keep their order.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alritra.host.GameTest;
import com.alritra.main.FrameworkHelper;

import org.cocos2dx.lib.GameCalls;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AccountTest extends GameTest {

    /** Sends the command and returns the only reply it brought, which must have the given cmd. */
    private JSONObject only(String json, String cmd) throws Exception {
        GameCalls.LINES.clear();
        sdk(json);
        assertEquals(json, 1, replies().size());
        JSONObject r = replies().get(0);
        assertEquals(json, cmd, r.getString("cmd"));
        return r;
    }

    /**
     * Splices phone and pwd into the JSON unescaped, so neither may contain a quote; autoLogin is
     * always "1". Unlike only(), it leaves the cmd check to the caller, because the tests expect
     * both success and failure replies from it.
     */
    private JSONObject pwdLogin(String phone, String pwd) throws Exception {
        GameCalls.LINES.clear();
        sdk("{\"cmd\":\"zyy_getTokenByPhoneNumberPassword\",\"phoneNumber\":\"" + phone
                + "\",\"Password\":\"" + pwd + "\",\"autoLogin\":\"1\"}");
        assertEquals(1, replies().size());
        return replies().get(0);
    }

    @Test
    public void phonePasswordLoginThenTokenLoginAndLocalAccounts() throws Exception {
        // A number not seen before logs in with success but is reported as not registered
        // ("isRegist" is the string "false"), with a positive userId and a non-empty token.
        JSONObject login = pwdLogin("13800000001", "pw1");
        assertEquals("login_success_ret", login.getString("cmd"));
        int userId = login.getInt("userId");
        assertTrue(userId > 0);
        assertEquals("13800000001", login.getString("mobile"));
        assertEquals("false", login.getString("isRegist"));
        String token = login.getString("token");
        assertFalse(token.isEmpty());

        // Logging in with only the returned token must give back the same userId and token.
        JSONObject again = only("{\"cmd\":\"loginByToken\",\"token\":\"" + token + "\"}", "login_success_ret");
        assertEquals(userId, again.getInt("userId"));
        assertEquals(token, again.getString("token"));

        // The first local user record is this user, yet the local-account flag stays false and
        // both login-type values stay empty.
        JSONArray users = new JSONArray(gl(FrameworkHelper::allLocationUsers));
        assertEquals(userId, users.getJSONObject(0).getInt("userId"));
        assertEquals("13800000001", users.getJSONObject(0).getString("mobile"));
        assertFalse(gl(FrameworkHelper::hasLocalAccount));
        assertEquals("", gl(FrameworkHelper::getLastLoginType));
        assertEquals("[]", gl(FrameworkHelper::getLoginTypes));
    }

    @Test
    public void registerResetPasswordAndLoginBranches() throws Exception {
        // Registering with a code answers switchaccount_success_ret, not login_success_ret, with
        // isRegist "true" and isCreate 1.
        JSONObject reg = only("{\"cmd\":\"registPhone\",\"phoneNumber\":\"13800000002\",\"code\":\"1234\",\"autoLogin\":\"1\"}",
                "switchaccount_success_ret");
        assertEquals("true", reg.getString("isRegist"));
        assertEquals(1, reg.getInt("isCreate"));
        int userId = reg.getInt("userId");
        assertTrue(userId > 0);

        // After the password is set with a code, password login reaches the same userId.
        only("{\"cmd\":\"zyy_resetPassword\",\"phoneNumber\":\"13800000002\",\"Password\":\"good\",\"code\":\"1234\"}",
                "set_password_success_ret");
        assertEquals(userId, pwdLogin("13800000002", "good").getInt("userId"));

        JSONObject wrong = pwdLogin("13800000002", "bad");
        assertEquals("login_failed_ret", wrong.getString("cmd"));
        assertTrue(wrong.getString("info"), wrong.getString("info").contains("wrong password"));

        // Code login with autoLogin "0" still succeeds for the registered user.
        JSONObject byCode = only("{\"cmd\":\"zyy_getTokenByPhoneNumberCode\",\"phoneNumber\":\"13800000002\",\"code\":\"5678\",\"autoLogin\":\"0\"}",
                "login_success_ret");
        assertEquals(userId, byCode.getInt("userId"));

        // A second account is created so the UID login can name it: the phone and password belong
        // to the first user, but the reply carries the requested userId. Id 999 names no account,
        // so that login fails with 999 in the info.
        int other = pwdLogin("13800000009", "pw9").getInt("userId");
        String uidLogin = "{\"cmd\":\"loginByPhoneNumberPasswordAndUID\",\"phoneNumber\":\"13800000002\",\"Password\":\"good\",\"autoLogin\":\"1\",\"userId\":\"";
        assertEquals(other, only(uidLogin + other + "\"}", "login_success_ret").getInt("userId"));
        JSONObject unknown = only(uidLogin + "999\"}", "login_failed_ret");
        assertTrue(unknown.getString("info").contains("999"));

        assertEquals(userId, only("{\"cmd\":\"zyy_loginByUserId\",\"userId\":\"" + userId + "\"}", "login_success_ret")
                .getInt("userId"));
        // An empty password for a fresh number fails instead of creating an account.
        assertEquals("login_failed_ret", pwdLogin("13800000003", "").getString("cmd"));
    }

    @Test
    public void codesChecksBindAndLocalRecords() throws Exception {
        JSONObject sent = only("{\"cmd\":\"zyy_getVerificationCode\",\"phoneNumber\":\"13800000004\",\"smsType\":\"0\"}",
                "get_authcode_result_ret");
        assertEquals("1", sent.getString("result"));
        assertEquals("13800000004", sent.getString("phone"));
        // An empty phone number still gets a get_authcode_result_ret reply, but with result "0"
        // and a non-empty msg.
        JSONObject empty = only("{\"cmd\":\"zyy_getVerificationCode\",\"phoneNumber\":\"\",\"smsType\":\"0\"}",
                "get_authcode_result_ret");
        assertEquals("0", empty.getString("result"));
        assertFalse(empty.getString("msg").isEmpty());

        // The same check flips exist from 0 to 1 once a password login has created the account.
        String check = "{\"cmd\":\"checkAccountMobile\",\"phoneNumber\":\"13800000004\",\"Password\":\"p4\"}";
        assertEquals(0, only(check, "check_accountmobile").getJSONObject("result").getInt("exist"));
        int userId = pwdLogin("13800000004", "p4").getInt("userId");
        assertEquals(1, only(check, "check_accountmobile").getJSONObject("result").getInt("exist"));

        // Binding a new number to the logged-in user reports type "mobile". Binding for userId 1
        // fails, with the same type and a non-empty info.
        assertEquals("mobile", only("{\"cmd\":\"zyy_bindUser\",\"userId\":\"" + userId
                + "\",\"phoneNumber\":\"13800000005\",\"code\":\"1111\"}", "upgrade_account_success_ret").getString("type"));
        JSONObject bindFail = only("{\"cmd\":\"zyy_bindUser\",\"userId\":\"1\",\"phoneNumber\":\"13800000006\",\"code\":\"1111\"}",
                "upgrade_account_failed_ret");
        assertEquals("mobile", bindFail.getString("type"));
        assertFalse(bindFail.getString("info").isEmpty());

        sdk("{\"cmd\":\"getLastLoginUserInfo\"}");
        JSONObject last = reply("get_lastUserInfo_success_ret");
        // userInfo is itself a JSON string, so it is parsed a second time to read userId.
        assertEquals(userId, new JSONObject(last.getString("userInfo")).getInt("userId"));

        // The match includes the trailing comma, so an id that merely starts with these digits
        // does not count. The first delete by the bound number succeeds and removes the record;
        // the repeat fails.
        assertTrue(gl(FrameworkHelper::allLocationUsers).contains("\"userId\":" + userId + ","));
        String delete = "{\"cmd\":\"zyy_deleteLocationUserBy\",\"phoneNumber\":\"13800000005\"}";
        only(delete, "delete_phone_record_success_ret");
        only(delete, "delete_phone_record_failed_ret");
        assertFalse(gl(FrameworkHelper::allLocationUsers).contains("\"userId\":" + userId + ","));
    }

    @Test
    public void qqSignInThroughQq() throws Exception {
        String check = "{\"cmd\":\"checkThirdAccountIsRegis\",\"type\":\"qq\"}";
        // exist goes from 0 to 1 around a sign-in of that type, which answers
        // switchaccount_success_ret with a new userId and an snsId.
        assertEquals(0, only(check, "check_accountthirdsdk").getJSONObject("result").getInt("exist"));
        JSONObject qq = only("{\"cmd\":\"loginByThirdSDK\",\"type\":\"qq\"}", "switchaccount_success_ret");
        assertTrue(qq.getInt("userId") > 0);
        assertFalse(qq.getString("snsId").isEmpty());
        assertEquals(1, only(check, "check_accountthirdsdk").getJSONObject("result").getInt("exist"));
        assertNotNull(qq.getString("token"));
    }
}
