package com.zeus.cdkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zeus.cdkey.api.OnUseCdKeyListener;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The CD-key jobs: the redeem dialog, and keys redeemed, refused or malformed.
 */
@RunWith(RobolectricTestRunner.class)
public class CdKeyJobsTest {
    private GameHarness h;
    private final List<String> results = new ArrayList<>();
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
    public void start() {
        h = GameHarness.start();
    }

    @Test
    public void theRedeemDialogGivesTheKeysProduct() {
        ZeusPlatform.getInstance().showCdKeyCenter(h.activity(), listener);
        h.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        h.type("zeus_dialog_cdkey_input", "GIFT20260101");
        h.click("zeus_dialog_cdkey_enter");
        assertTrue(h.waitFor(() -> !results.isEmpty(), 5000));
        assertEquals("[ok 1003]", results.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void malformedUnknownAndUsedKeysAreRefused() {
        int sent = StubServer.received("use_redeem_code").size();
        ZeusPlatform.getInstance().useCdKey("ABC123", listener);
        h.idle();
        assertEquals("[1104]", results.toString());
        assertEquals(sent, StubServer.received("use_redeem_code").size());

        ZeusPlatform.getInstance().useCdKey("C9999", listener);
        assertTrue(h.waitFor(() -> results.size() == 2, 5000));
        assertEquals("1102", results.get(1));

        // a gift number and key number make one key; it gives its product once
        ZeusPlatform.getInstance().useCdKey("GIFT2026", "0102", listener);
        assertTrue(h.waitFor(() -> results.size() == 3, 5000));
        assertEquals("ok 1004", results.get(2));
        ZeusPlatform.getInstance().useCdKey("GIFT20260102", listener);
        assertTrue(h.waitFor(() -> results.size() == 4, 5000));
        assertEquals("1102", results.get(3));
    }
}
