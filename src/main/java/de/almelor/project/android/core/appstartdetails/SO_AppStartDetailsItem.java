/*
 * Plain data holder filled by Gson from the app start JSON, used both for the outer response and
 * for each entry in its apps list. The outer item supplies content and apps. Each app entry
 * supplies strings, image, startidentifier, storeurl and appparameter, and the fragment sets
 * appInstalled after parsing. Getters return the stored lists themselves, so changes to those
 * lists reach this item.
 */
package de.almelor.project.android.core.appstartdetails;

import java.util.ArrayList;

/**
 * Class for the AppStartDetails information wrap
 */
public class SO_AppStartDetailsItem {

    private SO_AppStartDetailsStringsItem strings;
    private String content;
    /**
     * Package name checked by isPackageInstalled and passed to getLaunchIntentForPackage in the
     * fragment.
     */
    private String startidentifier;
    private String storeurl;
    private String image;
    private ArrayList<SO_AppStartDetailsParameterItem> appparameter;
    private ArrayList<SO_AppStartDetailsItem> apps;
    /**
     * Set by the fragment from the PackageManager after parsing; it decides between launching the
     * app and opening storeurl.
     */
    private boolean appInstalled;

    public SO_AppStartDetailsItem() {
    }

    public ArrayList<SO_AppStartDetailsParameterItem> getAppparameter() {
        return appparameter;
    }

    public ArrayList<SO_AppStartDetailsItem> getApps() {
        return apps;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getStartidentifier() {
        return startidentifier;
    }

    public String getStoreurl() {
        return storeurl;
    }

    public SO_AppStartDetailsStringsItem getStrings() {
        return strings;
    }

    public boolean isAppInstalled() {
        return appInstalled;
    }

    public void setAppInstalled(boolean appInstalled) {
        this.appInstalled = appInstalled;
    }

    public void setAppparameter(ArrayList<SO_AppStartDetailsParameterItem> appparameter) {
        this.appparameter = appparameter;
    }

    public void setApps(ArrayList<SO_AppStartDetailsItem> apps) {
        this.apps = apps;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStartidentifier(String startidentifier) {
        this.startidentifier = startidentifier;
    }

    public void setStoreurl(String storeurl) {
        this.storeurl = storeurl;
    }

    public void setStrings(SO_AppStartDetailsStringsItem strings) {
        this.strings = strings;
    }

    /**
     * Builds only a container of apps. Every other field keeps its default: null, or false for
     * appInstalled.
     */
    public SO_AppStartDetailsItem(ArrayList<SO_AppStartDetailsItem> apps) {
        this.apps = apps;
    }

    /**
     * Builds a single app entry, so apps stays null.
     */
    public SO_AppStartDetailsItem(SO_AppStartDetailsStringsItem strings, String content, String startidentifier, String storeurl, String image, ArrayList<SO_AppStartDetailsParameterItem> appparameter, boolean appInstalled) {
        this.strings = strings;
        this.content = content;
        this.startidentifier = startidentifier;
        this.storeurl = storeurl;
        this.image = image;
        this.appparameter = appparameter;
        this.appInstalled = appInstalled;
    }
}
