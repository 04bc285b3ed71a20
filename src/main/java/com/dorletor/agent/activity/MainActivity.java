package com.dorletor.agent.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import rentebex.ipk.agent.activity.ExtensionActivity;

/**
 * The SDK's game activity. An ExtensionActivity is told the device's music volume at creation.
 */
public class MainActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a subclass that implements ExtensionActivity is told. The volume is the raw
		// STREAM_MUSIC level and is not scaled.
		if (this instanceof ExtensionActivity) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			((ExtensionActivity) this).onSoundChangeRequest(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}
}
