/*
 * Bundles what is needed to load one image into a view: the context, target ImageView, HTTP
 * operation to fetch it, a file name, the requested width and height, and a progress bar. Every
 * value is fixed by the constructor and exposed only through getters, so each load needs a new
 * instance.
 */
package de.almelor.project.android.smingo_ixdaren.gson;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.net.okhttp.HttpOperation;

public class FDC_ImageLoadingObject {

    private Context context;
    private HttpOperation operation;
    private String fileName;
    /**
     * Requested dimensions, stored as given with no range check.
     */
    private int reqWidth, reqHeight;
    private ProgressBar progressBar;
    private ImageView imageView;

    public FDC_ImageLoadingObject(Context context, ImageView imageView, HttpOperation operation, String fileName, int reqWidth, int reqHeight, ProgressBar progressBar) {
        this.context = context;
        this.imageView = imageView;
        this.operation = operation;
        this.fileName = fileName;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.progressBar = progressBar;
    }

    public Context getContext() {
        return context;
    }

    public String getFileName() {
        return fileName;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public HttpOperation getOperation() {
        return operation;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public int getReqHeight() {
        return reqHeight;
    }

    public int getReqWidth() {
        return reqWidth;
    }
}
