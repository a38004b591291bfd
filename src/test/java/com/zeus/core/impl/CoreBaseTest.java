/*
 * Tests of the Application side of the start as GameHarness runs it: the context and channel, the
 * registered services, remote switches loaded through load_zeus_entry, HttpManager's failure codes
 * and token header, and the crash cache. CoreBaseHandlers sets switches on the stub server before
 * the start, and the requests the stub server received are read back with their query and headers.
 * The crash test calls ComponentManager.onInitFinished directly to play the next start's sending
 * of kept crashes.
 */
package com.zeus.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zeus.core.api.ZeusApplication;
import com.zeus.core.impl.base.net.HttpNetRequestService;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.callback.HttpManager;
import com.zeus.core.impl.crash.ComponentManager;
import com.zeus.core.impl.crash.cache.ErrorCacheManager;
import com.zeus.core.impl.login.LoginManager;
import com.zeus.core.impl.service.ServiceManager;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.stub.server.CoreBaseHandlers;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;
import com.zeus.ucsingle.UCUserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Application side of the start: settings, services, the net service, the remote switches and
 * the crash cache, as the program itself joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreBaseTest {

    @Test
    public void startReadsSettingsCreatesServicesAndLoadsSwitches() {
        // The switch is set before the start, so the load_zeus_entry made during the start already
        // returns it.
        CoreBaseHandlers.setSwitch("qqgroup_number", "11223344");
        GameHarness h = GameHarness.start();
        assertTrue(ZeusSDK.getInstance().getContext() instanceof ZeusApplication);
        assertEquals("uc", ZeusSDK.getInstance().getChannelName());
        assertTrue(ServiceManager.getInstance().getService("net_request_service") instanceof HttpNetRequestService);
        assertTrue(ServiceManager.getInstance().getService("user_service") instanceof UCUserService);
        // Exactly one analytics service is expected under analytics_service.
        assertEquals(1, ServiceManager.getInstance().getServiceList("analytics_service").size());

        // The wait's result is not asserted; the assertEquals on the next line fails if the switch
        // never arrived.
        h.waitFor(() -> "11223344".equals(ZeusStorageManager.getInstance().getString("qqgroup_number")), 5000);
        assertEquals("11223344", ZeusStorageManager.getInstance().getString("qqgroup_number"));
        // kefu is expected to be true without this test setting it.
        assertTrue(ZeusStorageManager.getInstance().getBoolean("kefu"));
        List<StubServer.Request> requests = StubServer.received("load_zeus_entry");
        // The last load_zeus_entry request is taken as this start's, because earlier tests'
        // requests stay on the stub server.
        StubServer.Request request = requests.get(requests.size() - 1);
        assertEquals(ZeusSDK.getInstance().getAppKey(), request.query.get("appKey"));
        // Both headers are checked by prefix only, so the version parts after the slash may vary.
        assertTrue(request.headers.get("custom-ua").startsWith("AresSDK/10001/"));
        assertTrue(request.headers.get("self-agent").startsWith("Android"));
    }

    @Test
    public void failedRequestGivesHttpStatus() {
        GameHarness h = GameHarness.start();
        final AtomicReference<String> result = new AtomicReference<>();
        // The stub server has no handler for this path, so onFailed should get the HTTP status 404
        // as its code rather than a code of the program's own.
        HttpManager.get(HttpManager.resolveUrl("/zeus/no_such_request"), new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                result.set("ok " + response);
            }

            @Override
            public void onFailed(int code, String msg) {
                result.set("failed " + code);
            }
        });
        h.waitFor(() -> result.get() != null, 5000);
        assertEquals("failed 404", result.get());
    }

    @Test
    public void loginRequestGoesWithoutTokenOthersCarryIt() throws Exception {
        GameHarness h = GameHarness.start();
        Field token = LoginManager.class.getDeclaredField("token");
        token.setAccessible(true);
        // The static login token is set through reflection; it is put back to null right after the
        // wait and before the assertions, so a failing assertion does not leave it set for later
        // tests.
        token.set(null, "token-4711");
        int logins = StubServer.received("user_login").size();
        int portraits = StubServer.received("load_user_portrait").size();
        // Both requests go through HttpManager with null callbacks, and only the headers the stub
        // server receives are checked.
        HttpManager.post(HttpManager.getServiceUrl("user_login"), null, null);
        HttpManager.get(HttpManager.getServiceUrl("load_user_portrait"), null);
        h.waitFor(() -> StubServer.received("user_login").size() > logins
                && StubServer.received("load_user_portrait").size() > portraits, 5000);
        token.set(null, null);
        // The login request is sent with no token header, while the portrait request carries the
        // token that was set.
        assertFalse(StubServer.received("user_login").get(logins).headers.containsKey("token"));
        assertEquals("token-4711", StubServer.received("load_user_portrait").get(portraits).headers.get("token"));
    }

    @Test
    public void crashIsKeptThenSentAndDeletedAtNextInit() {
        GameHarness h = GameHarness.start();
        // The default handler is called directly on the test thread, and the record is asserted at
        // once, so the crash must be kept synchronously.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertEquals(1, ErrorCacheManager.getInstance().getCrashRecords().size());
        assertTrue(ErrorCacheManager.getInstance().getCrashRecords().get(0).getInfo().contains("boom"));

        // onInitFinished should send the kept record and delete it, which is why the test waits
        // for the cache to empty.
        ComponentManager.onInitFinished();
        h.waitFor(() -> ErrorCacheManager.getInstance().getCrashRecords().isEmpty(), 5000);
        assertTrue(ErrorCacheManager.getInstance().getCrashRecords().isEmpty());
    }
}
