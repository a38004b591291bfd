/*
 * Checks the anti-addiction rules: the limits on each pay and on a month's pay by age band, the
 * game's queries about them, the play-hours check, and the reports of online state. Certification
 * and age are set directly through RealNameManager. Where the SDK's own checks must run, the
 * channel is swapped in through reflection. restore puts back the channel and the static
 * IndulgenceManager state so each test starts the same.
 */
package com.zeus.indulgence.impl.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.realname.impl.certification.RealNameManager;
import com.zeus.realname.impl.certification.ReportMode;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;
import com.zeus.user.impl.actions.UserManager;
import com.zeus.user.impl.ifc.IUserService;
import com.zeus.user.impl.ifc.UserServiceAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Anti-addiction jobs: the pay limit, the game's queries and the play-time check. The UC channel
 * declares no openIndulgence, so where the check must be on, the test supplies a channel that
 * declares openIndulgence.
 */
@RunWith(RobolectricTestRunner.class)
public class IndulgenceJobsTest {

    /** A channel offering real-name certification through the SDK and anti-addiction. */
    static final class CertifyingChannel extends UserServiceAdapter {
        @Override
        public boolean isSupportMethod(String methodName) {
            // Declaring openIndulgence turns the SDK's checks on, and the two certification names
            // route certification through the SDK.
            return Arrays.asList("realNameCertification", "selfRealNameCertification", "openIndulgence").contains(methodName);
        }
    }

    /**
     * The channel found before the swap; it stays null when a test does not swap, and restore then
     * leaves the field alone.
     */
    private IUserService original;

    private void useCertifyingChannel() throws Exception {
        // service is a private field, so it is read and replaced through reflection on the
        // UserManager singleton.
        Field field = UserManager.class.getDeclaredField("service");
        field.setAccessible(true);
        original = (IUserService) field.get(UserManager.getInstance());
        field.set(UserManager.getInstance(), new CertifyingChannel());
    }

    @After
    public void restore() throws Exception {
        if (original != null) {
            Field field = UserManager.class.getDeclaredField("service");
            field.setAccessible(true);
            field.set(UserManager.getInstance(), original);
        }
        // dialogShowing is static and would stop the next test's dialog from showing. The timers
        // are stopped so no check keeps running into another test.
        IndulgenceManager.dialogShowing = false;
        IndulgenceManager.stopTimers();
    }

    /**
     * Marks the player certified with the given age, which selects the age band the limits come
     * from.
     */
    private static void certified(int age) {
        RealNameManager.saveRealNameCertified(true);
        RealNameManager.setPlayerAge(age);
    }

    /**
     * Returns the whole last pay answer message, prefix included, or null if none arrived.
     */
    private static String lastPayAnswer(GameHarness h) {
        String last = null;
        for (String message : h.messages()) {
            if (message.startsWith("GameMgr CloudStepPayCallBack ")) {
                last = message;
            }
        }
        return last;
    }

    @Test
    public void payRefusedByLimitGets12003AndItsDialog() throws Exception {
        GameHarness h = GameHarness.start();
        useCertifyingChannel();
        // No certification has been set yet, so the player pays uncertified.
        h.call("CallCloudStepPay", "6", "1001", "Gold", "Gold", "order_1");
        // The game gets -1 at once; the refusal dialog, with its button to certify, appears after
        // the 1000 ms advance.
        assertEquals("GameMgr CloudStepPayCallBack -1", lastPayAnswer(h));
        h.advance(1000);
        String screen = h.screen();
        assertTrue(screen, screen.contains("未实名认证的用户无法在游戏内充值"));
        assertTrue(screen, screen.contains("去实名认证"));

        // a certified adult passes, a certified minor is refused
        certified(30);
        // A pay of 6 passes at age 30 and is refused at age 15.
        assertTrue(IndulgenceManager.checkPayLimit(6f));
        certified(15);
        assertFalse(IndulgenceManager.checkPayLimit(6f));
    }

