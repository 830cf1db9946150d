/*
 * Sets up the analytics SDKs once per process, before any activity starts. Umeng is initialised
 * first with normal scenario tracking, then Facebook is given its app id, initialised, and logs
 * the app activation.
 */
package com.cyrario.shortvideo.threeactivity;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class CoolApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

        UMConfigure.init(this, 1, null);//友盟

        //友盟统计
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);


        //facebook统计
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);//初始化事件


    }
}
