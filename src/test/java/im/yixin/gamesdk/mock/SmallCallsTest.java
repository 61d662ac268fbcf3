/*
 * Calls small static helpers and data classes directly under Robolectric, with no state shared
 * between tests; only the dialog test needs a real activity and the main looper.
 */
package im.yixin.gamesdk.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import flamingo.okhttp3.internal.Version;
import im.yixin.gamesdk.api.YXGameConfig;
import im.yixin.gamesdk.base.entity.GamePaymentInfo;
import im.yixin.gamesdk.dialog.AlertDialogHelper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The small public calls: versions, payment helpers, request maps and the alert dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallCallsTest {

    @Test
    public void versionsComeFromTheBuild() {
        // These expected values are fixed, so they must be updated whenever the build's version or
        // the packaged okhttp version changes.
        assertEquals(53, YXGameConfig.getVersionCode());
        assertEquals("5.3.2", YXGameConfig.getVersionName());
        assertEquals("okhttp/3.4.1", Version.userAgent());
    }

    @Test
    public void paymentInfoHelpers() {
        assertFalse(GamePaymentInfo.verify(null));
        GamePaymentInfo info = new GamePaymentInfo();
        info.orderId = "";
        // verify is expected to reject both a null info and one whose orderId is empty.
        assertFalse(GamePaymentInfo.verify(info));

        info.orderId = "o1";
        info.goodsCount = 3;
        info.price = 6.0;
        info.roleLevel = "12";
        info.vipLevel = "3";
        // The second call returns the same time, so ensureOrderTime sets the time once and then
        // keeps it.
        long time = info.ensureOrderTime();
        assertTrue(time > 0);
        assertEquals(time, info.ensureOrderTime());

        GamePaymentInfo copy = info.withOrderId("o2");
        assertEquals("o2", copy.orderId);
        assertEquals("o1", info.orderId);
        // amount is derived, not copied: 3 goods at price 6.0 give 18.0. The orderTime and the
        // role and vip levels carry over, and the original keeps o1.
        assertEquals(18.0, copy.amount, 0);
        assertEquals(time, copy.orderTime);
        assertEquals("12", copy.roleLevel);
        assertEquals("3", copy.vipLevel);
    }

    @Test
    public void requestMapsDropNullsAndKeepPrimitives() {
        CreateOrderProto.Request request = new CreateOrderProto.Request();
        request.goodscode = "gem60";
        request.price = 6;
        request.accessToken = "secret";
        HashMap<String, String> map = request.toEntityMap();
        assertEquals("gem60", map.get("goodscode"));
        // price was set as 6 but maps to "6.0", and the unset goodscount and mockgate still appear
        // as "0" and "false"; only null fields such as goodsname are left out.
        assertEquals("6.0", map.get("price"));
        assertEquals("0", map.get("goodscount"));
        assertEquals("false", map.get("mockgate"));
        assertFalse(map.containsKey("goodsname"));
        // toString must leave out the access token.
        assertFalse(request.toString().contains("secret"));

        OrderGenRequest old = new OrderGenRequest();
        old.tradeName = "t";
        HashMap<String, String> oldMap = old.toEntityMap();
        assertEquals("t", oldMap.get("tradeName"));
        assertEquals("0.0", oldMap.get("price"));
        // The older OrderGenRequest map has no goodscount key at all, yet its unset price still
        // shows as 0.0.
        assertFalse(oldMap.containsKey("goodscount"));
    }

    @Test
    public void channelClosedDialogCallsTheListenerOnConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger clicks = new AtomicInteger();
        AlertDialogHelper.showChannelClosedDialog(activity, (dialog, which) -> clicks.incrementAndGet());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("已暂停新账号注册登录"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the click handling and the dismiss finish before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.get());
        assertFalse(dialog.isShowing());
    }
}
