/*
 * Decodes, scales, crops and stores bitmaps and looks up drawable resources by name.
 * decodeScaledBitmap reads an image's bounds first, then either upscales a small image to the
 * target keeping its aspect ratio or lets BitmapFactory subsample a large one by the factor from
 * calculateSampleSizeWithBoost. Thumbnails go from createThumbnail through createThumbnailAt,
 * which places both files in getFilesDir(), to createThumbnailFromPaths, which picks image scaling
 * or a video frame by mime type. Both branches end in saveJpeg and return the written path, or
 * null. fixImageOrientation reads the EXIF orientation and writes a rotated JPEG or a plain copy
 * through FileHelper.
 */
package de.almelor.project.android.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {

    public static Bitmap decodeScaledBitmap(String path, int desiredWidth, int desiredHeight) {
        // first just gets the bounds
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight, so the size is known before a full decode.
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmpFactoryOptions);

        int imageWidth = bmpFactoryOptions.outWidth;
        int imageHeight = bmpFactoryOptions.outHeight;

        //Sets options for decoding the image to a smaller size
        bmpFactoryOptions.inJustDecodeBounds = false;

        // if the image is smaller than our result size, let's re-scale it
        Bitmap decodedBitmap;
        // The test compares pixel areas, not sides. A 100x400 image (40000) against a 300x300
        // target (90000) is upscaled even though its height already exceeds the target.
        if (imageWidth * imageHeight < desiredWidth * desiredHeight) {
            decodedBitmap = BitmapFactory.decodeFile(path, bmpFactoryOptions);
            if (decodedBitmap != null) {
                // Integer division gives whole-number ratios, and the axis with the smaller one is
                // fitted to the target. For 100x400 into 300x300 they are 3 and 0, so the else
                // branch sets the height to 300 and the width to 300 * 0.25 = 75.
                int widthRatio = desiredWidth / imageWidth;
                int heightRatio = desiredHeight / imageHeight;

                //Make sure not to stretch or shrink image on any axes.
                if (widthRatio < heightRatio) {
                    float scaleRatio = ((float) imageHeight / (float) imageWidth);
                    decodedBitmap = Bitmap.createScaledBitmap(decodedBitmap, desiredWidth, (int) (desiredWidth * scaleRatio), true);
                } else {
                    float scaleRatio = ((float) imageWidth / (float) imageHeight);
                    decodedBitmap = Bitmap.createScaledBitmap(decodedBitmap, (int) (desiredHeight * scaleRatio), desiredHeight, true);
                }
            }
        } else {
            //Do the actual decoding
            bmpFactoryOptions.inSampleSize = calculateSampleSize(imageWidth, imageHeight, desiredWidth, desiredHeight);
            // The decoder keeps roughly one pixel in inSampleSize on each axis, and rounds values
            // that are not powers of two down to one.
            decodedBitmap = BitmapFactory.decodeFile(path, bmpFactoryOptions);
        }

        return (decodedBitmap != null) ? decodedBitmap : null;
    }

    /**
     * Decodes at the given size and sets the bitmap only when decoding succeeded; a null view
     * skips decoding and returns false.
     */
    public static boolean loadIntoView(ImageView view, String path, int width, int height) {
        boolean didDecode = false;

        if (view != null) {
            Bitmap bmp = decodeScaledBitmap(path, width, height);
            if (bmp != null) {
                view.setImageBitmap(bmp);
                didDecode = true;
            }
        }
        return didDecode;
    }

    /**
     * Same as calculateSampleSizeWithBoost without raising a result of 1 to 2.
     */
    public static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
        return calculateSampleSizeWithBoost(width, height, reqWidth, reqHeight, false);
    }


    /**
     * Calculates an inSampleSize value for decoding an image of the given size to the requested size.
     * Images with a side larger than 2048 get a sample size from that side even if they fit the
     * requested size. With justScale a sample size of 1 is raised to 2.
     */

    public static int calculateSampleSizeWithBoost(int width, int height, int reqWidth, int reqHeight, boolean justScale) {

        // Both requested sides 0 means the original size. The image then counts as fitting, and
        // the 2048 rule divides by its own side, leaving 1.
        if (reqHeight == 0 && reqWidth == 0) {
            reqWidth = width;
            reqHeight = height;
        }

        int inSampleSize;
        if (height <= reqHeight && width <= reqWidth) {
            inSampleSize = 1;
        } else if (width < height) {
            // picture is taller than it is wide
            inSampleSize = Math.round((float) height / (float) reqHeight);
        } else {
            // The longer side's ratio is rounded to the nearest integer. 4000x3000 into 1000x1000
            // gives round(4000/1000) = 4, while 1400x1000 into 1000x1000 gives round(1.4) = 1.
            inSampleSize = Math.round((float) width / (float) reqWidth);
        }
        // A result of 1 is checked again against any side over 2048, divided by that side's own
        // requested size. For 3000x2500 into 3000x1000 the width gave round(3000/3000) = 1, then
        // height 2500 gives round(2500/1000) = 3.
        if (inSampleSize == 1) {
            if (height > 2048) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else if (width > 2048) {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        // justScale guarantees at least halving, so an image that would decode at full size comes
        // out at half width and half height.
        if (inSampleSize == 1 && justScale) {
            inSampleSize++;
        }
        Log.d("DSHelper.checkSize", String.format("Returing inSampleSize = %s", inSampleSize));
        return inSampleSize;
    }

    /**
     * Returns the bitmap a BitmapDrawable renders in the view. A null view, no drawable or any
     * other drawable type gives null.
     */
    public static android.graphics.Bitmap getViewBitmap(ImageView iv) {
        android.graphics.Bitmap retVal = null;
        if (iv != null) {
            if (iv.getDrawable() != null) {
                if (iv.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                    retVal = ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap();
                }
            }
        }
        return retVal;
    }

    private static String scaleImageThumbnail(int maxImageSize, File sourceFile, File destFile) throws IOException {
        FileInputStream fis = new FileInputStream(sourceFile);
        // decodeStream returns null for undecodable data, and no thumbnail is made then. The stream
        // is never closed.
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (height > maxImageSize || width > maxImageSize) {
            float ratio;

            // the shorter side is scaled to maxImageSize
            if (width > height) {
                ratio = (float) maxImageSize / height;
            } else {
                ratio = (float) maxImageSize / width;
            }

            // The casts truncate, and with the shorter side set to maxImageSize the longer one
            // stays above it. 400x200 with maxImageSize 100 gets ratio 0.5 and becomes 200x100.
            width = (int) (width * ratio);
            height = (int) (height * ratio);
        }
        // Also runs when no scaling was needed. Filtering is off, so scaling picks nearest pixels
        // without smoothing.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        return saveJpeg(destFile, bitmap);
    }


    /**
     * The thumbnail is stored next to the source in the files directory as filename plus "_thumb",
     * with the size limit taken from DisplayUtils.dpToPx(48, context).
     */
    public static String createThumbnail(Context context, String filename, String mimeType) {
        String thumbnailFilename = filename + "_thumb";
        int maxSize = DisplayUtils.dpToPx(48, context);
        return createThumbnailAt(context, filename, thumbnailFilename, maxSize, mimeType);

    }

    public static String createThumbnailAt(Context context, String filename, String thumbnailFilename, int maxImageSize, String mimeType) {
        // Both names are resolved under getFilesDir(); the result is the thumbnail's absolute path
        // or null.
        String fullPath = new File(context.getFilesDir(), filename).getAbsolutePath();
        String thumbPath = new File(context.getFilesDir(), thumbnailFilename).getAbsolutePath();
        return createThumbnailFromPaths(fullPath, thumbPath, maxImageSize, mimeType);
    }

    /**
     * Returns null when the source is missing, the mime type contains neither "image" nor "video",
     * decoding yields nothing or an IOException occurs. Matching is by substring, so "image/png"
     * and "video/mp4" both qualify; a null mimeType throws NullPointerException.
     */
    public static String createThumbnailFromPaths(String sourcePath, String thumbPath, int maxImageSize, String mimeType) {
        File sourceFile = new File(sourcePath);
        if (sourceFile.exists()) {
            File destFile = new File(thumbPath);
            try {
                if (mimeType.contains("image")) {
                    return scaleImageThumbnail(maxImageSize, sourceFile, destFile);
                } else if (mimeType.contains("video")) {
                    return createVideoThumbnail(sourceFile, destFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private static String createVideoThumbnail(File sourceFile, File destinationFile) throws IOException {
        Bitmap bmThumbnail;
        // MINI_KIND asks the platform for a reduced-size frame; null means no frame could be taken
        // from the file.
        bmThumbnail = ThumbnailUtils.createVideoThumbnail(sourceFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (bmThumbnail != null) {
            return saveJpeg(destinationFile, bmThumbnail);
        } else {
            return null;
        }
    }

    // crops to a circle, or to a rectangle for images with an aspect ratio above 2
    public static Bitmap roundCrop(Bitmap bitmap) {
        boolean shouldCropInSquare = false;

        // For example, 300x100 has a ratio of 3 and keeps a rectangle, while 200x150 is reduced to
        // a centered 150x150 square and masked to a circle.
        if (((float) bitmap.getWidth() / (float) bitmap.getHeight()) > 2f || ((float) bitmap.getHeight() / (float) bitmap.getWidth()) > 2f) {
            shouldCropInSquare = true;
        }
        // extractThumbnail returns a centered bitmap of the requested size, and the rectangle case
        // asks for the bitmap's own size. A square source is reduced by 2 pixels per side, so
        // 100x100 becomes a 98x98 centered bitmap.
        bitmap = shouldCropInSquare ? ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth(), bitmap.getHeight()) : ThumbnailUtils.extractThumbnail(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) - (bitmap.getHeight() == bitmap.getWidth() ? 2 : 0), Math.min(bitmap.getWidth(), bitmap.getHeight()) - (bitmap.getHeight() == bitmap.getWidth() ? 2 : 0));
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawARGB(0, 0, 0, 0);
        if (shouldCropInSquare)
            canvas.drawRect(rectF, paint);
        else
            canvas.drawOval(rectF, paint);

        // The mask shape is painted first on a transparent canvas. SRC_IN then draws the bitmap
        // only where the shape is, so the area outside an oval stays transparent in the ARGB_8888
        // output, with anti-aliasing smoothing its edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Looks up a drawable by name, trying "icon_" plus the name unless it already starts with
     * "icon_", then the bare name; "home" tries "icon_home" and then "home". Returns -1 for a null
     * name, and 0 after logging when neither is found.
     */
    public static int getDrawableId(Context context, String drawable) {
        if (drawable == null) {
            return -1;
        }

        int drawableId;
        if (drawable.startsWith("icon_")) {
            drawableId = context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
        } else {
            String id = String.format("icon_%s", drawable);
            drawableId = context.getResources().getIdentifier(id, "drawable", context.getPackageName());
        }

        if (drawableId == 0) {
            drawableId = context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
            if (drawableId == 0) {
                Log.i("AppImageHelper", "Couldn't find the image " + drawable + ". Maybe it is missing!");
            }
        }

        return drawableId;
    }

    /**
     * <p>This rotates image in order to be displayed properly on all Android devices</p>
     *
     * @param origPath prior location of image
     * @param destPath path to save fixed image
     */
    public static void fixImageOrientation(File origPath, File destPath) {
        Matrix matrix = new Matrix();
        // The full image is decoded up front, even when the file will only be copied; null here
        // means it could not be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(origPath.getAbsolutePath());
        try {
            // Opening the EXIF data can throw IOException, which sends control to the copy
            // fallback below.
            ExifInterface exif = new ExifInterface(origPath.getAbsolutePath());
            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            float rotationAngle = 0;
            // EXIF values 6, 3 and 8 map to 90°, 180° and 270°. A missing tag makes orientString
            // null and leaves the angle at 0.
            if (String.valueOf(6).equals(orientString)) {
                rotationAngle = 90;
            } else if (String.valueOf(3).equals(orientString)) {
                rotationAngle = 180;
            } else if (String.valueOf(8).equals(orientString)) {
                rotationAngle = 270;
            }
            // When no rotation is needed, a different destPath receives a copy of the original.
            if (rotationAngle != 0) {
                matrix.postRotate(rotationAngle);
                // If the image could not be decoded, nothing is written to destPath although
                // rotation was needed.
                if (bitmap != null) {
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // The rotated image is re-encoded as JPEG at quality 100. Bitmap.compress
                    // writes no EXIF data, so the new file carries no orientation tag.
                    FileHelper.saveBitmap(Bitmap.CompressFormat.JPEG, rotatedBitmap, destPath);
                }
            } else if (!origPath.getAbsolutePath().equals(destPath.getAbsolutePath())) {
                FileHelper.copyFile(origPath, destPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // something went wrong maybe original is bad, just try to copy it
            if (!origPath.getAbsolutePath().equals(destPath.getAbsolutePath())) {
                try {
                    FileHelper.copyFile(origPath, destPath);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Encodes the whole image into memory at quality 100, then writes the bytes to
     * destinationFile, replacing its content, and returns its absolute path. IOExceptions reach
     * the caller.
     */
    private static String saveJpeg(File destinationFile, Bitmap bitmap) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapData = bos.toByteArray();

        BufferedOutputStream bos2 = new BufferedOutputStream(new FileOutputStream(destinationFile));
        bos2.write(bitmapData);
        bos2.flush();
        bos2.close();

        return destinationFile.getAbsolutePath();
    }
}
