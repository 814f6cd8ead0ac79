/*
 * Exercises FrameworkHelper's clipboard and alert entry points and checks what reaches the game
 * side through the lists game(...) returns. Clipboard tests either copy text with
 * CopyDataToClipboard or put a raw-URI clip straight on the system ClipboardManager, then request
 * the data and expect one string on onFinishGetDataFromClipboard, or no entry when the clipboard
 * is empty. Alert tests open a dialog through the alert helper, read it back from Robolectric's
 * ShadowAlertDialog, press a button and expect its index on onClickedAlertButton: positive "0",
 * neutral "1", negative "2".
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.alritra.host.GameTest;
import com.alritra.main.FrameworkHelper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ClipboardAlertTest extends GameTest {

    @Test
    public void copiedTextComesBackFromTheClipboard() throws Exception {
        gl(() -> {
            FrameworkHelper.CopyDataToClipboard("room 1234");
            return null;
        });
        gl(() -> {
            FrameworkHelper.getDataFromClipboard();
            return null;
        });
        // Each callback check in this file comes after one empty gl round that follows the call
        // producing the answer.
        gl(() -> null);
        assertEquals(Collections.singletonList("room 1234"), game("onFinishGetDataFromClipboard"));
    }

    @Test
    public void emptyClipboardAnswersNothing() throws Exception {
        gl(() -> {
            FrameworkHelper.getDataFromClipboard();
            return null;
        });
        gl(() -> null);
        // An empty clipboard yields no onFinishGetDataFromClipboard entry at all, not an empty
        // string.
        assertTrue(game("onFinishGetDataFromClipboard").isEmpty());
    }

    @Test
    public void alertShowsTitlesAndButtonsAndReportsThePressedOne() throws Exception {
        AlertDialog dialog = alert("Exit", "Leave the table?", "Yes", "Later", "No");
        assertTrue(dialog.isShowing());
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        assertEquals("Leave the table?", shadowOf(dialog).getMessage().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Pressing the neutral button reports "1"; the next test shows the other two indexes, "2"
        // for the negative button and "0" for the positive one.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        gl(() -> null);
        assertEquals(Collections.singletonList("1"), game("onClickedAlertButton"));
        // The click also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyTextsGiveDefaultsAndNoExtraButtons() throws Exception {
        // An empty middle text leaves the neutral button hidden while both outer buttons show;
        // this Cancel click is recorded as "2" before the next dialog opens.
        alert("Pay", "Buy 100 coins?", "OK", "", "Cancel").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Right after the click, the latest dialog is still the two-button one just pressed.
        AlertDialog two = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, two.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        // With every text empty, the dialog falls back to a fixed title and a fixed
        // positive-button label, and only that one button is visible.
        AlertDialog one = alert("", "Network lost", "", "", "");
        assertEquals("提示", shadowOf(one).getTitle().toString());
        assertEquals("确定", one.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, one.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals(View.GONE, one.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        one.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        gl(() -> null);
        // Presses arrive in order: "2" from the first dialog's Cancel, then "0" from this dialog's
        // positive button.
        assertEquals(Arrays.asList("2", "0"), game("onClickedAlertButton"));
    }

    /**
     * Opens an alert through showAlert, with b0, b1 and b2 becoming the positive, neutral and
     * negative button texts, and returns the newest dialog Robolectric recorded.
     */
    private AlertDialog alert(String title, String content, String b0, String b1, String b2) throws Exception {
        gl(() -> {
            FrameworkHelper.showAlert(title, content, b0, b1, b2);
            return null;
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aLinkOnTheClipboardComesBackAsItsText() throws Exception {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The clip holds a URI, not text; the expected answer is that URI's string form.
        clipboard.setPrimaryClip(ClipData.newRawUri("invite", Uri.parse("https://game.example/room/1234")));
        gl(() -> {
            FrameworkHelper.getDataFromClipboard();
            return null;
        });
        gl(() -> null);
        assertEquals(Collections.singletonList("https://game.example/room/1234"), game("onFinishGetDataFromClipboard"));
    }
}
