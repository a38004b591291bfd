package com.zeus.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.base.activity.ZeusDialogActivity;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.policy.api.OnPrivacyPolicyListener;
import com.zeus.stub.server.CoreBaseHandlers;
import com.zeus.testing.GameHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The privacy-policy jobs: the consent dialog (agree, refuse), the policy pages and their URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyJobsTest {
    private static final String PRIVACY_URL = "https://api.sdkhost.example/policy/privacy.html";
    private static final String USER_URL = "https://api.sdkhost.example/policy/user.html";

    private GameHarness h;
    private final List<String> answers = new ArrayList<>();
    private final OnPrivacyPolicyListener listener = new OnPrivacyPolicyListener() {
        @Override
        public void onAccept() {
            answers.add("accept");
        }

        @Override
        public void onRefuse() {
            answers.add("refuse");
        }
    };

    @Before
    public void resetDialogState() throws Exception {
        // the showing flag and the listeners are static, and outlive one test
        Class<?> policy = Class.forName("com.zeus.policy.impl.privacy.PrivacyPolicy");
        for (String name : new String[]{"dialogShowing", "listener", "endCallback"}) {
            Field field = policy.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, "dialogShowing".equals(name) ? Boolean.FALSE : null);
        }
    }

    private void start() {
        h = GameHarness.start();
    }

    @Test
    public void withTheCheckBoxShownAgreeingNeedsItChecked() {
        CoreBaseHandlers.setSwitch("privacy_policy_check_box_show", true);
        try {
            start();
            showConsent();
            h.click("zeus_dialog_privacy_policy_start");
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请您仔细阅读"));
            assertTrue(answers.isEmpty());
            h.click("zeus_dialog_privacy_policy_checkbox");
            h.click("zeus_dialog_privacy_policy_start");
            assertEquals("[accept]", answers.toString());
        } finally {
            CoreBaseHandlers.setSwitch("privacy_policy_check_box_show", null);
        }
    }

    /** Asks for consent as the game does; the dialog opens in ZeusDialogActivity after 1 s. */
    private void showConsent() {
        ZeusPlatform.getInstance().showPrivacyPolicy(h.activity(), listener);
        h.advance(1000);
        assertTrue(h.topActivity() instanceof ZeusDialogActivity);
        assertTrue(h.screen().contains("zeus_dialog_privacy_policy_start"));
    }

    @Test
    public void agreeingStoresConsentAndAnswersAccept() {
        start();
        assertFalse(ZeusPlatform.getInstance().isAgreePolicy());
        showConsent();
        h.click("zeus_dialog_privacy_policy_start");
        assertEquals("[accept]", answers.toString());
        assertTrue(ZeusCache.getInstance().getBoolean("core_privacy_policy_is_agree"));
        assertFalse(h.topActivity() instanceof ZeusDialogActivity);
        // once agreed, asking again answers at once without a dialog
        ZeusPlatform.getInstance().showPrivacyPolicy(h.activity(), listener);
        h.advance(1000);
        assertEquals("[accept, accept]", answers.toString());
        assertFalse(h.topActivity() instanceof ZeusDialogActivity);
    }

    @Test
    public void refusingGoesThroughTheExitPromptAndAnswersRefuse() {
        start();
        showConsent();
        h.click("zeus_dialog_privacy_policy_cancel");
        // the prompt's "back" returns to the consent dialog
        h.click("zeus_dialog_privacy_exit_cancel");
        assertTrue(h.screen().contains("zeus_dialog_privacy_policy_start"));
        assertTrue(answers.isEmpty());
        h.click("zeus_dialog_privacy_policy_cancel");
        h.click("zeus_dialog_privacy_exit_confirm");
        assertEquals("[refuse]", answers.toString());
        assertFalse(ZeusPlatform.getInstance().isAgreePolicy());
        assertTrue(h.topActivity().isFinishing() || !(h.topActivity() instanceof ZeusDialogActivity));
    }

    @Test
    public void aLinkInTheConsentTextOpensItsPage() {
        start();
        showConsent();
        // the first link of the text is the user agreement
        h.click("zeus_dialog_privacy_policy_content");
        assertEquals(USER_URL, shownUrl());
        assertFitsTheScreen(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        h.click("zeus_dialog_privacy_policy_start");
        assertEquals("[accept]", answers.toString());
    }

    @Test
    public void inLandscapeTheConsentDialogAndItsPagesFitTheScreen() {
        RuntimeEnvironment.setQualifiers("land");
        start();
        showConsent();
        assertFitsTheScreen(ShadowDialog.getLatestDialog());
        h.click("zeus_dialog_privacy_policy_content");
        assertFitsTheScreen(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        h.call("showPrivacyPolicyDetail");
        assertFitsTheScreen(ShadowDialog.getLatestDialog());
    }

    /** Dialogs are sized by the orientation they are told; a wrong one runs past the screen. */
    private static void assertFitsTheScreen(Dialog dialog) {
        android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertTrue(dialog.getWindow().getAttributes().width <= screen.widthPixels);
        assertTrue(dialog.getWindow().getAttributes().height <= screen.heightPixels);
    }

    @Test
    public void policyPagesOpenWithTheUrlsOfTheSettings() {
        start();
        assertEquals(PRIVACY_URL, h.call("GetPrivacyPolicyUrl"));
        assertEquals(USER_URL, h.call("GetUserProtocolUrl"));
        h.call("showPrivacyPolicyDetail");
        assertEquals(PRIVACY_URL, shownUrl());
        assertFitsTheScreen(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        h.call("showUserProtocolDetail");
        assertEquals(USER_URL, shownUrl());
    }

    @Test
    public void withoutNetworkAPageGivesTheToastInstead() {
        start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int dialogs = ShadowDialog.getShownDialogs().size();
        h.call("showPrivacyPolicyDetail");
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theGameReportingConsentTellsTheSdk() {
        start();
        h.call("setAgreePrivacyPolicy");
        assertTrue(ZeusPlatform.getInstance().isAgreePolicy());
    }

    /** The URL the details dialog on top shows in its WebView (the text panel stays hidden). */
    private static String shownUrl() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        WebView web = dialog.findViewById(dialog.getContext().getResources().getIdentifier("zeus_privacy_policy_details_web", "id", pkg));
        assertEquals(View.VISIBLE, web.getVisibility());
        return shadowOf(web).getLastLoadedUrl();
    }
}
