/*
 * Wraps the IM SDK kit in one shared instance that holds the kit, the auto-login state and a list
 * of tribe invitations. initSDK_Sample builds the kit from the stored auto-login user, initializes
 * the SDK for the current environment and registers an auto-login callback. That callback and the
 * connection listener update mAutoLoginState and broadcast each change locally. login_Sample and
 * loginOut_Sample do nothing until a kit exists, so initIMKit or initSDK_Sample must run first.
 */
package com.cyleren.zhu.view;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.cyleren.hong.application.ZTApplication;
import com.cyleren.hong.main.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 该类封装了百川IMKit，主要提供登录，获取IMKit，退出功能
 * 
 * @ClassName LoginSampleHelper
 * 
 */
public class LoginSampleHelper {
	public static String APP_KEY = "YOUR_APP_KEY";
	public static final String APP_KEY_TEST = "YOUR_TEST_APP_KEY";
	private static final String TAG = LoginSampleHelper.class.getSimpleName();
	private YWIMKit mIMKit;
	/**
	 * 自动登录状态
	 */
	private YWLoginState mAutoLoginState;
	
	public static YWEnvType sEnvType = YWEnvType.ONLINE;
	/**
	 * Created eagerly when the class loads; the constructor is public, but getInstance always
	 * returns this one.
	 */
	private static LoginSampleHelper sInstance = new LoginSampleHelper();
	private Application mApp;

	private YWConnectionListenerImpl mYWConnectionListenerImpl = new YWConnectionListenerImpl();
	
	public LoginSampleHelper(){
		mTribeInviteMessages = new ArrayList<Map<YWTribe,YWTribeMember>>();
		mAutoLoginState = YWLoginState.idle;
	}

	public static LoginSampleHelper getInstance() {
		return sInstance;
	}

	public YWIMKit getIMKit() {
		return mIMKit;
	}

	public void setIMKit(YWIMKit mIMKit) {
		this.mIMKit = mIMKit;
	}

	/**
	 * 初始化IMkit
	 * 
	 * @param userid
	 * @param appKey
	 */
	public void initIMKit(String userid, String appKey) {
		// Replaces any earlier kit and re-registers the connection listener on its core.
		mIMKit = YWAPI.getIMKitInstance(userid.toString(), appKey);
		addConnectionListener();
	}

	/**
	 * 获取用户的自动登录状态
	 * 
	 * @return
	 */
	public YWLoginState getAutoLoginState() {
		return mAutoLoginState;
	}

