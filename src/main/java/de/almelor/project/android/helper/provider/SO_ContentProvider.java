package de.almelor.project.android.helper.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class SO_ContentProvider extends ContentProvider {
    /**
     * Created on the first addDisplayName call and keyed by bare file name, so files with the same
     * name in different directories share one override; a repeated key replaces the earlier name.
     */
    private static HashMap<String,String> displayNameOverrides;
    private String[]                        defaultProjection;

    public static void addDisplayName(String fileName, String displayName)
    {
        if(displayNameOverrides == null)
            displayNameOverrides = new HashMap<>();
        displayNameOverrides.put(fileName, displayName);
    }

    public static Uri buildShareUri(String packageName, String path) {
        String newURL = String.format("%s%s", buildAuthority(packageName), path);
        return Uri.parse(newURL);
    }

    protected static String buildAuthority(String packageName) {
        return String.format("content://%s.%s", packageName, "provider.share");
    }

    /**
     * Yields "root:" plus the path relative to the files directory: "/d/files/a/b.txt" under
     * "/d/files" becomes "root:a/b.txt", and the files directory itself becomes "root:".
     */
    private String getRelativePath(File file) {
        String path = file.getAbsolutePath();
        String filesPath = getContext().getFilesDir().getAbsolutePath();
        if (filesPath.equals(path)) {
            path = "";
        } else if (filesPath.endsWith("/")) {
            path = path.substring(filesPath.length());
        } else {
            path = path.substring(filesPath.length() + 1);
        }
        return "root:" + path;
    }

    private File getFileForUri(String uri) throws FileNotFoundException {
        // String.replace removes every occurrence of the authority, leaving the absolute path; a
        // path that does not exist raises FileNotFoundException.
        String path = uri.replace(buildAuthority(getContext().getPackageName()), "");
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException("Missing file for " + path + " at " + file);
        }
        return file;
    }

    private static String getMimeType(File file) {
        return getMimeTypeFromName(file.getName());
    }

    private boolean isInFilesDir(File file) {
        try {
            String root = getContext().getFilesDir().getCanonicalPath();
            // Canonical paths resolve ".." and links before comparing, and the added separator
            // keeps "/d/files2" from matching root "/d/files" and excludes the directory itself.
            return file.getCanonicalPath().startsWith(root + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static String getMimeTypeFromName(String name) {
        int extPos = name.lastIndexOf('.');
        if (extPos >= 0) {
            // The extension is the text after the last dot, so "a.tar.gz" looks up "gz"; a name
            // without a dot, or an extension MimeTypeMap does not know, falls back to
            // application/octet-stream.
            String extension = name.substring(extPos + 1);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    private void addRow(MatrixCursor result, String docId, File file) throws FileNotFoundException {

        // A non-null docId takes precedence and the file is re-resolved from it; otherwise the id
        // is derived from the given file.
        if (docId == null) {
            docId = getRelativePath(file);
        } else {
            file = getFileForUri(docId);
        }

        // The id is cut at the last underscore if there is one, else at the last dot:
        // "/d/files/img_01.png" becomes "/d/files/img", and "/d/files/doc.pdf" becomes
        // "/d/files/doc".
        if (docId.contains("_")) {
            docId = docId.substring(0, docId.lastIndexOf("_"));
        } else if (docId.contains(".")) {
            docId = docId.substring(0, docId.lastIndexOf("."));
        }
        String displayName = file.getName();

        if(displayNameOverrides != null && displayNameOverrides.containsKey(displayName))
        {
            displayName = displayNameOverrides.get(displayName);
        }

        String mimeType = getMimeType(file);

        MatrixCursor.RowBuilder row = result.newRow();
        // older versions use positional columns, newer ones named document columns
        if (Build.VERSION.SDK_INT <= 19) {
            // These positional adds must follow the column order of defaultProjection set in
            // onCreate.
            row.add(docId);
            row.add(mimeType);
            row.add(displayName);
            row.add(file.lastModified());
            row.add(file.length());
        } else {
            row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, docId);
            row.add(DocumentsContract.Document.COLUMN_MIME_TYPE, mimeType);
            row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, displayName);
            row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, file.lastModified());
            row.add(DocumentsContract.Document.COLUMN_SIZE, file.length());
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public String getType(Uri uri) {

        File file = null;
        try {
            file = getFileForUri(uri.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A missing file gives null instead of an exception.
        return file != null ? getMimeType(file) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public boolean onCreate() {
        if (Build.VERSION.SDK_INT <= 19) {
            defaultProjection = new String[]{"_id", "mime_type", OpenableColumns.DISPLAY_NAME, "date_modified", "_size"};
        } else {
            defaultProjection = new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_MIME_TYPE,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                    DocumentsContract.Document.COLUMN_SIZE};
        }
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (getContext() != null) {
            String path = uri.toString();
            path = path.replace(buildAuthority(getContext().getPackageName()), "");
            File file = new File(path);
            if (file.exists() && isInFilesDir(file)) {
                // Opened read-only whatever mode the caller asked for.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException(uri.getPath());
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sortOrder are ignored; the cursor always has the onCreate
        // columns and holds no row when the file is missing or there is no context.
        MatrixCursor result = new MatrixCursor(defaultProjection);
        if (getContext() != null) {
            String path = uri.toString();
            path = path.replace(buildAuthority(getContext().getPackageName()), "");

            try {
                addRow(result, path, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new RuntimeException("Operation not supported");

    }

}
