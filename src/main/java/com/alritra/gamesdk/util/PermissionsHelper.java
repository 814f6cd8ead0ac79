package com.alritra.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission check. Missing permissions are requested when the context is an activity;
 * the message is shown first when the system says a rationale is due.
 */
public class PermissionsHelper {

	/** True when every permission is granted; otherwise requests the missing ones and gives false. */
	public static boolean checkAndRequestPermissions(Context ctx, String[] perms, String message, int requestCode) {
		List<String> missing = new ArrayList<String>();
		for (String p : perms) {
			if (ContextCompat.checkSelfPermission(ctx, p) != PackageManager.PERMISSION_GRANTED) {
				missing.add(p);
			}
		}
		if (missing.isEmpty()) {
			return true;
		}
		if (ctx instanceof Activity) {
			Activity act = (Activity) ctx;
			for (String p : missing) {
				if (!TextUtils.isEmpty(message) && ActivityCompat.shouldShowRequestPermissionRationale(act, p)) {
					Toast.makeText(act, message, Toast.LENGTH_LONG).show();
					break;
				}
			}
			ActivityCompat.requestPermissions(act, missing.toArray(new String[0]), requestCode);
		}
		return false;
	}
}
