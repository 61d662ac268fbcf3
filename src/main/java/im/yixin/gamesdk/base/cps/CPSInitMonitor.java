/*
 * Init monitor that holds one init callback and one exit callback, each settable only once, and
 * relays SdkLifecycleCallback notifications to them. exit asks the channel API to shut down and
 * maps its Boolean answer onto exit success or ExitFailure; a proxy that is not ready yields
 * InitUnExec instead.
 */
package im.yixin.gamesdk.base.cps;

import android.app.Activity;

import im.yixin.gamesdk.api.YXGameCallbackListener;
import im.yixin.gamesdk.base.YXSDKCode;
import im.yixin.gamesdk.base.intef.IInitMonitor;
import im.yixin.gamesdk.contract.SdkLifecycleCallback;
import im.yixin.gamesdk.exception.YXSetDuplicateException;

public class CPSInitMonitor extends CPSMonitor implements IInitMonitor,SdkLifecycleCallback {

    private InitCallback mInitCallback;
    private SDKExitCallback mSDKExitCallback;

    @Override
    public void setInitCallback(InitCallback mInitCallback) {
        // A second set throws YXSetDuplicateException; setting null first leaves the slot open.
        if(this.mInitCallback != null){
            throw new YXSetDuplicateException("duplicate set InitCallback");
        }
        this.mInitCallback = mInitCallback;
    }

    @Override
    public void exit(final Activity activity) {
        // With no proxy at all, exit does nothing and no callback fires, unlike the not-ready
        // case.
        if(proxy != null){
            if(proxy.isReady()){
                proxy.getChannelApi().exit(activity, new YXGameCallbackListener<Boolean>() {
                    @Override
                    public void callback(int errorValue, Boolean object) {
                        // true maps to exit success and false to ExitFailure ("-402"); errorValue
                        // is not consulted.
                        if(object){
                            notifySDKExitSuccess();
                        }else{
                            notifySDKExitFailure(YXSDKCode.ResultCode.ExitFailure.code,
                                    YXSDKCode.ResultCode.ExitFailure.message);
                        }
                    }
                });
            }else {
                // Not ready is reported as InitUnExec ("-400") through the exit callback.
                notifySDKExitFailure(YXSDKCode.ResultCode.InitUnExec.code,
                        YXSDKCode.ResultCode.InitUnExec.message);
            }
        }
    }

    @Override
    public void setSDKExitCallback(SDKExitCallback mSDKExitCallback) {
        if(this.mSDKExitCallback != null){
            throw new YXSetDuplicateException("duplicate set SDKExitCallback");
        }
        this.mSDKExitCallback = mSDKExitCallback;
    }

    @Override
    public void notifyInitSuccess(){
        if(mInitCallback != null){
            mInitCallback.onInitSuccess();
        }
    }

    @Override
    public void notifyInitFailure(String errCode,String msg){
        if(mInitCallback != null){
            mInitCallback.onInitFailure(errCode,msg);
        }
    }

    @Override
    public void notifySDKExitSuccess(){
        if(mSDKExitCallback != null){
            mSDKExitCallback.onExitSuccess();
        }
    }

    @Override
    public void notifySDKExitFailure(String errCode , String msg){
        if(mSDKExitCallback != null){
            mSDKExitCallback.onExitFailure(errCode,msg);
        }
    }
}
