/*
 * Static file utilities for an Android app: an MD5 hex digest of a file's bytes, existence checks,
 * copying, renaming and deleting (mostly inside the app's private files directory), conversion
 * between mime types and extensions through the platform MimeTypeMap, and writing bytes, strings
 * and bitmaps to disk. None of the methods keep state between calls. The key-based lookup and
 * removal both clean the name with TextValidator before resolving it under getFilesDir(), so they
 * agree on which file a key names. ensureFileExtension builds on getExtensionFromMime, and the
 * string and PNG writers delegate to writeBytes and saveBitmap.
 */
package de.almelor.project.android.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileHelper {

    /**
     * Streams the file through an MD5 digest in 8 KB chunks and returns 32 lowercase hex digits.
     * Returns null when the file can't be opened, MD5 is unavailable or a read fails.
     */
    public static String fileMd5(File file) {
        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        byte[] buffer = new byte[8192];
        int numRead;
        try {
            do {
                // read returns -1 at end of stream, which ends the loop; each positive count is
                // fed to the digest.
                numRead = is.read(buffer);
                if (numRead > 0) {
                    messageDigest.update(buffer, 0, numRead);
                }
            } while (numRead > 0);

            byte[] mdbytes = messageDigest.digest();
            // Signum 1 treats the 16 digest bytes as a non-negative number, so toString(16) has no
            // minus sign but drops leading zeros. %32s pads them back as spaces and replace turns
            // those into '0'. A digest starting with byte 0x0a gives 31 hex digits, padded to
            // "0a...".
            BigInteger mdBig = new BigInteger(1, mdbytes);
            return String.format("%32s", mdBig.toString(16)).replace(' ', '0');
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * filename is resolved relative to path; it is not required to be a bare name.
     */
    public static boolean fileExistsIn(String path, String filename) {
        return new File(path, filename).exists();
    }

    public static boolean existsInFilesDir(Context context, String filename) {
        // Looks in the app's private internal files directory, not in external storage.
        String path = context.getFilesDir().getAbsolutePath();
        return fileExistsIn(path, filename);
    }

    /**
     * Copies the whole source through a channel transfer. FileOutputStream truncates destFile
     * first, so existing content is replaced. IOExceptions reach the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = new FileInputStream(sourceFile).getChannel();
        FileChannel dest = new FileOutputStream(destFile).getChannel();
        try {
            source.transferTo(0, source.size(), dest);
        } finally {
            if (source != null) source.close();
            dest.close();
        }
    }

    /**
     * Deletes the file at path if present. The result of delete is ignored and exceptions are only
     * logged, so the caller cannot tell whether it worked. A non-empty directory stays, since
     * File.delete only removes empty ones.
     */
    public static void deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            Log.e("FileHelper", "deleteFile", e);
        }
    }

    /**
     * A null context or filename makes this a silent no-op; a failed delete is ignored too.
     */
    public static void deleteFileInFilesDir(Context context, String filename) {
        if (filename == null || context == null) {
            return;
        }

        File file = new File(context.getFilesDir(), filename);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Drops the downloaded copy of a media file, kept in the files directory under its key (cleaned
     * as in fileExistsForKey), so that it is loaded again.
     */
    public static void removeCachedFile(Context context, String fileName) {
        if (TextValidator.containsInvalidChars(fileName)) {
            fileName = TextValidator.removeInvalidChars(fileName);
        }
        deleteFileInFilesDir(context, fileName);
    }

    // deletes plain files and directories together with their contents
    public static void deleteRecursively(File target) {
        // Only a missing target returns early; plain files fall through to delete() below.
        if (!target.exists()) {
            return;
        }

        // listFiles returns null for a plain file, so only directories recurse. Children go first
        // because File.delete fails on a directory that still has entries.
        if (target.listFiles() != null) {
            for (File child : target.listFiles()) {
                deleteRecursively(child);
            }
        }

        target.delete();
    }

    /**
     * The key is cleaned with TextValidator only when it contains invalid characters, then looked
     * up directly under getFilesDir(). removeCachedFile applies the same rule, so it deletes the
     * file this reports.
     */
    public static boolean fileExistsForKey(Context context, String key) {
        if (TextValidator.containsInvalidChars(key)) {
            key = TextValidator.removeInvalidChars(key);
        }
        File file = new File(context.getFilesDir(), key);
        return file.exists();
    }

    /**
     * Dotted form of getExtensionFromMime, e.g. "image/jpeg" gives ".jpg"; unknown types give
     * null.
     */
    public static String getDottedExtension(String type) {
        return getExtensionFromMime(type, true);
    }

    /**
     * Gets the extension corresponding to the given mime type. "image/*", "image/jpeg" and "image/jpg" always
     * map to "jpg".
     *
     * @param mimeType The mime type for which you want to produce an extension. Ex: "image/*"
     * @param dotted   Whether or not the file extension should be prefixed by a dot.
     * @return The extension to use for the type, prefixed by a dot if requested, or null if none is found. Ex: "jpg"
     */
    public static String getExtensionFromMime(String mimeType, boolean dotted) {
        String extension = null;
        // A null mime type skips the lookup and logging and returns null.
        if (mimeType != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(mimeType);
            // This check runs after the MimeTypeMap lookup, so for these three types it replaces
            // whatever the map returned.
            if (mimeType.equals("image/*") || mimeType.equals("image/jpeg") || mimeType.equals("image/jpg")) {
                extension = "jpg";
            }

            if (extension != null) {
                if (dotted) {
                    extension = "." + extension;
                }
                Log.d("SO_FileHelper", "adding extension from type = " + extension);
            } else {
                Log.d("SO_FileHelper", "couldn't find extension for " + mimeType);
            }
        }
        return extension;
    }

    /**
     * Takes the text after the last dot and asks MimeTypeMap for its type, e.g. "a.tar.gz" looks
     * up "gz". A name with no dot returns null without a lookup, and a null filename throws
     * NullPointerException.
     */
    public static String getMimeTypeFromFileName(String filename) {
        String extension = null;
        if (filename.contains(".")) {
            extension = filename.substring(filename.lastIndexOf('.') + 1);
        }

        String mimeType = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * Context.getExternalCacheDir may return null when external storage is unavailable; a null
     * parent makes new File resolve fileName on its own.
     */
    public static File getCacheFile(Context context, String fileName) {
        return new File(context.getExternalCacheDir(), fileName);
    }

    /**
     * Creates a new empty file in the app's external Pictures directory. It is named "JPEG_" plus
     * a timestamp to the second, createTempFile's random digits and the extension, which should
     * include its dot; a null extension gives ".tmp". The random part keeps two calls in the same
     * second from colliding.
     */
    public static File createPictureTempFile(Context context, String extension) throws IOException {
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        final String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // create file
        return File.createTempFile(imageFileName, extension, storageDir);
    }

    /**
     * Reads a private file line by line. readLine drops the line terminators and nothing is put
     * back, so "a\nb" is returned as "ab". An empty file gives "", while a missing file or a read
     * error gives null.
     */
    public static String readInternalFile(String filename, Context context) {
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        String response = "";

        try {
            fileInputStream = context.openFileInput(filename);
            inputStreamReader = new InputStreamReader(fileInputStream);
            reader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            response = builder.toString();
        } catch (FileNotFoundException e) {
            response = null;
        } catch (IOException e) {
            response = null;
        } finally {
            try {
                // Closing the reader also closes the streams it wraps; closing them again
                // afterwards has no further effect.
                if (reader != null) {
                    reader.close();
                }

                //noinspection ConstantConditions
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }

                //noinspection ConstantConditions
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                // A return in finally overrides the value already read, so a failure while closing
                // yields null even after a complete read.
                return null;
            }
        }

        return response;
    }

    /**
     * Returns whether the rename succeeded. The rename replaces a file at newPath; when it fails,
     * that file is kept.
     */
    public static boolean renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        // A missing source is logged and reported as false without trying the rename.
        if (!oldFile.exists()) {
            Log.w("FileHelper", "The given file: " + oldPath + " does not exist!");
            return false;
        }

        File newFile = new File(newPath);
        return oldFile.renameTo(newFile);
    }

    /**
     * Encodes at quality 100 straight into destination, overwriting it. Errors are only printed
     * and nothing is returned, so a failed write shows only in the log. PNG, being lossless,
     * ignores the quality value.
     */
    public static void saveBitmap(Bitmap.CompressFormat compressFormat, Bitmap bitmap, File destination) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destination);
            bitmap.compress(compressFormat, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public static void saveBitmapAsPng(Bitmap bitmap, File destination) {
        saveBitmap(Bitmap.CompressFormat.PNG, bitmap, destination);
    }

    /**
     * A null file is ignored. The inner finally closes the stream even when write throws.
     * IOExceptions from opening, writing or closing are printed, not thrown.
     */
    public static void writeBytes(byte[] bytes, File file) {
        if (file == null) return;
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the file's whole content, because MODE_PRIVATE truncates rather than appends. The
     * text is encoded with the platform default charset. Returns false on an IOException and true
     * otherwise.
     */
    public static boolean writeInternalFile(String content, String filename, Context context) {
        try {
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    public static void writeStringToFile(String string, File file) {
        // A null string writes nothing, and a null file is then ignored by writeBytes; encoding
        // uses the platform default charset.
        if (string == null) return;
        writeBytes(string.getBytes(), file);
    }

    /**
     * Ensures the filename has an extension. It is returned unchanged if its extension already matches the
     * mime type, otherwise the given extension or the one derived from the mime type is appended.
     *
     * @param filename the file name to check
     * @param ext      extension to append, may be null
     * @param mime     mime type of the file, may be null
     * @return the filename with an extension, or the unchanged filename if none could be found
     */
    public static String ensureFileExtension(String filename, String ext, String mime) {
        if (filename != null) {
            if (filename.contains(".")) {
                // currentExt keeps the dot, e.g. "photo.jpeg" gives ".jpeg", matching the dotted
                // form getExtensionFromMime returns below.
                String currentExt = filename.substring(filename.lastIndexOf("."));
                if (!currentExt.equals("")) {
                    if (mime != null && !mime.equals("null") && !mime.isEmpty()) {
                        String extFromMime = getExtensionFromMime(mime, true);
                        // "photo.jpg" with "image/jpeg" matches ".jpg" and is returned as is;
                        // "photo.jpeg" with the same type does not match and falls through.
                        if (currentExt.equals(extFromMime)) {
                            return filename;
                        }
                    }
                }
            }
            // Any name not returned above gets ext appended even if it already has an extension,
            // so "photo.jpeg" with ext "jpg" becomes "photo.jpeg.jpg". The literal text "null"
            // counts as no value here and for mime.
            if (ext != null && !ext.equals("null") && !ext.isEmpty()) {
                return filename + '.' + ext;
            }
            if (mime != null && !mime.equals("null") && !mime.isEmpty()) {
                // Without ext the mime-derived extension is used. It already carries its dot, so
                // "scan" with "image/jpeg" becomes "scan.jpg".
                String extFromMime = getExtensionFromMime(mime, true);
                if (extFromMime != null) {
                    return filename + extFromMime;
                }
            }
        }
        return filename;
    }
}
