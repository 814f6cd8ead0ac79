package com.alritra.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;

import com.alritra.main.FrameworkHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;

/**
 * Sends text messages through SmsManager and reports the outcome to the game through
 * FrameworkHelper.onSendSMSResult(resultCode, count): Activity.RESULT_OK and the number of
 * messages handed to SmsManager, or SmsManager.RESULT_ERROR_GENERIC_FAILURE and 0 when sending
 * throws. setContext must be given the Cocos2dxActivity.
 */
public class SendSMS {
    static final String TAG = "SendSMS";
    static SendSMS instance_ = new SendSMS();
    private Context context_ = null;

    private SendSMS() {
    }

    public static SendSMS getInstance() {
        return instance_;
    }

    public void setContext(Context context) {
        context_ = context;
    }

    /** True when the device has telephony, so it can send SMS. */
    public boolean canSendSMS() {
        return context_.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** Sends msgBody to each recipient of the ';' or ',' separated list. */
    public void sendSMS(String msgBody, String recipients) {
        int resultCode = Activity.RESULT_OK;
        long sent = 0;
        try {
            SmsManager sms = SmsManager.getDefault();
            ArrayList<String> parts = sms.divideMessage(msgBody);
            for (String to : recipients.split("[;,]")) {
                to = to.trim();
                if (to.length() == 0) {
                    continue;
                }
                sms.sendMultipartTextMessage(to, null, parts, null, null);
                sent += parts.size();
            }
            Log.d(TAG, "sendSMS: " + sent + " message(s) to " + recipients);
        } catch (Exception e) {
            Log.e(TAG, "sendSMS failed: " + e);
            resultCode = SmsManager.RESULT_ERROR_GENERIC_FAILURE;
            sent = 0;
        }
        final int code = resultCode;
        final long result = sent;
        ((Cocos2dxActivity) context_).runOnGLThread(new Runnable() {
            public void run() {
                FrameworkHelper.onSendSMSResult(code, result);
            }
        });
    }
}
