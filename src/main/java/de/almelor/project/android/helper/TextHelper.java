/*
 * Small string helpers: a bullet-list builder for spanned text, slash-based path joining and
 * parent lookup, a human-readable file size formatter and an HTML tag stripper.
 */
package de.almelor.project.android.helper;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;

import java.util.ArrayList;
import java.util.Locale;

public class TextHelper {
    /**
     * Each element becomes its own paragraph with a BulletSpan of the given gap, and the newline
     * sits inside that span for all but the last element; ["a","b"] yields "a\nb" with two
     * bullets, and an empty list gives empty text.
     */
    static public CharSequence bulletList(int gapWidth, ArrayList<String> elements) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < elements.size(); i++) {
            String txt = elements.get(i) + (i < (elements.size() - 1) ? "\n" : "");
            Spannable spanString = new SpannableString(txt);
            spanString.setSpan(new BulletSpan(gapWidth), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(spanString);
        }
        return ssb;
    }

    public static String joinPath(String leftPart, String rightPart) {
        // A null or empty left side returns rightPart unchanged; slashes are not trimmed, so "a/"
        // and "b" give "a//b".
        if (leftPart == null || leftPart.length() <= 0)
            return rightPart;

        return String.format("%s/%s", leftPart, rightPart);
    }

    public static String parentPath(String currentPath) {
        int index = currentPath.lastIndexOf("/");
        // Index 0 (leading slash only) and -1 (no slash) both give "": "/a" and "a" yield "",
        // while "a/b/c" yields "a/b".
        if (index > 0)
            return currentPath.substring(0, index);

        return "";
    }

    public static String formatFileSize(long fileSize) {
        final String sizeFormat = "%1.1f %s";
        float size = (float) fileSize;

        // Units step at 1023 rather than 1024: 1500 gives "1.5 KB", and 1023 gives "1.0 KB" after
        // dividing to about 0.999.
        if (fileSize < 1023)
            return String.format(Locale.getDefault(), "%d bytes", fileSize);

        size /= 1024;
        if (size < 1023)
            return String.format(Locale.getDefault(), sizeFormat, size, "KB");

        size /= 1024;
        if (size < 1023)
            return String.format(Locale.getDefault(), sizeFormat, size, "MB");

        size /= 1024;
        return String.format(Locale.getDefault(), sizeFormat, size, "GB");
    }

    public static String stripHtml(String in) {
        // The lazy match removes each tag separately, including across newlines, so "<b>Hi</b>"
        // becomes "Hi"; in must not be null.
        String out = in.replaceAll("<(.|\n)*?>", "");
        return out;
    }
}
