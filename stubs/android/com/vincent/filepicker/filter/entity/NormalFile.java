/*
 * Stand-in for NormalFile of the file picker library (com.vincent.filepicker): a picked file.
 */
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NormalFile implements Parcelable {
    public static final Creator<NormalFile> CREATOR = new Creator<NormalFile>() {
        @Override
        public NormalFile createFromParcel(Parcel in) {
            return new NormalFile(in.readString());
        }

        @Override
        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }
    };

    /**
     * Only a path is kept and parcelled in this stub, unlike the library's NormalFile, which also
     * carries name, size and other file details.
     */
    private final String path;

    public NormalFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
