/*
 * Classifies a URL string and, unless asked only to check, hands it to the matching system
 * handler. openLink tries four cases in a fixed order: downloadable file suffixes, mailto, tel,
 * then Vimeo player links shown in a Custom Tab. Any other URL yields false so the caller can
 * handle it itself. addHttpScheme is a separate normalizer for addresses without a scheme.
 */
package de.almelor.project.android.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import app.resources.shared.values.ColorIds;

public class LinkOpener {
    private static boolean isDownloadableFile(String url) {
        // The suffix match is case-sensitive, so "x.pdf" matches but "x.PDF" does not; data: URIs
        // are excluded even with such an ending.
        return !url.startsWith("data:") && (url.endsWith(".zip") || url.endsWith(".pdf") || url.endsWith(".apk") || url.endsWith(".mov") || url.endsWith(".avi") || url.endsWith(".mp4"));
    }

    public static boolean openLink(Context context, String url) {
        return openLink(context, url, false);
    }

    /**
     * With check true nothing is launched, and the return value only says whether the URL belongs
     * to one of the handled cases. True is returned even when no app takes the intent, because
     * ActivityNotFoundException is caught and only logged.
     */
    public static boolean openLink(Context context, String url, boolean check) {
        if (url == null || url.isEmpty())
            return false;

        if (context == null)
            return false;

        if(LinkOpener.isDownloadableFile(url)) {
            if(!check) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        if (url.startsWith("mailto:") && MailTo.isMailTo(url)) {
            if(!check) {
                MailTo parsedMail = MailTo.parse(url);

                // The Uri carries only the scheme; recipient, subject, cc and body travel in
                // extras, each added only when the parsed mailto address has it.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));

                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{parsedMail.getTo()});
                if (parsedMail.getSubject() != null)
                    intent.putExtra(Intent.EXTRA_SUBJECT, parsedMail.getSubject());
                if (parsedMail.getCc() != null)
                    intent.putExtra(Intent.EXTRA_CC, new String[]{parsedMail.getCc()});
                if (parsedMail.getBody() != null)
                    intent.putExtra(Intent.EXTRA_TEXT, parsedMail.getBody());

                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        if(url.startsWith("tel:")) {
            if(!check) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        if (url.contains("player.vimeo.com/video")) {
            if(!check) {
                openCustomTab(context, Uri.parse(url));
            }
            return true;
        }

        return false;
    }

    public static String addHttpScheme(String url) {
        if (url == null || url.isEmpty())
            return null;

        if (url.startsWith("http"))
            return url;

        if (!url.equals("about:blank"))
            return "http://" + url;

        return url;
    }

    public static void openCustomTab(Context context, Uri uri) {
        if (context == null || uri == null)
            return;

        // Only an Activity context launches the tab; any other context returns silently.
        if (!(context instanceof Activity))
            return;
        if(context.getResources() == null)
            return;

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(context.getResources().getColor(ColorIds.primary_color));
        builder.build().launchUrl(context, uri);
    }
}
