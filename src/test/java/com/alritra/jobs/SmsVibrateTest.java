/*
 * Checks SMS sending and vibration driven through FrameworkHelper on the game side via gl. SMS
 * needs the telephony feature and an ISms binder service. installSmsService registers that service
 * as a dynamic proxy that either answers every call or throws SecurityException. Results come back
 * through the game's onSendSMSResult callback. The vibration test checks the pattern and repeat
 * index handed to the shadow vibrator, and that cancelling stops it.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IInterface;
import android.os.Vibrator;
import android.telephony.SmsManager;

import com.alritra.host.GameTest;
import com.alritra.main.FrameworkHelper;
import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowVibrator;

public class SmsVibrateTest extends GameTest {

    @Test
    public void smsIsSentToEachRecipientAndReported() throws Exception {
        // canSendSMS follows the FEATURE_TELEPHONY flag in both directions.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertFalse(gl(FrameworkHelper::canSendSMS));
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        assertTrue(gl(FrameworkHelper::canSendSMS));
        installSmsService(true);

        // The recipient string 10086;, 10010 yields two recipients, the last one 10010, and the
        // game receives a single report, -1, 2.
        sendSMS("Join my table", "10086;, 10010");
        assertEquals(Collections.singletonList("-1, 2"), game("onSendSMSResult"));
        ShadowSmsManager.TextMultipartParams last = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("10010", last.getDestinationAddress());
        assertEquals(Collections.singletonList("Join my table"), last.getParts());
    }

    @Test
    public void smsFailureIsReportedAsGenericFailure() throws Exception {
        installSmsService(false);
        sendSMS("Join my table", "10086");
        // A refused service becomes one report of RESULT_ERROR_GENERIC_FAILURE followed by 0.
        assertEquals(Collections.singletonList(SmsManager.RESULT_ERROR_GENERIC_FAILURE + ", 0"), game("onSendSMSResult"));
    }

    @Test
    public void vibrateWithPatternThenCancel() throws Exception {
        gl(() -> {
            // The pattern is a space-separated list of milliseconds: 100 200 becomes {100, 200},
            // repeated from index 0.
            FrameworkHelper.vibrate("100 200", 0);
            return null;
        });
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        assertTrue(vibrator.isVibrating());
        assertArrayEquals(new long[] {100, 200}, vibrator.getPattern());
        assertEquals(0, vibrator.getRepeat());
        gl(() -> {
            FrameworkHelper.cancelVibrate();
            return null;
        });
        assertFalse(vibrator.isVibrating());
    }

    private void sendSMS(String body, String to) throws Exception {
        gl(() -> {
            FrameworkHelper.sendSMS(body, to);
            return null;
        });
        // An empty second gl round runs after the send and before the test reads what the game
        // received.
        gl(() -> null);
    }

    /**
     * Static and volatile because the proxy handler reads it on each call, from whichever thread
     * the SMS code uses.
     */
    private static volatile boolean smsAllowed;

    /** The phone's SMS service, which Robolectric lacks: subscription 1, or a refusal. */
    private static void installSmsService(boolean allowed) {
        smsAllowed = allowed;
        // One handler answers every method, so this single flag switches the whole service between
        // answering and refusing.
        ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class}, (self, method, args) -> {
            if (method.getName().equals("asBinder")) {
                Binder binder = new Binder();
                // Attaching the proxy under the ISms descriptor makes queryLocalInterface on this
                // binder return the proxy itself, so callers use it directly instead of a remote
                // stub.
                binder.attachInterface((IInterface) self, ISms.class.getName());
                return binder;
            }
            if (!smsAllowed) {
                throw new SecurityException("SEND_SMS refused");
            }
            // Answers: 1 for int methods, false for boolean methods, null for everything else.
            return method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null;
        });
        // Registered under the isms service name, where SmsManager looks up the SMS service.
        ShadowServiceManager.addBinderService("isms", ISms.class, sms);
    }
}
