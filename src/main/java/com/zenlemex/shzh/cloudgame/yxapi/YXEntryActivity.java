/*
 * Entry activity that receives Yixin SDK responses and requests. An auth response of type 2 with
 * code 0 passes the returned code to the game API's login. Codes -4, -2 and -1 show a refusal,
 * cancel or failure toast instead, and the activity then closes. A type 3 request relaunches the
 * host app's launch activity and finishes this one, while a type 1 request is only formatted
 * through showMsg.
 */
package com.zenlemex.shzh.cloudgame.yxapi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import im.yixin.gamesdk.api.BaseYXGameEntryActivity;
import im.yixin.open.sdk.api.BaseReq;
import im.yixin.open.sdk.api.BaseResp;
import im.yixin.open.sdk.api.SendAuthToYX;
import im.yixin.open.sdk.api.SendMessageToYX;
import im.yixin.open.sdk.api.ShowYXMessageFromYX;

public class YXEntryActivity extends BaseYXGameEntryActivity {

      @Override
    public void onResp(BaseResp resp) {
        // 授权结果
        if (resp.getType() == 2) {
            SendAuthToYX.Resp r = (SendAuthToYX.Resp)resp;
            // Any error code other than 0, -4, -2 and -1 shows nothing, but the activity is still
            // finished below.
            switch (r.errCode) {
                case 0:
                    showMsg("获取Code成功，code=" + r.code);
                    getIYXGameApi().login(this, r.code);
                    break;

                case -4:
                    Toast.makeText(this, "用户拒绝", Toast.LENGTH_LONG).show();
                    break;

                case -2:
                    Toast.makeText(this, "用户取消", Toast.LENGTH_LONG).show();
                    break;

                case -1:
                    Toast.makeText(this, "失败", Toast.LENGTH_LONG).show();
                    break;
            }
            // Runs for every auth result, including success after login has been started, so the
            // activity never stays open after a type 2 response.
            this.finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Request types other than 1 and 3 fall through with no action and leave the activity
        // open.
        switch (req.getType()) {
            case 1:
                SendMessageToYX.Req m = (SendMessageToYX.Req)req;
                showMsg("回调-SendMessageToYX.Req", "title=" + m.message.title, "desc=" + m.message.description,
                        "transcion=" + m.transaction);
                break;

            case 3:
                final ShowYXMessageFromYX.Req sm = (ShowYXMessageFromYX.Req) req;
                showMsg("回调-ShowYXMessageFromYX.Req","extend="+sm.extInfo, "transcion="+sm.transaction);
                // The relaunch is posted to a Handler on the current thread, so it runs after
                // onReq has returned.
                new Handler().post(new Runnable(){

                    @Override
                    public void run() {
                        PackageManager packageManager = getApplicationContext().getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
                        // CLEAR_TOP clears any activities above an existing launch activity
                        // instead of stacking a new copy on top, and NEW_TASK is added along with
                        // it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        YXEntryActivity.this.finish();
                    }

                });
                break;
        }

    }

    /**
     * Writes the title banner into a buffer, then each message on its own line; with no msgs only
     * the banner line is built.
     */
    public void showMsg(String title, String...msgs) {
        StringBuffer msg = new StringBuffer();
        msg.append("------api:"+title+"-----");
        for (String str : msgs) {
            msg.append("\n");
            msg.append(str);
        }
    }
}
