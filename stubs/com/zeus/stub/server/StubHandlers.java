/*
 * Part of the server stand-in: the list of each module's request handlers.
 * Each module's class here has a static register() that calls StubServer.register.
 */
package com.zeus.stub.server;

final class StubHandlers {
    private StubHandlers() {
    }

    static void registerAll() {
        // one line per module, e.g. UserHandlers.register();
        WeChatHandlers.register();
        CoreBaseHandlers.register();
        AdsHandlers.register();
        UserHandlers.register();
        PayHandlers.register();
        CorePlatformHandlers.register();
        PolicyCashHandlers.register();
        AnalyticsHandlers.register();
        RealNameHandlers.register();
    }
}
