/*
 * Static helpers shared across the app: resource and string lookup with digit localization,
 * reading encoded files through a transformed temporary copy, time, size and price formatting,
 * theme colors, screen metrics, drawables and daily alarm scheduling. Calls to AppLoader supply
 * the application context, the settings and the user profile. The settings decide the language and
 * the dark-theme choice. initScreenMetrics fills displayDensity and screenSize, which the dp
 * conversions and showToast read afterwards, so it must run before them. The file readers chain a
 * temporary copy in the cache, transformFileBytes applied to that copy, and then a decode or a
 * stream on the result.
 */
package app.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;
import com.evnoza.garvalia.services.AlarmReceiver;

import app.database.ContentDatabase;
import ui.FontStyle;
import app.prefs.SettingsStore;
import app.task.BaseActivity;
import app.task.SwitchRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class AppUtils {
    static {
        Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getString2(int resId){
        String text = AppLoader.getAppContext().getResources().getString(resId);
        return text;
    }
    /**
     * The format uses Locale.US, so numbers come out in ASCII digits; callers pass the result
     * through toLocalDigits when localized digits are wanted.
     */
    public static String getFormattedString(int id, Object... values) {
        return String.format(Locale.US, getString2(id), values);
    }
    /**
     * Stays 1 until initScreenMetrics runs, so earlier dp conversions return the dp value
     * unchanged.
     */
    public static float displayDensity = 1;
    /**
     * Null until initScreenMetrics assigns it; showToast dereferences it.
     */
    public static Point screenSize;

    /**
     * Leaves the source file untouched: the bytes are copied to a random name under the cache's
     * temp folder, transformed there, decoded and then deleted. Returns null on any IOException,
     * and also when BitmapFactory cannot decode the transformed bytes.
     */
    public static Bitmap decodeBitmapFile(String filePath){
        try {
            File inputFile = new File(filePath);
            byte [] bytes = new byte[(int) inputFile.length()];
            FileInputStream fileInputStream = new FileInputStream(inputFile);
            fileInputStream.read(bytes);
            fileInputStream.close();

            File tempDirectory = new File(AppLoader.getAppContext().getCacheDir().getPath() + "/temp");
            if (!tempDirectory.exists()) {
                tempDirectory.mkdir();
            }
            File tempFile = File.createTempFile(createRandomTempName(), null, tempDirectory);
            // Acts as a fallback in case the explicit delete further down is never reached.
            tempFile.deleteOnExit();
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile.getPath());
            fileOutputStream.write(bytes);
            fileOutputStream.close();

            // Rewrites the temporary copy in place, so the decode on the next step sees the
            // transformed bytes and not the raw file content.
            transformFileBytes(tempFile.getPath());

            Bitmap bitmapImage = BitmapFactory.decodeFile(tempFile.getPath());

            tempFile.delete();
            return bitmapImage;
        }  catch (IOException e) {
            return null;
        }
    }
    public static String createRandomTempName() {
        Random random = new Random();
        // There are 62 alphanumeric characters, and each of the 8 picks is uniform over them.
        char[] characters = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
        StringBuilder stringBuilder = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            stringBuilder.append(characters[random.nextInt(characters.length)]);
        }
        // Yields names of the form <millis>_aB3xK9Qz; the time prefix plus the random suffix keeps
        // concurrent temp files apart.
        return String.valueOf(System.currentTimeMillis()) + '_' + stringBuilder;
    }

    public final static char[] scrambledKeyA = {'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};
    public final static char[] scrambledKeyB = {'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};
    /**
     * Works the same way as decodeBitmapFile but returns an open stream over the transformed copy.
     * The stream is opened before the temp file is deleted, so it can still read the data, because
     * deleting only removes the name. The caller owns the stream and must close it. Any
     * IOException gives null.
     */
    public static FileInputStream openDecodedStream(String filePath){
        try {
            File inputFile = new File(filePath);
            byte[] bytes = new byte[(int) inputFile.length()];
            FileInputStream fileInputStream = new FileInputStream(inputFile);
            fileInputStream.read(bytes);
            fileInputStream.close();

            File tempDirectory = new File(AppLoader.getAppContext().getCacheDir().getPath() + "/temp");
            if (!tempDirectory.exists()) {
                tempDirectory.mkdir();
            }
            // The source file's name is appended to the random prefix. createTempFile adds its own
            // unique part, so repeated calls for the same source do not collide.
            File tempFile = File.createTempFile(createRandomTempName() + inputFile.getName(), null, tempDirectory);
            tempFile.deleteOnExit();
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile.getPath());
            fileOutputStream.write(bytes);
            fileOutputStream.close();

            transformFileBytes(tempFile.getPath());

            FileInputStream decodedStream = new FileInputStream(tempFile.getPath());

            tempFile.delete();
            return decodedStream;
        } catch (IOException exp) {
            String errorDescription = exp.toString();
            String errorMessage = exp.getMessage();
            String violationInfo = exp.getCause() != null ? exp.getCause().getMessage() : null;
            return null;
        }
    }
    /**
     * Works on the file in place in two passes. The first pass rewrites the whole content through
     * a byte array. The second pass patches single bytes through the RandomAccessFile opened at
     * the start. On IOException the trace is printed and the file may be left half-transformed.
     */
    public static void transformFileBytes(String filePath){
        File file = new File(filePath);

        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            int fileLength = (int) file.length();
            byte[] data = new byte[fileLength];
            FileInputStream fis = new FileInputStream(file);
            fis.read(data);
            fis.close();

            // reverse the content and negate every byte
            for (int i = 0; i < fileLength/2; i++) {
                byte temp = data[i];
                data[i] = (byte) -data[fileLength - i - 1];
                data[fileLength - i - 1] = (byte) -temp;
            }
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(data);
            fos.close();

            // invert every 128th byte of the first kilobyte
            for (int i = 0; i < 1024; i += 128) {
                if (i < raf.length()) {
                    raf.seek(i);
                    int currentByte = raf.read();
                    // raf.read returns 0..255, so 255 minus it stays in byte range; 16 becomes
                    // 239.
                    int modifiedByte = 255 - currentByte;
                    raf.seek(i);
                    raf.write(modifiedByte);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int getColorResource(int id) {
        return AppLoader.getAppContext().getResources().getColor(id);
    }
    public static Drawable getDrawableResource(Context context, int id) {
       return context.getResources().getDrawable(id);
    }
    public static String getBookImagePath(int id){
        // For id 7 this gives the profile's baseUrl followed by image/book/7.jpg.
        return AppLoader.getProfile().baseUrl + "image/book/" + id + ".jpg";
    }
    public static int getBookmarkPage(int bookId){
        // The key is BookmarkBook plus the id, so book 42 reads BookmarkBook42, with -1 passed as
        // the default argument.
        return AppLoader.getSettings().getInt(-1,"BookmarkBook" + bookId);
    }
    // mode 1: whole months left, mode 2: days left as text, otherwise hh:mm:ss
    public static String formatRemainingTime(long timeDueTo, int mode) {
        Date now = new Date();
        long timeDiff = timeDueTo - now.getTime();
        // A due time now or in the past gives null in every mode.
        if (timeDiff <= 0) {
            return null;
        }
        // Each unit subtracts the larger units already counted. For 90,061,000 ms this gives days
        // 1, hours 25-24=1, minutes 1501-60-1440=1 and seconds 90061-60-3600-86400=1. Mode 1 then
        // gives "0" (1/30), mode 2 gives 1 plus the singular day label, and any other mode gives
        // "01:01:01".
        int days = (int)(timeDiff/24/60/60/1000);
        int hours = (int)(timeDiff/60/60/1000) - days * 24;
        int minutes = (int)(timeDiff/60/1000) - hours * 60 - days * 1440;
        int seconds = (int)(timeDiff/1000) - minutes * 60 - hours * 3600  - days * 86400 ;
        if (mode == 1) {
            return days / 30 + "";
        } else if (mode == 2) {
            if (days > 1) {
                return days + " " + getString2(R.string.SecondDays);
            } else if (days == 1) {
                return days + " " + getString2(R.string.SecondDay);
            }
            // Less than one whole day left yields an empty string in mode 2.
            return "";
        } else {
            return String.format(Locale.US,"%02d:%02d:%02d", hours, minutes, seconds);
        }
    }
    /**
     * The input is a millisecond count as text. The result is whole minutes plus one, so "125000"
     * gives 2+1=3, shown in local digits. An empty string, a non-numeric value, or a null (its
     * NullPointerException is caught too) gives "".
     */
    public static String formatDurationMinutes(String duration) {
        String remaining = "";
        try {
            if (duration.length() > 0) {
                int minutes = (int) (Long.parseLong(duration) / 60000) + 1;
                remaining = toLocalDigits(minutes + "");
            }
        } catch (Exception ex){
        }
        return remaining;
    }
    public static String formatRelativeTime(long timeTo) {
        Date now = new Date();
        long timeDiff = timeTo - now.getTime();
        // A month counts as 30 days here. For 45 days and 5 hours left, months is 1, days 45-30=15
        // and hours 1085-360-720=5. The output is then "1 month and 15 days", because hours are
        // dropped whenever months is above zero.
        int months = (int)(timeDiff/30/24/60/60/1000);
        int days = (int)(timeDiff/24/60/60/1000) - months * 30;
        int hours = (int)(timeDiff/60/60/1000) - days * 24 - months * 720;

        String time;

        if (timeDiff <= 0) {
            // A time already passed uses AboutOneHour, while a positive gap under one hour further
            // down uses the separate SecondAboutOneHour string.
            time = getString2(R.string.AboutOneHour);
        } else {
            // 600 thirty-day months is roughly fifty years, and anything at or beyond that shows
            // the "forever" label.
            if (months >= 600) {
                time = getString2(R.string.SecondForever);
            }
            else if (months > 0) {
                if (days > 0) {
                    time = months + " " + (months > 1 ? getString2(R.string.SecondMonths) : getString2(R.string.SecondMonth)) + " " + getString2(R.string.SecondAnd) + " " + days + " " + (days > 1 ? getString2(R.string.SecondDays) : getString2(R.string.SecondDay));
                } else {
                    if (months > 1) {
                        time = months + " " + getString2(R.string.SecondMonths);
                    } else {
                        time = months + " " + getString2(R.string.SecondMonth);
                    }
                }
            } else {
                if (days > 0) {
                    if (hours > 0) {
                        time = days + " " + (days > 1 ? getString2(R.string.SecondDays) : getString2(R.string.SecondDay)) + " " + getString2(R.string.SecondAnd) + " " + hours + " " + (hours > 1 ? getString2(R.string.SecondHours) : getString2(R.string.SecondHour));
                    } else {
                        if (days > 1) {
                            time = days + " " + getString2(R.string.SecondDays);
                        } else {
                            time = days + " " + getString2(R.string.SecondDay);
                        }
                    }
                } else {
                    if (hours > 0) {
                        if (hours > 1) {
                            time = hours + " " + getString2(R.string.SecondHours);
                        } else {
                            time = hours + " " + getString2(R.string.SecondHour);
                        }
                    } else {
                        time = getString2(R.string.SecondAboutOneHour);
                    }
                }
            }
        }
        // The number and the labels are assembled first, then all digits are converted at once.
        return toLocalDigits(time);
    }

    public static int dpToPixels(float value) {
        // Rounds up. At density 1.5, 3 dp becomes 4.5 and then 5 px; zero short-circuits to 0
        // whatever the density.
        return value == 0 ? 0 : (int)Math.ceil(displayDensity * value);
    }
    public static float dpToPixelsFloat(float value) {
        return value == 0 ? 0 : displayDensity * value;
    }
    public static int dpToPixelsInt(int value) {
        // Halves the input before scaling and truncates. At density 2, an input of 8 gives 8 px
        // and an input of 3 gives 3 px (1.5*2).
        return (int)dpToPixelsFloat(value * 0.5f);
    }

    public static Typeface loadTypeface(Context context, FontStyle fontStyle) {
        // Builds a new Typeface from the asset on every call; nothing is cached.
        return Typeface.createFromAsset(context.getAssets(), fontStyle.assetPath);
    }

    public static int getThemeColor(int key, boolean dark) {
        // Returns a fixed palette for the listed color keys, chosen by the dark flag. Any other
        // key falls through to the resource color regardless of the flag.
        switch (key) {
            case R.color.lightColor:
                return Color.parseColor(dark ? "#000000" : "#F0F0F0");

            case R.color.accentColor:
                return Color.parseColor(dark ? "#25Ae88" : "#25ae88");

            case R.color.darkColor:
                return Color.parseColor(dark ? "#186f57" : "#EFFFDE");

            case R.color.successColor:
                return Color.parseColor(dark ? "#4Caf50" : "#4caf50");

            case R.color.backColor:
                return Color.parseColor(dark ? "#20221F" : "#ffffff");

            case R.color.listDividerColor:
                return Color.parseColor(dark ? "#393939" : "#E2E2E2");

            case R.color.secondTextColor:
                return Color.parseColor(dark ? "#BDBDBD" : "#474747");

            case R.color.thirthTextColor:
                return Color.parseColor(dark ? "#5B5B5B" : "#BBBBBB");

            case R.color.firstTextColor:
                return Color.parseColor(dark ? "#ffffff" : "#000000");

            case R.color.actionBarColor:
                return Color.parseColor(dark ? "#263238" : "#fafafa");

            case R.color.bottomShadowColor:
                return Color.parseColor(dark ? "#FFFFFFFf" : "#FFFFFFFF");

            case R.color.bottomShadowColorAlpha:
                return Color.parseColor(dark ? "#80263238" : "#80FFFFFF");

            case R.color.shadowRedColor:
                return Color.parseColor(dark ? "#546E7A" : "#eceff1");

            case R.color.shadowGreenColor:
                return Color.parseColor(dark ? "#37474f" : "#cfd8dc");

            case R.color.shadowDarkColor:
                return Color.parseColor(dark ? "#1A2327" : "#ffffff");

            case R.color.forgroundColor:
                return Color.parseColor(dark ? "#8A8a8a" : "#8a8a8a");

            default:
                return getColorResource(key);
        }
    }
    public static int getThemedColor(int key) {
        // When no DarkThemeDialog value is saved, the system mode is used as the default, so the
        // two flags match and resource colors are returned.
        boolean systemDark = isNightMode(AppLoader.getAppContext());
        boolean dialogDark = AppLoader.getSettings().getBoolean("DarkThemeDialog", systemDark);
        // a saved choice equal to the system mode means the resources already fit
        if (systemDark == dialogDark) {
            return getColorResource(key);
        } else {
            return getThemeColor(key, dialogDark);
        }
    }

    public static void initScreenMetrics(FragmentActivity activity) {
        // These metrics feed dpToPixels, dpToPixelsFloat, dpToPixelsInt and the toast offset in
        // showToast.
        displayDensity = activity.getResources().getDisplayMetrics().density;
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        // displaySize and screenSize end up pointing to the same Point object, so a change through
        // one is visible through the other.
        displaySize = screenSize;
    }
    public static boolean getDarkTheme(LaunchActivity activity) {
        boolean systemDark = isNightMode(AppLoader.getAppContext());
        boolean dialogDark = AppLoader.getSettings().getBoolean("DarkThemeDialog", systemDark);
        // a saved choice equal to the system mode follows the activity's own configuration
        if (systemDark == dialogDark) {
            return isNightMode(activity);
        }
        return dialogDark;
    }
    public static boolean isFarsi() {
        // With no saved Language, both this and isEnglish read defaultLanguage. Any value other
        // than fa or en makes both return false.
        String language = AppLoader.getSettings().getString("Language", defaultLanguage);
        return language.equals("fa");
    }
    public static boolean isEnglish() {
        String language = AppLoader.getSettings().getString("Language", defaultLanguage);
        return language.equals("en");
    }
    public static String defaultLanguage = "fa";

    public static boolean isNightMode(Context context) {
        // Falls back to the application context. When that is also missing, the result is false,
        // meaning light mode.
        if (context == null) {
            context = AppLoader.getAppContext();
        }
        if (context == null) {
            return false;
        }
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
    public static boolean isDialogShown(BaseActivity parentActivity) {
        // Each link of the window chain is checked so that a missing window or view yields false
        // instead of throwing.
        if (parentActivity == null || parentActivity.getWindow() == null || parentActivity.getWindow().getDecorView() == null || parentActivity.getWindow().getDecorView().getRootView() == null) {
            return false;
        }
        return parentActivity.getWindow().getDecorView().getRootView().isShown();
    }
    public static void showToast(Context service, String value, boolean longToast) {
        if (service == null) {
            return;
        }
        // A custom Toast built from toast_layout; the message goes into its tvMessage view.
        Toast toast = new Toast(service);
        int xOffset = 0;
        // The offset is measured from the vertical center. On a 1920 px tall screen at density 2
        // it is 960-150=810 px down, which places the toast near the bottom.
        toast.setGravity(Gravity.CENTER_VERTICAL, xOffset, screenSize.y / 2 - dpToPixels(75));
        toast.setDuration(longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        LayoutInflater inflater = LayoutInflater.from(service);
        View viewToast = inflater.inflate(R.layout.toast_layout, null, false);
        ThemeTextView tvMessage = viewToast.findViewById(R.id.tvMessage);
        tvMessage.setText(value);
        toast.setView(viewToast);
        toast.show();
    }
    public static Bitmap blurBitmap(LaunchActivity context, Bitmap image) {
        // The image is shrunk first, so the blur runs on fewer pixels. A 1000x500 bitmap becomes
        // 400x200, and the result keeps that reduced size.
        float scaleFactor = 0.4f;
        int width = Math.round(image.getWidth() * scaleFactor);
        int height = Math.round(image.getHeight() * scaleFactor);
        Bitmap blurredBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // Gives a separate bitmap of the same size to receive the blur output, because the
        // intrinsic reads from one allocation and writes to another.
        Bitmap finalBitmap = Bitmap.createBitmap(blurredBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        final Allocation tmpIn = Allocation.createFromBitmap(rs, blurredBitmap);
        final Allocation tmpOut = Allocation.createFromBitmap(rs, finalBitmap);
        // ScriptIntrinsicBlur accepts radii in the range (0, 25].
        theIntrinsic.setRadius(7.5f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(finalBitmap);

        return finalBitmap;
    }

    /**
     * Builds a soft shadow: seven faint translucent rounded layers, each inset a little more than
     * the one before, then the solid fill in color on top at the deepest inset. All layers share
     * the same corner radii.
     */
    public static LayerDrawable createLayeredBackground(int color, float[] cornerRadius) {
        GradientDrawable allBackShadow = new GradientDrawable();
        allBackShadow.setColor(color);
        allBackShadow.setCornerRadii(cornerRadius);

        GradientDrawable layer1 = new GradientDrawable();
        GradientDrawable layer2 = new GradientDrawable();
        GradientDrawable layer3 = new GradientDrawable();
        GradientDrawable layer4 = new GradientDrawable();
        GradientDrawable layer5 = new GradientDrawable();
        GradientDrawable layer6 = new GradientDrawable();
        GradientDrawable layer7 = new GradientDrawable();

        layer1.setCornerRadii(cornerRadius);
        layer2.setCornerRadii(cornerRadius);
        layer3.setCornerRadii(cornerRadius);
        layer4.setCornerRadii(cornerRadius);
        layer5.setCornerRadii(cornerRadius);
        layer6.setCornerRadii(cornerRadius);
        layer7.setCornerRadii(cornerRadius);

        layer1.setColor(Color.parseColor("#00500000"));
        layer2.setColor(Color.parseColor("#01000000"));
        layer3.setColor(Color.parseColor("#01500000"));
        layer4.setColor(Color.parseColor("#02000000"));
        layer5.setColor(Color.parseColor("#03000000"));
        layer6.setColor(Color.parseColor("#04000000"));
        layer7.setColor(Color.parseColor("#05000000"));

        // In a LayerDrawable, the last entry draws on top, so the fill at index 7 covers the
        // middle and the shadow layers show only in the margin around it.
        Drawable[] layers = new Drawable[8];
        layers[0] = layer1;
        layers[1] = layer2;
        layers[2] = layer3;
        layers[3] = layer4;
        layers[4] = layer5;
        layers[5] = layer6;
        layers[6] = layer7;
        layers[7] = allBackShadow;

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // The insets go through dpToPixelsInt, which halves its input. At density 2, inset n is
        // about n px, so the fill sits about 8 px inside the bounds.
        layerDrawable.setLayerInset(0, dpToPixelsInt(1), dpToPixelsInt(1), dpToPixelsInt(1), dpToPixelsInt(1));
        layerDrawable.setLayerInset(1, dpToPixelsInt(2), dpToPixelsInt(2), dpToPixelsInt(2), dpToPixelsInt(2));
        layerDrawable.setLayerInset(2, dpToPixelsInt(3), dpToPixelsInt(3), dpToPixelsInt(3), dpToPixelsInt(3));
        layerDrawable.setLayerInset(3, dpToPixelsInt(4), dpToPixelsInt(4), dpToPixelsInt(4), dpToPixelsInt(4));
        layerDrawable.setLayerInset(4, dpToPixelsInt(5), dpToPixelsInt(5), dpToPixelsInt(5), dpToPixelsInt(5));
        layerDrawable.setLayerInset(5, dpToPixelsInt(6), dpToPixelsInt(6), dpToPixelsInt(6), dpToPixelsInt(6));
        layerDrawable.setLayerInset(6, dpToPixelsInt(7), dpToPixelsInt(7), dpToPixelsInt(7), dpToPixelsInt(7));
        layerDrawable.setLayerInset(7, dpToPixelsInt(8), dpToPixelsInt(8), dpToPixelsInt(8), dpToPixelsInt(8));
        return layerDrawable;
    }
    public static int darkenColor(int color, float fraction) {
        // Alpha is kept. Each channel is scaled and clamped at 255, so a fraction above 1 lightens
        // the color; red 200 at 0.5 becomes 100.
        int alpha = Color.alpha(color);
        int red = Math.round(Color.red(color) * fraction);
        int green = Math.round(Color.green(color) * fraction);
        int blue = Math.round(Color.blue(color) * fraction);
        return Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
    }

    public static String getFileCategoryName(String category) {
        String categoryName = "";
        // Order matters because the later tests use contains. lesson3.zip gives the lesson label
        // with "3" in local digits, and books/a.mp3 maps to books before the .mp3 check is
        // reached. Unmatched names are returned unchanged.
        if (category.startsWith("lesson")) {
            categoryName = getFormattedString(R.string.SecondDownloadLesson, category.replace(".zip", "").replace("lesson", ""));
            categoryName = AppUtils.toLocalDigits(categoryName);
        } else if (category.equals("stories")) {
            categoryName = getString2(R.string.SecondStories);
        } else if (category.equals("musics")) {
            categoryName = getString2(R.string.SecondMusics);
        } else if (category.equals("downloads")) {
            categoryName = getString2(R.string.SecondOther);
        } else if (category.contains("vocabularies")) {
            categoryName = getString2(R.string.SecondVocabularies);
        } else if (category.contains("books")) {
            categoryName = getString2(R.string.SecondBooks);
        } else if (category.contains(".mp3")) {
            categoryName = getString2(R.string.SecondMusic);
        } else {
            categoryName = category;
        }
        return categoryName;
    }
    public static final Pattern latinPattern = Pattern.compile("[A-Za-z]");
    /**
     * Covers the Arabic, Arabic Supplement, Hebrew and Arabic Presentation Forms-B blocks.
     */
    public static final Pattern rtlPattern = Pattern.compile("[\u0600-\u06FF\u0750-\u077f\u0590-\u05ff\uFE70-\uFEFF]");

    /**
     * find succeeds on the first such character anywhere in the string, not only at its start.
     */
    public static boolean containsRtl(String charStream) {
        Matcher matcher = rtlPattern.matcher(charStream);
        return matcher.find();
    }
    public static void openBazaarPage(LaunchActivity activity) {
        Intent goToBazaar = new Intent(Intent.ACTION_VIEW);
        // Targets the store app's package directly. When that app is missing, startActivity throws
        // ActivityNotFoundException and the catch opens the store's web page instead.
        goToBazaar.setPackage("com.farsitel.bazaar");
        goToBazaar.setData(Uri.parse("bazaar://details?id=com.evnoza.garvalia"));
        try {
            activity.startActivity(goToBazaar);
        } catch (ActivityNotFoundException e) {
            goToBazaar = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cafebazaar.ir/app/com.evnoza.garvalia"));
            goToBazaar.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(goToBazaar);
        }
    }
    public static String getCountryCode(LaunchActivity activity) {
        String value = null;
        TelephonyManager telephonyManager = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The network country is tried first, then the SIM country, then "unknown". A found code
        // is lowercased.
        String simCountry = telephonyManager.getNetworkCountryIso();
        if (simCountry != null && simCountry.length() != 0) {
            value = simCountry;
        } else {
            simCountry = telephonyManager.getSimCountryIso();
            if (simCountry != null && simCountry.length() != 0) {
                value = simCountry;
            } else {
                value = "unknown";
            }
        }
        if (value != null && value.length() > 0) {
            value = value.toLowerCase();
        } else {
            value = "unknown";
        }
        return value;
    }
    public static String getCurrencyLabel() {
        // Only USD and EUR have labels; any other currency gives an empty string.
        if (AppLoader.getProfile().currency.equals("USD")) {
            return getString2(R.string.CurrencyUsd);
        } else if (AppLoader.getProfile().currency.equals("EUR")) {
            return getString2(R.string.CurrencyEur);
        }
        return "";
    }

    public static String formatFileSize(long size) {
        // Sizes under 1 MiB are shown as whole kilobytes, so 3000 bytes is 2.93 and shows as "3".
        // Larger sizes are shown as megabytes with one decimal, as formatted by formatMegabytes.
        if (size < 1024 * 1024) {
            return toLocalDigits(getFormattedString(R.string.SecondKilobytes, new DecimalFormat("0", new DecimalFormatSymbols(Locale.US)).format(size / 1024f)));
        } else {
            return toLocalDigits(getFormattedString(R.string.SecondMegabytes, formatMegabytes(size)));
        }
    }
    public static String formatMegabytes(long size) {
        // US symbols keep the decimal point as '.' whatever the device locale, so 1,572,864 bytes
        // gives "1.5".
        String megabytesString = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(size / 1024f / 1024f);
        return megabytesString;
    }
    public static String stripPunctuation(String text) {
        // Removes the listed ASCII punctuation and also the Arabic question mark and comma. The
        // leading '-' in the class is a literal character.
        text = text.replaceAll("[-+.^:,?؟'!)(#@$%*=;،]", "");
        return text;
    }
    /**
     * Preference or rank key names. queryIntSetting passes lessonItemSpeakRankKey to
     * ContentDatabase.getRank.
     */
    public static final String vocabularyPosKey = "VOCABULARY_POS";
    public static final String vocabularyRankKey = "VOCABULARY_RANK";
    public static final String vocabularyQuizRankKey = "VOCABULARY_QUIZ_RANK";
    public static final String lessonWordsPosKey = "LESSON_WORDS_POS";
    public static final String lessonWordsRankKey = "LESSON_WORDS_RANK";
    public static final String musicRankKey = "MUSIC_RANK";
    public static final String lessonItemSpeakRankKey = "LESSON_ITEM_SPEAK_RANK";
    public static final String lessonItemPosKey = "LESSON_ITEM_POS";
    public static final String lessonItemRankKey = "LESSON_ITEM_RANK";
    public static final String lessonStoryRankKey = "LESSON_STORY_RANK";
    public static final String lessonReadingRankKey = "LESSON_READING_RANK";
    public static final String lessonReadingQuizRankKey = "LESSON_READING_QUIZ_RANK";
    public static final String lessonGrammarRankKey = "LESSON_GRAMMAR_RANK";
    public static final String lessonRankKey = "LESSON_RANK";
    public static final String bookSeasonRankKey = "BOOK_SEASON_RANK";

    public static double convertPrice(double price) {
        // For a foreign currency, the stored price is divided by the profile's exchange rate, so
        // 500000 at a rate of 50000 gives 10.
        return AppLoader.getProfile().usesForeignCurrency() ? price / AppLoader.getProfile().exchangeRate : price;
    }
    public static String getPriceSymbol() {
        return AppLoader.getProfile().usesForeignCurrency() ? getCurrencyLabel() : getString2(R.string.Toman);
    }
    public static String getPriceSuffix() {
        boolean monthly = AppLoader.getProfile().isMonthlyPrice();
        // Monthly is shown when the profile has no yearly price or marks the price as monthly;
        // otherwise yearly is shown.
        return !AppLoader.getProfile().hasYearlyPrice() || monthly ? getString2(R.string.SecondPriceMonth) : getString2(R.string.SecondPriceYear);
    }
    public static String getPriceFormat() {
        // Foreign prices get two decimals, the local currency none; both use thousands grouping.
        return AppLoader.getProfile().usesForeignCurrency() ? "%,.2f" : "%,.0f";
    }

    public static String getFormattedPrice() {
        // Pads each currency word with spaces so it does not run into the number it is joined
        // with.
        return getPriceSymbol()
                .replace("یورو", " یورو ")
                .replace("تومان", " تومان ")
                .replace("Toman", " Toman ")
                .replace("Euro", " Euro ");
    }
    public static void runOnMainThread(LaunchActivity activity, Runnable runnable) {
        runOnMainThreadDelayed(activity, runnable, 0);
    }
    public static void runOnMainThreadDelayed(LaunchActivity activity, Runnable runnable, long delayMilliseconds) {
        // A zero delay runs through runOnUiThread and does nothing when activity is null. Any
        // other delay posts through a Handler bound to the calling thread's Looper, so the
        // caller's thread must have one.
        if (delayMilliseconds == 0) {
            if (activity != null) {
                activity.runOnUiThread(runnable);
            }
        } else {
            new Handler().postDelayed(new SwitchRunnable(activity, 11, runnable), delayMilliseconds);
        }
    }

    public static int queryIntSetting(ContentDatabase contentDatabase, int id, int id2, int defaultCode) {
        // The two numbers are joined as decimal text and then parsed: id2 12 with defaultCode 3
        // gives 123. A negative defaultCode or a joined value beyond the int range makes parseInt
        // throw NumberFormatException.
        int value = contentDatabase.getRank(id, Integer.parseInt("" + id2 + defaultCode), -1, lessonItemSpeakRankKey);
        return value;
    }
    public static String capitalizeFirst(String charStream) {
        if (charStream != null) {
            if (charStream.length() > 0 && !containsRtl(charStream)) {
                charStream = charStream.substring(0, 1).toUpperCase() + charStream.substring(1);
            }
        }
        return charStream;
    }
    public static void scheduleAlarms(Context context, boolean shouldShowMessage) {
        SettingsStore sharedPreferences = SettingsStore.create(context);
        // Nothing is scheduled or cancelled while the Alarm setting is off.
        boolean alarm = sharedPreferences.getBoolean("Alarm", false);
        if (!alarm) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From Android 12, exact alarms need the user's permission. Without it, the settings
        // screen is opened and the method returns without scheduling anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, sharedPreferences.getInt(21, "AlarmHour"));
        calendar.set(Calendar.MINUTE, sharedPreferences.getInt(0, "AlarmMinute"));
        calendar.set(Calendar.SECOND, 0);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // one alarm for each of the next seven days
        for (int i = 1; i <= 7; i++) {
            // Each day slot has its own request code, 2261865 plus i. A later call with the same
            // slot updates that PendingIntent, and the cancel below can then clear it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2261865 + i, intent, withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            Calendar calendar2 = Calendar.getInstance();
            // Today's midnight in the device time zone.
            Calendar midnightCalendar = Calendar.getInstance();
            midnightCalendar.set(Calendar.HOUR_OF_DAY, 0);
            midnightCalendar.set(Calendar.MINUTE, 0);
            midnightCalendar.set(Calendar.SECOND, 0);
            midnightCalendar.set(Calendar.MILLISECOND, 0);
            Date now = midnightCalendar.getTime();
            long lastMidnightMillis = now.getTime();
            // Day i starts i-1 days after today's midnight, plus the saved hour and minute, which
            // default to 21 and 0.
            long timeToAlarmHourMillis = lastMidnightMillis + (i - 1) * 86400000L;
            timeToAlarmHourMillis += sharedPreferences.getInt(21, "AlarmHour") * 1000 * 60 * 60;
            long timeToAlarmMilli = timeToAlarmHourMillis + sharedPreferences.getInt(0, "AlarmMinute") * 1000 * 60;
            calendar2.setTimeInMillis(timeToAlarmMilli);
            // Every slot is cancelled first, so a day that is now disabled or already past loses
            // any alarm left from an earlier call.
            alarmManager.cancel(pendingIntent);
            // At 22:00 with the alarm set for 21:00, slot 1 (today) is already past and stays
            // unset, while slots 2 to 7 are set. Each day can be turned off with AlarmDay plus its
            // DAY_OF_WEEK value, 1 to 7 starting on Sunday; the default is on.
            if (alarm && timeToAlarmMilli > System.currentTimeMillis() && sharedPreferences.getBoolean("AlarmDay" + calendar2.get(Calendar.DAY_OF_WEEK), true)) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis(), pendingIntent);
                (new Date(timeToAlarmMilli)).toLocaleString();
            }
        }
        // The toast is shown only after scheduling has run; the early returns above skip it.
        if (shouldShowMessage && alarm) {
            showToast(context, getString2(R.string.alarmTimeSet), false);
        }
    }
    public static String toLocalDigits(String text) {
        // English mode keeps ASCII digits; every other language converts them.
        if (isEnglish()) {
            return text;
        }
        for (int i = 0; i < 10; i++) {
            // Every ASCII digit is replaced by the matching entry of persianDigits, so "2024"
            // becomes the same four digits in Persian form.
            text = text.replaceAll(String.valueOf(i), persianDigits[i]).replaceAll(String.valueOf(i), arabicDigits[i]);
        }
        return text;
    }
    public static final String[] persianDigits = {"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"};
    public static final String[] arabicDigits = {"٠", "١", "٢", "٣", "\u0664", "\u0665", "\u0666", "٧", "٨", "٩"};

    public static String normalizeArabicChars(String text) {
        // Maps Arabic alef maksura and Arabic yeh to Persian yeh, and Arabic kaf to Persian keheh,
        // so that text from either keyboard compares equal.
        text = text
                .replaceAll("ى", "ی")
                .replaceAll("ي", "ی")
                .replaceAll("ك", "ک");
        return text;
    }

    public static int withImmutableFlag(int flags) {
        // 1<<26 is PendingIntent.FLAG_IMMUTABLE, which must be set or replaced by FLAG_MUTABLE for
        // PendingIntents on API 31 and above. Older versions get the flags unchanged.
        if (Build.VERSION.SDK_INT >= 31) return flags | (1<<26);
        else return flags;
    }
    public static boolean deleteRecursively(File file) {
        // Children are deleted first, because a non-empty directory cannot be deleted. Only the
        // top-level delete's result is returned. A null or missing file counts as success and
        // returns true.
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child: files) {
                        deleteRecursively(child);
                    }
                }
            }
            return file.delete();
        }
        return true;
    }

    // The same helpers under the names other callers use.
    public static Point displaySize;
    /**
     * These aliases hold the same string values as lessonWordsPosKey and lessonRankKey, so both
     * names read and write the same stored entries.
     */
    public static final String LESSON_WORDS_KEY = lessonWordsPosKey;
    public static final String courseAverageRankKey = lessonRankKey;

    public static String getString(int resId) {
        return getString2(resId);
    }

    public static String formatString(int id, Object... values) {
        return getFormattedString(id, values);
    }

    public static String formatNumber(String text) {
        return toLocalDigits(text);
    }

    public static String localizeDigits(String text) {
        return toLocalDigits(text);
    }

    public static String cleanWord(String text) {
        return stripPunctuation(text);
    }

    public static boolean resolveDarkTheme(LaunchActivity activity) {
        return getDarkTheme(activity);
    }

    public static boolean isPrimaryLanguage() {
        return isFarsi();
    }

    public static Bitmap decodeBitmap(String filePath) {
        return decodeBitmapFile(filePath);
    }

    public static FileInputStream openFile(String filePath) {
        return openDecodedStream(filePath);
    }

    /**
     * Uses the single-argument Html.fromHtml, which applies the legacy HTML parsing mode.
     */
    public static CharSequence toStyledText(String html) {
        return android.text.Html.fromHtml(html);
    }

    /**
     * A single rounded fill, without the shadow layers that createLayeredBackground adds.
     */
    public static GradientDrawable createRoundedDrawable(int color, float[] cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(cornerRadius);
        return drawable;
    }

    /**
     * Returns the store name in English or in Persian script, following isEnglish.
     */
    public static String getMarketName() {
        return isEnglish() ? "Bazaar" : "بازار";
    }

    public static boolean isActivityAlive(FragmentActivity activity) {
        // Also rejects activities that are finishing, not only those that are already destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Any screen that uses dp conversions or showToast must run this once it has a window.
     */
    public static void prepareActivity(FragmentActivity activity) {
        initScreenMetrics(activity);
    }

    public static void openStore(LaunchActivity activity) {
        openBazaarPage(activity);
    }

    public static void openStorePage(LaunchActivity activity) {
        openBazaarPage(activity);
    }

    /**
     * This and postDelayed route to runOnMainThreadDelayed, so a zero delay with a null activity
     * does nothing.
     */
    public static void runDelayed(LaunchActivity activity, Runnable runnable, long delayMilliseconds) {
        runOnMainThreadDelayed(activity, runnable, delayMilliseconds);
    }

    public static void postDelayed(LaunchActivity activity, Runnable runnable, long delayMilliseconds) {
        runOnMainThreadDelayed(activity, runnable, delayMilliseconds);
    }
}
