/*
 * Shows an AlertDialog with one to three buttons and reports the pressed button, as index 0, 1 or
 * 2, to FrameworkHelper.onClickedAlertButton on the Cocos2d-x GL thread. One shared instance holds
 * the context from setContext, which must be a Cocos2dxActivity by the time a button is pressed,
 * because the click handler casts it. Each showAlert builds a fresh builder and falls back to the
 * default title and first-button label when those are empty. It leaves out the second and third
 * buttons when their labels are empty.
 */
package com.alritra.framework.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alritra.main.FrameworkHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("NewApi")
public class Alert {
    static final String TAG = "Alert";
    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    static Alert instance_ = new Alert();
    private Context context_ = null;
    private AlertDialog.Builder builder_ = null;

    private final String alert_title = "提示";
    private final String alert_button = "确定";

    private Alert()
    {

    }

    public static Alert getInstance()
    {
        return instance_;
    }

    public void setContext(Context context) {
        context_ = context;
    }

    /**
     * A new builder for each alert, from the current context: a reused one would keep the buttons
     * of an earlier alert.
     */
    private AlertDialog.Builder getBuilder() {
        builder_ = new AlertDialog.Builder(context_);
        return builder_;
    }

    /**
     * Clicks arrive on the UI thread; runOnGLThread moves the call to FrameworkHelper onto the GL
     * thread, and the cast throws if the context is not a Cocos2dxActivity.
     */
    private void onClickedButton(int buttonNum)
    {
        Cocos2dxActivity activity = (Cocos2dxActivity) context_;
        activity.runOnGLThread(new Runnable(){
            public void run() {
                FrameworkHelper.onClickedAlertButton(buttonNum);
            }
        });
    }

    /**
     * isEmpty is called on the title and all three labels, so none of them may be null; content is
     * passed through as given.
     */
    public void showAlert(String title, String content, String btn1, String btn2, String btn3) {

        AlertDialog.Builder builder = getBuilder();

        if (title.isEmpty())
            builder.setTitle(alert_title);
        else
            builder.setTitle(title);

        builder.setMessage(content);

        // The first button exists in both branches and always reports index 0; only its label
        // differs.
        if (btn1.isEmpty())
        {
            builder.setPositiveButton( alert_button,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onClickedButton(0);
                    dialog.dismiss();
                }
            });

        }
        else {
            builder.setPositiveButton(btn1,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onClickedButton(0);
                    dialog.dismiss();
                }
            });
        }
        // Neutral button, index 1, added only when a label is given.
        if (btn2.isEmpty() == false)
        {
            builder.setNeutralButton(btn2, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClickedButton(1);
                        dialog.dismiss();
                    }
            });
        }

        // Negative button, index 2, added only when a label is given.
        if (btn3.isEmpty() == false)
        {
            builder.setNegativeButton(btn3, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onClickedButton(2);
                    dialog.dismiss();
                }
            });
        }

        AlertDialog alert = builder.create();
        alert.show();
    }
}
