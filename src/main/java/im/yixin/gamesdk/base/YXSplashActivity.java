/*
 * Abstract splash screen base: onCreate calls setApiSplashActivity on the ApiChecker singleton,
 * paints the window background with the subclass's color, then immediately calls the subclass's
 * onSplashStop hook.
 */
package im.yixin.gamesdk.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import im.yixin.gamesdk.util.ApiChecker;

public abstract class YXSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiChecker.getInstance().setApiSplashActivity();
        getWindow().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        // Runs synchronously at the end of onCreate with no delay, so any time the splash stays on
        // screen must come from the subclass.
        onSplashStop();
    }


    /**
     * 启动页窗口的背景色，在{@link YXSplashActivity#onCreate(Bundle)}中设置
     *
     * @return 背景色
     * @see android.graphics.Color
     */
    public abstract int getBackgroundColor() ;


    /**
     * 背景设置完成后回调
     */
    public abstract void onSplashStop();
}
