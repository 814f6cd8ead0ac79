/*
 * Turns purchase and consumption requests from the game into payment requests, submits them
 * through the AloneSdk API and reports each callback outcome back to the game as a JSON message.
 * payDiamond, consumeDiamond, buyCoinDirect and buyCoinDirectH5 build a PayReq, the first three
 * through genPayOrderInfo. Each then submits it with a callback that maps the returned status and
 * code to a response type. generatePayCallback wraps that type with the result string and hands it
 * to SDKResponseCallback.onCallJSFunction. The two parseMessage methods build fuller result
 * messages from a raw JSON reply, and callers share one instance through getInstance.
 */
package com.alritra.libs.sdk;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.pay.PayUtil;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDelegate {
	private static final String TAG = SNSDelegate.class.getSimpleName();
	/**
	 * Created when the class loads, so getInstance needs no locking and every caller gets this
	 * same object.
	 */
	private static PayDelegate instance_ = new PayDelegate();	
	private PayDelegate() {
	}
	
	public static PayDelegate getInstance() {
		return instance_;
	}
	
	
	/**
	 * 通过回调方式把结果回调给游戏
	 * @param result
	 */
	public void generatePayCallback(SDKResponseCallback.SDKResponseType type , String result){
		SDKLog.i("Pay Result :" + result);
		
		// The result (the order data on success, the message otherwise) goes to the game as
		// "info". If setCmd throws, the exception is only printed and the wrapper is still sent, so
		// the game receives a message without its response type.
		JsonWrapper jw = new JsonWrapper();
		try {
			jw.setCmd(type);
			jw.set("info", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		SDKResponseCallback.onCallJSFunction(jw.getJsonStr());	
	}
	
	/**
	 * The parameters take count before name, but buildPayReq receives name before count, so
	 * callers must pass arguments in this method's order. Compared with the call in
	 * buyCoinDirectH5, the sixth argument here is the current time in milliseconds as a string.
	 * The caller's time moves to the eighth slot, which buyCoinDirectH5 fills with payData, and
	 * the extra-parameter map is null.
	 */
	public PayReq genPayOrderInfo(String productId , String productCount , String productName , String productPrice ,
			String time , String sdkName , String clientId){
		PayReq payReq = PayUtil.buildPayReq(sdkName, productId, productName, productCount, productPrice, Long.toString((System.currentTimeMillis())), clientId, time, null);  
		return payReq;
	}
	
	public void payDiamond(final String productId , final String productName , final String productCount , final String productPrice ,
			String time , String sdkName , String clientId) {
	  // The caller's name and count are swapped into genPayOrderInfo's count-then-name order. The
	  // time value is what PayDiamondCmd reads from the map's appInfo key.
	  PayReq payReq = genPayOrderInfo( productId , productCount , productName  , productPrice , time , sdkName , clientId);
	  // The result reaches the game only through generatePayCallback inside this callback;
	  // payDiamond itself returns nothing.
	  AloneSdk.getAloneApi().pay(payReq, new Callback<String>() {
	      @Override
	      public void call(int status, Response<String> response) {
	        // Success needs both status 0 and code 23 and sends response.data. Cancel and failure
	        // accept either the status or the code, and the three checks are separate ifs, so one
	        // response can send more than one message. For example, status 1 with code 25 sends a
	        // cancel and then a failure.
	        if (status == 0 && response.code == 23) {
	          generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_success_ret , response.data);
	        }
	        if (status == 2 || response.code == 25) {
	          generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_cancel_ret , response.msg);
	        }
	        if (status == 1 || response.code == 24) {
	          generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_failed_ret ,response.msg);
	        }
	      }
	    });
	  }
	
	public void consumeDiamond(String productId , String productName , String productCount , String productPrice ,
			String time , String sdkName , String clientId) {
	    PayReq payReq = genPayOrderInfo( productId , productCount , productName  , productPrice , time , sdkName , clientId);
	    AloneSdk.getAloneApi().consume(payReq, new Callback<String>() {
	      @Override
	      public void call(int status, Response<String> response) {
	        // Consumption success needs status 0 and code 26. Cancel depends on status 2 alone,
	        // with no code check. Failure, on status 1 or code 27, is reported with the same
	        // recharge_failed_ret type that pay uses.
	        if (status == 0 && response.code == 26) {
	          generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_exchange_success_ret ,response.data );
	        }
	        if (status == 2) {
	          generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_exchange_cancel_ret ,response.msg);
	        }
	        if (status == 1 || response.code == 27) {
	          generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_failed_ret ,response.msg);
	        }
	     
	      }
	    });
	  }
	
	/**
	 * Reads the object under the top-level result key and forwards its fields as one flat message
	 * of the given type. Each missing field becomes an empty string or 0, except payType, which
	 * becomes alipay. A missing result key, unparsable input or a field that cannot be read as an
	 * int throws JSONException. The trace is printed and no message is sent.
	 */
	private final void parseMessageWithoutComsumemo(String rawMessage , SDKResponseCallback.SDKResponseType type) {
	    try {
	      JSONObject json = new JSONObject(rawMessage).getJSONObject("result");
	      String orderId =  json.has("orderId") ? json.getString("orderId") : "";
	      int leftCoin = json.has("leftCoin") ? json.getInt("leftCoin") : 0;
	      String appInfo =  json.has("appInfo") ? json.getString("appInfo") : "";
	      String time =  json.has("time") ? json.getString("time") : "";
	      int userId =  json.has("userId") ? json.getInt("userId") : 0;
	      int prodCount = json.has("prodCount") ? json.getInt("prodCount") : 0;
	      String clientId =  json.has("clientId") ? json.getString("clientId") : "";
	      int prodPrice =  json.has("prodPrice") ? json.getInt("prodPrice") : 0;
	      String prodId =  json.has("prodId") ? json.getString("prodId") : "";
	      int appId = json.has("appId") ? json.getInt("appId") : 0;
	      int consumeCoin = json.has("consumeCoin") ? json.getInt("consumeCoin") : 0;
	      String payType =  json.has("payType") ? json.getString("payType") : "alipay";
	      JsonWrapper jw = new JsonWrapper();
		  jw.setCmd(type);
		  jw.set("orderId", orderId);
		  jw.set("leftCoin", leftCoin);
		  jw.set("appInfo", appInfo);
		  jw.set("time", time);
		  jw.set("userId", userId);
		  jw.set("prodCount", prodCount);
		  jw.set("clientId", clientId);
		  jw.set("prodPrice", prodPrice);
		  jw.set("prodId", prodId);
		  jw.set("appId", appId);
		  jw.set("consumeCoin", consumeCoin);
		  jw.set("payType", payType);
	      
		  SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	  }
	/**
	 * 直接購買,不走充值面板.
	 */
	public void buyCoinDirectH5(final String productId , final String productName , final String productCount , final String productPrice ,
			final String time , String sdkName , final String account , final String appId , final String payData){
		Long.toString((System.currentTimeMillis()));
		HashMap<String, String> params = null;  
		params = new HashMap<String, String>();  
		// appId must not be null, since length() is called on it. An empty appId leaves params as
		// an empty map rather than null.
		if (appId.length() > 0) {  
		  params.put("appId", appId);  
		}  
		  // Unlike genPayOrderInfo, the caller's time, account and payData go straight into
		  // buildPayReq in that order, together with params.
		  final PayReq payReq = PayUtil.buildPayReq(sdkName, productId, productName, productCount, productPrice, time, account, payData, params);
			AloneSdk.getAloneApi().pay(payReq, new Callback<String>() {
		      @Override
		      public void call(int status, Response<String> response) {
		        // Same status and code mapping as payDiamond, with the same possibility of more
		        // than one message per response.
		        if (status == 0 && response.code == 23) {
		        	generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_success_ret ,response.data);
		        }
		        if (status == 2 || response.code == 25) {
		        	generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_cancel_ret ,response.msg);
		        }
		        if (status == 1 || response.code == 24) {
		        	generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_failed_ret ,response.msg);
		        }
		      }
		    });
		
		
	    
	}
	
	/**
	 * 此充值模式不走充值面板.
	 */
	public void buyCoinDirect(String productId , String productName , String productCount , String productPrice ,
			String time , String sdkName , String account){
		
		// The account is passed in genPayOrderInfo's clientId slot; outcomes are mapped as in
		// payDiamond.
		PayReq payReq = genPayOrderInfo(productId, productCount, productName, productPrice, time, sdkName, account);
		AloneSdk.getAloneApi().pay(payReq, new Callback<String>() {
		      @Override
		      public void call(int status, Response<String> response) {
		        if (status == 0 && response.code == 23) {
		        	generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_success_ret ,response.data);
		        }
		        if (status == 2 || response.code == 25) {
		        	generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_cancel_ret ,response.msg);
		        }
		        if (status == 1 || response.code == 24) {
		        	generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_failed_ret ,response.msg);
		        }
		      }
		    });
	}
	/**
	 * status (default -1), info, content and tips come from the result object itself. The order
	 * fields come from its consumemo object when present, otherwise from result. Unlike
	 * parseMessageWithoutComsumemo, the order fields are read as strings, appInfo defaults to null
	 * rather than empty, and prodName is added; payType still defaults to alipay.
	 */
	private final void parseMessageWithConsumemo(String rawMessage , SDKResponseCallback.SDKResponseType type) {
	    try {
	      JsonWrapper jw = new JsonWrapper();
	      jw.setCmd(type);
	      // The wrapper is only sent at the end, so a JSONException from here on drops the whole
	      // message after printing the trace, even though setCmd already ran.
	      JSONObject resultJson = new JSONObject(rawMessage).getJSONObject("result");
	      int status = resultJson.has("status") ? resultJson.getInt("status") : -1;
	      String info =  resultJson.has("info") ? resultJson.getString("info") : "";
	      String content =  resultJson.has("content") ? resultJson.getString("content") : "";
	      String tips =  resultJson.has("tips") ? resultJson.getString("tips") : "";
	      jw.set("status", status);
	      jw.set("info", info);
	      jw.set("content", content);
	      jw.set("tips", tips);
	      
	      JSONObject json = resultJson.has("consumemo") ? resultJson.getJSONObject("consumemo") : resultJson;
	      String orderId =  json.has("orderId") ? json.getString("orderId") : "";
	      String leftCoin = json.has("leftCoin") ? json.getString("leftCoin") : "";
	      String appInfo =  json.has("appInfo") ? json.getString("appInfo") : null;
	      String time =  json.has("time") ? json.getString("time") : "";
	      String userId =  json.has("userId") ? json.getString("userId") : "";
	      String prodCount =  json.has("prodCount") ? json.getString("prodCount") : "";
	      String clientId =  json.has("clientId") ? json.getString("clientId") : "";
	      String prodPrice =  json.has("prodPrice") ? json.getString("prodPrice") : "";
	      String prodId =  json.has("prodId") ? json.getString("prodId") : "";
	      String appId =  json.has("appId") ? json.getString("appId") : "";
	      String consumeCoin = json.has("consumeCoin") ? json.getString("consumeCoin") : "";
	      String payType =  json.has("payType") ? json.getString("payType") : "alipay";
	      String prodName = json.has("prodName") ? json.getString("prodName") : "";
	      jw.set("orderId", orderId);
	      jw.set("leftCoin", leftCoin);
	      jw.set("appInfo", appInfo);
	      jw.set("time", time);
	      jw.set("userId", userId);
	      jw.set("prodCount", prodCount);
	      jw.set("clientId", clientId);
	      jw.set("prodPrice", prodPrice);
	      jw.set("prodId", prodId);
	      jw.set("appId", appId);
	      jw.set("consumeCoin", consumeCoin);
	      jw.set("payType", payType);
	      jw.set("prodName", prodName);
	      
		  SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	  }

  public void buyDanJiProds(String prodId , String prodName , String prodPrice,String payCode) {
  }
  
  public void pay(String prodId , String prodName , String prodPrice,String payCode) {
  }

}
