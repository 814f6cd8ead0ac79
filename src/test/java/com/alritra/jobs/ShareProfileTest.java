/*
 * Drives share, profile and avatar commands through sdk(...) and FrameworkHelper, then checks the
 * replies, started intents and log lines they produce. png writes small real image files so the
 * share and crop paths have something to read. cmds reduces the recorded replies to their cmd
 * names for order checks. Shadowed activities stand in for the system pickers: the tests pull each
 * started intent and answer it with receiveResult. Faked content-provider cursors check that a
 * pick without a file path closes the cursor and keeps the activity alive.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alritra.host.GameApp;
import com.alritra.host.GameTest;
import com.alritra.main.FrameworkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

public class ShareProfileTest extends GameTest {

    /**
     * Writes a 4x4 ARGB_8888 bitmap as PNG into the app files dir; try-with-resources closes the
     * stream before the file is returned.
     */
    private File png(String name) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Collects the cmd field of every reply so far, in the order replies() gives them.
     */
    private List<String> cmds() throws Exception {
        List<String> cmds = new ArrayList<>();
        for (JSONObject reply : replies()) {
            cmds.add(reply.getString("cmd"));
        }
        return cmds;
    }

    @Test
    public void shareUrlIconAndPicToWeixinAndQq() throws Exception {
        // head ends with a comma, so each call appends its own share fields and closing brace; qq
        // is the same prefix with the shareapp value swapped.
        String head = "{\"cmd\":\"share\",\"title\":\"t\",\"content\":\"c\",\"shareapp\":\"weixin\",\"type\":\"1\",";
        String qq = head.replace("weixin", "qq");
        String icon = png("icon.png").getPath();
        sdk(head + "\"shareType\":\"url\",\"url\":\"http://game.example/s\"}");
        sdk(head + "\"shareType\":\"url\",\"url\":\"http://game.example/s\",\"shareIcon\":\"" + icon + "\"}");
        sdk(head + "\"shareType\":\"pic\",\"pic\":\"" + icon + "\"}");
        sdk(head + "\"shareType\":\"video\",\"url\":\"http://game.example/s\"}");
        sdk(head + "\"shareType\":\"url\",\"url\":\"\"}");
        sdk(qq + "\"shareType\":\"url\",\"url\":\"http://game.example/q\"}");
        sdk(qq + "\"shareType\":\"pic\",\"pic\":\"" + icon + "\"}");
        sdk(head + "\"shareType\":\"pic\",\"pic\":\"/no/such/pic.png\"}");
        // Eight commands give seven replies. The five weixin url, icon, pic, video and empty-url
        // shares all succeed. The two qq shares leave a single third_app_install_ret between them.
        // A weixin pic from a missing path fails.
        assertEquals(List.of("weixin_share_success_ret", "weixin_share_success_ret", "weixin_share_success_ret",
                "weixin_share_success_ret", "weixin_share_success_ret", "third_app_install_ret", "weixin_share_failed_ret"), cmds());
    }

    @Test
    public void shareWithSystemStartsAShareIntent() throws Exception {
        String img = png("shot.png").getPath();
        gl(() -> {
            FrameworkHelper.shareWithSystem("{\"title\":\"t\",\"type\":\"1\",\"imgpath\":\"" + img + "\"}");
            return null;
        });
        // The image must be copied under getSdCardSharePicPath with its file name kept, and the
        // copy must exist, so EXTRA_STREAM points at the copy and not at the files-dir original.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The intent carries an explicit package and activity, so it goes straight to that
        // component rather than through a chooser.
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).isFile());
        assertEquals(FrameworkHelper.getSdCardSharePicPath() + "/shot.png", stream.getPath());

        gl(() -> {
            FrameworkHelper.shareWithSystem("{\"title\":\"t\",\"type\":\"1\",\"imgpath\":\"/no/such.png\"}");
            return null;
        });
        // A missing image starts nothing at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void preHeadAndAvatarPickCropUpload() throws Exception {
        // setPreHead fails while logged out and succeeds after zyy_login, so the three replies
        // come in that fixed order.
        sdk("{\"cmd\":\"logoutAccount\",\"type\":\"alritra\"}");
        sdk("{\"cmd\":\"setPreHead\",\"url\":\"http://game.example/head/3.png\"}");
        sdk("{\"cmd\":\"zyy_login\"}");
        sdk("{\"cmd\":\"setPreHead\",\"url\":\"http://game.example/head/3.png\"}");
        assertEquals(List.of("set_pre_head_failed_ret", "login_success_ret", "set_pre_head_success_ret"), cmds());

        sdk("{\"cmd\":\"setUserAvatar\"}");
        // setUserAvatar first opens a content picker for any image type.
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File picked = png("picked.png");
        // Answering the picker with a file uri makes the code start a crop activity on that same
        // uri.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // The crop intent names its output file; the test moves a real PNG there, so the file
        // exists when the crop result comes back.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        png("cropped.png").renameTo(new File(output.getPath()));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Idle before checking, so the reply is recorded; only the last reply is inspected.
        GameApp.idle();
        assertEquals("set_user_avatar_success_ret", replies().get(replies().size() - 1).getString("cmd"));

        sdk("{\"cmd\":\"postLifePic\"}");
        IntentForResult life = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, life.intent.getAction());
        // postLifePic opens the same kind of picker, with request code 10012.
        assertEquals(10012, life.requestCode);
    }

    @Test
    public void profileAndSocialCommandsReachSnsDelegate() throws Exception {
        // Each row pairs a command with the single message it must log under the SNSDelegate tag;
        // several names differ between command and log, for example getNearbyPlayer logs
        // getNearByList.
        String[][] routes = {
            {"{\"cmd\":\"setUserInfo\",\"gender\":\"1\",\"nickName\":\"n\",\"location\":\"l\",\"signature\":\"s\","
                + "\"headUrl\":\"h\",\"small_pic\":\"p\",\"big_pic\":\"b\"}", "setUserInfo"},
            {"{\"cmd\":\"getUserInfo\"}", "getUserInfo"},
            {"{\"cmd\":\"addFriend\",\"userId\":\"7\"}", "addFriend"},
            {"{\"cmd\":\"deleteFriend\",\"userId\":\"7\"}", "deleteFriend"},
            {"{\"cmd\":\"sendFriendReqVerify\",\"userId\":\"7\",\"stateCode\":1}", "getFriendReqVerify"},
            {"{\"cmd\":\"getFriendList\"}", "getFriendList"},
            {"{\"cmd\":\"getReqFriendList\"}", "getReqAddFriendList"},
            {"{\"cmd\":\"getNearbyPlayer\"}", "getNearByList"},
            {"{\"cmd\":\"postFriendContact\"}", "getFriendContact"},
            {"{\"cmd\":\"inviteFriendContact\"}", "inviteFriendContact"},
            {"{\"cmd\":\"getRank\",\"lbsinfo\":\"x\",\"type\":\"1\",\"game\":\"g\"}", "getRank"},
            {"{\"cmd\":\"inviteFriend\"}", "inviteFriend"},
            {"{\"cmd\":\"reportLBS\"}", "reportLBS"},
            {"{\"cmd\":\"openFloatWnd\"}", "openFloatWnd"},
            {"{\"cmd\":\"hideFloatWnd\"}", "hideFloatCrossWnd"},
            {"{\"cmd\":\"registerHomeKeyReceiver\"}", "registerHomeKeyReceiver"},
            {"{\"cmd\":\"unregisterHomeKeyReceiver\"}", "unregisterHomeKeyReceiver"},
        };
        for (String[] route : routes) {
            // The log is cleared for each row, so exactly one SNSDelegate line counts, and the
            // command JSON serves as the failure message.
            ShadowLog.clear();
            sdk(route[0]);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SNSDelegate");
            assertEquals(route[0], 1, logs.size());
            assertEquals(route[1], logs.get(0).msg);
        }
        // None of these commands may produce a reply.
        assertTrue(replies().isEmpty());
    }

    @Test
    public void lifePicFromAProviderWithoutAPathIsNoCrash() throws Exception {
        // The first cursor has only a display-name column, with no data column to read a path
        // from.
        RoboCursor noDataColumn = new RoboCursor();
        noDataColumn.setColumnNames(List.of("_display_name"));
        noDataColumn.setResults(new Object[][] {{"shot.png"}});
        // The second cursor has the data column but no rows.
        RoboCursor noRow = new RoboCursor();
        noRow.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        noRow.setResults(new Object[0][]);
        RoboCursor[] cursors = {noDataColumn, noRow};
        for (int i = 0; i < cursors.length; i++) {
            // Each case gets its own content uri, bound to its cursor in the shadow resolver.
            Uri picked = Uri.parse("content://com.example.pics/" + i);
            shadowOf(activity.getContentResolver()).setCursor(picked, cursors[i]);
            sdk("{\"cmd\":\"postLifePic\"}");
            // The picked uri is returned to whatever postLifePic started; the cursor must be
            // closed even though no path came out of it.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(picked));
            assertTrue(cursors[i].getCloseWasCalled());
        }
        // Neither case may finish the activity.
        assertFalse(activity.isFinishing());
    }
}
