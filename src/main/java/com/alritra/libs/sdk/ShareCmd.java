/*
 * Reads share fields from the request map and sends a URL share or a picture share to the SNS
 * delegate; any other share type does nothing.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.FileManager;
import com.alritra.framework.util.Log;
import com.alritra.framework.util.Validator;

import java.util.Map;

class ShareCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {

		Log.d(TAG, "map is " + map.toString());

		// These four lookups sit outside the try, so a missing key or a non-numeric type throws to
		// the caller.
		String title = map.get("title").toString();
		String content = map.get("content").toString();
		String shareApp = map.get("shareapp").toString();
		int shareFlg = Integer.parseInt(map.get("type").toString());

		try {
			// A missing shareType, url or pic throws inside the try and is only logged as an
			// unknown share type.
			String shareType = map.get("shareType").toString();
			if (shareType.equals("url")) {
				String url = map.get("url").toString();
				if (Validator.isValidString(url)) {
					Log.d(TAG, "Share url : " + url);
					Object iconObj = map.get("shareIcon");
					// The icon file is used only when its path is a valid string and the file
					// exists; otherwise the plain URL share runs.
					if (iconObj == null) {
						SNSDelegate.getInstance().weixinShare(title, content, url, shareApp, shareFlg);
					} else {
						String shareIcon = iconObj.toString();
						if (Validator.isValidString(shareIcon) && FileManager.getInstance().isFileExist(shareIcon)) {
							Log.d(TAG, "Share url with iconPath : " + shareIcon);
							SNSDelegate.getInstance().weixinShareWithIconFile(title, content, url, shareIcon,
									shareApp, shareFlg);
						} else {
							Log.d(TAG, "Share url with iconPath but iconPath not exists : " + shareIcon);
							SNSDelegate.getInstance().weixinShare(title, content, url, shareApp, shareFlg);
						}
					}
				}
			} else if (shareType.equals("pic")) {
				String pic = map.get("pic").toString();
				if (Validator.isValidString(pic)) {
					Log.d(TAG, "Share pic : " + pic);
					SNSDelegate.getInstance().weixinShareWithPic(title, content, pic, shareApp, shareFlg);
				}
			}

		} catch (Exception e) {
			Log.e(TAG, "unknown Share type.....");
			e.printStackTrace();
		}

	}
}
