/*
 * Continues the post-login flow once real-name certification finishes. Both outcomes run the same
 * steps: request permissions, check for an update, load notices, start the play time check and
 * post the online verification. The first four of these match the branch LoginManager runs when it
 * skips certification.
 */
package com.zeus.core.impl.login;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.update.UpdateManager;
import com.zeus.core.impl.notice.NoticeLoader;
import com.zeus.indulgence.impl.control.IndulgenceManager;
import com.zeus.realname.api.OnRealNameCertificationListener;

final class RealNameCallback implements OnRealNameCertificationListener {

    @Override
    public void onCertificationFailed(int message) {
        ZeusSDK.getInstance().requestPermission(ZeusPlatform.getInstance().getActivity());
        UpdateManager.checkUpdate(ZeusPlatform.getInstance().getActivity());
        NoticeLoader.loadNotices(ZeusPlatform.getInstance().getActivity());
        IndulgenceManager.startPlayTimeCheck();
        IndulgenceManager.postOnlineVerify();
    }

    @Override
    public void onCertificationSuccess(int message) {
        ZeusSDK.getInstance().requestPermission(ZeusPlatform.getInstance().getActivity());
        UpdateManager.checkUpdate(ZeusPlatform.getInstance().getActivity());
        NoticeLoader.loadNotices(ZeusPlatform.getInstance().getActivity());
        IndulgenceManager.startPlayTimeCheck();
        IndulgenceManager.postOnlineVerify();
    }

}
