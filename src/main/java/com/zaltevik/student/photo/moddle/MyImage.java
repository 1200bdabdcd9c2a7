/*
 * Describes one image with its id, name, path and selection flag, and makes it Parcelable so a
 * list of them can travel in an Intent. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, with the boolean carried as one byte.
 */
package com.zaltevik.student.photo.moddle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一张图片，选择结果以 "images" 的 ParcelableArrayList 返回
 */
public class MyImage implements Parcelable {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public MyImage(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    protected MyImage(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this field by name to rebuild single instances and arrays from a Parcel,
     * so it must stay public, static and named CREATOR.
     */
    public static final Creator<MyImage> CREATOR = new Creator<MyImage>() {
        @Override
        public MyImage createFromParcel(Parcel in) {
            return new MyImage(in);
        }

        @Override
        public MyImage[] newArray(int size) {
            return new MyImage[size];
        }
    };
}
