/*
 * Runs application startup and holds app-wide state. onCreate detects the device dark theme, opens
 * the settings store, applies the saved or country-derived language and night mode, initializes
 * Firebase and the downloader, and records the install time. Settings, profile, event dispatcher
 * and the localized context sit in static fields read through the static getters. setLocale reads
 * settings, so onCreate creates them first and init creates them if they are absent. init builds
 * the user profile from stored settings once per process and reapplies locale and night mode on
 * every call.
 */
package com.evnoza.garvalia.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;


import app.api.AppUtils;

import app.model.AvatarUrl;

import app.prefs.EventDispatcher;
import app.prefs.SettingsStore;
import app.prefs.UserProfile;

import app.task.NightModeHelper;

import app.base.BaseApplication;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;


import com.google.firebase.FirebaseApp;



import java.io.File;
import java.util.Locale;

public class AppLoader extends BaseApplication {

    /**
     * Holds the context returned by setLocale and is replaced on each refreshLocale call.
     */
    private static Context context;
    private static SettingsStore settings;
    private static EventDispatcher notificationCenter;
    private static UserProfile profile;
    /**
     * Being static, it lets init set the navigation bar only on its first call in the process.
     */
    private static boolean firstTime = true;
    /**
     * Tri-state cache: -1 means not yet read, 1 means dark and 0 means light.
     */
    private static int isDeviceDarkTheme = -1;
    private int isDarkTheme(Context _context) {
        // Once cached, the value is returned even if the system night mode changes later in the
        // process.
        if (isDeviceDarkTheme != -1) return isDeviceDarkTheme;
        // Masks uiMode down to its night bits, so the result is 1 only for UI_MODE_NIGHT_YES.
        return (_context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
    }
    public static boolean isDeviceDarkTheme() {
        return isDeviceDarkTheme == 1;
    }
    public static SettingsStore getSettings() {
        return settings;
    }
    public static UserProfile getProfile() {
        return profile;
    }
    public static EventDispatcher getNotificationCenter() {
        return notificationCenter;
    }
    public static Context getAppContext() { return context; }

    @Override
    public void onCreate() {
        super.onCreate();
        isDeviceDarkTheme = isDarkTheme(this);
        // Must come before refreshLocale, because setLocale reads and writes settings.
        settings = SettingsStore.create(this);
        refreshLocale(this);
        // 2 = night mode on, 1 = night mode off
        NightModeHelper.setMode(getSettings().getBoolean("DarkTheme", false) ? 2 : 1);
        FirebaseApp.initializeApp(this);
        // downloader setup: timeouts (its user agent stays "PRDownloader")
        PRDownloader.initialize(this, PRDownloaderConfig.newBuilder().setReadTimeout(20000).setConnectTimeout(20000).build());
        File directory = new File("/data/data/com.evnoza.garvalia/lessons/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // A stored 0 means unset, so the first launch's time is kept and later launches leave it
        // unchanged.
        if (settings.getLong("InstallTime", 0) == 0)
            settings.putLong("InstallTime", System.currentTimeMillis());
    }

    private static String getCountry(Context _context) {
        // Tries the network country ISO first, then the SIM country ISO, lowercasing whichever is
        // nonempty, and returns "unknown" when both are null or empty.
        TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = tm.getNetworkCountryIso();
        if (simCountry != null && simCountry.length() != 0) {
            return simCountry.toLowerCase();
        } else {
            String networkCountry = tm.getSimCountryIso();
            if (networkCountry != null && networkCountry.length() > 0) {
                return networkCountry.toLowerCase();
            } else return "unknown";
        }
    }
    public static void refreshLocale(Context _context) {
        context = setLocale(_context);
    }
    private static Context setLocale(Context _context) {
        // The string "null" marks a language never chosen, and it is then picked once from the
        // country. Country "ir" stores "fa", and any other country, including "unknown", stores
        // "en".
        if (settings.getString("Language", "null").equals("null")) {
            if (getCountry(_context).equals("ir")) {
                settings.setString("Language", "fa");
                AppUtils.defaultLanguage = "fa";
            } else {
                settings.setString("Language", "en");
                AppUtils.defaultLanguage = "en";
            }
        }
        String languageToLoad = settings.getString("Language", AppUtils.defaultLanguage);
        // From API 24 a new configuration context carrying the locale is returned. Older versions
        // update the given context's resources in place and return that same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(_context, languageToLoad);
        } else {
            return updateResourcesLegacy(_context, languageToLoad);
        }

    }
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // Layout direction follows the locale, so "fa" switches layouts to right-to-left.
        configuration.setLayoutDirection(locale);
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return context;
    }

    public static void init(LaunchActivity _activity) {
        // Covers a call to init before onCreate has created the settings.
        if (settings == null) settings = SettingsStore.create(_activity);
        if (profile == null) {
            // The profile is built in a local variable and assigned to the static field only after
            // every field is set.
            UserProfile profile = new UserProfile();
            profile.cdn = getSettings().getString("ServerCdn", app.api.ServerConfig.baseUrl);
            profile.plan = getSettings().getString("ServerUser", "none");
            profile.operator = getSettings().getString("ServerToken", "==");
            profile.nickname = getSettings().getString("ServerPhone", "");
            profile.address = getSettings().getString("ServerEmail", "");
            profile.name = getSettings().getString("ProfileName", "");
            profile.family = getSettings().getString("ProfileFamily", "");
            // Only a stored 1 stays 1, while the default 0 or any other value becomes 2.
            profile.sex = getSettings().getInt(0, "ProfileSex") == 1 ? 1 : 2;
            String cdn = profile.cdn;
            int avatar = getSettings().getInt(0, "ProfileAvatar");
            profile.avatar = new AvatarUrl(avatar, cdn);
            profile.lowValue = getSettings().getDouble("ProfileWallet");
            profile.highValue = getSettings().getDouble("ProfileGiftPlus");
            // When never stored, this defaults to whether the app is in English.
            profile.currencyEnable = getSettings().getBoolean("ProfileCurrencyEnable", AppUtils.isEnglish());
            profile.currencyName = getSettings().getString("ProfileCurrencyName", "IRR");
            profile.currencyValue = getSettings().getDouble("ProfileCurrencyValue");
            profile.iabTime = getSettings().getInt(0, "ProfileIab");
            profile.gift = getSettings().getInt(0, "ProfileGift");
            profile.giftMax = getSettings().getDouble("ProfileGiftMax");
            profile.renewal = getSettings().getInt(0, "ProfileRenewal");
            profile.renewalMax = getSettings().getDouble("ProfileRenewalMax");
            profile.level = getSettings().getInt(0, "ProfileSessions");
            profile.affiliate = getSettings().getBoolean("ProfileAff", false);
            profile.jwt = getSettings().getString("ProfileNonce", "");
            profile.locale = getSettings().getString("ProfileKey", "");
            profile.syncAliases();
            AppLoader.profile = profile;
        }
        if (notificationCenter == null) {
            notificationCenter = new EventDispatcher();
        }
        // Runs on every call, unlike the profile block, so a language or theme saved since the
        // last call takes effect here.
        refreshLocale(_activity);
        NightModeHelper.setMode(getSettings().getBoolean("DarkTheme", false) ? 2 : 1);
        if (firstTime) {
            firstTime = false;
            _activity.setNavigationBar(_activity.getResources().getColor(R.color.Red), false);

        }
    }

}
