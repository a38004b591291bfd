/*
 * Drives the account register and login dialogs through GameHarness by typing into and clicking
 * their views by resource name. The two listeners record each outcome in results and each
 * delivered account in accounts, in call order, so tests can check both the sequence and the data.
 * StubServer's per-endpoint request counts show whether a dialog actually sent a request or
 * refused the input locally.
 */
package com.zeus.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zeus.account.api.OnAccountLoginListener;
import com.zeus.account.api.OnAccountRegisterListener;
import com.zeus.account.api.entity.AccountInfo;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The account jobs: register and log in through their dialogs, and what the dialogs refuse.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private GameHarness h;
    private final List<String> results = new ArrayList<>();
    private final List<AccountInfo> accounts = new ArrayList<>();

    private final OnAccountLoginListener loginListener = new OnAccountLoginListener() {
        @Override
        public void onAccountLoginSuccess(AccountInfo accountInfo) {
            accounts.add(accountInfo);
            results.add("login ok");
        }

        @Override
        public void onAccountLoginFailed(int code, String msg) {
            results.add("login " + code);
        }
    };

    private final OnAccountRegisterListener registerListener = new OnAccountRegisterListener() {
        @Override
        public void onAccountRegisterSuccess(AccountInfo accountInfo) {
            accounts.add(accountInfo);
            results.add("register ok");
        }

        @Override
        public void onAccountRegisterFailed(int code, String msg) {
            results.add("register " + code);
        }
    };

    @Before
    public void start() {
        h = GameHarness.start();
    }

    /**
     * Fills all three register fields before pressing enter, so each call checks one whole form.
     */
    private void register(String name, String password, String confirm) {
        h.type("zeus_dialog_account_register_username", name);
        h.type("zeus_dialog_account_register_password", password);
        h.type("zeus_dialog_account_register_confirm", confirm);
        h.click("zeus_dialog_account_register_enter");
    }

    private void login(String name, String password) {
        h.type("zeus_dialog_account_login_username", name);
        h.type("zeus_dialog_account_login_password", password);
        h.click("zeus_dialog_account_login_enter");
    }

    @Test
    public void anAccountRegistersAndLogsIn() {
        // The nanoTime suffix gives a name not yet registered with the stub server, even if
        // earlier tests or runs already registered others.
        String name = "player" + System.nanoTime();
        ZeusPlatform.getInstance().accountRegister(h.activity(), registerListener);
        // Lets the dialog finish appearing before its fields are typed into.
        h.idle();
        register(name, "secret1", "secret1");
        assertTrue(h.waitFor(() -> !results.isEmpty(), 5000));
        assertEquals("register ok", results.get(0));
        AccountInfo registered = accounts.get(0);
        assertEquals(name, registered.getAccount());
        // Registering also signs the account in: the platform's current account is the one just
        // registered.
        assertEquals(registered.getUserId(), ZeusPlatform.getInstance().getAccountInfo().getUserId());

        ZeusPlatform.getInstance().accountLogout();
        assertNull(ZeusPlatform.getInstance().getAccountInfo());

        ZeusPlatform.getInstance().accountLogin(h.activity(), loginListener);
        h.idle();
        login(name, "secret1");
        assertTrue(h.waitFor(() -> results.size() == 2, 5000));
        assertEquals("login ok", results.get(1));
        // Logging in by name returns the same userId the registration produced.
        assertEquals(registered.getUserId(), accounts.get(1).getUserId());
        assertEquals(registered.getUserId(), ZeusPlatform.getInstance().getAccountInfo().getUserId());
    }

    @Test
    public void theDialogsRefuseShortOrUnconfirmedPasswordsAndAWrongOne() {
        // The stub server keeps requests from earlier tests, so these counts are baselines and the
        // checks below compare against them rather than against zero.
        int loginsSent = StubServer.received("zeus_account_login").size();
        int registersSent = StubServer.received("zeus_account_register").size();
        ZeusPlatform.getInstance().accountRegister(h.activity(), registerListener);
        h.idle();
        register("shortpw", "12345", "12345");
        // Five characters is below the minimum length, so the dialog shows its toast and sends
        // nothing.
        assertEquals("密码长度6~20个字符", ShadowToast.getTextOfLatestToast());
        register("mismatch", "123456", "123457");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither refused form reached the server.
        assertEquals(registersSent, StubServer.received("zeus_account_register").size());
        h.click("zeus_dialog_account_register_close");
        // Closing the register dialog reports failure code -1 to the listener.
        assertEquals("[register -1]", results.toString());

        ZeusPlatform.getInstance().accountLogin(h.activity(), loginListener);
        h.idle();
        // Kept so the test can check later that a rejected login leaves this same dialog open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        login("nobody" + System.nanoTime(), "12345");
        assertEquals("密码长度6~20个字符", ShadowToast.getTextOfLatestToast());
        assertEquals(loginsSent, StubServer.received("zeus_account_login").size());
        login("nobody" + System.nanoTime(), "123456");
        // A password of valid length does send exactly one login request.
        assertTrue(h.waitFor(() -> StubServer.received("zeus_account_login").size() == loginsSent + 1, 5000));
        h.idle();
        // The server's refusal is shown as a toast once the main looper runs.
        assertEquals("登录失败:账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The failed login calls no listener: results still holds only the "register -1" entry.
        assertEquals(1, results.size());
    }
}
