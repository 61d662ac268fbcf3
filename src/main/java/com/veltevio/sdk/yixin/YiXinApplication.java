/*
 * Application that only runs YXApplication's onCreate.
 */
package com.veltevio.sdk.yixin;

import im.yixin.gamesdk.base.YXApplication;

public class YiXinApplication extends YXApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
