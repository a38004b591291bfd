package com.zeus.core.impl.storage;

/**
 * Debug switches of the test environment.
 */
public final class StorageManager {
    private StorageManager() {
    }

    /**
     * Turns every remote switch on for this run (redeem code "open_all" in the test environment).
     */
    public static void openAll() {
        ZeusStorageManager.getInstance().openAll();
    }
}
