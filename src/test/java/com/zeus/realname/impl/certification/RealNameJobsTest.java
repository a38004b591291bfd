package com.zeus.realname.impl.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

/**
 * Real-name certification as the game asks for it, through the SDK's dialog and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobsTest {

    private static final String ADULT_ID = "110101199003074514";

    /** Records the last answer; age -100 until one arrives. */
    static final class Answer implements OnRealNameCertificationListener {
        int age = -100;
        int failure;

        @Override
        public void onCertificationSuccess(int age) {
            this.age = age;
        }

        @Override
        public void onCertificationFailed(int code) {
            failure = code;
        }
    }

    private static int ageOf(String yyyyMMdd) {
        return Period.between(LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
    }

    @Test
    public void playerCertifiesThroughDialogAfterBadIdIsRefused() {
        GameHarness h = GameHarness.start();
        int verifies = StubServer.received("zeus_real_name_certification_verify").size();
        Answer answer = new Answer();
        ZeusPlatform.getInstance().updateRealNameCertification(answer);
        h.idle();
        assertTrue(h.screen(), h.screen().contains("[zeus_dialog_certification_enter]"));

        h.type("zeus_dialog_certification_name", "张三");
        h.type("zeus_dialog_certification_id", "110101199003074515");
        h.click("zeus_dialog_certification_enter");
        assertEquals("您的身份信息校验不通过，请重新填写", ShadowToast.getTextOfLatestToast());
        assertEquals(verifies, StubServer.received("zeus_real_name_certification_verify").size());

        h.type("zeus_dialog_certification_id", ADULT_ID);
        h.click("zeus_dialog_certification_enter");
        assertTrue(h.waitFor(() -> answer.age != -100, 10000));
        assertEquals(ageOf("19900307"), answer.age);
        assertEquals(ADULT_ID, StubServer.received("zeus_real_name_certification_verify").get(verifies).json().getString("idNum"));
        assertTrue(ZeusPlatform.getInstance().isRealNameCertification());
        assertEquals(answer.age, ZeusPlatform.getInstance().getAge());
        assertFalse(h.screen().contains("[zeus_dialog_certification_enter]"));
    }

    @Test
    public void certificationKnownToServerAnswersWithoutDialog() {
        GameHarness h = GameHarness.start();
        Answer verified = new Answer();
        RealNameManager.requestRealNameCertification("李四", "11010519491231002X", new com.zeus.core.impl.base.net.Callback<Integer>() {
            @Override
            public void onSuccess(Integer age) {
                verified.age = age;
            }

            @Override
            public void onFailed(int code, String msg) {
                verified.failure = code;
            }
        });
        assertTrue(h.waitFor(() -> verified.age != -100, 10000));
        // the local record is lost (e.g. a new install): the server's record answers by the ai
        ZeusCache.getInstance().saveBoolean("core_real_name_certification", false);
        ZeusCache.getInstance().saveInt("core_player_age", 0);

        Answer answer = new Answer();
        RealNameManager.startCertification(answer, false);
        assertTrue(h.waitFor(() -> answer.age != -100, 10000));
        assertEquals(ageOf("19491231"), answer.age);
        assertTrue(RealNameManager.isRealNameCertified());
        assertEquals("19491231", RealNameManager.getBirthday());
        assertFalse(h.screen().contains("[zeus_dialog_certification_enter]"));
    }

    @Test
    public void idCardRules() {
        assertTrue(IdCardParser.isValidIdCard(ADULT_ID));
        assertTrue(IdCardParser.isValidIdCard("11010519491231002x"));
        assertFalse(IdCardParser.isValidIdCard("11010519491231002"));
        assertFalse(IdCardParser.isValidIdCard("110101199003074515"));
        assertEquals(-1, IdCardParser.parseAge("110101199013074518")); // month 13
        String future = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        assertEquals(-1, IdCardParser.getAgeFromBirthday(future));
        String eighteen = LocalDate.now().minusYears(18).format(DateTimeFormatter.BASIC_ISO_DATE);
        String oneDayShort = LocalDate.now().minusYears(18).plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        assertEquals(18, IdCardParser.getAgeFromBirthday(eighteen));
        assertEquals(17, IdCardParser.getAgeFromBirthday(oneDayShort));
    }
}
