/*
 * Carries one photo between screens as a Parcelable. The parcel writes and reads the six fields in
 * one fixed order, so a new field must go in the same place in both writeToParcel and the Parcel
 * constructor. The constructor that built an item decides its kind: samples leave id, date and
 * path at their defaults, and saved files leave source at 0.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of a grid or pager: either a bundled sample (source is its drawable id, path is null)
 * or a saved file (path and modification date).
 */
public class PhotoItem implements Parcelable {
    /**
     * Parcelable requires this exact field name; it rebuilds items through the private Parcel
     * constructor.
     */
    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel in) {
            return new PhotoItem(in);
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };

    /** Drawable id of a bundled sample, 0 for a saved file. */
    public int source;
    private int id;
    private long dateModified;
    private String path;
    private int width;
    private int height;

    /**
     * A bundled sample photo.
     */
    public PhotoItem(int resId, int width, int height) {
        this.source = resId;
        this.width = width;
        this.height = height;
    }

    /**
     * A saved photo file.
     */
    public PhotoItem(int id, long dateModified, String path, int width, int height) {
        this.id = id;
        this.dateModified = dateModified;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    private PhotoItem(Parcel in) {
        source = in.readInt();
        id = in.readInt();
        dateModified = in.readLong();
        // readString gives back the null written for a sample, so the item stays a sample.
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public String getPath() {
        return path;
    }

    public long getDateModified() {
        return dateModified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(source);
        dest.writeInt(id);
        dest.writeLong(dateModified);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
