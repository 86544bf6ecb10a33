// Stand-in for the device's media provider (authority "media"): serves the image files under
// folder(context) as MediaStore image rows, each subfolder being an album.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaProvider extends ContentProvider {

    private static final String[] ALL_COLUMNS =
            {"_id", "bucket_id", "bucket_display_name", "mime_type"};

    /** Path of MediaStore.Images.Media.EXTERNAL_CONTENT_URI. */
    private static final String IMAGES_PATH = "/external/images/media";

    /** The folder whose subfolders are the albums. */
    public static File folder(Context context) {
        return new File(context.getFilesDir(), "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // sortOrder is ignored here and rows always come in album-then-file-name order, whereas
        // the platform provider sorts by it.
        String[] columns = projection != null ? projection : ALL_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        String path = uri.getPath();
        Long onlyId = null;
        if (path == null || !path.startsWith(IMAGES_PATH)) {
            return cursor;
        }
        if (!path.equals(IMAGES_PATH)) {
            onlyId = idOf(uri);
            if (onlyId == null) {
                return cursor;
            }
        }
        String onlyBucket = null;
        if (selection != null) {
            // Only a bucket_id=? selection is accepted here and anything else throws; the platform
            // provider takes any SQL selection.
            if (!selection.replace(" ", "").equals("bucket_id=?") || selectionArgs == null
                    || selectionArgs.length != 1) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            onlyBucket = selectionArgs[0];
        }
        for (Image image : images()) {
            if (onlyId != null && image.id != onlyId) {
                continue;
            }
            if (onlyBucket != null && !onlyBucket.equals(String.valueOf(image.bucketId))) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int index = 0; index < columns.length; index++) {
                row[index] = image.column(columns[index]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Long id = idOf(uri);
        if (id != null) {
            for (Image image : images()) {
                if (image.id == id) {
                    return ParcelFileDescriptor.open(image.file,
                            ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
        }
        throw new FileNotFoundException("No image for " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Always throws here, whereas the platform provider adds a row.
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing here; the platform provider removes matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** The id at the end of content://media/external/images/media/<id>, or null. */
    private static Long idOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 4 || !IMAGES_PATH.equals("/" + String.join("/",
                segments.subList(0, 3)))) {
            return null;
        }
        try {
            return Long.parseLong(segments.get(3));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Every image file, ordered by album name then file name. */
    private List<Image> images() {
        List<Image> images = new ArrayList<>();
        File[] albums = folder(getContext()).listFiles(File::isDirectory);
        if (albums == null) {
            return images;
        }
        Arrays.sort(albums);
        for (File album : albums) {
            File[] files = album.listFiles(File::isFile);
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File file : files) {
                String mimeType = mimeTypeOf(file.getName());
                if (mimeType != null) {
                    images.add(new Image(album, file, mimeType));
                }
            }
        }
        return images;
    }

    private static String mimeTypeOf(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "bmp":
                return "image/bmp";
            case "webp":
                return "image/webp";
            default:
                return null;
        }
    }

    /** One image row. */
    private static final class Image {

        final File file;

        final long id;

        final long bucketId;

        final String bucketName;

        final String mimeType;

        Image(File album, File file, String mimeType) {
            this.file = file;
            // Stable across runs: derived from the album and file names only.
            long hash = (album.getName() + "/" + file.getName()).hashCode() & 0x7fffffffL;
            // Ids here are name hashes, not database row ids as on a device.
            this.id = hash == 0 ? 1 : hash;
            // As Android does: the lower-cased hash of the album folder's path.
            this.bucketId = album.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode();
            this.bucketName = album.getName();
            this.mimeType = mimeType;
        }

        Object column(String name) {
            switch (name) {
                case "_id":
                    return id;
                case "bucket_id":
                    return bucketId;
                case "bucket_display_name":
                    return bucketName;
                case "mime_type":
                    return mimeType;
                default:
                    return null;
            }
        }
    }
}
