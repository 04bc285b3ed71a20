package com.dorletor.keng4;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorletor.agent.GameAgent;
import com.dorletor.agent.GameJNI;
import com.dorletor.agent.activity.MainActivity;
import com.dorletor.agent.taskhandler.AdTaskHandler;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import rentebex.ipk.ad.ADNativeData;
import rentebex.ipk.ad.AdRewarListener;
import rentebex.ipk.ad.NativeDataListener;
import rentebex.ipk.agent.activity.ExtensionActivity;
import rentebex.ipk.general.BitmapDataHandler;

/**
 * Forwards results and lifecycle events to GameAgent before the base class handles them, and
 * connects ad callbacks to the game through GameJNI.
 */
public class AppActivity extends MainActivity implements ExtensionActivity {

	private Boolean music_volume;

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// RGB565 without alpha, 16-bit depth and 8-bit stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	protected void hideBottomUIMenu() {
		// Below API 12 nothing is hidden; from API 19 the immersive sticky flags are used.
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower
																			// api
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= 19) {
			// for new api versions.
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Bars can come back after focus is lost, so they are hidden again whenever focus returns.
		if (hasFocus) {
			hideBottomUIMenu();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		 // Keep GameAgent.init ahead of super.onCreate; later lifecycle methods call
		 // GameAgent.getInstance().
		 GameAgent.init(this, this);
		
		 super.onCreate(savedInstanceState);
		
		 AdTaskHandler.getInstance().setNativeDataListener(new
		 NativeDataListener() {
		
		 @Override
		 public void onNativeData(final ADNativeData data) {
		 Log.i("KengSDK", "原生广告监听回调：" + data.imagePath + "_" + data.title + "_"
		 + data.content);
		
		 // GameJNI calls are posted to the GL thread via queueEvent rather than made on the
		 // callback's thread.
		 Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
		
		 @Override
		 public void run() {
		 String path = BitmapDataHandler.getFilePath(data.imagePath);
		 // Payload is "path,title,content"; a comma inside the title or content adds extra fields.
		 GameJNI.callFunc(
		 "adCallback",
		 path + "," + data.title + "," + data.content);
		 }
		 });
		
		 }
		 });

		hideBottomUIMenu();

		// Stays null until onSoundChangeRequest runs; later changes are sent by onSoundChangeRequest.
		if (music_volume != null) {
			System.out.print("~~~~~~音效~~~~~");
			GameJNI.setMusicEnabled(music_volume);
		}

		AdTaskHandler.getInstance().setAdRewardListener(new AdRewarListener() {

			@Override
			public void onRewar() {
				Log.i("KengSDK", "get rewar listener");
				// Each reward callback adds 10 coins, so repeated callbacks add coins again.
				GameJNI.addCoin(10);
			}

			@Override
			public void onError() {
				Log.i("KengSDK", "get error listener");
				Toast.makeText(AppActivity.this, "抱歉，暂时无法领取奖励", Toast.LENGTH_SHORT)
						.show();

			}

		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GameAgent.getInstance().activityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		GameAgent.getInstance().resume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		GameAgent.getInstance().pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		GameAgent.getInstance().destroy();
		super.onDestroy();
	}

	@Override
	public void onSoundChangeRequest(Number volume) {
		// Any nonzero int enables sound; 0.5 becomes 0 and disables it. The first request comes from
		// super.onCreate and onCreate sends it; later ones are sent here.
		boolean later = music_volume != null;
		if (volume.intValue() == 0) {
			music_volume = false;
		} else {
			music_volume = true;
		}
		if (later) {
			GameJNI.setMusicEnabled(music_volume);
		}
	}

	static native void isMusice(boolean flag);
}
