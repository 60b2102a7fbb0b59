/*
 * Static entry point that a game calls to reach one channel adapter, the PoolProxy returned by
 * PoolProxyChannel.getInstance(). The public init(Activity, PoolSDKCallBackListener) must run
 * first: it stores the Activity and the proxy in static fields, reads the config, sends startup
 * reports and shows the splash. Later login, pay, account, exit and share calls are posted to that
 * Activity's UI thread, and lifecycle callbacks are passed straight to the proxy. onDestroy clears
 * both fields, so later calls do nothing or just log. Config getters and a device-info JSON
 * builder complete the class.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.bun.miitmdid.core.JLibrary;
import com.sybevio.app.sdk.PoolProxyChannel;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolSdkHelper {
	
	// 游戏应用上下文对象
    private static Activity context = null;

	// 接入厂商代理类
    private static PoolProxy gameProxy = null;

    protected static boolean isDebug = false;
    
    /**
     * Read by the splash finish callback: while it is false, closing the splash reports code 11 to
     * the init listener.
     */
    public static boolean hasInit = false;

    /**
     * 是否需要在初始化之后延迟展示闪屏
     */
    public static boolean needShowThirdSdkSplash = false;

    public static long thirdSdkSplashShowTime = 2000;
    /**
     * 游戏是否在前台
     */
    static boolean isActive = true;

    /**
     * 游戏初始化方法。<br/>
     * 调用时机：游戏启动，进入游戏时
     * @param context 游戏接入activity上下文对象
     */
    @Deprecated
    private static void init(Activity context) {

		// Reads the static field rather than the parameter, so the field must already be set (done
		// just before this is called); an undefined orientation leaves PoolUtils.isLandscape
		// unchanged.
		Configuration mConfiguration = PoolSdkHelper.context.getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation; //获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			PoolUtils.isLandscape = true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			PoolUtils.isLandscape = false;
		}

        // Config is loaded before the proxy fetches channel params and before the reports; the
        // proxy's onCreate runs last, after all of them.
        PoolSdkConfig.readPoolSdkConfigData(PoolSdkHelper.context);
        gameProxy.getChannelParams();
        
		

		//SDK初始化完成上报
		PoolReport.reportEventWithEventType("SDKinit");
		
		//打开SDK成功上报
		PoolReport.reportOpenSDK();
        
        gameProxy.onCreate(PoolSdkHelper.context);

    }
    
    //初始化
    public static void init(final Activity context, final PoolSDKCallBackListener callBackListener, Bundle savedInstance) {
    	// The saved-instance bundle goes to the restore hook after init, so the proxy already exists
    	// when it receives it; a first start has none.
    	init(context, callBackListener);
    	if (savedInstance != null) {
    		onRestoreInstanceState(savedInstance);
    	}
    }
    
    /**
     * Steps run in order: OAID library, static context, proxy, callback listener, report and
     * login-checker setup, private init, first-start report, then the splash.
     */
    public static void init(final Activity context, final PoolSDKCallBackListener callBackListener) {
		
    	try {

		// A failure in the OAID library is only logged, and init continues without it.
		JLibrary.InitEntry(context);
		}catch (Exception e) {
			Log.e("poolsdk", "OAID JLibrary.InitEntry error:" + e.getMessage());
		}
    	
    	PoolSdkHelper.context = context;
    	PoolSdkHelper.setPoolProxyChannel();
    	final PoolSplashView splashView = new PoolSplashView();
    	
    	PoolSdkHelper.gameProxy.setPoolSDKCallBackListener(callBackListener);
    	
    	//打开游戏上报
		PoolReport.init(context);
		PoolLoginChecker.init(context);
		PoolSdkHelper.init(context);
    	// The open report is sent only when PoolReport judges this to be the first start.
    	if (PoolReport.isFirstStart(context)) {
			PoolReport.reportOpen();
		}
    	//显示闪屏
		splashView.showSplashView(context, new PoolSplashListener() {			
			@Override
			public void onFinish() {
				// The success code 11 is delivered only once the splash finishes, not when init
				// returns.
				if (!hasInit) {
					if (callBackListener != null) {
						callBackListener.poolSdkCallBack(11, "初始化成功");
					}
				} 

			}
		});
		 
    }

    /**
     * SDK生命周期onStart回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onStart() {
    	// Every lifecycle forwarder below does nothing before init or after onDestroy, because
    	// gameProxy is null then.
    	if (gameProxy != null) {
            gameProxy.onStart(context);
        } 
    }

    /**
     * SDK生命周期onStop回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onStop() {
    	if (gameProxy != null) {
            gameProxy.onStop(context);
        } 
    }

    /**
     * SDK生命周期onDestroy回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onDestroy() {
    	// Both fields are cleared only if a proxy existed; after this, the UI-thread methods only
    	// log and the unchecked methods throw.
    	if (gameProxy != null) {
            gameProxy.onDestroy(context);
            context = null;
            gameProxy = null;
        }
    	
    	// Runs even if the SDK was never initialised.
    	PoolPayOrderConfirmHandler.getInstance().destrory();
    }

    /**
     * SDK生命周期onResume回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onResume() {
    	if (gameProxy != null) {
            gameProxy.onResume(context);
        } 
    }

    /**
     * SDK生命周期onPause回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onPause() {
    	if (gameProxy != null) {
            gameProxy.onPause(context);
        } 
    }

    /**
     * SDK生命周期onRestart回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onRestart() {
    	if (gameProxy != null) {
            gameProxy.onRestart(context);
        } 
    }

    /**
     * SDK生命周期onNewIntent回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onNewIntent(Intent intent) {
    	if (gameProxy != null) {
            gameProxy.onNewIntent(context, intent);
        } 
    }

    /**
     * SDK生命周期onActivityResult回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (gameProxy != null) {
            gameProxy.onActivityResult(requestCode, resultCode, data);
        } 
    }

    /**
     * SDK生命周期onConfigurationChanged回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onConfigurationChanged(Configuration newConfig) {
    	if (gameProxy != null) {
            gameProxy.onConfigurationChanged(newConfig);
        } 
    }

    /**
     * SDK生命周期onSaveInstanceState回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onSaveInstanceState(Bundle outState) {
    	if (gameProxy != null) {
            gameProxy.onSaveInstanceState(outState);
        } 
    }

    /**
     * SDK生命周期onRestoreInstanceState回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onRestoreInstanceState(Bundle savedInstanceState) {
    	if (gameProxy != null) {
            gameProxy.onRestoreInstanceState(savedInstanceState);
        } 
    }

    /**
     * SDK生命周期onWindowFocusChanged回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
    	if (gameProxy != null) {
            gameProxy.onWindowFocusChanged(hasFocus);
        } 
    }

    /**
     * SDK生命周期onWindowAttributesChanged回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    	if (gameProxy != null) {
            gameProxy.onWindowAttributesChanged(params);
        } 
    }

    /**
     * SDK生命周期onRequestPermissionsResult回调接口，游戏接入时如果游戏和SDK所处Activity不同时需要调用该方法
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	if (gameProxy != null) {
            gameProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } 
    }

    /**
     * SDK登陆方法。<br/>
     * 调用时机：用户登录时
     * @param paramCustom 自定义参数
     * @param poolLoginListener 登陆回调接口
     */
    public static void login(final String paramCustom, final PoolLoginListener poolLoginListener) {
    	//上报打开登录界面
		PoolReport.reportEventWithEventType("openSDKLogin");
    	// The UI thread belongs to the stored Activity, so login before init, or after onDestroy,
    	// only logs.
    	if (context != null) {
    		PoolSdkHelper.context.runOnUiThread(new Runnable() { 
    	        public void run() { 
    	        	PoolSdkLog.logInfo("[接收登录自定义参数]:" + paramCustom);
    	        	
    	        	// Wraps the game's listener so failures are also reported; success is passed
    	        	// through unchanged.
    	        	PoolLoginListener wrapListener = new PoolLoginListener() {	
    					@Override
    					public void onLoginSuccess(PoolLoginInfo poolLoginInfo) {
    						poolLoginListener.onLoginSuccess(poolLoginInfo);
    					}
    					
    					@Override
    					public void onLoginFailed(String errorMsg) {
    						// The game hears the failure first, then the report is sent; a null
    						// message reaches contains and throws after the game has been told.
    						poolLoginListener.onLoginFailed(errorMsg);
    						// Adds a prefix unless the message already has one, e.g. "timeout"
    						// becomes "SDKLoginFailed|timeout" while "net|timeout" is sent as is.
    						if(!errorMsg.contains("|")){
    							errorMsg = "SDKLoginFailed|" + errorMsg;
    						}
    						
    						PoolReport.reportEventWithEventType(errorMsg);
    					}
    				};
    				
    				// The listener is installed before login starts, so the proxy's callbacks
    				// reach this wrapper; each login replaces the previous listener.
    				PoolSdkHelper.gameProxy.setLoginListener(wrapListener);
                    PoolSdkHelper.gameProxy.login(PoolSdkHelper.context, paramCustom);
    	        } 
    		});
    	} else {
    		PoolSdkLog.logInfo("PoolSdkHelper login context is null");
    	}
       
    }
    
    /**
     * Runs on the calling thread with no null check, so calling it before init throws
     * NullPointerException.
     */
    public static void setPayListener(PoolPayListener poolPayListener) {
    	gameProxy.setPayListener(poolPayListener);
    }

    /**
     * SDK支付方法.<br/>
     * 调用时机：用户支付时
     * @param poolPayInfo 充值信息
     * @param poolPayListener 支付回调信息
     */
    public static void pay(final PoolPayInfo poolPayInfo, final PoolPayListener poolPayListener) {
    	if (context != null) {
    		PoolSdkHelper.context.runOnUiThread(new Runnable() { 
    	        public void run() { 
    	        	// Installs this call's listener before paying; a later pay call replaces it.
    	        	PoolSdkHelper.gameProxy.setPayListener(poolPayListener);
    	        	PoolSdkHelper.gameProxy.pay(PoolSdkHelper.context, poolPayInfo);
    	        } 
    		});
    	} else {
    		PoolSdkLog.logInfo("PoolSdkHelper pay context is null");
    	}
         
    }
    
    /**
     * 检测是否有渠道中心
     */
    public static boolean hasChannelCenter() {
    	// No null check: throws before init.
    	return gameProxy.hasChannelCenter(context);
    }
    
    /**
     * 输入充值金额
     */
    public static boolean enterAmount() {
    	// Calls the proxy's enterAmout method, with no null check.
    	return gameProxy.enterAmout();
    }
    
    /**
     * 打开渠道中心
     */
    public static void openChannelCenter() {
    	if (context != null) {
    		PoolSdkHelper.context.runOnUiThread(new Runnable() { 
    	        public void run() {
    	        	PoolSdkLog.logInfo("打开渠道中心");
    	        	gameProxy.openChannelCenter(context);
    	        } 
    		});
    	} else {
    		PoolSdkLog.logInfo("PoolSdkHelper openChannelCenter context is null");
    	}
    }
    
    /**
     * 打开论坛入口
     */
    public static void openForum() {
    	if (context != null) {
    		PoolSdkHelper.context.runOnUiThread(new Runnable() { 
    	        public void run() {
    	        	PoolSdkLog.logInfo("打开论坛");
    	        	gameProxy.openForum(context);
    	        } 
    		});
    	} else {
    		PoolSdkLog.logInfo("PoolSdkHelper openForum context is null");
    	}
    }
	
    /**
     * SDK调用方法.<br/>
     * 调用时机：需要调用SDK某些功能时
     * @param funcName 方法名
     * @param param 参数map
     */
    public static String callFunc(String funcName, Map<Object, Object> param) {
    	// Stays null if the reflective call fails; before init, the null gameProxy makes getClass
    	// throw, which is caught, so null is returned.
    	String result = null;
		try {
			// Finds a public method of the channel, inherited ones included, named funcName that
			// takes exactly one Map.
			Method func = gameProxy.getClass().getMethod(funcName, Map.class);
			// Any failure here returns null after a stack trace: missing method, an exception
			// thrown inside the method, or a non-String result.
			result = (String)func.invoke(gameProxy, param);
		} catch (Exception e) {
			e.printStackTrace();
		}	
    	return result;
    }
    
    /**
     * Returns "" when there is no proxy, instead of throwing.
     */
    public static String verifyRealName(Activity paramActivity){
    	if (gameProxy != null) {
    		return gameProxy.verifyRealName(paramActivity);
    	}
    	return "";
    }
    
	/**
	 * The listener is set later, on the UI thread, so it is not yet in place when this method
	 * returns.
	 */
	public static void setLogoutCallback(final PoolLogoutListener poolLogoutListener) {
    	if (context != null) {
    		PoolSdkHelper.context.runOnUiThread(new Runnable() { 
    	        public void run() { 
    	        	PoolSdkHelper.gameProxy.setLogoutListener(poolLogoutListener);
    	        } 
    		});
    	} else {
    		PoolSdkLog.logInfo("PoolSdkHelper setLogoutCallback context is null");
    	}
	}
     
    /**
     * Reads the proxy field directly; throws before init.
     */
    public static PoolLogoutListener getLogoutListener() {
		return gameProxy.logoutListener;
	}
    
    public static PoolSDKCallBackListener getInitListener() {
		return gameProxy.callBackListener;
	}

    /**
     * 角色信息上报。<br/>
     * 调用时机：进入主界面和升级或者退出游戏的时候，以及创建角色的时候。
     * @param poolRoleInfo 角色信息
     * @param poolRoleListener 角色信息提交回调接口
     */
    public static void submitRoleData(final PoolRoleInfo poolRoleInfo, final PoolRoleListener poolRoleListener) {
    	// The role data is handed to the proxy before any report is built, so a report failure
    	// cannot stop the submission.
    	if (context != null) {
    		PoolSdkHelper.context.runOnUiThread(new Runnable() { 
    	        public void run() { 
    	        	PoolSdkHelper.gameProxy.setRoleDataListener(poolRoleListener);
    	        	PoolSdkHelper.gameProxy.submitRoleData(PoolSdkHelper.context, poolRoleInfo);
    	        	
    	        	//上报角色信息
    	        	String callType = poolRoleInfo.getCallType();
    	    		// An empty or null call type skips reporting; only "1" is reported, while "2"
    	    		// and "3" do nothing.
    	    		if (TextUtils.isEmpty(callType)) {
    	    			return;
    	    		} else if (callType.equals("1")) {
    	    			// Integer.valueOf throws NumberFormatException on the UI thread if the
    	    			// role level is not a decimal integer, e.g. "12a".
    	    			PoolReport.reportEnterGame(	poolRoleInfo.getRoleID(),
    	    										poolRoleInfo.getRoleName(),
    	    										Integer.valueOf(poolRoleInfo.getRoleLevel()),
    	    										poolRoleInfo.getServerID(),
    	    										poolRoleInfo.getServerName()
    	    										);		
    	    		} else if (callType.equals("2")) {

    	    		} else if (callType.equals("3")) {

    	    		}
    	        } 
    		});
    	} else {
    		PoolSdkLog.logInfo("PoolSdkHelper submitRoleData context is null");
    	}
    }

    /**
     * 扩展接口。<br/>
     * 调用时机：除了Pool平台要求接入以外的扩展接口（功能扩展需要），如防沉迷查询、账号绑定等。
     * @param paramCustom 自定义参数
     * @param poolExpansionListener 扩展接口回调接口
     */
    public static void expansionInterface(final String paramCustom, final PoolExpansionListener poolExpansionListener) {
    	if (context != null) {
    		PoolSdkHelper.context.runOnUiThread(new Runnable() { 
    	        public void run() { 
    	        	PoolSdkLog.logInfo("[接收扩展接口参数]:" + paramCustom);
    	        	PoolSdkHelper.gameProxy.setExpansionListener(poolExpansionListener);
                    PoolSdkHelper.gameProxy.expansionInterface(PoolSdkHelper.context, paramCustom);
    	        } 
    		});
    	} else {
    		PoolSdkLog.logInfo("PoolSdkHelper expansionInterface context is null");
    	}
         
    }
    
    /**
     * 是否有注销功能
     */
    public static boolean hasLogout() {
    	// The only capability check that logs an error and returns false, rather than throwing,
    	// before init.
    	if (gameProxy != null) {
    		return gameProxy.hasLogout();
    	} else {
    		PoolSdkLog.logError("sdk not init");
    		return false;
    	}
    }
	   
    /**
     * 注销方法。<br/>
     * 调用时机：用户点击注销按钮时
     * @param paramActivity - 游戏接入activity上下文对象
     */
    public static void logout(final Activity paramActivity) {
    	// The given Activity is passed to the proxy, but the stored context is still needed to
    	// reach the UI thread.
    	if (context != null) {
    		PoolSdkHelper.context.runOnUiThread(new Runnable() { 
    	        public void run() { 
    	        	PoolSdkHelper.gameProxy.logout(paramActivity);
    	        } 
    		});
    	} else {
    		PoolSdkLog.logInfo("PoolSdkHelper logout context is null");
    	}
         
    }
    
    /**
     * 是否有切换账号功能
     */
    public static boolean hasSwitchAccount() {
    	// No null check: throws before init.
    	return gameProxy.hasSwitchAccount();
    }
	   
    /**
     * 切换账号方法。<br/>
     * 调用时机：用户点击切换账号按钮时
     * @param paramActivity - 游戏接入activity上下文对象
     */
    public static void switchAccount(final Activity paramActivity) {
    	if (context != null) {
    		PoolSdkHelper.context.runOnUiThread(new Runnable() { 
    	        public void run() { 
    	        	PoolSdkHelper.gameProxy.switchAccount(paramActivity);
    	        } 
    		});
    	} else {
    		PoolSdkLog.logInfo("PoolSdkHelper switchAccount context is null");
    	}
    }
    
    /**
     * 是否使用了退出弹窗(显示退出弹窗方法)
     */
    public static boolean hasExitDialog() {
    	// No null check: throws before init.
    	return gameProxy.hasExitDialog();
    }
    
    /**
     * 显示退出弹窗方法。<br/>
     * 调用时机：用户点击退出游戏时，在退出游戏前调用。
     * @param exitDialogListener 退出弹窗回调接口
     */
    public static void showExitDialog(final PoolExitDialogListener exitDialogListener) {
    	// The listener is installed before the dialog opens, so the dialog's result reaches it.
    	if (context != null) {
    		PoolSdkHelper.context.runOnUiThread(new Runnable() { 
    	        public void run() { 
    	        	PoolSdkHelper.gameProxy.setExitDialogListener(exitDialogListener);
    	        	PoolSdkHelper.gameProxy.showExitDialog(PoolSdkHelper.context);
    	        } 
    		});
    	} else {
    		PoolSdkLog.logInfo("PoolSdkHelper showExitDialog context is null");
    	}
         
    }
    
    /**
     * 退出游戏方法。<br/>
     * 调用时机：用户点击退出游戏时，且游戏接入了SDK的退出界面。
     * @param poolExitListener 退出游戏回调接口
     */
    public static void exitGame(final PoolExitListener poolExitListener) {
    	if (context != null) {
    		PoolSdkHelper.context.runOnUiThread(new Runnable() { 
    	        public void run() { 
    	        	// The listener is installed before exitGame runs, so the proxy's result
    	        	// reaches it.
    	        	PoolSdkHelper.gameProxy.setExitListener(poolExitListener);
    	        	PoolSdkHelper.gameProxy.exitGame(PoolSdkHelper.context);
    	        } 
    		});
    	} else {
    		PoolSdkLog.logInfo("PoolSdkHelper exitGame context is null");
    	}
        
    }
	   
    /**
     * openShareSDK分享方法。<br/>
     * 调用时机：游戏玩家点击分享按钮时<br/>
     * @param jsonString 包含分享信息的json串
     * @param callbackFunction cocosd2dx回调的函数，用于返回分享成功或失败的结果
     */
    public static void openShareSDK(final String jsonString, final int callbackFunction) {
    	// Goes to PoolSdkShare rather than the proxy; only the stored context is required.
    	if (context != null) {
    		PoolSdkHelper.context.runOnUiThread(new Runnable() { 
    	        public void run() { 
    	        	PoolSdkShare.openShareSDK(PoolSdkHelper.context, jsonString, callbackFunction);
    	        } 
    		});
    	} else {
    		PoolSdkLog.logInfo("PoolSdkHelper openShareSDK context is null");
    	}
        
    }
    
    /**
     * 获取游戏配置的渠道中心标识
     */
    public static String getGameChannelId() {
    	// These getters read values loaded by PoolSdkConfig during init.
    	return PoolSdkConfig.getConfigByKey("gamechannelid"); 
    }

    /**
     * 获取渠道参数1
     */
    public static String getChannelParameter1() {
    	return PoolSdkConfig.getConfigByKey("channelparameter1");
    }

    /**
     * 获取渠道参数2
     */
    public static String getChannelParameter2() {
    	return PoolSdkConfig.getConfigByKey("channelparameter2");
    }
      
    /**
     * 获取游戏配置的自定义参数
     */
    public static String getCustomValue() {
    	return PoolSdkConfig.getConfigByKey("custom");
    }
    
    /**
     * 获取用户类型
     */
    public static String getUserType() {
    	return PoolSdkConfig.getConfigByKey("usertype");
    }
    
    /**
     * Forwards straight to PoolReport; no init check here.
     */
    public static void reportChat(String content,String type,String characterId,String characterName,int characterLevel,String serverId,String serverName){
		PoolReport.reportChat(content, type, characterId, characterName, characterLevel, serverId, serverName);
	}
 
	public static void paymentSuccess(Activity context, String jsonQueryIdStr) {
		// Does nothing before init.
		if (gameProxy != null) {
			gameProxy.paymentSuccess(context, jsonQueryIdStr);
		}
	}
    
	/**
     * 为了兼容第三方SDK或媒体sdk，需要获取在AndroidManifest.xml中获取一些参数
     */
    @Deprecated
    public static String getAndroidManifestMeta(String name) {
    	// Uses the stored context, so it gets null before init.
    	return PoolUtils.getManifestMeta(context, name);
    }
    
    /**
     * 仅为兼容旧项目,将弃用.
     */
    @Deprecated
    public static String getGameChannelIdFromManifest(Activity context) {
    	return PoolUtils.getManifestMeta(context, "POOLSDK_CHANNEL_ID");
    }
    
    /**
     * 仅为兼容旧项目,将弃用.
     */
    @Deprecated
    public static String getCustomValueFromManifest(Activity context) {
    	return PoolUtils.getManifestMeta(context, "POOLSDK_CUSTOM_ID");
    }

    /**
     * The proxy comes from the shared PoolProxyChannel instance; init calls this before anything
     * uses gameProxy.
     */
    private static void setPoolProxyChannel() {
    	gameProxy = PoolProxyChannel.getInstance();
    }

    /**
     * Calls PoolReport.init on the given Activity, so it does not depend on the static init.
     */
    public static String getPlatformInfo(Activity activity){
		JSONObject json = new JSONObject();
		// A JSONException stops filling at the failing key, and the keys put so far are still
		// returned.
		try {
			PoolReport.init(activity);
			
			// Encoded as the strings "1" or "0" rather than a boolean, as are sdcard below.
			json.put("isFirst", PoolReport.isFirstStart(activity)?"1":"0");
			json.put("versionCode", PoolReport.getVersion());
			json.put("model", DeviceUtil.getDeviceModel());
			json.put("manufacturer",DeviceUtil.getDeviceManufacturer());
			json.put("platform", "Android");
			json.put("OSVersion", DeviceUtil.getDeviceSystemVersion());
			json.put("provider", DeviceUtil.getProvidersName(activity));
			json.put("networkType", PoolReport.GetNetworkType());//网络类型
			json.put("mac", DeviceUtil.getDeviceMacAddress(activity));//mac
			json.put("ip", DeviceUtil.getLocalIpAddress());
			json.put("imei", PoolUtils.getIMEI(activity));//IMEI
			json.put("serialNumber", DeviceUtil.getSimSerialNumber(activity));
			json.put("androidID", DeviceUtil.getAndroidID(activity));
			json.put("resolution", DeviceUtil.getScreenSize(activity));
			json.put("totalMemory", DeviceUtil.getTotalMemorySize(activity));
			json.put("availableMemory", DeviceUtil.getAvailableMemory(activity));
			json.put("totalInternalBlockSize", DeviceUtil.getTotalInternalBlockSize());
			json.put("availableInternalBlockSize", DeviceUtil.getAvailableInternalBlockSize());
			json.put("sdcard", DeviceUtil.isSdcardExist()?"1":"0");
			json.put("totalSDCardBlockSize", DeviceUtil.formatFileSize(DeviceUtil.sdCardTotal()));
			json.put("availableSDCardBlockSize", DeviceUtil.formatFileSize(DeviceUtil.sdCardFree()));
			
			// IDFA is always sent empty.
			json.put("IDFA", "");
			String deviceId = Installation.reportDeviceId(activity);
			json.put("deviceId", deviceId);
			
			json.put("eventType", "Setup");
			json.put("eventTime", DeviceUtil.getNowDate());
			
			// The short keys repeat values sent above: di is the same deviceId, and nt and gv
			// repeat the network type and version.
			json.put("di", deviceId);
			json.put("nt", PoolReport.GetNetworkType());
			json.put("gv", PoolReport.getVersion());
			json.put("ot", PoolReport.getBuildInfo() + "|" + PoolReport.getBuildInfo2());
			json.put("rl",PoolReport.getPhoneResolution());
			// Same key as before, so JSONObject.put replaces the earlier imei value with a fresh
			// call's result.
			json.put("imei", PoolUtils.getIMEI(activity));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json.toString();
    }
}