	/**
	 * 设置用户的自动登录状态
	 * @param state
	 */
	public void setAutoLoginState(YWLoginState state){
		mAutoLoginState = state;
	}
	/**
	 * 初始化SDK
	 */
	public void initSDK_Sample(Application application) {
		mApp = application;
		
		/**
		 * 获取当前的环境 测试？线上？
		 */
		sEnvType = YWEnvManager.getEnv(application);

		// User id and app key saved from the last login; with either empty, the kit is built with
		// a fixed user id and APP_KEY instead.
		String userid = IMAutoLoginInfoStoreUtil.getLoginUserId();
		String appKey = IMAutoLoginInfoStoreUtil.getAppkey();

		Log.e("userId", userid);
		Log.e("appkey", appKey);
		if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey)) {
			LoginSampleHelper.getInstance().initIMKit(userid, appKey);
		} else {
			Log.d(TAG, "用户ID和AppKey 为空");
			LoginSampleHelper.getInstance()
					.initIMKit("sdjfeij", APP_KEY);
		}

		NotificationInitSampleHelper.init();
		

		TcmsEnvType envType = EnvManager.getInstance().getCurrentEnvType(mApp);
		// ONLINE and PRE use APP_KEY, TEST uses APP_KEY_TEST; any other environment skips
		// YWAPI.init.
		if (envType == TcmsEnvType.ONLINE
				|| envType == TcmsEnvType.PRE) {
			YWAPI.init(mApp, APP_KEY);
		} else if (envType == TcmsEnvType.TEST) {
			YWAPI.init(mApp, APP_KEY_TEST);
		}

		NotificationInitSampleHelper.init();

		// Registered last so auto-login progress, success and failure update mAutoLoginState and
		// are broadcast.
		initAutoLoginStateCallback();

	}
	
	private void sendAutoLoginState(YWLoginState loginState){
		// Receivers must register for this exact action string; the state extra carries the enum's
		// int value from getValue.
		Intent intent = new Intent("com.openim.autoLoginStateActionn");
		intent.putExtra("state", loginState.getValue());
		LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
	}
	
	/**
	 * 连接状态监听，被踢下线时跳转到登录页
	 */
	private class YWConnectionListenerImpl implements IYWConnectionListener {

		@Override
		public void onReConnecting() {
		}
		
		@Override
		public void onReConnected() {
		}
		
		@Override
		public void onDisconnect(int code, String info) {

			/**
			 * 判断是否被踢下线
			 */
			if (code == -3) {
				// Only code -3 is treated as being kicked offline; other disconnect codes are
				// ignored. The state is broadcast and stored, then the login page opens.
				sendAutoLoginState(YWLoginState.disconnect);
				LoginSampleHelper.getInstance().setAutoLoginState(YWLoginState.disconnect);
				Toast.makeText(ZTApplication.getContext(), "被踢下线", Toast.LENGTH_LONG).show(); 
				WxLog.i("LoginSampleHelper", "被踢下线");
				Intent intent=new Intent(ZTApplication.getContext(), LoginActivity.class);
				// NEW_TASK is needed because the activity is started from the application context,
				// not from an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ZTApplication.getContext().startActivity(intent);
			}
		}

	}

	/**
	 * 开始登陆
	 * 
	 * @param userId
	 *            用户名
	 * @param password
	 *            密码
	 * @param appKey
	 *            appKey 为空时按密码方式登录
	 * @param callback
	 *            登录回调接口
	 */
	public void login_Sample(final String userId, String password,
			String appKey, final IWxCallback callback) {
		// With no kit the call returns and the callback is never invoked.
		if (mIMKit != null) {
			YWLoginParam loginParam = YWLoginParam.createLoginParam(userId,
					password);

			// An empty appKey switches to server type 0 with password login; otherwise appKey is
			// not used.
			if (TextUtils.isEmpty(appKey)) {
				loginParam.setServerType(0);
				loginParam.setPwdType(YWPwdType.pwd);
			}

			IYWLoginService mLoginService = mIMKit.getLoginService();
			mLoginService.login(loginParam, callback);
		}
	}

	/**
     * 添加连接变化通知
     * 在此处监听用户是否已被踢，或者离线登陆，或者连接断开
     */
    private void addConnectionListener() {
        if (mIMKit != null) {
            {
                YWIMCore imCore = mIMKit.getIMCore();
                // Removing before adding keeps repeated initIMKit calls from registering the same
                // listener twice on one core.
                imCore.removeConnectionListener(mYWConnectionListenerImpl);
                imCore.addConnectionListener(mYWConnectionListenerImpl);
            }
        }
    }

	
	/**
	 * 退出登陆
	 */
	public void loginOut_Sample() {
		if (mIMKit != null) {
			IYWLoginService mLoginService = mIMKit.getLoginService();
			// The logout result is ignored; all three callbacks are empty.
			mLoginService.logout(new IWxCallback() {
				// 退出成功
				@Override
				public void onSuccess(Object... arg0) {
				}
				// 目前不需要执行该方法
				@Override
				public void onProgress(int arg0) {
				}
				// 退出失败
				@Override
				public void onError(int arg0, String arg1) {
				}
			});
		}
	}
	
	/**
	 * 自动登录回调，更新自动登录状态并发送广播
	 */
	private void initAutoLoginStateCallback(){
		YWChannel.setAutoLoginCallBack(new IWxCallback() {
			
			@Override
			public void onSuccess(Object... arg0) {  
				mAutoLoginState = YWLoginState.success;
				sendAutoLoginState(mAutoLoginState);
			}
			
			@Override
			public void onError(int arg0, String arg1) {
				mAutoLoginState = YWLoginState.fail;
				sendAutoLoginState(mAutoLoginState);
	        }
			
			@Override
			public void onProgress(int arg0) {
				mAutoLoginState = YWLoginState.logining;
				sendAutoLoginState(mAutoLoginState);
			}
		});
	}
	
	/**
	 * 群组添加消息，用来做群组邀请处理
	 */
	private List<Map<YWTribe, YWTribeMember>> mTribeInviteMessages ;
	
	/**
	 * Returns the list itself, so callers share and can change the same invitations; it starts
	 * empty.
	 */
	public List<Map<YWTribe, YWTribeMember>> getTribeInviteMessages() {
		return mTribeInviteMessages;
	}
}
