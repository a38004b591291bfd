package com.zeus.indulgence.impl.control;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Content and flags of one anti-addiction dialog, passed to ZeusDialogActivity as the Parcelable
 * extra INDULGENCE_INFO. The tasks fill it with the set* names, the dialog reads it with its own:
 * the real-name tips are item 1, a force-exit dialog is a closed game.
 */
public class IndulgenceInfo implements Parcelable {

    private String content;
    private String noticeUrl;
    private String realNameTips;
    private boolean showRealNameTips;
    private boolean showCloseButton;
    private boolean cancelable;
    private boolean forceExit;

    public IndulgenceInfo() {
    }

    protected IndulgenceInfo(Parcel in) {
        content = in.readString();
        noticeUrl = in.readString();
        realNameTips = in.readString();
        showRealNameTips = in.readByte() != 0;
        showCloseButton = in.readByte() != 0;
        cancelable = in.readByte() != 0;
        forceExit = in.readByte() != 0;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setRealNameTips(String realNameTips) {
        this.realNameTips = realNameTips;
    }

    public void setShowRealNameTips(boolean showRealNameTips) {
        this.showRealNameTips = showRealNameTips;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setForceExit(boolean forceExit) {
        this.forceExit = forceExit;
    }

    public boolean isForceExit() {
        return forceExit;
    }

    /**
     * The game is closed to the player: the dialog hides its close button and offers the exit.
     */
    public boolean isGameClosed() {
        return forceExit;
    }

    public boolean canRealName() {
        return showRealNameTips;
    }

    /**
     * A closed game that offers no real-name step lets the player correct the real-name info.
     */
    public boolean canUpdateRealNameInfo() {
        return forceExit && !showRealNameTips;
    }

    public String getItem1() {
        return showRealNameTips ? realNameTips : null;
    }

    public String getItem2() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(noticeUrl);
        dest.writeString(realNameTips);
        dest.writeByte((byte) (showRealNameTips ? 1 : 0));
        dest.writeByte((byte) (showCloseButton ? 1 : 0));
        dest.writeByte((byte) (cancelable ? 1 : 0));
        dest.writeByte((byte) (forceExit ? 1 : 0));
    }

    public static final Creator<IndulgenceInfo> CREATOR = new Creator<IndulgenceInfo>() {
        @Override
        public IndulgenceInfo createFromParcel(Parcel in) {
            return new IndulgenceInfo(in);
        }

        @Override
        public IndulgenceInfo[] newArray(int size) {
            return new IndulgenceInfo[size];
        }
    };

    @Override
    public String toString() {
        return "IndulgenceInfo{" +
                "content='" + content + '\'' +
                ", showRealNameTips=" + showRealNameTips +
                ", showCloseButton=" + showCloseButton +
                ", cancelable=" + cancelable +
                ", forceExit=" + forceExit +
                ", noticeUrl='" + noticeUrl + '\'' +
                '}';
    }
}
