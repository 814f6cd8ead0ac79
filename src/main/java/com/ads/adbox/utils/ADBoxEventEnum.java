package com.ads.adbox.utils;

/**
 * Event codes. A failure code adds 200 to its success code and a did-callback adds 100. For
 * example, load is 10000003, did-load is 10000103 and load error is 10000203. The fields are not
 * final.
 */
public class ADBoxEventEnum {
	public static int TAD_EVENT_BI_CONFIG_INIT = 10000001; // 配置加载中
	
	public static int TAD_EVENT_ADS_INIT = 10000002; //SDK版本初始化加载成功
	
	public static int TAD_EVENT_ADS_LOAD = 10000003; //SDK 加载广告成功

	public static int TAD_EVENT_ADS_SHOW = 10000004;//SDK 弹出广告
	
	public static int TAD_EVENT_ADS_HIDE = 10000005;//SDK 隐藏广告
	
	public static int TAD_EVENT_ADS_CLICK = 10000006;//SDK 点击广告
	
	public static int TAD_EVENT_ADS_SKIP = 10000007;//SDK 要求提前关闭广告
	
	public static int TAD_EVENT_REWARD = 10000008;//SDK 要求发广告奖励
	
	public static int TAD_EVENT_ADS_DID_LOAD = 10000103;
	
	public static int TAD_EVENT_ADS_DID_SHOW = 10000104; //SDK 显示广告回调
	
	public static int TAD_EVENT_ADS_DID_HIDE = 10000105;//SDK 隐藏广告回调
	
	public static int TAD_EVENT_ADS_INIT_ERROR = 10000202; //SDK 版本初始化失败
	
	public static int TAD_EVENT_ADS_LOAD_ERROR = 10000203; //SDK 加载广告失败
	
	public static int TAD_EVENT_ADS_SHOW_ERROR = 10000204; // SDK 弹出广告失败
	
	public static int TAD_EVENT_REWARD_ERROR = 10000208; // SDK 奖励失败
}
