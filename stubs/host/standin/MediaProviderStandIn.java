/*
 * Stand-in for the device's MediaStore provider (authority "media"), with legacy-storage rules:
 * rows carry _data and may be inserted and deleted by it. It replaces Robolectric's
 * FakeMediaProvider, which models scoped storage. Register it with
 * Robolectric.setupContentProvider(MediaProviderStandIn.class, "media").
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One table of media rows. The images, video and audio collections
 * (content://media/&lt;volume&gt;/images|video|audio/media[/id]) see only rows of their media type;
 * the files collection (content://media/&lt;volume&gt;/file[/id]) sees every row.
 */
public class MediaProviderStandIn extends ContentProvider {

    private static final String TABLE = "files";
    private static final int ANY_TYPE = -1;

    private static final List<String> IMAGE_EXT = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_EXT = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi");
    private static final List<String> AUDIO_EXT = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "amr");

    private SQLiteDatabase db;

    /**
     * Adds the row for a file the caller created, as the device's media scanner does; its media
     * type comes from the file name's extension.
     */
    public static Uri scan(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        return context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "_data TEXT, "
                + "mime_type TEXT, "
                + "media_type INTEGER, "
                + "date_added INTEGER, "
                + "date_modified INTEGER, "
                + "datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        List<String> args = new ArrayList<String>();
        String where = where(uri, selection, selectionArgs, args);
        return db.query(TABLE, projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String path = row.getAsString(MediaStore.MediaColumns.DATA);
        if (!row.containsKey(MediaStore.Files.FileColumns.MEDIA_TYPE)) {
            int type = mediaType(uri);
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type == ANY_TYPE ? typeOfName(path) : type);
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_MODIFIED) && path != null) {
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, new File(path).lastModified() / 1000);
        }
        long id = db.insert(TABLE, null, row);
        return id == -1 ? null : ContentUris.withAppendedId(collection(uri), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<String>();
        String where = where(uri, selection, selectionArgs, args);
        return db.delete(TABLE, where, args.toArray(new String[0]));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<String>();
        String where = where(uri, selection, selectionArgs, args);
        return db.update(TABLE, values, where, args.toArray(new String[0]));
    }

    /** The stand-in stores no MIME type per collection; nothing in the app asks for one. */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The WHERE clause for a URI: the collection's media type, the row id when the URI ends in
     * one, then the caller's selection. Their arguments go into args in the same order.
     */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        List<String> parts = new ArrayList<String>();
        int type = mediaType(uri);
        if (type != ANY_TYPE) {
            parts.add(MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
            args.add(String.valueOf(type));
        }
        if (!uri.equals(collection(uri))) {
            parts.add(MediaStore.MediaColumns._ID + "=?");
            args.add(uri.getLastPathSegment());
        }
        if (selection != null && selection.length() > 0) {
            parts.add("(" + selection + ")");
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        return parts.isEmpty() ? null : join(parts);
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /** The media type a URI's collection holds, or ANY_TYPE for the files collection. */
    private static int mediaType(Uri uri) {
        String kind = segment(uri, 1);
        if ("images".equals(kind)) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if ("video".equals(kind)) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else if ("audio".equals(kind)) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        } else if ("file".equals(kind) || "files".equals(kind)) {
            return ANY_TYPE;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /** The URI without a trailing row id: &lt;volume&gt;/&lt;kind&gt;/media or &lt;volume&gt;/file. */
    private static Uri collection(Uri uri) {
        int size = mediaType(uri) == ANY_TYPE ? 2 : 3;
        List<String> segments = uri.getPathSegments();
        if (segments.size() < size || (size == 3 && !"media".equals(segments.get(2)))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Uri.Builder builder = uri.buildUpon().path(null);
        for (String segment : segments.subList(0, size)) {
            builder.appendPath(segment);
        }
        return builder.build();
    }

    private static String segment(Uri uri, int index) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > index ? segments.get(index) : null;
    }

    /** The media type the media scanner gives a file name by its extension. */
    private static int typeOfName(String path) {
        String ext = path == null ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (IMAGE_EXT.contains(ext)) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (VIDEO_EXT.contains(ext)) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else if (AUDIO_EXT.contains(ext)) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }
}
