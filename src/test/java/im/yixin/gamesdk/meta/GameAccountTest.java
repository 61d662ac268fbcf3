/*
 * Checks GameAccount parsing from JSON objects and arrays, and the type mapper that turns an
 * account into a GameUserInfo. Each test builds its input from the two constant JSON strings, so
 * changing a field there affects several assertions.
 */
package im.yixin.gamesdk.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import im.yixin.gamesdk.base.entity.GameUserInfo;
import im.yixin.gamesdk.base.util.TypeMapperFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameAccountTest {

    /**
     * FULL has every field but gives registerUser as a string; parsing is expected to skip it and
     * leave it false.
     */
    private static final String FULL = "{\"accountId\":\"a1\",\"nick\":\"n1\",\"icon\":\"i1\",\"ingame\":true,"
            + "\"yid\":\"y1\",\"registerUser\":\"oops\",\"pi\":\"p1\"}";
    private static final String OUT = "{\"accountId\":\"a2\",\"nick\":\"n2\",\"icon\":\"i2\",\"ingame\":false}";

    @Test
    public void fromJsonNeedsTheRequiredFieldsAndSkipsBadOptionalOnes() {
        GameAccount account = GameAccount.fromJson(FULL);
        assertEquals("a1", account.getAccountId());
        assertEquals("y1", account.getYid());
        assertEquals("p1", account.getPi());
        assertFalse(account.isRegisterUser());
        // Text lacking ingame, or empty text, is expected to parse to null.
        assertNull(GameAccount.fromJson("{\"accountId\":\"a1\",\"nick\":\"n1\",\"icon\":\"i1\"}"));
        assertNull(GameAccount.fromJson(""));
    }

    @Test
    public void fromJsonArraySkipsBadElementsAndCanKeepOnlyInGameAccounts() {
        // The empty object has no required field, so only FULL and OUT parse; the true flag then
        // keeps just FULL, whose ingame is true.
        String array = "[" + FULL + "," + OUT + ",{}]";
        assertEquals(2, GameAccount.fromJsonArray(false, array).size());
        List<GameAccount> inGame = GameAccount.fromJsonArray(true, array);
        assertEquals(1, inGame.size());
        assertEquals("a1", inGame.get(0).getAccountId());
        // Broken array text gives null, not an empty list.
        assertNull(GameAccount.fromJsonArray(false, "[oops"));
    }

    @Test
    public void mapperCopiesIdNickAndToken() {
        GameAccount account = GameAccount.fromJson(OUT);
        account.setToken("t2");
        GameUserInfo info = TypeMapperFactory.get().mapper(account);
        assertEquals("a2", info.uid);
        assertEquals("n2", info.userName);
        assertEquals("t2", info.token);
    }
}
