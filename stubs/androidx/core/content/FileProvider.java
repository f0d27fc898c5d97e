/*
 * Maps files under the parent of the public DCIM folder to content Uris and back, building a
 * PathStrategy on each call.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for androidx's FileProvider (its package is not served by the registries here): it
 * gives content Uris for files under external storage and serves those files to the app that
 * receives them.
 */
public class FileProvider extends ContentProvider {
    private static final String ROOT = "external";

    /** Maps files under external storage to content Uris of one authority, and back. */
    private static class PathStrategy {
        private final String authority;
        private final File root;

        PathStrategy(String authority, File root) {
            this.authority = authority;
            this.root = root;
        }

        public Uri getUriForFile(File file) {
            String path = file.getAbsolutePath();
            String rootPath = root.getAbsolutePath();
            if (!path.startsWith(rootPath + "/")) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            return new Uri.Builder().scheme("content").authority(authority)
                    .appendPath(ROOT).appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/")).build();
        }

        public File getFileForUri(Uri uri) {
            String path = uri.getPath();
            String prefix = "/" + ROOT + "/";
            if (path == null || !path.startsWith(prefix)) {
                throw new IllegalArgumentException("Unable to find configured root for " + uri);
            }
            return new File(root, path.substring(prefix.length()));
        }
    }

    private static PathStrategy getPathStrategy(Context context, String authority) {
        // The root is fixed here, while the real FileProvider reads its roots from XML meta-data.
        return new PathStrategy(authority, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile());
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return getPathStrategy(context, authority).getUriForFile(file);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private File fileFor(Uri uri) {
        return getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileFor(uri);
        // The projection is ignored here, while the real class honours it.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = fileFor(uri).getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored and files always open read-only, while the real class honours the
        // mode.
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return fileFor(uri).delete() ? 1 : 0;
    }
}
