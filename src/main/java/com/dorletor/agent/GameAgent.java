/*
 * Bridges the game's native code to Android-side helpers. The single instance built by init sets
 * up the common, ad and pay handlers and analytics, and passes the channel name and version code
 * down through GameJNI. Native code then sends JSON commands naming a "func". execTask also needs
 * "group" and "param", and defers its dispatch by 50 ms onto the main thread, while
 * execBooleanTask and execStringTask answer at once on the caller's thread. The lifecycle methods
 * forward resume, pause, activity results and destroy to the handlers, so init must run before
 * them and before the static task methods that read the stored context.
 */
package com.dorletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorletor.agent.taskhandler.AdTaskHandler;
import com.dorletor.agent.taskhandler.CommonTaskHandler;
import com.dorletor.agent.taskhandler.PayTaskHandler;
import com.dorletor.agent.util.Utils;
import com.dorletor.libumeng.UmengAgent;
import com.dorletor.vector.ActivityLifeCycle;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.agent.taskhandler.AdPosHandler;
import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import rentebex.ipk.general.RUtils;

public class GameAgent implements ActivityLifeCycle{

	//获取执行任务需要的主线程Handler；
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set by the first init call and never replaced; getInstance returns null until then.
	 */
	private static GameAgent mGameAgent;
	
	/**
	 * Read by the static query methods below; it holds the context from the first init call only.
	 */
	private static Context mContext;
	
	/**
	 * Only the first call builds the agent; later calls return the existing one and ignore their
	 * arguments.
	 */
	public static GameAgent init(Context context,Activity activity){
		if (mGameAgent==null) {
			// Must be assigned before the constructor runs, because the constructor reads
			// mContext, not its parameter, for the channel and version code.
			mContext = context;
			mGameAgent = new GameAgent(context,activity);
		}
		
		return mGameAgent;
	}
	
	public static GameAgent getInstance(){
		return mGameAgent;
	}
	
	private GameAgent(Context context,Activity activity){
		CommonTaskHandler.init(context,activity);
		
		//传入渠道名和版本号
		GameJNI.postChannelStr(Utils.getChannel(mContext));
		int versionCode = Utils.getVersionCode(mContext);
		GameJNI.setVersionCode(versionCode);
		
		AdTaskHandler.init(context);
		PayTaskHandler.init(context);
		
		UmengAgent.init(context);
	}

