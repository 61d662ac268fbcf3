/*
 * Plays the game's side of the channel contract on one activity. Every lifecycle callback is
 * forwarded to the shared YiXinApi, and onCreate starts a chain in which each step runs only from
 * the previous step's callback. Init must answer 0 before login runs, and login must answer 0
 * before the role upload. After that, the upload's answer leads to one purchase and the purchase's
 * answer leads to exit, whatever their codes. The exit answer calls finish(), which is the state
 * ExampleGame waits for.
 */
package com.veltevio.example;

import android.app.Activity;
import android.os.Bundle;

import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.yixin.YiXinApi;

/**
 * The example game's main activity (action com.veltevio.sdk.third.MAIN): forwards its lifecycle
 * to the channel and runs init, login, role upload, one purchase and exit, printing each answer.
 */
public class GameActivity extends Activity {

    /**
     * The same singleton gets the lifecycle calls and the flow calls.
     */
    private final YiXinApi sdk = YiXinApi.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passed before initSdk, so the SDK already has this activity when init and login run.
        sdk.onCreate(this);
        // The casts state which observer interface each lambda implements.
        sdk.initSdk(this, "", "", (IGPSDKInitObsv) code -> {
            System.out.println("init: " + code);
            // Any code other than 0 ends the chain here, so login, upload, purchase and exit never
            // happen and the activity never finishes by itself.
            if (code == 0) {
                sdk.login(this, (IGPUserObsv) (loginCode, info) -> {
                    System.out.println("login: " + loginCode + " " + info);
                    if (loginCode == 0) {
                        uploadRole();
                    }
                });
            }
        });
    }

    private void uploadRole() {
        GPSDKPlayerInfo role = new GPSDKPlayerInfo();
        // 100 is the first of the report types listed on GPSDKPlayerInfo.mType.
        role.mType = 100;
        role.mPlayerId = "role-1";
        role.mPlayerNickName = "Hero";
        role.mGameLevel = "12";
        role.mGameVipLevel = "1";
        role.mServerId = "s1";
        role.mServerName = "Server 1";
        sdk.uploadPlayerInfo(role, (IGPUploadPlayerInfoObsv) code -> {
            System.out.println("upload role: " + code);
            // The purchase runs whatever code the upload returned.
            buy();
        });
    }

    private void buy() {
        GPSDKGamePayment payment = new GPSDKGamePayment();
        // The current time in milliseconds makes each run's order number new.
        payment.mSerialNumber = "order-" + System.currentTimeMillis();
        payment.mItemPrice = 6;
        payment.mItemName = "gem60";
        payment.mPaymentDes = "60 gems";
        payment.mServerId = "s1";
        payment.mPlayerId = "role-1";
        payment.mPlayerNickName = "Hero";
        sdk.buy(payment, (IGPPayObsv) code -> {
            System.out.println("pay: " + code);
            sdk.exit((IGPExitObsv) exitCode -> {
                System.out.println("exit: " + exitCode);
                // finish() makes isFinishing() true, which ends ExampleGame's polling loop.
                finish();
            });
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this);
    }
}
