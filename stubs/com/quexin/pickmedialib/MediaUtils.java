// Stand-in for the media picker library (com.quexin.pickmedialib): MediaStore queries and text helpers.
package com.quexin.pickmedialib;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaUtils {
    public interface Callback { void onLoaded(List<MediaModel> videos); }

    private static final String[] COLUMNS = {MediaColumns.DATA, MediaColumns.DISPLAY_NAME,
            MediaColumns.DURATION, MediaColumns.WIDTH, MediaColumns.HEIGHT, MediaColumns.SIZE};

    /** Lists the device's videos, newest first, off the main thread; the callback runs on the main thread. */
    public static void loadVideos(Context context, Callback callback) {
        new Thread(() -> {
            List<MediaModel> list = new ArrayList<>();
            try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    COLUMNS, null, null, MediaColumns.DATE_ADDED + " DESC")) {
                while (c != null && c.moveToNext()) list.add(fromCursor(c, ""));
            } catch (Exception ignored) { }
            new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(list));
        }).start();
    }

    /** "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String formatTime(int ms) {
        int s = Math.max(ms, 0) / 1000;
        return s >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** prefix + length in seconds + "秒", e.g. "裁剪时长：7秒". */
    public static String getDurationText(String prefix, int endSecond, int startSecond) {
        return prefix + (endSecond - startSecond) + "秒";
    }

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Describes a picked Uri: a MediaStore/content row, or a file: Uri / plain path read from disk. */
    static MediaModel load(Context ctx, Uri uri, boolean video) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) return fromFile(scheme == null ? uri.toString() : uri.getPath(), video);
        if (ctx != null) {
            try {
                if (DocumentsContract.isDocumentUri(ctx, uri) && "com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String[] id = DocumentsContract.getDocumentId(uri).split(":");
                    uri = ContentUris.withAppendedId("video".equals(id[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id[1]));
                }
                try (Cursor c = ctx.getContentResolver().query(uri, null, null, null, null)) {
                    if (c != null && c.moveToFirst()) {
                        MediaModel m = fromCursor(c, uri.toString());
                        return m.getWidth() == 0 && new File(m.getPath()).isFile() ? fromFile(m.getPath(), video) : m;
                    }
                }
            } catch (Exception ignored) { }
        }
        return new MediaModel(uri.toString(), uri.getLastPathSegment(), 0, 0, 0, 0);
    }

    static MediaModel fromFile(String path, boolean video) {
        File f = new File(path);
        long duration = 0;
        int w = 0, h = 0;
        if (video) {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                r.setDataSource(path);
                duration = num(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                w = (int) num(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                h = (int) num(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (Exception ignored) {
            } finally {
                try { r.release(); } catch (Exception ignored) { }
            }
        } else {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            w = Math.max(o.outWidth, 0);
            h = Math.max(o.outHeight, 0);
        }
        return new MediaModel(path, f.getName(), duration, w, h, f.length());
    }

    private static MediaModel fromCursor(Cursor c, String fallbackPath) {
        String path = str(c, MediaColumns.DATA), name = str(c, MediaColumns.DISPLAY_NAME);
        if (path == null) path = fallbackPath;
        return new MediaModel(path, name != null ? name : new File(path).getName(), num(str(c, MediaColumns.DURATION)),
                (int) num(str(c, MediaColumns.WIDTH)), (int) num(str(c, MediaColumns.HEIGHT)), num(str(c, MediaColumns.SIZE)));
    }

    private static String str(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    private static long num(String s) {
        try { return (long) Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }
}