	@Override
	public void resume() {
		PayTaskHandler.getInstance().resume();
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		UmengAgent.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void pause() {
		PayTaskHandler.getInstance().pause();
	}

	/**
	 * Tears down the three handlers set up in the constructor, in the same order.
	 */
	public void destroy(){
		CommonTaskHandler.getInstance().destroy();
		AdTaskHandler.getInstance().destroy();
		PayTaskHandler.getInstance().destroy();
	}

	/**
	 * 执行任务
	 */
	public static void execTask(final String jsonData) {
		Log.i("com.dorletor.vector", "-------- execTask --------");
		Log.i("com.dorletor.vector", "json data: " + jsonData);
		
		// The work runs 50 ms later on the main thread, so execTask returns at once and a JSON
		// error there is only printed, never reported to the caller.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// A missing group, func or param, or a param that is not an object, throws
					// JSONException and nothing is dispatched.
					JSONObject jsonObject = new JSONObject(jsonData);
					String group = jsonObject.getString("group");
					String func = jsonObject.getString("func");
					JSONObject param = jsonObject.getJSONObject("param");

					// An unknown group is dropped silently; for example
					// {"group":"ad","func":"x","param":{}} reaches the ad handler with func "x".
					if ("common".equals(group)) {
						CommonTaskHandler.getInstance().execCommonTask(func, param);
					} else if ("ad".equals(group)) {
						AdTaskHandler.getInstance().execAdTask(func, param);
					} else if("pay".equals(group)){
						PayTaskHandler.getInstance().execPayTask(func, param);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, 50);
	}

	/**
	 * 执行任务，返回boolean结果
	 */
	public static boolean execBooleanTask(final String jsonData) {
		Log.i("com.dorletor.vector", "-------- execBooleanTask --------");
		Log.i("com.dorletor.vector", "json data: " + jsonData);

		// Runs on the caller's thread; an unknown func or malformed JSON falls through to false.
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String func = jsonObject.getString("func");
			Log.i("KengSDK", "------------["+func+"]");
			
			if ("isOpenAd".equals(func)) {
				JSONObject param = jsonObject.getJSONObject("param");
				String akey = param.getString("key");
				Log.i("KengSDK", "--------------------["+akey+"]:"+AdPosHandler.isOpen(akey));
				// The answer also goes back to native code through a callback named after the key,
				// for example key "banner" calls isOpenAdCallback_banner with "1" when open and
				// "0" otherwise.
				GameJNI.callFunc("isOpenAdCallback_"+akey,AdPosHandler.isOpen(akey)?"1":"0");
				return AdPosHandler.isOpen(akey);	
			}else if("isNetworkAvailable".equals(func)){
				return Utils.isNetworkAvailable(mContext);
			}else if("isCN".equals(func)){
				// Only the language code of the default locale is compared, so any zh locale
				// returns true whatever its region.
				String language = Locale.getDefault().getLanguage();
				if ("zh".equals(language)) {
				    System.out.println("中文环境");
				} else {
				    System.out.println("非中文环境");
				}
				return "zh".equals(language);
			}else if("isRefusedToURL".equals(func)){
				return Utils.isRefusedToURL(mContext);
			}else if("getIsReview".equals(func)){
				return OnlineTaskHandler.isReview();
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 执行任务，返回String结果
	 */
	public static String execStringTask(final String jsonData) {
		Log.i("com.dorletor.vector", "-------- execStringTask --------");
		Log.i("com.dorletor.vector", "json data: " + jsonData);

		// Runs on the caller's thread and returns null for an unknown func or malformed JSON, so
		// native callers must accept null.
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String func = jsonObject.getString("func");
			if ("getDeviceId".equals(func)) {
				return Utils.getDeviceId(mContext);
			}else if("getSDCardRootPath".equals(func)){
				return Environment.getExternalStorageDirectory().getPath();
			}else if("getVersionCode".equals(func)){
				return String.valueOf(Utils.getVersionCode(mContext));
			}else if("getVersionName".equals(func)){
				System.out.print(Utils.getVersionName(mContext));
				return Utils.getVersionName(mContext);
			}else if("getChannel".equals(func)){
				return Utils.getChannel(mContext);
			}else if("getInterstitialKey".equals(func)){
				return Utils.getInterstitialKey(mContext);
			}else if("getBannerKey".equals(func)){
				return Utils.getBannerKey(mContext);
			}else if("getSdCardStoragePath".equals(func)){
				return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
			}else if("getInsertConfig".equals(func)){
				// These three read values by key from the online parameters kept by
				// OnlineTaskHandler.
				return OnlineTaskHandler.getOnlineString("insert_config");
			}else if("shareUrl".equals(func)){
				return OnlineTaskHandler.getOnlineString("shareUrl");
			}else if("shareContent".equals(func)){
				return OnlineTaskHandler.getOnlineString("shareContent");
			}else if("getOnlineData".equals(func)){
				System.out.print("请求在线参数："+OnlineTaskHandler.getOnlineData());
				return OnlineTaskHandler.getOnlineData().toString();
			}else if("getMetaDataKey".equals(func)){
				System.out.print("渠道标识~："+RUtils.getMetaDataKey(mContext, "KENG_CHANNEL"));
				return RUtils.getMetaDataKey(mContext, "KENG_CHANNEL");
			}else if("getPackName".equals(func)){
				// ".unshare" is appended only when the UNSHARE meta-data value is exactly "true";
				// for example com.example.game becomes com.example.game.unshare.
				return "true".equals(RUtils.getMetaDataKey(mContext, "UNSHARE")) ? mContext.getPackageName() + ".unshare"  : mContext.getPackageName();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}	
}
