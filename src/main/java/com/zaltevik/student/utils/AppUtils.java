/*
 * Reads this app's package info and version name, and finds the device's first non-loopback IPv4
 * address. getAppVersionName builds on getPackageInfo and turns its null result into an empty
 * string.
 */
package com.zaltevik.student.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class AppUtils {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic package info, which includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers must handle null.
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 本机IPv4地址，如 192.168.1.20；没有网络时返回""
     */
    public static String getIPAddress(Context context) {
        if (!NetUtils.isInternetConnection(context)) return "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has no interfaces at all, hence
            // the null check.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
