/*
 * Takes a VIEW intent carrying a QQ login callback URI, saves its text as "qq_login_jump" in
 * private "yx_game_sdk" preferences, then finishes; first launches and relaunches share one
 * handler.
 */
package im.yixin.gamesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import im.yixin.gamesdk.dialog.GameSdkLogger;

public class QQEntryActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        handleQQLogin();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Without this, getIntent() would still return the intent that created the activity.
        setIntent(intent);
        handleQQLogin();
    }

    // Stores the QQ login callback URL for the SDK to pick up, then closes.
    private void handleQQLogin()
    {
        // Other intents are ignored and the activity stays open.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null)
        {
            String url = getIntent().getData().toString();
            SharedPreferences sp = getSharedPreferences(
                    "yx_game_sdk",
                    Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            // commit() writes synchronously, so the value is stored before finish().
            editor.putString("qq_login_jump", url)
                    .commit();
            GameSdkLogger.log("qq login url received");
            finish();
        }
    }
}
