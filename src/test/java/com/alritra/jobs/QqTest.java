/*
 * Exercises the qq third-party login and share paths through ThirdSDKManager.get().getQq() under
 * Robolectric. The login test drives the SDK with JSON commands through sdk(...) and reads the
 * named reply. It then checks the identity and token that the Qq object reports against that
 * reply. The share tests subscribe to the results, pump the main looper until a result arrives,
 * and check the toast shown afterwards. The picture test also shows that a later activity result
 * reaches the same subscriber.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.exception.ShareError;
import com.alritra.alonesdk.internal.share.weChat.ShareResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.third.Qq;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.host.GameTest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import rx.Subscriber;

public class QqTest extends GameTest {

    @Test
    public void qqLoginTokenAndLogout() throws Exception {
        sdk("{\"cmd\":\"loginByThirdSDK\",\"type\":\"qq\"}");
        JSONObject login = reply("switchaccount_success_ret");

        // Identity and token are read back with toBlocking, so both calls finish before the
        // assertions; snsToken must be identity.indentity prefixed with qqapp:.
        Qq qq = ThirdSDKManager.get().getQq();
        IdentityInfo identity = qq.getIdentity().toBlocking().first();
        assertEquals("qq", identity.type);
        assertEquals(activity.getString(com.alritra.gamesdk.R.string.qq_appId), identity.ids.get("qq_appid"));
        assertEquals(login.getString("snsId"), identity.ids.get("qq_openid"));
        assertEquals("qqapp:" + identity.indentity, identity.ids.get("snsToken"));
        // An empty extra map is passed; success means code 0, type qq and the same token the login
        // reply carried.
        Result<TokenInfo> token = qq.getToken(identity, new HashMap<>()).toBlocking().single();
        assertEquals(0, token.code);
        assertEquals("qq", token.data.type);
        assertEquals(login.getString("token"), token.data.token);

        // Logging out and in again must keep the same userId but hand out a fresh token, so
        // reusing the first token would fail the last assertion.
        sdk("{\"cmd\":\"logoutAccount\",\"type\":\"qq\"}");
        sdk("{\"cmd\":\"loginByThirdSDK\",\"type\":\"qq\"}");
        JSONObject again = reply("switchaccount_success_ret");
        assertEquals(login.getInt("userId"), again.getInt("userId"));
        assertNotEquals(login.getString("token"), again.getString("token"));
    }

    /**
     * Returns the first ShareResult or Throwable the share emits, or null if neither arrives
     * within about five seconds.
     */
    private Object share(String title, Map<String, Object> extra) throws Exception {
        // AtomicReference because the callbacks may run on a thread other than the polling test
        // thread.
        AtomicReference<Object> result = new AtomicReference<>();
        ThirdSDKManager.get().getQq().shareUrl(new ShareData("qq", title, "come", "", extra))
                .subscribe(new Subscriber<ShareResult>() {
                    @Override public void onNext(ShareResult r) {
                        result.set(r);
                    }
                    @Override public void onError(Throwable e) {
                        result.set(e);
                    }
                    @Override public void onCompleted() { }
                });
        // Polls in 10 ms steps and idles the main looper each time so work the share posted there
        // can run; a result on the third pass returns after roughly 30 ms.
        long deadline = System.currentTimeMillis() + 5000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the result, so a toast posted after the callback is already shown
        // when the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return result.get();
    }

    @Test
    public void qqShareUrl() throws Exception {
        Map<String, Object> extra = new HashMap<>();
        extra.put("shareType", "url");
        extra.put("url", "http://game.example/invite");
        ShareResult shared = (ShareResult) share("Play with me", extra);
        assertEquals("qq", shared.type);
        assertTrue(shared.status);
        assertEquals("qq分享成功", ShadowToast.getTextOfLatestToast());

        // An empty title must fail: the helper then returns the ShareError from onError, and the
        // latest toast switches to the failure text.
        assertTrue(share("", extra) instanceof ShareError);
        assertEquals("qq分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqSharePicResultsReachThePicSubscriber() throws Exception {
        Map<String, Object> extra = new HashMap<>();
        extra.put("shareType", "image");
        extra.put("imgLocalUrl", "/sdcard/shot.png");
        // CopyOnWriteArrayList lets the test read the list while callbacks add to it from another
        // thread; both the immediate result and the later cancel land here.
        List<Object> events = new CopyOnWriteArrayList<>();
        ThirdSDKManager.get().getQq().sharePic(new ShareData("qq", "", "", "", extra))
                .subscribe(new Subscriber<ShareResult>() {
                    @Override public void onNext(ShareResult r) {
                        events.add(r);
                    }
                    @Override public void onError(Throwable e) {
                        events.add(e);
                    }
                    @Override public void onCompleted() { }
                });
        long deadline = System.currentTimeMillis() + 5000;
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The first event is the successful ShareResult emitted by sharePic itself.
        assertTrue(((ShareResult) events.get(0)).status);

        // The QQ app answers the share through the activity result: here the user cancelled it.
        ThirdSDKManager.get().onActivityResult(new SDKLife.ActivityResult(10103, Activity.RESULT_CANCELED, null));
        // Idle so the cancel is delivered; the same subscriber must then hold exactly two events,
        // the second a ShareError with the cancel message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
        assertEquals("分享取消", ((ShareError) events.get(1)).getMessage());
    }
}
