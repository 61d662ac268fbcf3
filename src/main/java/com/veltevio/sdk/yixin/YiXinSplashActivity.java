/*
 * When the splash screen ends, it opens this app's com.veltevio.sdk.third.MAIN activity and closes
 * itself. Its background is white.
 */
package com.veltevio.sdk.yixin;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import im.yixin.gamesdk.base.YXSplashActivity;

/**
 *
 * 这个是启动页Activity
 *
 */
public class YiXinSplashActivity extends YXSplashActivity {

	@Override
	public void onSplashStop() {
		Log.d("","onSplashStop");
		Intent intent = new Intent("com.veltevio.sdk.third.MAIN");
		intent.addCategory("android.intent.category.DEFAULT");
		// Limiting the intent to this package keeps other apps from handling the action.
		intent.setPackage(getPackageName());
  	    startActivity(intent);
  	  
  	    // Finishing keeps the splash screen out of the back stack.
  	    finish();
	}
	/**
     * 获取启动动画的背景颜色
     *
     * @return 背景颜色
     */
    public int getBackgroundColor(){
        return Color.WHITE;
    }
}
