// Stand-in for the media picker library (com.quexin.pickmedialib): one picture or video file.
package com.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Locale;

public class MediaModel implements Parcelable {
    private final String path, name;
    private final long duration, size;
    private final int width, height;

    /** duration in milliseconds, size in bytes. */
    public MediaModel(String path, String name, long duration, int width, int height, long size) {
        this.path = path; this.name = name; this.duration = duration;
        this.width = width; this.height = height; this.size = size;
    }

    public String getPath() { return path; }
    public String getName() { return name; }
    public long getDuration() { return duration; }
    public String getDurationText() { return MediaUtils.formatTime((int) duration); }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public String getSizeText() {
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB"};
        double v = size / 1024.0;
        int u = 0;
        while (v >= 1024 && u < 2) { v /= 1024; u++; }
        return String.format(Locale.US, "%.2f%s", v, units[u]);
    }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel p, int flags) {
        p.writeString(path); p.writeString(name); p.writeLong(duration);
        p.writeInt(width); p.writeInt(height); p.writeLong(size);
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override public MediaModel createFromParcel(Parcel p) {
            return new MediaModel(p.readString(), p.readString(), p.readLong(), p.readInt(), p.readInt(), p.readLong());
        }
        @Override public MediaModel[] newArray(int n) { return new MediaModel[n]; }
    };
}
