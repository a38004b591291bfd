/*
 * Parcelable value object that describes one indulgence dialog: its text, which buttons show,
 * whether confirming exits the game, and the notice link URL. It travels as an Intent extra and is
 * rebuilt through CREATOR on the receiving side.
 */
package com.zeus.core.indulgence;

import android.os.Parcel;
import android.os.Parcelable;

public class IndulgenceInfo implements Parcelable {

    private String content;

    /**
     * Defaults to true, so the confirm button shows unless a task turns it off.
     */
    private boolean showConfirm = true;

    private boolean showCertification;

    private boolean exitGame;

    private String noticeUrl;

    public IndulgenceInfo() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding a field means
     * changing both methods together, or later fields read the wrong bytes.
     */
    protected IndulgenceInfo(Parcel in) {
        content = in.readString();
        // Each boolean travels as one byte, written as 1 or 0, and any non-zero byte reads back as
        // true.
        showConfirm = in.readByte() != 0;
        showCertification = in.readByte() != 0;
        exitGame = in.readByte() != 0;
        noticeUrl = in.readString();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExitGame(boolean exitGame) {
        this.exitGame = exitGame;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setShowCertification(boolean showCertification) {
        this.showCertification = showCertification;
    }

    public void setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
    }

    public boolean isExitGame() {
        return exitGame;
    }

    public boolean isShowCertification() {
        return showCertification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isShowConfirm() {
        return showConfirm;
    }

    /**
     * Parcelable requires a static CREATOR field; this one delegates to IndulgenceInfoCreator.
     */
    public static final Creator<IndulgenceInfo> CREATOR = new IndulgenceInfoCreator();

    @Override
    public String toString() {
        return "IndulgenceInfo{" +
                "content='" + content + '\'' +
                ", showConfirm=" + showConfirm +
                ", showCertification=" + showCertification +
                ", exitGame=" + exitGame +
                ", noticeUrl='" + noticeUrl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeByte((byte) (showConfirm ? 1 : 0));
        dest.writeByte((byte) (showCertification ? 1 : 0));
        dest.writeByte((byte) (exitGame ? 1 : 0));
        dest.writeString(noticeUrl);
    }
}
