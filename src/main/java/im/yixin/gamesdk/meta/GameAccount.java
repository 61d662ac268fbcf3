/*
 * Turns JSON text into GameAccount objects, one at a time or from an array, adding in-game state,
 * timestamps, a token and a pi string on top of Account. fromJsonArray parses each array element
 * through fromJson and can keep only accounts flagged as in game. The keys accountId, nick, icon
 * and ingame are required, and a missing or mistyped one makes the whole account null. The keys
 * yid, lastTimeInGame, registerUser and pi are read only when present, and a bad value is logged
 * and skipped.
 */
package im.yixin.gamesdk.meta;

import android.text.TextUtils;

import im.yixin.util.YXLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameAccount extends Account {
	
	private static final long serialVersionUID = -7148090554288780194L;
    private boolean isRegisterUser;
	private boolean ingame = false;
	private long lastNotifyTime = 0;
	private long lastTimeInGame;//上次在游戏中的时间
	private String token;
	private String pi;
	
	public String getPi() {
		return pi;
	}

	public void setPi(String pi) {
		this.pi = pi;
	}

	public boolean isRegisterUser() {
        return isRegisterUser;
    }

    public void setRegisterUser(boolean registerUser) {
        isRegisterUser = registerUser;
    }

	public boolean isIngame() {
		return ingame;
	}

	public void setIngame(boolean ingame) {
		this.ingame = ingame;
	}	

	public long getLastNotifyTime() {
		return lastNotifyTime;
	}

	public void setLastNotifyTime(long lastNotifyTime) {
		this.lastNotifyTime = lastNotifyTime;
	}

	public long getLastTimeInGame() {
		return lastTimeInGame;
	}

	public void setLastTimeInGame(long lastTimeInGame) {
		this.lastTimeInGame = lastTimeInGame;
	}

	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public static GameAccount fromJson(String json) {
		// Null or empty input returns null without trying to parse.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
            GameAccount gameAccount = new GameAccount();
            // getString and getBoolean throw JSONException on a missing key, which the outer catch
            // turns into null; for example {"accountId":"a","nick":"n","icon":"i"} with no ingame
            // yields null.
            gameAccount.setAccountId(jsonObject.getString("accountId"));
            gameAccount.setNick(jsonObject.getString("nick"));
            gameAccount.setIcon(jsonObject.getString("icon"));
            gameAccount.setIngame(jsonObject.getBoolean("ingame"));

            // Each optional key has its own try, so one bad value leaves that field at its default
            // and parsing continues.
            if (jsonObject.has("yid")) {
                try {
                    gameAccount.setYid(jsonObject.getString("yid"));
                } catch (Exception e) {
                    YXLog.e(JSONObject.class, "json error yid");
                }
            }
            if (jsonObject.has("lastTimeInGame")) {
                try {
                    // optLong gives 0 for a value that is not numeric, so a bad timestamp becomes
                    // 0 rather than an exception.
                    gameAccount.setLastTimeInGame(jsonObject.optLong("lastTimeInGame"));
                } catch (Exception e) {
                    YXLog.e(JSONObject.class, "json error lastTimeInGame");
                }
            }
            if (jsonObject.has("registerUser")) {
                try {
                    gameAccount.setRegisterUser(jsonObject.getBoolean("registerUser"));
                } catch (Exception e) {
                    YXLog.e(JSONObject.class, "json error isRegisterUser");
                }
            }
            if (jsonObject.has("pi")) {
                try {
                    gameAccount.setPi(jsonObject.getString("pi"));
                } catch (Exception e) {
                    YXLog.e(JSONObject.class, "json error pi");
                }
            }
			return gameAccount;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * When loadOnlyInGameAccounts is true, only accounts whose ingame flag is true are kept;
	 * otherwise every parsed account is kept.
	 */
	public static List<GameAccount> fromJsonArray(boolean loadOnlyInGameAccounts, String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONArray jsonArray = new JSONArray(json);
			List<GameAccount> accountList = new ArrayList<GameAccount>(10);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is taken in its string form and reparsed by fromJson.
				String data = jsonArray.getString(i);
				GameAccount acc = GameAccount.fromJson(data);
				// An element that fails to parse is skipped, so one bad entry does not drop the
				// whole list.
				if (acc != null) {
					if (loadOnlyInGameAccounts){
						if (acc.isIngame()) {
							accountList.add(acc);
						}
					}else{
						accountList.add(acc);
					}
				}
			}
			// A valid but empty array gives an empty list, while null, empty or malformed input
			// gives null.
			return accountList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
