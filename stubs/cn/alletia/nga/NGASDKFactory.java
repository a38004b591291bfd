/*
 * Stand-in for the NGA ad SDK's factory (see NGASDK): one SDK object per process.
 */
package cn.alletia.nga;

public class NGASDKFactory {
    private static NGASDK sdk;

    public static synchronized NGASDK getNGASDK() {
        if (sdk == null) {
            sdk = new NGASDK();
        }
        return sdk;
    }
}
