/*
 * Holds the app name and its web page addresses as mutable static strings; app_link is built from
 * store_link when the class loads.
 */
package com.quavilio.smartapplock.subfile;

public class Glob {

    public static String app_name = "Smart App Lock";
    public static String store_link = "https://play.google.com/store/apps/details?id=";
    public static String app_link = store_link + "com.quavilio.smartapplock";
    public static String acc_link = "https://play.google.com/store/apps/developer?id=Quavilio";
    public static String privacy_link = "https://www.quavilio.com/privacy-policy.html";
}
