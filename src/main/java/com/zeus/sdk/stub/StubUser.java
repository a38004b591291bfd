/*
 * Stands in for the channel user module. Most calls only show a tip through InnerTools, while
 * login and logout also fire the AresSDK callbacks so a game can test its flow end to end. Login
 * derives a test uid from the package name and sends it with a small JSON extension.
 * submitExtraData checks role data field by field and reports only the first problem. Gold queries
 * always fail, gold gifts always succeed through the listener, and real-name certification is
 * forwarded to ZeusSDK.
 */
package com.zeus.sdk.stub;

import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.plugin.ifc.IUser;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.user.api.OnGameRecommendCallback;
import com.zeus.user.api.OnRealNameCertificationListener;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.entity.RecommendParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精简版用户模块，未打渠道包时只提示接口调用结果。
 */
public class StubUser implements IUser {
    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method as supported except "exit"; a null name also counts as supported,
        // since the equals check is false for null.
        return !"exit".equals(methodName);
    }

    @Override
    public void login() {
        InnerTools.tip("login接口调用成功，确认可以收到onLoginResult回调，未打渠道包的情况下，会返回默认的uid作为测试,游戏使用返回的uid登录游戏.");
        JSONObject extension = new JSONObject();
        String identify = ZeusSDK.getInstance().getContext().getPackageName();
        // The uid is the package name's String hashCode written as decimal text, so it stays the
        // same for one app and may begin with a minus sign.
        String uid = identify.hashCode() + "";
        try {
            extension.put("debug_id", uid);
            extension.put("debug_name", identify);
        } catch (JSONException e) {
            // A failed put is only logged; the login callback below still runs with whatever the
            // extension already holds.
            LogUtils.e("SimpleDefaultUser", "JSONException", e);
        }
        //预先填充默认的uid，这样自测登录就能获取到了。
        AresSDK.getInstance().onLoginResult(uid, identify, extension.toString());
    }

    @Override
    public void loginCustom(String customData) {

    }

    @Override
    public void logout() {
        InnerTools.tip("logout接口调用成功，确认可以收到onLogout回调，并且在onLogout回调退出游戏登录.");
        // onLogout fires right after the tip so the game's logout handler can be exercised without
        // a channel.
        AresSDK.getInstance().onLogout();
    }

    @Override
    public boolean showAccountCenter() {
        InnerTools.tip("调用[个人中心]接口成功，还需要经过打包工具来打出最终的渠道包");

        // Always returns true, reporting the account center as shown even though only a tip
        // appears.
        return true;
    }

    @Override
    public void realNameRegister() {
        InnerTools.tip("游戏中暂时不需要调用该接口");
    }

    @Override
    public void realNameCertification(OnRealNameCertificationListener realNameCertification) {
        // The only user call here that does real work: certification is delegated to ZeusSDK with
        // the game's listener.
        ZeusSDK.getInstance().realNameCertification(realNameCertification);
    }

    @Override
    public void queryAntiAddiction() {
        InnerTools.tip("游戏中暂时不需要调用该接口");
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        // Conditions are checked in a fixed order and stop at the first failure: null, dataType
        // outside 1 to 5, empty serverID, serverName, roleID, roleName, roleLevel, then moneyNum
        // and roleCreateTime not above 0. For example, dataType 3 with an empty roleName shows the
        // roleName message even when moneyNum is 0. Nothing is submitted; only the tip is shown.
        InnerTools.tip(extraData == null ? "参数错误，UserExtraData对象不可以为null。" :
                extraData.getDataType() != 1
                        && extraData.getDataType() != 2
                        && extraData.getDataType() != 3
                        && extraData.getDataType() != 4
                        && extraData.getDataType() != 5 ? "dataType参数错误。" :
                        TextUtils.isEmpty(extraData.getServerID()) ? "serverID参数错误,不可以为空。" :
                                TextUtils.isEmpty(extraData.getServerName()) ? "serverName参数错误,不可以为空。" :
                                        TextUtils.isEmpty(extraData.getRoleID()) ? "roleID参数错误,不可以为空。" :
                                                TextUtils.isEmpty(extraData.getRoleName()) ? "roleName参数错误,不可以为空。" :
                                                        TextUtils.isEmpty(extraData.getRoleLevel()) ? "roleLevel参数错误,不可以为空。" :
                                                                extraData.getMoneyNum() <= 0 ? "moneyNum参数错误,必须大于0。" :
                                                                        extraData.getRoleCreateTime() <= 0 ? "roleCreateTime参数错误,必须大于0,单位:秒" :
                                                                                "submitExtraData接口调用成功。");
    }

    @Override
    public void switchLogin() {
        InnerTools.tip("调用[切换帐号]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void exit() {
        InnerTools.tip("调用[退出游戏确认]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void postGiftCode(String giftCode) {
        InnerTools.tip("调用[上传礼包兑换码]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void sendGameInfo(int type, String info) {
        InnerTools.tip("调用[上传游戏数据]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void gameForum() {
        InnerTools.tip("调用[游戏社区]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void queryGold(String appLoveId, String area, OnQueryGoldListener listener) {
        if (listener != null) {
            // The query always fails with code -2; with a null listener the call does nothing.
            listener.onFailed(-2, "[query gold failed] channel plugin is null");
        }
    }

    @Override
    public void giveGold(String appLoveId, int num, OnGiveGoldListener listener) {
        if (listener != null) {
            // Success is reported immediately, without checking appLoveId or num.
            listener.onSuccess();
        }
    }

    @Override
    public void leisureGameSubject() {
        InnerTools.tip("调用[休闲游戏专区]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void gameRecommend(RecommendParams param, OnGameRecommendCallback callback) {
        InnerTools.tip("调用[游戏互推]接口成功，还需要经过打包工具来打出最终的渠道包");
    }
}
