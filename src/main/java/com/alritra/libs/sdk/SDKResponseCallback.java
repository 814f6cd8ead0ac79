/*
 * Sends result messages from native SDK code to the game's script layer. init stores the activity,
 * which must be a Cocos2dxActivity because onCallJSFunction casts it. Each message string is
 * Base64-encoded and handed to the framework on the GL thread. sendFailedInfo builds a generic
 * failure message for a result type, and onCallJSDelay does the same hand-off after a delay.
 */
package com.alritra.libs.sdk;

import android.content.Context;
import android.os.Handler;

import com.alritra.framework.util.StringUtil;
import com.alritra.main.FrameworkHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SDKResponseCallback {
	/**
	 * Set by init and null until then, so onCallJSFunction fails if it is called before init.
	 */
	private static Context context_;

	public static void init(Context context) {
		context_ = context;
	}

	/**
	 * Builds the failure payload with the result type as cmd, errorCode -1, and empty errorInfo,
	 * content and tips; errors while building or sending are printed and swallowed.
	 */
	public static void sendFailedInfo(final String errorMsg, final SDKResponseType type) {
		try {
			JsonWrapper jw = new JsonWrapper();
			jw.setCmd(type);
			jw.set("errorCode", -1);
			jw.set("errorInfo", "");
			jw.set("content", "");
			jw.set("tips", "");
			onCallJSFunction(jw.getJsonStr());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Result kinds reported back to scripts, grouped per operation, mostly as success/failed pairs
	 * and some with a cancel variant.
	 */
	public enum SDKResponseType {
		login_success_ret, login_failed_ret, login_cancel_ret, login_offline_game_ret, login_out_ret, switchaccount_success_ret, set_password_success_ret,
		set_password_failed_ret,

		upgrade_account_success_ret, upgrade_account_failed_ret, upgrade_account_cancel_ret,

		set_user_info_success_ret, set_user_info_failed_ret,

		get_platform_user_success_ret, get_platform_user_failed_ret,

		set_pre_head_success_ret, set_pre_head_failed_ret,

		set_user_avatar_success_ret, set_user_avatar_failed_ret,

		post_life_pic_success_ret, post_life_pic_failed_ret,

		add_friend_success_ret, add_friend_failed_ret,

		delete_friend_success_ret, delete_friend_failed_ret,

		send_friend_request_verify_success_ret, send_friend_request_verify_failed_ret,

		get_friend_list_success_ret, get_friend_list_failed_ret,

		get_friend_req_list_success_ret, get_friend_req_list_failed_ret,

		get_nearby_player_success_ret, get_nearby_player_failed_ret,

		get_contact_list_success_ret, get_contact_list_failed_ret,

		invite_contact_friend_success_ret, invite_contact_friend_failed_ret,

		get_rank_list_success_ret, get_rank_list_failed_ret,

		report_lbs_success_ret, report_lbs_failed_ret,

		show_bbs_cancel_ret,

		buy_success_ret, buy_failed_ret, buy_cancel_ret,

		consume_diamond_success_ret, consume_diamond_failed_ret,

		pay_diamond_success_ret, pay_diamond_failed_ret, pay_diamond_cancel_ret,

		buy_coin_direct_success_ret, buy_coin_direct_failed_ret,

		buy_danji_product_success_ret, buy_danji_product_failed_ret, buy_danji_product_cancel_ret,

		pay_process_timeout, pay_processing_ret,

		third_extend_success_ret, third_extend_failed_ret,

		complain_the_other_user_succ, complain_the_other_user_fail,

		third_app_install_ret,

		weixin_share_success_ret, weixin_share_failed_ret,

		user_click_exit_in_sdk,

		check_accountmobile, check_accountthirdsdk,

		get_authcode_result_ret,

		delete_phone_record_success_ret, delete_phone_record_failed_ret,

		recharge_success_ret, recharge_failed_ret, recharge_cancel_ret,

		recharge_exchange_success_ret, recharge_exchange_failed_ret, recharge_exchange_cancel_ret,

		get_notify_author_status_open, get_notify_author_status_close,

		get_lastUserInfo_success_ret, get_lastUserInfo_failed_ret,
	}

	public static void onCallJSFunction(final String dataStr) {

		((Cocos2dxActivity) context_).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				FrameworkHelper.onSDKCallJSFunction(StringUtil.base64String(dataStr.getBytes()));
			}
		});
	}

	public static void onCallJSDelay(final String dataStr, int delayTime) {
		// new Handler() binds to the calling thread's looper, so the caller needs one; after
		// delayTime milliseconds the normal GL-thread hand-off runs.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onCallJSFunction(dataStr);
			}
		}, delayTime);
	}
}
