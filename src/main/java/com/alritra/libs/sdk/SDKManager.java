/*
 * Dispatches commands from the game to Java handlers. init loads the native library nicai and
 * fills a table from command name to SDKCmd handler. callSDKFunction parses each JSON request into
 * a map and runs the handler named by its cmd value. init must run before callSDKFunction, or
 * every lookup misses. The other static methods pass straight through to the encode and decode
 * utility and to SNSDelegate account queries.
 */
package com.alritra.libs.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alritra.framework.util.Log;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKManager {
	static final String TAG = "SDKManager";
	/**
	 * 注册 java call function name 和 对应handler
	 */
	private static Map<String,SDKCmd> sdkCmds_ = new HashMap<String,SDKCmd>();
	private static Gson gson = new Gson();

	/**
	 * Calling init again replaces every handler with a new instance.
	 */
	public static void init() {
	    // Runs before any registration, so if the library cannot be loaded the
	    // UnsatisfiedLinkError leaves the table empty.
	    System.loadLibrary("nicai");
		sdkCmds_.put("initSdk", new InitSDKCmd());
		sdkCmds_.put("updateUrl", new UpdateUrlCmd());
		sdkCmds_.put("login", new LoginCmd());
		sdkCmds_.put("getIdentity",new GetIdentity());
		sdkCmds_.put("zyy_login", new ZyyLoginCmd());
		// Several command names differ from their handler class names. For example,
		// zyy_loginByUserId runs SwitchAccountCmd and ask_sdk_exit_ornot runs SDKExitCmd, so trace
		// a request by its key, not by class name.
		sdkCmds_.put("zyy_loginByUserId", new SwitchAccountCmd());
		sdkCmds_.put("zyy_getVerificationCode", new GetAuthCodeCmd());
		sdkCmds_.put("zyy_resetPassword",new ResetPassWord());
		sdkCmds_.put("zyy_bindUser", new BindMobileCmd());
		sdkCmds_.put("zyy_bindThirdSdk", new BindThirdSdkCmd());
		sdkCmds_.put("checkAccountMobile", new CheckAccountIsRegisCmd());
		sdkCmds_.put("zyy_deleteLocationUserBy",new DeleteAccountByPhoneNumCmd());
		sdkCmds_.put("zyy_getTokenByPhoneNumberPassword",new LoginByPasswordCmd());
		sdkCmds_.put("loginByPhoneNumberPasswordAndUID", new LoginByPasswordAndUID());
		sdkCmds_.put("zyy_getTokenByPhoneNumberCode",new LoginByAuthCodeCmd());
		sdkCmds_.put("checkThirdAccountIsRegis", new checkThirdAccountIsRegisCmd());
		sdkCmds_.put("registPhone",new registPhoneCmd());
		sdkCmds_.put("loginByThirdSDK",new LoginByThirdSDKCmd());
		
		sdkCmds_.put("freshLocalIdentity",new freshLocalIdentitySDKCmd());
		sdkCmds_.put("loginByType", new LoginByTypeCmd());
		sdkCmds_.put("showLocalAccount", new ShowLocalAccountCmd());
		sdkCmds_.put("upgradeAccount", new UpgradeAccountCmd());
		sdkCmds_.put("logoutAccount", new LogoutAccountCmd());
		sdkCmds_.put("setUserInfo", new SetUserInfoCmd());
		sdkCmds_.put("getUserInfo", new GetUserInfoCmd());
		sdkCmds_.put("setPreHead", new SetUserPreHeadUrlCmd());
		sdkCmds_.put("setUserAvatar", new SetUserAvatarCmd());
		sdkCmds_.put("postLifePic", new PostLifePicCmd());
		sdkCmds_.put("addFriend", new AddFriendCmd());
		sdkCmds_.put("deleteFriend", new DeleteFriendCmd());
		
		sdkCmds_.put("sendFriendReqVerify", new SendFriendReqVerifyCmd());
		sdkCmds_.put("getFriendList", new GetFriendListCmd());
		sdkCmds_.put("getReqFriendList", new GetReqFriendListCmd());
		sdkCmds_.put("getNearbyPlayer", new GetNearbyPlayerListCmd());
		sdkCmds_.put("postFriendContact", new PostFriendContactCmd());
		
		sdkCmds_.put("inviteFriendContact", new InviteFriendContactCmd());
		sdkCmds_.put("getRank", new GetRankCmd());
		sdkCmds_.put("inviteFriend", new InviteFriendCmd());
		sdkCmds_.put("reportLBS", new ReportLBSCmd());
		sdkCmds_.put("showForum", new ShowForumCmd());

		sdkCmds_.put("showCustomerService", new ShowCustomerServiceCmd());
		sdkCmds_.put("openFloatWnd", new OpenFloatWndCmd());
		sdkCmds_.put("hideFloatWnd", new HideFloatWndCmd());
		sdkCmds_.put("registerHomeKeyReceiver", new RegisterHomeKeyReceiverCmd());
		sdkCmds_.put("unregisterHomeKeyReceiver", new UnregisterHomeKeyReceiverCmd());
		
		sdkCmds_.put("buy", new BuyCmd());
		sdkCmds_.put("getProductlist", new GetProductlistCmd());
		
		sdkCmds_.put("payDiamond", new PayDiamondCmd());
		sdkCmds_.put("consumeDiamond", new ConsumeDiamondCmd());
		sdkCmds_.put("buyCoinDirectH5", new BuyCoinDirectH5Cmd());
		sdkCmds_.put("buyCoinDirect", new BuyCoinDirectCmd());
		sdkCmds_.put("buyDanjiProduct", new BuyDanjiProudctCmd());
		sdkCmds_.put("thirdExtend", new ThirdExtendCmd());
		
		sdkCmds_.put("share", new ShareCmd());
		sdkCmds_.put("clickStat", new ClickStatCmd());
		sdkCmds_.put("timerStat", new TimerStatCmd());
		sdkCmds_.put("ask_sdk_exit_ornot", new SDKExitCmd());
		sdkCmds_.put("report_client_instant_log", new ClientInstantLogCmd());
		sdkCmds_.put("complain_the_other_user", new ComplainTheOtherUserCmd());
		sdkCmds_.put("report_user_aciton", new ReportUserActionCmd());
		sdkCmds_.put("open_third_app", new OpenThirdAppCmd());
		
		sdkCmds_.put("third_app_install_or_not", new ThirdAppInstallOrNotCmd());
		sdkCmds_.put("hideSplashView", new HideSplashViewCmd());
		sdkCmds_.put("sdkShutDown", new SdkShutDownCmd());

		sdkCmds_.put("getLastLoginUserInfo", new GetLastUserInfoCmd());
		sdkCmds_.put("loginByToken", new LoginByToken());
	}
	
	/**
	 * Gson reads JSON numbers into a Map<String,Object> as Double. A handler calling toString on
	 * the number 5 therefore gets 5.0, while string values pass through unchanged. Gson returns
	 * null for empty input, which callSDKFunction checks.
	 */
	public static Map<String, Object> jsonToHaskMap(String data) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
		  map = gson.fromJson(data, (new TypeToken<Map<String, Object>>() {
		  }).getType());
		} catch (Exception e) {
		  // malformed input yields an empty map
		}
		return map;
	}
	
	public static void callSDKFunction(String dataStr){
		Log.i(TAG, "callJavaFunction-dataStr:" + dataStr);
		Map<String,Object> cmdMap = jsonToHaskMap(dataStr);
		// Empty input (null), an empty object and malformed JSON (an empty map) all stop here.
		if (cmdMap == null || cmdMap.isEmpty()) {
		    Log.e(TAG, "callJavaFunction-dataStr:NULL");
		    return;
		 }
		if(!cmdMap.containsKey("cmd")){
		    Log.e(TAG, "callJavaFunction-dataStr:have not cmd key");
		    return;
		}
		// The parsed cmd value is the lookup key as is, so a non-string cmd, such as a number that
		// Gson reads as a Double, finds no handler.
		SDKCmd cmd = sdkCmds_.get(cmdMap.get("cmd"));
		if(cmd == null) {
		    Log.Alert(TAG, "sdkCmds_:have not the cmd key:" + cmdMap.get("cmd"));

			return;
		}
		// The handler runs on the calling thread. PayDiamondCmd, ResetPassWord and SDKExitCmd
		// catch and print their own exceptions, so a bad field in those commands does not reach
		// this caller.
		cmd.run(cmdMap);
	}
	
	public static String callNicaiEncode(String data) {
		return AlriTraUtil.encode(data);
	}
	
	public static String callNicaiDecode(String data) {
		return AlriTraUtil.decode(data);
	}
	
	/**
	 * These query methods return SNSDelegate's values unchanged.
	 */
	public static List<String>  getLoginTypes(){
    	return SNSDelegate.getInstance().GetLoginTypes();
	}
	
	public static String allLocationUsers(){
		return SNSDelegate.getInstance().GetAllLocationUsers();
	}
	
	public static boolean hasLocalAccount(){
		return SNSDelegate.getInstance().HasLocalAccount();
	}
	public static String getLastLoginType(){
		return SNSDelegate.getInstance().GetLastLoginType();
	}
}
