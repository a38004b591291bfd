/*
 * Parcelable creator for IndulgenceInfo: it rebuilds an instance through the Parcel constructor
 * and creates typed arrays for the framework.
 */
package com.zeus.core.indulgence;

import android.os.Parcel;
import android.os.Parcelable;

final class IndulgenceInfoCreator implements Parcelable.Creator<IndulgenceInfo> {

    @Override
    public IndulgenceInfo createFromParcel(Parcel in) {
        return new IndulgenceInfo(in);
    }

    @Override
    public IndulgenceInfo[] newArray(int size) {
        return new IndulgenceInfo[size];
    }
}
