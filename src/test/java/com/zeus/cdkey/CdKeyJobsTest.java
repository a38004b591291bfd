/*
 * Tests of CD-key redemption through ZeusPlatform: the redeem dialog, useCdKey with one key or
 * with a gift number and a key number, and keys handled on the device in the test environment. A
 * shared listener appends "ok <productId>" or the failure code to results. Assertions compare
 * results.toString(), so both order and count matter. PolicyCashHandlers.issueRedeemCode registers
 * a key and its product on the stub server before it is used. Counts of use_redeem_code requests
 * show whether a key was ever sent.
 */
package com.zeus.cdkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zeus.cdkey.api.OnUseCdKeyListener;
import com.zeus.cdkey.impl.redeem.CdKeyManager;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.internal.config.SdkConfig;
import com.zeus.core.impl.location.CityLocator;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.stub.server.PolicyCashHandlers;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The CD-key jobs: the redeem dialog, and keys redeemed, refused or malformed.
 */
@RunWith(RobolectricTestRunner.class)
public class CdKeyJobsTest {
    private GameHarness h;
    private final List<String> results = new ArrayList<>();
    /**
     * Only the failure code is recorded, not the message, so results reads like "[1104]".
     */
    private final OnUseCdKeyListener listener = new OnUseCdKeyListener() {
        @Override
        public void onSuccess(String productId) {
            results.add("ok " + productId);
        }

        @Override
        public void onFailed(int code, String msg) {
            results.add(String.valueOf(code));
        }
    };

    @Before
    public void start() throws Exception {
        // the dialog's busy flag is static, and outlives one test
        Field inProgress = CdKeyManager.class.getDeclaredField("inProgress");
        inProgress.setAccessible(true);
        inProgress.set(null, false);
        h = GameHarness.start();
    }

    @Test
    public void theRedeemDialogGivesTheKeysProduct() {
        // The key is registered for product 1003, which the listener should receive as the product
        // id.
        PolicyCashHandlers.issueRedeemCode("GIFT20260101", "1003");
        ZeusPlatform.getInstance().showCdKeyCenter(h.activity(), listener);
        h.idle();
        // The dialog is captured before the key is entered, so its dismissal can be checked on the
        // same instance after redemption.
        Dialog dialog = ShadowDialog.getLatestDialog();
        h.type("zeus_dialog_cdkey_input", "GIFT20260101");
        h.click("zeus_dialog_cdkey_enter");
        assertTrue(h.waitFor(() -> !results.isEmpty(), 5000));
        assertEquals("[ok 1003]", results.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void malformedAndUnknownKeysAreRefused() {
        int sent = StubServer.received("use_redeem_code").size();
        // "ABC123" is refused with 1104 right away: idling suffices and no use_redeem_code request
        // is added.
        ZeusPlatform.getInstance().useCdKey("ABC123", listener);
        h.idle();
        assertEquals("[1104]", results.toString());
        assertEquals(sent, StubServer.received("use_redeem_code").size());

        // "C9999" is refused with 1102, and that answer comes later, hence the wait.
        ZeusPlatform.getInstance().useCdKey("C9999", listener);
        assertTrue(h.waitFor(() -> results.size() == 2, 5000));
        assertEquals("1102", results.get(1));

        // a gift number and key number make one key
        PolicyCashHandlers.issueRedeemCode("GIFT20260102", "1004");
        // The two parts are joined into one key: "GIFT2026" and "0102" give "GIFT20260102", the
        // key registered just before.
        ZeusPlatform.getInstance().useCdKey("GIFT2026", "0102", listener);
        assertTrue(h.waitFor(() -> results.size() == 3, 5000));
        assertEquals("ok 1004", results.get(2));
    }

    @Test
    public void testEnvironmentKeysAreHandledOnTheDevice() throws Exception {
        // SdkConfig's static config JSONObject is changed in place; adding testEnv turns on the
        // keys handled on the device, and the finally block removes it again.
        Field configField = SdkConfig.class.getDeclaredField("config");
        configField.setAccessible(true);
        JSONObject config = (JSONObject) configField.get(null);
        int sent = StubServer.received("use_redeem_code").size();
        config.put("testEnv", true);
        try {
            // adguide is false before "open_all" and true after it, which shows that the command
            // switched it on.
            assertFalse(ZeusStorageManager.getInstance().getBoolean("adguide"));
            ZeusPlatform.getInstance().useCdKey("open_all", listener);
            h.idle();
            assertEquals("已打开全部开关", ShadowToast.getTextOfLatestToast());
            assertTrue(ZeusStorageManager.getInstance().getBoolean("adguide"));
            ZeusPlatform.getInstance().useCdKey("Test_area_4401", listener);
            h.idle();
            assertEquals("测试地区：4401", ShadowToast.getTextOfLatestToast());
            // Both device-handled keys answer the listener with -1, and the unchanged request
            // count shows that neither key reached the server.
            assertEquals("[-1, -1]", results.toString());
            assertEquals(sent, StubServer.received("use_redeem_code").size());
        } finally {
            config.remove("testEnv");
            // The city code set by the "Test_area_4401" key is cleared so later tests locate
            // normally.
            CityLocator.setCityCode(null);
            // "open_all" holds for the rest of the run: end it, so later tests see the real switches
            Field openAll = ZeusStorageManager.class.getDeclaredField("openAll");
            openAll.setAccessible(true);
            openAll.set(ZeusStorageManager.getInstance(), false);
        }
    }
}
