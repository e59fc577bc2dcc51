/*
 * Keeps the Parse installation's push channels and locale fields current. checkChannels reads the
 * current subscriptions and records country and language. It then gathers the missing platform and
 * installed-app channels into one list and saves that list in a single background call. Entries
 * are only added, never removed.
 */
package com.melnolia.cuberacer.parse;

import android.content.Context;

import com.parse.ParseInstallation;
import com.parse.PushService;
import com.melnolia.cuberacer.utils.PackageManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ParseChannels {
    public static final String CHANNELS_COUNTRY = "Country";
    public static final String CHANNELS_LANGUAGE = "Language";
    public static final String[] CHANNELS_PLATFORM = { "GooglePlay", "Amazon", "NokiaX" };
    /**
     * CHANNELS_INSTALLED_APPS and APP_PACKAGES are parallel: the channel at index i is queued when
     * the package at index i is installed.
     */
    public static final String[] CHANNELS_INSTALLED_APPS = { "LiveMusicVisualizer" };
    public static final String[] APP_PACKAGES = { "com.melnolia.livemusicvisualizer" };

    public static void checkChannels(Context context) {
        List<String> channelsToUpload = new LinkedList<String>();
        
        Set<String> channels = PushService.getSubscriptions(context);

        checkLocalization();
        checkAppPlatform(channels, channelsToUpload);
        checkInstalledPackage(context, channels, channelsToUpload);

        saveChannels(context, channelsToUpload);
    }

    public static void checkLocalization() {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // Each field is written only when absent, so a later change of device locale is not
        // recorded.
        if (!installation.has(CHANNELS_COUNTRY)) {
            installation.add(CHANNELS_COUNTRY, Locale.getDefault().getCountry());
        }
        if (!installation.has(CHANNELS_LANGUAGE)) {
            installation.add(CHANNELS_LANGUAGE, Locale.getDefault().getLanguage());
        }
        installation.saveInBackground();
    }

    public static void checkAppPlatform(Set<String> channels, List<String> channelsToUpload) {
        // Only the first platform entry is used here.
        String channelPlatform = CHANNELS_PLATFORM[0];
        // A null subscription set counts as empty, so the channel is queued.
        if (channels == null || !channels.contains(channelPlatform)) {
            channelsToUpload.add(channelPlatform);
        }
    }

    public static void checkInstalledPackage(Context context, Set<String> channels, List<String> channelsToUpload) {
        int indice = 0;
        for (String packageName : APP_PACKAGES) {
            if (PackageManager.hasPackage(context, packageName)) {
                String channel = CHANNELS_INSTALLED_APPS[indice];
                if (channels == null || !channels.contains(channel)) {
                    channelsToUpload.add(channel);
                }
            }
            ++indice;
        }
    }

    public static void saveChannels(Context context, List<String> channelsToUpload) {
        // An empty list skips the save entirely.
        if (!channelsToUpload.isEmpty()) {
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            installation.addAll("channels", channelsToUpload);
            installation.saveInBackground();
        }
    }
}
