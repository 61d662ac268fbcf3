/*
 * Adapts the IBridgeApi operations to the Yixin game SDK, reached through YXSDK.get(). A single
 * instance is created lazily, and its constructor reads gp_pid and the channel SDK version from
 * manifest meta-data. initSdk must run first: it registers the init and logout callbacks and
 * starts YXSDK, and mApi is set only when init succeeds. Login, pay and exit each register a fresh
 * callback on the matching YXSDK monitor before starting the operation, and the callback turns the
 * outcome into a status code for the caller's observer. The lifecycle overrides pass each Activity
 * event to the base class first and then to the YXSDK lifecycle monitor.
 */
package com.veltevio.sdk.yixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.bridge.IBridgeApi;
import com.veltevio.sdk.util.ManifestUtils;

import im.yixin.gamesdk.api.YXGameApi;
import im.yixin.gamesdk.api.YXGameApiFactory;
import im.yixin.gamesdk.base.YXSDK;
import im.yixin.gamesdk.base.entity.GamePaymentInfo;
import im.yixin.gamesdk.base.entity.GameRoleInfo;
import im.yixin.gamesdk.base.entity.GameUserInfo;
import im.yixin.gamesdk.base.intef.IAuthMonitor;
import im.yixin.gamesdk.base.intef.IInitMonitor;
import im.yixin.gamesdk.base.intef.IPayMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class YiXinApi extends IBridgeApi {

    private static final String TAG = "";
    /**
     * Stays null until onInitSuccess assigns it.
     */
    public YXGameApi mApi;

    private static YiXinApi instance = null;
    private String sdkVersion;
    /**
     * Takes the lock only while the instance is null, and checks again inside the lock so that
     * only one instance is built.
     */
    public static YiXinApi getInstance() {
        if (instance == null) {
            synchronized (YiXinApi.class) {
                if (instance == null) {
                    instance = new YiXinApi();
                }
            }
        }
        return instance;
    }

    private YiXinApi() {
        Bundle bundle = ManifestUtils.getManifestMetaData();
        // If the meta-data bundle is null, gp_pid and sdkVersion keep their defaults.
        if (null != bundle) {
            // Bundle.getInt returns 0 when the key is missing, and getString returns null.
            gp_pid = bundle.getInt("gp_pid");
            sdkVersion = bundle.getString("channel_sdk_version");

        }
    }
    //初始化参数
    @Override
    public void initSdk(Context context, final String appId, final String appKey, final IGPSDKInitObsv obsv) {
        //初始化SDK生命周期
	    YXSDK.get().getLifecycleMonitor().onCreate(getActivity());
        //设置初始化信息回调
        YXSDK.get().getInitMonitor().setInitCallback(new IInitMonitor.InitCallback() {

            // Init success stores the YXGameApi and reports status 0.
            public void onInitSuccess() {
                mApi = YXGameApiFactory.get();
                notifyGuopanInitObsv(obsv, 0);
            }

            // Any init failure reports status 2, and the code and message are dropped.
            public void onInitFailure(String code, String message) {
                notifyGuopanInitObsv(obsv, 2);
            }

        });
        // 初始化SDK
        YXSDK.get().init(getActivity());
        //设置登录退出回调
        YXSDK.get().getAuthMonitor().setLogoutCallback(new IAuthMonitor.LogoutCallback() {

            // A logout started by the SDK or by logout() ends here: base logout runs first, then
            // the inner observer is told.
            public void onLogoutSuccess() {
               Log.d(TAG,"sdk onLogoutSuccess");
                YiXinApi.super.logout();
                mIGPSDKInnerEventObserver.onSdkLogout();
            }

            // Logout failures are ignored, so no observer hears of them.
            public void onLogoutFailure(String code, String message) {

            }

        });
    }

    @Override
    public void login(final Activity context, final IGPUserObsv obsv) {
        // Each call replaces the previous login callback, so only the latest obsv is notified.
        YXSDK.get().getAuthMonitor().setLoginCallback(new IAuthMonitor.LoginCallback() {

            public void onLoginSuccess(GameUserInfo info) {
                // The token is saved, and then uid, user name, token and obsv are handed to the
                // base class, which takes over reporting the result.
                YiXinApi.this.token = info.token;
                YiXinApi.this.put3rdUserInfoInMap_simulateLogin(info.uid,info.userName,info.token,obsv);
            }

            public void onLoginCancel() {
               Log.d(TAG,"onLoginCancel:");
	            // Cancel and failure both report status 1, so the caller cannot tell them apart.
	            notifyGuopanUserObsv(obsv, 1);

            }

            public void onLoginFailure(String code, String message) {
               Log.d(TAG,"onLoginFailure:"+code);
	            notifyGuopanUserObsv(obsv, 1);
            }
        });
        YXSDK.get().getAuthMonitor().login(context);
    }

    @Override
    public void reLogin(Context context, IGPUserObsv obsv) {
        // The context must be an Activity, or the cast throws ClassCastException.
        this.login((Activity) context, obsv);
    }
    private String token;
    @Override
    public void logout() {
        // This only asks YXSDK to log out; the base logout and the observer notice happen in the
        // logout callback registered in initSdk.
        YXSDK.get().getAuthMonitor().logout(getActivity());
    }


    @Override
    protected JSONObject addSpecialParam(JSONObject param) {
        try {
            // With Android's org.json, putting a null sdkVersion removes the key instead of
            // storing a null.
            param.put("channel_sdk_version",sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    //充值逻辑
    @Override
    public void buy(GPSDKGamePayment payment, final IGPPayObsv obsv) {
        GamePaymentInfo info= new GamePaymentInfo();
        info.orderId = payment.mSerialNumber;
        info.price=payment.mItemPrice;
        // Quantity is always 1 and the order time is taken at call time; the price is passed
        // through unchanged.
        info.goodsCount=1;
        info.orderTime= System.currentTimeMillis();
        info.goodsName=payment.mItemName;
        // The goods code reuses the item name, and the server name reuses the server id.
        info.goodsCode=payment.mItemName;
        info.goodsDesc=payment.mPaymentDes;
        info.serverId=payment.mServerId;
        info.serverName=payment.mServerId;
        info.gameRoleId=payment.mPlayerId;
        info.gameRoleName=payment.mPlayerNickName;
		YXSDK.get().getPayMonitor().setPayCallback(new IPayMonitor.PayCallback() {
			@Override
			public void onPaySuccess(String orderNo, String commodityCode) {
				// Pay success maps to 0 and any failure to 1000.
				notifyGuopanPayObsv(obsv, 0);
			}

			@Override
			public void onPayFailure(String orderNo, String commodityCode, String message) {
               Log.d(TAG,"pay code="+commodityCode+"---message="+message);
				notifyGuopanPayObsv(obsv, 1000);
			}
		});
		YXSDK.get().getPayMonitor().pay(getActivity(), info);
	}


    @Override
    public void queryCertInfo(IGPQueryCertInfoObsv obsv) {
        //查询认证信息
        notifyDefaultQueryCerInfoObsv(obsv);

    }

    @Override
    public void openCertWindow(IGPOpenCertWindowObsv obsv) {
        //打开实名认证窗口
        notifyDefaultOpenCertWindowObsv(obsv);
    }

    @Override
    public void exit(final IGPExitObsv obsv) {
		YXSDK.get().getInitMonitor().setSDKExitCallback(new IInitMonitor.SDKExitCallback() {
			@Override
			public void onExitSuccess() {
				// Exit success reports 1 and exit failure reports 7.
				notifyGuopanExitObsv(obsv, 1);
			}

			@Override
			public void onExitFailure(String code, String message) {
				notifyGuopanExitObsv(obsv, 7);
			}
		});
		YXSDK.get().getInitMonitor().exit(getActivity());
	}


    //角色信息上传给SDK
    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info,
                                 IGPUploadPlayerInfoObsv obsv) {
        // The base class receives the player info before it is forwarded to YXSDK.
        super.uploadPlayerInfo(info,obsv);
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.gameRoleId=info.mPlayerId;
        roleInfo.gameRoleName=info.mPlayerNickName;
        roleInfo.gameRoleLevel=info.mGameLevel;
        roleInfo.serverId=info.mServerId;
        roleInfo.serverName=info.mServerName;
        roleInfo.vipLevel=info.mGameVipLevel;

        // The game's upload type is mapped to YXSDK codes: 100→1, 101→3, 102→0, 103→2. Any other
        // type reaches only the base upload.
        switch(info.mType){
            case 100:
                YXSDK.get().getAuthMonitor().saveGameInfo(getActivity(), roleInfo, 1);
                break;
            case 101:
                YXSDK.get().getAuthMonitor().saveGameInfo(getActivity(), roleInfo, 3);
                break;
            case 102:
                YXSDK.get().getAuthMonitor().saveGameInfo(getActivity(), roleInfo, 0);
                break;
            case 103:
                YXSDK.get().getAuthMonitor().saveGameInfo(getActivity(), roleInfo, 2);

                break;
            default:
                break;
        }
    }

    /**
     * Activity生命周期管理，在对应的生命周期进行相应方法的调用
     */
    @Override
    public void onCreate(Activity activity) {
        // The base class sees each event before the YXSDK monitor, and every lifecycle override
        // below keeps that order. initSdk also calls the monitor's onCreate with getActivity().
        super.onCreate(activity);
        YXSDK.get().getLifecycleMonitor().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        YXSDK.get().getLifecycleMonitor().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        YXSDK.get().getLifecycleMonitor().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        YXSDK.get().getLifecycleMonitor().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        YXSDK.get().getLifecycleMonitor().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        YXSDK.get().getLifecycleMonitor().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        YXSDK.get().getLifecycleMonitor().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // The request code, result code and data go to the SDK unchanged.
        YXSDK.get().getLifecycleMonitor().onActivityResult(activity,requestCode,resultCode,data);
    }
}
