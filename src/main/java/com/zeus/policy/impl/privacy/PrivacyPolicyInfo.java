/*
 * Plain holder that PrivacyPolicy.showPrivacyDialog fills and hands to PrivacyPolicyDialog. It
 * carries the four page URLs, the company name, the cancel-button flag and the online-game flag.
 * The URL getters feed the link spans in privacy2, which pass the address to showDetailsPage when
 * tapped. Setters store values as given, with no checks, so null or empty URLs pass through
 * unchanged.
 */
package com.zeus.policy.impl.privacy;

/**
 * 隐私政策信息
 */
public class PrivacyPolicyInfo {

    /**
     * 标题
     */
    private String title;
    /**
     * 内容
     */
    private String content;
    /**
     * 用户协议网页地址
     */
    private String userProtocolUrl;
    /**
     * 隐私政策网页地址
     */
    private String privacyPolicyUrl;
    /**
     * 儿童用户协议网页地址
     */
    private String childUserProtocolUrl;
    /**
     * 儿童隐私政策网页地址
     */
    private String childPrivacyPolicyUrl;
    /**
     * 公司名称
     */
    private String companyName;
    /**
     * 显示取消按钮
     */
    private boolean showCancel;
    /**
     * 是否是网络游戏
     */
    private boolean onlineGame = false;

    /**
     * 获取隐私政策网页地址
     *
     * @return 地址
     */
    public String getPrivacyPolicyUrl() {
        // Read at click time by PrivacyPolicyLinkSpan and PrivacyPolicyClickSpan, so a later
        // setter call changes what those links open.
        return privacyPolicyUrl;
    }

    /**
     * 设置儿童隐私政策网页地址
     *
     * @param childPrivacyPolicyUrl 地址
     */
    public void setChildPrivacyPolicyUrl(String childPrivacyPolicyUrl) {
        // Stored only; like the other child URL, it is printed by toString but has no getter here.
        this.childPrivacyPolicyUrl = childPrivacyPolicyUrl;
    }

    /**
     * 设置是否为网络游戏
     *
     * @param isOnlineGame true：网络游戏
     */
    public void setOnlineGame(boolean isOnlineGame) {
        // Defaults to false until set; showPrivacyDialog copies SdkConfig.isOnlineGame into it.
        this.onlineGame = isOnlineGame;
    }

    /**
     * 获取用户协议网页地址
     *
     * @return 地址
     */
    public String getUserProtocolUrl() {
        // Read at click time by UserProtocolLinkSpan and UserProtocolClickSpan.
        return userProtocolUrl;
    }

    /**
     * 设置儿童用户协议网页地址
     *
     * @param childUserProtocolUrl 地址
     */
    public void setChildUserProtocolUrl(String childUserProtocolUrl) {
        this.childUserProtocolUrl = childUserProtocolUrl;
    }

    /**
     * 设置是否显示取消按钮
     *
     * @param showCancel true：显示
     */
    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    /**
     * 设置公司名称
     *
     * @param companyName 名称
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * 获取是否显示取消按钮
     *
     * @return true：显示
     */
    public boolean isShowCancel() {
        // showPrivacyDialog sets this to false before the dialog reads it.
        return showCancel;
    }

    /**
     * 设置隐私政策网页地址
     *
     * @param privacyPolicyUrl 地址
     */
    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    /**
     * 设置用户协议网页地址
     *
     * @param userProtocolUrl 地址
     */
    public void setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
    }

    @Override
    public String toString() {
        // Prints every field, URLs included, so logging this object writes out all configured page
        // addresses.
        return "PrivacyPolicyInfo{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", userProtocolUrl='" + userProtocolUrl + '\'' +
                ", privacyPolicyUrl='" + privacyPolicyUrl + '\'' +
                ", childUserProtocolUrl='" + childUserProtocolUrl + '\'' +
                ", childPrivacyPolicyUrl='" + childPrivacyPolicyUrl + '\'' +
                ", companyName='" + companyName + '\'' +
                ", showCancel=" + showCancel +
                ", isOnlineGame=" + onlineGame +
                '}';
    }
}
