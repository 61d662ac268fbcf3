/*
 * Singleton that holds the game id, game secret and channel game id read from app metadata by
 * MetaParseUtil. It also reports the SDK version from BuildInfo. init(Context) must run first,
 * because until then the three getters return null. Calling init again re-reads all three values.
 */
package im.yixin.gamesdk.storage;

import android.content.Context;

import im.yixin.gamesdk.BuildInfo;
import im.yixin.gamesdk.util.MetaParseUtil;
import im.yixin.gamesdk.util.YXLogUtil;

public class MetaInfoStore {
    private String gameId;
    private String gameSecret;
    private String gameChannelId;

    private static MetaInfoStore sInstance;

    private Context context;

    private final static String META_KEY_GAME_ID         = "YX_GAME_ID";
    private final static String META_KEY_GAME_SECRET     = "YX_GAME_SECRET";
    private final static String META_KEY_CHANNEL_GAME_ID = "YX_CHANNEL_GAME_ID";

    public static MetaInfoStore get() {
        if (sInstance == null) {
            synchronized (MetaInfoStore.class) {
                sInstance = new MetaInfoStore();
            }
        }
        return sInstance;
    }

    private MetaInfoStore() {
    }

    /**
     * Keeps the Context and loads the metadata at once. It returns this so the call can be chained
     * after get().
     */
    public MetaInfoStore init(Context context) {
        this.context = context;
        loadInfo();
        return this;
    }

    /**
     * Reads all three metadata keys. The secret is read but left out of the debug log line.
     */
    private void loadInfo() {
        gameId = MetaParseUtil.getMetaValue(context, META_KEY_GAME_ID);
        gameSecret = MetaParseUtil.getMetaValue(context, META_KEY_GAME_SECRET);
        gameChannelId = MetaParseUtil.getMetaValue(context, META_KEY_CHANNEL_GAME_ID);

        YXLogUtil.d("call MetaLoad with ("
                + "gameId:" + gameId
                + ", gameChannelId:" + gameChannelId
                + ", shellVer:" + getSDKVersion()
                + ", shellVerName:" + getSDKVersionName()
                + " )");
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameChannelId() {
        return gameChannelId;
    }

    public String getGameSecret() {
        return gameSecret;
    }

    /**
     * The version code as a string, for example 12 becomes "12".
     */
    public String getSDKVersion() {
        return String.valueOf(BuildInfo.VERSION_CODE);
    }

    public String getSDKVersionName() {
        return BuildInfo.VERSION_NAME;
    }

    /**
     * Always 0.
     */
    public int getSourceType() {
        return 0;
    }
}
