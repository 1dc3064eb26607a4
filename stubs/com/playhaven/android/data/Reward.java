/*
 * Stand-in for the PlayHaven SDK, an ad service not rebuilt here: a reward that dismissed content
 * grants, a quantity of an item.
 */
package com.playhaven.android.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Reward implements Parcelable {

    private final String mTag;
    private final int mQuantity;

    public Reward(String tag, int quantity) {
        mTag = tag;
        mQuantity = quantity;
    }

    @Override
    public String toString() {
        return mQuantity + " " + mTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mTag);
        out.writeInt(mQuantity);
    }

    public static final Creator<Reward> CREATOR = new Creator<Reward>() {
        public Reward createFromParcel(Parcel in) {
            return new Reward(in.readString(), in.readInt());
        }

        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };
}
