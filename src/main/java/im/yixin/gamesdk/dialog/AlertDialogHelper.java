/*
 * Shows single-button alert dialogs that cannot be cancelled, on a given Activity.
 * showChannelClosedDialog supplies a fixed Chinese notice and button text and then delegates to
 * showDialog.
 */
package im.yixin.gamesdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AlertDialogHelper {

    /**
     * 显示基本Dialog
     */
    public static void showDialog(Activity activity, String msg, String btnText, final DialogInterface.OnClickListener listener) {
        // setCancelable(false) blocks dismissal by the back key or an outside touch, so the
        // positive button is the only way to close the dialog. The wrapper dismisses first and
        // then forwards the click to the caller's listener, which may be null.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * 显示渠道已下线提示的Dialog
     */
    public static void showChannelClosedDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // Fixed notice: the channel has stopped new account registration and login, and only
        // existing users may still log in.
        String modifiedMsg = "尊敬的用户您好！该渠道由于已终止合作或涉嫌违规行为，" +
                "已暂停新账号注册登录，只支持老用户登录！" +
                "可关注微信公众号【示例服务号】重新下载游戏！";

        String modifiedBtnText = "确认";
        showDialog(activity, modifiedMsg, modifiedBtnText, listener);
    }

}