    @Test
    public void gettersAnswerFromAgeBandsAndThisMonthsPayments() throws Exception {
        GameHarness h = GameHarness.start();
        ZeusPlatform platform = ZeusPlatform.getInstance();
        certified(14);
        // the UC channel runs no anti-addiction of the SDK: nothing limits the pay
        assertEquals(1, h.call("IsCanPayAntiAddiction", "100000"));
        useCertifyingChannel();
        // Worked numbers for age 14: 50 per pay and 200 a month. With 30 already paid the balance
        // is 170, so 169 answers 1 and 170 answers 0.
        IndulgenceManager.addPayAmount(30f);
        assertEquals(50, h.call("getMaxPayEveryTime"));
        assertEquals(200f, platform.getMaxPayAmountOfMonth(), 0f);
        assertEquals(30f, platform.getPayAmountOfMonth(), 0f);
        assertEquals(170f, platform.getPayBalanceOfMonth(), 0f);
        assertEquals(1, h.call("IsCanPayAntiAddiction", "169"));
        assertEquals(0, h.call("IsCanPayAntiAddiction", "170"));
        assertFalse(platform.isAdult());
        assertEquals(14, platform.getAge());
        // A minor's play-time limit is 90, while an adult's below is Long.MAX_VALUE.
        assertEquals(90L, platform.getMaxPlayTime());

        certified(17);
        // Age 17 falls in a band with 100 per pay and 400 a month; age 7 gives 0 per pay.
        assertEquals(100f, platform.getMaxPayEveryTime(), 0f);
        assertEquals(400f, platform.getMaxPayAmountOfMonth(), 0f);
        certified(7);
        assertEquals(0f, platform.getMaxPayEveryTime(), 0f);
        certified(30);
        assertTrue(platform.isAdult());
        assertEquals(1, h.call("IsCanPayAntiAddiction", "100000"));
        assertEquals(Long.MAX_VALUE, platform.getMaxPlayTime());
        // Once uncertified, the balance drops to 0 whatever the stored age.
        RealNameManager.saveRealNameCertified(false);
        assertEquals(0f, platform.getPayBalanceOfMonth(), 0f);
    }

    @Test
    public void playTimeCheckShowsDialogForMinorOutsideAllowedHours() throws Exception {
        GameHarness h = GameHarness.start();
        useCertifyingChannel();
        certified(14);
        // The only allowed window is on two days long past, so the current time lies outside it.
        IndulgenceManager.parseTimeConfig("[{\"type\":\"dayrange\",\"days\":\"20000101-20000102\",\"time\":\"20:00-21:00\"}]");
        new PlayingCheckTask().run(); // one tick of the 30-second check
        // The dialog appears after the 1000 ms advance, with an update-info line as well as the
        // exit button.
        h.advance(1000);
        String screen = h.screen();
        assertTrue(screen, screen.contains("当前不在可游戏时段"));
        assertTrue(screen, screen.contains("退出游戏"));
        assertTrue(screen, screen.contains("[zeus_dialog_indulgence_update_info]"));

        // inside an allowed window, and for an adult, play goes on
        IndulgenceManager.parseTimeConfig("[{\"type\":\"weekdays\",\"days\":\"1,2,3,4,5,6,7\"}]");
        // A weekdays rule listing 1 to 7 with no time allows any day.
        assertTrue(IndulgenceManager.isPlayAllowed());
        IndulgenceManager.parseTimeConfig("[{\"type\":\"dayrange\",\"days\":\"20000101-20000102\",\"time\":\"20:00-21:00\"}]");
        certified(30);
        // An adult is allowed even under the narrow window.
        assertTrue(IndulgenceManager.isPlayAllowed());
    }

    @Test
    public void onlineVerifyReportsEachStateOnce() throws Exception {
        GameHarness h = GameHarness.start();
        useCertifyingChannel();
        certified(30);
        Field online = RealNameManager.class.getDeclaredField("online"); // the last reported state
        online.setAccessible(true);
        // Starting from offline makes the first online verify a change of state.
        online.set(null, false);
        // Counting first keeps the check independent of reports sent by earlier tests.
        int before = StubServer.received("zeus_real_name_certification_report").size();
        IndulgenceManager.postOnlineVerify();
        h.idle();
        // A second verify repeats the same state and is expected to send nothing, and so is the
        // second OFFLINE below.
        IndulgenceManager.postOnlineVerify();
        h.idle();
        RealNameManager.reportRealNameState(ReportMode.OFFLINE);
        h.idle();
        RealNameManager.reportRealNameState(ReportMode.OFFLINE);
        h.idle();
        IndulgenceManager.postOnlineVerify(); // back online after going offline
        h.idle();
        java.util.List<StubServer.Request> reports = StubServer.received("zeus_real_name_certification_report");
        // Five calls give three reports: online (bt 1, ct 0), offline (bt 0), then online again
        // (bt 1).
        assertEquals(before + 3, reports.size());
        assertEquals(1, reports.get(before).json().getIntValue("bt"));
        assertEquals(0, reports.get(before).json().getIntValue("ct"));
        assertEquals(0, reports.get(before + 1).json().getIntValue("bt"));
        assertEquals(1, reports.get(before + 2).json().getIntValue("bt"));
    }
}
