/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK): the callbacks every ad listener has.
 */
package cn.alletia.nga.properties;

public interface NGAdListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int code, String msg);
}
