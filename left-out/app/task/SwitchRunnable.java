// Left out of the build: the library-only branches of SwitchRunnable, moved here word for word
// from src/main/java/app/task/SwitchRunnable.java. They reach library internals that the app does not use.
import strictmode.StrictModeViolation;
import components.TokenProvider;
import components.SharedPrefsProvider;
import components.ListenerQueue;
import inject.Deferred;
import inject.DeferredListener;
import app.util.StringUtils;
import enums.LessonKind;
import executors.ThreadConfig;
import executors.TaskCompletion;
import executors.TaskCompletionSource;
import executors.SemaphoreGuard;
import completion.CompletionSource;
import appcheck.AppCheckToken;
import appcheck.AppCheckProvider;
import appcheck.AppCheckStorage;
import appcheckapi.AppCheckResult;
import logging.LogTag;
import transport.PageEntry;
import transport.TransportImpl;
import transport.TransportRuntime;
import sending.TransportSender;
import priorities.Priority;
import logs.AppExecutors;
import compat.HandlerCompat;
import imaging.BlurParams;
import blur.BlurTask;
import renderer.RenderScriptBlur;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.h0_2;
import androidx.profileinstaller.ProfileInstallerInitializer;
import java.lang.reflect.Array;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.job.JobParameters;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.renderscript.RSRuntimeException;
import android.util.Log;

            /**
             * Each case casts target and argument to the pair that kind expects. Here the runnable
             * runs on the current thread, and guard.exit() runs in the finally whether it returns
             * or throws.
             */
            case 0: {
                ThreadGuard guard = (ThreadGuard) this.target;
                Runnable runnable = (Runnable) this.argument;
                // getClass() is called only for its side effect: it throws NullPointerException at
                // once if the target is null, before any work starts.
                guard.getClass();
                try {
                    runnable.run();
                    return;
                } finally {
                    guard.exit();
                }
            }

            /**
             * Applies the typeface to the callback target and does nothing else.
             */
            case 1:
                ((DialogCallback) this.target).setTypeface((Typeface) this.argument);
                break;

            /**
             * Logs the strict-mode violation against the fragment name, then throws it to the
             * caller of run, so the violation is not swallowed after logging.
             */
            case 3: {
                String fragmentName = (String) this.target;
                StrictModeViolation violation = (StrictModeViolation) this.argument;
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ".concat(String.valueOf(fragmentName)), violation);
                throw violation;
            }

            case 4: {
                ProfileInstallerInitializer
                        profileInstallerInitializer = (ProfileInstallerInitializer) this.target;
                Context context = (Context) this.argument;
                profileInstallerInitializer.getClass();
                int sdkInt = Build.VERSION.SDK_INT;
                // From API 28 the main-looper handler is built through HandlerCompat.createAsync;
                // older releases fall back to a plain main-looper Handler.
                Handler createAsync = sdkInt >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so nextInt yields 0 to 999 and the install task is
                // posted 5000 to 5999 ms later; for example, a draw of 412 gives a 5412 ms delay.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                createAsync.postDelayed(new ProfileInstallTask(context, 1), (long) (nextInt + 5000));
                return;
            }

            /**
             * Always ends by handing one value to the listener: the blurred full-size bitmap, the
             * original if drawing fails, the small blurred bitmap if rescaling fails, or null when
             * a scaled size is zero or the radius is below 1.
             */
            case 9: {
                BlurTask blurTask = (BlurTask) this.target;
                Context context = (Context) this.argument;
                Bitmap original = blurTask.original;
                // last usable bitmap, handed out when a later step fails
                Bitmap lastResult = original;
                Bitmap result = null;
                BlurParams params = blurTask.params;
                int sampling = params.sampling;
                // A sampling of 0 is treated as 1 so the divisions below cannot divide by zero.
                if (sampling == 0) {
                    sampling = 1;
                }
                int[] size = new int[2];
                // Integer division truncates: width 250 with sampling 4 gives 62, and any
                // dimension smaller than the sampling factor becomes 0.
                int scaledWidth = size[0] = params.width / sampling;
                int scaledHeight = size[1] = params.height / sampling;
                int sizeIndex = 0;
                // The loop checks size[0] and then size[1]. A zero in either breaks out with
                // result still null, because createBitmap rejects a zero width or height. Only
                // when both pass, and sizeIndex reaches 2, does the blur run.
                while (true) {
                    if (sizeIndex >= 2) {
                        Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                        // Leaving this labelled block early skips the blur and the rescale and
                        // drops to result = lastResult, so a drawing failure delivers the
                        // untouched original.
                        draw: {
                            try {
                                Canvas canvas = new Canvas(bitmap);
                                // Drawing through a 1/sampling scale shrinks the full-size
                                // original into the smaller bitmap; with sampling 4, a 400×200
                                // source is drawn into 100×50.
                                float scale = 1.0f / ((float) sampling);
                                canvas.scale(scale, scale);
                                Paint paint = new Paint();
                                paint.setFlags(3);
                                // SRC_ATOP paints the tint color only where the source pixel has
                                // alpha, so transparent areas stay transparent.
                                paint.setColorFilter(new PorterDuffColorFilter(params.tint, PorterDuff.Mode.SRC_ATOP));
                                canvas.drawBitmap(original, 0.0f, 0.0f, paint);
                            } catch (Exception unused) {
                                break draw;
                            }
                            try {
                                // RenderScript blurs the bitmap in place. When it throws
                                // RSRuntimeException, the catch below blurs the same bitmap in
                                // plain Java instead.
                                RenderScriptBlur.blur(context, bitmap, params.radius);
                                result = bitmap;
                                lastResult = result;
                            } catch (RSRuntimeException unused) {
                                // RenderScript unavailable: fall back to a stack blur in Java
                                int radius = params.radius;
                                // With a radius below 1 there is nothing to blur. Both result and
                                // lastResult become null, so the listener gets null whichever way
                                // the rescale step below ends.
                                if (radius < 1) {
                                    result = null;
                                    lastResult = null;
                                } else {
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    int pixelCount = width * height;
                                    int[] pixels = new int[pixelCount];
                                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                                    int widthMax = width - 1;
                                    int heightMax = height - 1;
                                    // div is the window width 2r+1; for radius 2 the window is 5
                                    // pixels.
                                    int doubleRadius = radius + radius;
                                    int div = doubleRadius + 1;
                                    int[] reds = new int[pixelCount];
                                    int[] greens = new int[pixelCount];
                                    int[] blues = new int[pixelCount];
                                    int[] limits = new int[Math.max(width, height)];
                                    // (2r+2)>>1 is r+1, so divSum is (r+1)², the sum of the
                                    // triangle weights r+1-|i| across the window; for radius 2 the
                                    // weights 1,2,3,2,1 add to 9.
                                    int halfSum = doubleRadius + 2 >> 1;
                                    int divSum = halfSum * halfSum;
                                    // A weighted channel sum is at most 255 × divSum, so a table
                                    // of 256 × divSum entries covers every sum, and divTable[sum]
                                    // replaces a division per pixel with a lookup.
                                    int tableSize = divSum * 256;
                                    int[] divTable = new int[tableSize];
                                    for (int i = 0; i < tableSize; i++) {
                                        divTable[i] = i / divSum;
                                    }
                                    // stack is a ring of div slots holding the R, G and B of the
                                    // pixels now inside the window; the slot of the pixel that
                                    // leaves is reused for the pixel that enters.
                                    int[][] stack = (int[][]) Array.newInstance(int.class, div, 3);
                                    int radiusPlusOne = radius + 1;
                                    int offset = 0;
                                    int rowStart = 0;
                                    // Horizontal pass: each row is blurred into the reds, greens
                                    // and blues arrays; pixels itself is not written until the
                                    // vertical pass.
                                    for (int y = 0; y < height; y++) {
                                        int redSum = 0;
                                        int greenSum = 0;
                                        int blueSum = 0;
                                        int redOutSum = 0;
                                        int greenOutSum = 0;
                                        int blueOutSum = 0;
                                        int redInSum = 0;
                                        int greenInSum = 0;
                                        int blueInSum = 0;
                                        // Primes the window around x = 0. Indices left of the row
                                        // clamp to its first pixel and indices right of it to its
                                        // last, so the edges repeat the border pixel. Out sums
                                        // take the centre and left half (i ≤ 0); in sums take the
                                        // right half.
                                        for (int i = -radius; i <= radius; i++) {
                                            int pixel = pixels[Math.min(widthMax, Math.max(i, 0)) + offset];
                                            int[] entry = stack[i + radius];
                                            entry[0] = (pixel & 0xff0000) >> 16;
                                            entry[1] = (pixel & 0xff00) >> 8;
                                            entry[2] = pixel & 0xff;
                                            int weight = radiusPlusOne - Math.abs(i);
                                            redSum += entry[0] * weight;
                                            greenSum += entry[1] * weight;
                                            blueSum += entry[2] * weight;
                                            if (i > 0) {
                                                redInSum += entry[0];
                                                greenInSum += entry[1];
                                                blueInSum += entry[2];
                                            } else {
                                                redOutSum += entry[0];
                                                greenOutSum += entry[1];
                                                blueOutSum += entry[2];
                                            }
                                        }
                                        // stackPointer marks the slot of the window centre; slot 0
                                        // holds the leftmost pixel after priming.
                                        int stackPointer = radius;
                                        for (int x = 0; x < width; x++) {
                                            // Writes the average for x, then slides the window one
                                            // pixel right. The left half loses one weight step
                                            // (the out sums are subtracted), the oldest slot
                                            // leaves, the new pixel enters, and the right half
                                            // gains one step (the in sums are added).
                                            reds[offset] = divTable[redSum];
                                            greens[offset] = divTable[greenSum];
                                            blues[offset] = divTable[blueSum];
                                            redSum -= redOutSum;
                                            greenSum -= greenOutSum;
                                            blueSum -= blueOutSum;
                                            // (stackPointer - radius + div) % div is the slot of
                                            // the leftmost window pixel; adding div keeps the
                                            // operand non-negative before the modulo.
                                            int[] entry = stack[(stackPointer - radius + div) % div];
                                            redOutSum -= entry[0];
                                            greenOutSum -= entry[1];
                                            blueOutSum -= entry[2];
                                            // The clamped column of the entering pixel for each x
                                            // is the same in every row, so limits is filled on the
                                            // first row only and then reused; for width 10 and
                                            // radius 2, x = 8 reads column 9 rather than 11.
                                            if (y == 0) {
                                                limits[x] = Math.min(x + radius + 1, widthMax);
                                            }
                                            int pixel = pixels[rowStart + limits[x]];
                                            entry[0] = (pixel & 0xff0000) >> 16;
                                            entry[1] = (pixel & 0xff00) >> 8;
                                            entry[2] = pixel & 0xff;
                                            redInSum += entry[0];
                                            greenInSum += entry[1];
                                            blueInSum += entry[2];
                                            redSum += redInSum;
                                            greenSum += greenInSum;
                                            blueSum += blueInSum;
                                            // After the pointer advances, the new centre pixel
                                            // moves from the incoming half to the outgoing half,
                                            // which keeps the in and out sums matched to the next
                                            // step's weights.
                                            stackPointer = (stackPointer + 1) % div;
                                            entry = stack[stackPointer % div];
                                            redOutSum += entry[0];
                                            greenOutSum += entry[1];
                                            blueOutSum += entry[2];
                                            redInSum -= entry[0];
                                            greenInSum -= entry[1];
                                            blueInSum -= entry[2];
                                            offset++;
                                        }
                                        rowStart += width;
                                    }
                                    // Vertical pass: runs the same sliding window down each column
                                    // over the horizontal results and writes the final colours
                                    // back into pixels.
                                    for (int x = 0; x < width; x++) {
                                        int redSum = 0;
                                        int greenSum = 0;
                                        int blueSum = 0;
                                        int redOutSum = 0;
                                        int greenOutSum = 0;
                                        int blueOutSum = 0;
                                        int redInSum = 0;
                                        int greenInSum = 0;
                                        int blueInSum = 0;
                                        int i = -radius;
                                        // position starts r rows above the column, and Math.max(0,
                                        // position) clamps those rows to row 0. position stops
                                        // advancing once i reaches heightMax, so rows past the
                                        // bottom repeat the last row; with height 3 and radius 4,
                                        // i = 2, 3 and 4 all read row 2.
                                        int position = i * width;
                                        for (; i <= radius; i++) {
                                            int index = Math.max(0, position) + x;
                                            int[] entry = stack[i + radius];
                                            entry[0] = reds[index];
                                            entry[1] = greens[index];
                                            entry[2] = blues[index];
                                            int weight = radiusPlusOne - Math.abs(i);
                                            redSum += reds[index] * weight;
                                            greenSum += greens[index] * weight;
                                            blueSum += blues[index] * weight;
                                            if (i > 0) {
                                                redInSum += entry[0];
                                                greenInSum += entry[1];
                                                blueInSum += entry[2];
                                            } else {
                                                redOutSum += entry[0];
                                                greenOutSum += entry[1];
                                                blueOutSum += entry[2];
                                            }
                                            if (i < heightMax) {
                                                position += width;
                                            }
                                        }
                                        int stackPointer = radius;
                                        int target = x;
                                        for (int y = 0; y < height; y++) {
                                            // keep alpha, replace the color channels
                                            pixels[target] = pixels[target] & ~0xffffff | divTable[redSum] << 16
                                                    | divTable[greenSum] << 8 | divTable[blueSum];
                                            redSum -= redOutSum;
                                            greenSum -= greenOutSum;
                                            blueSum -= blueOutSum;
                                            int[] entry = stack[(stackPointer - radius + div) % div];
                                            redOutSum -= entry[0];
                                            greenOutSum -= entry[1];
                                            blueOutSum -= entry[2];
                                            // Row offsets are filled while column 0 is processed
                                            // and reused for later columns. limits was sized to
                                            // the larger of width and height so it can hold either
                                            // pass's values, and the horizontal values are no
                                            // longer needed by this point.
                                            if (x == 0) {
                                                limits[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                                            }
                                            int source = limits[y] + x;
                                            entry[0] = reds[source];
                                            entry[1] = greens[source];
                                            entry[2] = blues[source];
                                            redInSum += entry[0];
                                            greenInSum += entry[1];
                                            blueInSum += entry[2];
                                            redSum += redInSum;
                                            greenSum += greenInSum;
                                            blueSum += blueInSum;
                                            stackPointer = (stackPointer + 1) % div;
                                            entry = stack[stackPointer];
                                            redOutSum += entry[0];
                                            greenOutSum += entry[1];
                                            blueOutSum += entry[2];
                                            redInSum -= entry[0];
                                            greenInSum -= entry[1];
                                            blueInSum -= entry[2];
                                            target += width;
                                        }
                                    }
                                    // Copies the blurred pixels back into the small bitmap, which
                                    // becomes the result.
                                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                                    result = bitmap;
                                    lastResult = result;
                                }
                            }
                            try {
                                // The test reads params.sampling rather than the local value, so a
                                // sampling of 0 also goes through this rescale to params.width ×
                                // params.height. The small bitmap is recycled only after the
                                // scaled copy exists.
                                if (params.sampling != 1) {
                                    Bitmap scaled = Bitmap.createScaledBitmap(result, params.width, params.height, true);
                                    result.recycle();
                                    result = scaled;
                                    lastResult = result;
                                }
                                // Success leaves the outer loop directly and skips the result =
                                // lastResult fallback.
                                break;
                            } catch (Exception unused) {
                                // scaling failed: use the last usable bitmap
                            }
                        }
                        // Reached after a drawing failure or a failed rescale: result takes the
                        // last bitmap that was fully produced.
                        result = lastResult;
                        break;
                    }
                    if (size[sizeIndex] == 0) {
                        break;
                    }
                    sizeIndex++;
                }
                // The listener is called on the current thread with whatever result the steps
                // above left, including null.
                blurTask.listener.onBlurred(result);
                return;
            }

            /**
             * Tells JobScheduler the job is done; false asks it not to reschedule the job.
             */
            case 19:
                ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.argument, false);
                return;

            /**
             * Restores a persisted token into the provider; both the type key and the token key
             * must be present, otherwise nothing is restored. completion is resolved with null on
             * every path that does not throw, whether or not a token was found.
             */
            case 20: {
                AppCheckProvider provider = (AppCheckProvider) this.target;
                CompletionSource completion = (CompletionSource) this.argument;
                provider.getClass();
                LogTag logTag = AppCheckStorage.LOG_TAG;
                SharedPrefsProvider prefs =
                        provider.storage.prefs;
                String string = ((SharedPreferences) prefs.get()).getString("com.google.firebase.appcheck.TOKEN_TYPE", (String) null);
                String string2 = ((SharedPreferences) prefs.get()).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", (String) null);
                AppCheckToken token = null;
                if (string != null && string2 != null) {
                    try {
                        // The stored type string is parsed and turned into an ordinal: 0 builds a
                        // default token from the stored text, 1 builds an unknown-type token, and
                        // any other ordinal only logs.
                        int tokenType = LessonKind.ordinalOf(StringUtils.parseTokenType(string));
                        if (tokenType == 0) {
                            token = AppCheckToken.fromDefault(string2);
                        } else if (tokenType == 1) {
                            token = AppCheckToken.fromUnknown(string2);
                        } else {
                            Log.e(logTag.tag, "Reached unreachable section in #retrieveAppCheckToken()", (Throwable) null);
                        }
                    } catch (IllegalArgumentException e) {
                        // A type string that fails to parse is logged, and both keys are removed
                        // so the same bad entry is not read again.
                        Log.e(logTag.tag, "Failed to parse TokenType of stored token " + " with type " + "[" + string + "]" + " with exception: " + e.getMessage(), (Throwable) null);
                        ((SharedPreferences) prefs.get()).edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN").remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
                    }
                }
                // A missing or failed read leaves the provider's current token untouched.
                if (token != null) {
                    provider.token = token;
                }
                completion.setResult(null);
                return;
            }

            /**
             * Persists a token for case 20 to read back; the type key written with it decides
             * which parser is used when the token is read.
             */
            case 21: {
                AppCheckProvider provider = (AppCheckProvider) this.target;
                AppCheckResult result = (AppCheckResult) this.argument;
                AppCheckStorage storage = provider.storage;
                storage.getClass();
                SharedPrefsProvider prefs =
                        storage.prefs;
                // An AppCheckToken is stored as JSON holding token, receivedAt and expiresIn, with
                // type DEFAULT_APP_CHECK_TOKEN; any other result is stored as its raw token
                // string, with type UNKNOWN_APP_CHECK_TOKEN.
                if (result instanceof AppCheckToken) {
                    SharedPreferences.Editor edit = ((SharedPreferences) prefs.get())
                            .edit();
                    AppCheckToken token = (AppCheckToken) result;
                    token.getClass();
                    String serialized = null;
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("token", token.token);
                        jSONObject.put("receivedAt", token.receivedAt);
                        jSONObject.put("expiresIn", token.expiresIn);
                        serialized = jSONObject.toString();
                    } catch (JSONException e) {
                        // If building the JSON fails, serialized stays null, and that null is what
                        // gets written under the token key.
                        Log.e("U2.a", "Could not serialize token: " + e.getMessage());
                    }
                    // Both keys go through one editor and one apply(), so the type and the token
                    // are committed together.
                    edit.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", serialized).putString("com.google.firebase.appcheck.TOKEN_TYPE", "DEFAULT_APP_CHECK_TOKEN").apply();
                } else {
                    ((SharedPreferences) prefs.get()).edit().putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", ((AppCheckToken) result).token).putString("com.google.firebase.appcheck.TOKEN_TYPE", "UNKNOWN_APP_CHECK_TOKEN").apply();
                }
                return;
            }

            case 22:
                /**
                 * Delegates to provide(), which can succeed only once per TokenProvider.
                 */
                provide();
                return;

            case 23: {
                ListenerQueue queue = (ListenerQueue) this.target;
                Deferred deferred = (Deferred) this.argument;
                // Under the queue's lock: while values is still null, the deferred is parked in
                // pending; once values exists, the deferred is resolved with get() and its value
                // is added right away.
                synchronized (queue) {
                    if (queue.values == null) {
                        queue.pending.add(deferred);
                    } else {
                        queue.values.add(deferred.get());
                    }
                }
                return;
            }

            case 25: {
                ThreadConfig config = (ThreadConfig) this.target;
                Runnable runnable = (Runnable) this.argument;
                // The priority and the optional StrictMode policy are applied to the thread
                // running this case before the wrapped runnable starts, so the runnable runs under
                // both.
                android.os.Process.setThreadPriority(config.priority);
                StrictMode.ThreadPolicy threadPolicy = config.policy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            }

            /**
             * Runs the callable on the current thread and sends its return value to setResult, or
             * any thrown Exception to setException; Errors are not caught.
             */
            case 26: {
                Callable callable = (Callable) this.target;
                TaskCompletion taskCompletion = (TaskCompletion) this.argument;
                try {
                    ((TaskCompletionSource) taskCompletion.source).setResult(
                            callable.call());
                } catch (Exception e) {
                    ((TaskCompletionSource) taskCompletion.source).setException(e);
                }
                return;
            }

            case 27: {
                SemaphoreGuard semaphoreGuard = (SemaphoreGuard) this.target;
                Runnable runnable = (Runnable) this.argument;
                Semaphore semaphore = semaphoreGuard.semaphore;
                // The permit is released and exit() is called in the finally, so both happen even
                // if the runnable throws.
                try {
                    runnable.run();
                    return;
                } finally {
                    semaphore.release();
                    semaphoreGuard.exit();
                }
            }

            /**
             * Forces a send by scheduling an entry from the transport's context at HIGHEST
             * priority; the other branch only logs a warning when the transport is not a
             * TransportImpl.
             */
            case 28: {
                TransportSender sender = (TransportSender) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                sender.getClass();
                try {
                    TransportImpl transport = sender.transport;
                    Priority priority = Priority.HIGHEST;
                    if (transport instanceof TransportImpl) {
                        PageEntry entry = transport.context.createEntry(priority);
                        TransportRuntime.getInstance().scheduler.schedule(entry, 1);
                    } else {
                        String tagFor = AppExecutors.tagFor("ForcedSender");
                        if (Log.isLoggable(tagFor, 5)) {
                            Log.w(tagFor, "Expected instance of `TransportImpl`, got `" + transport + "`.");
                        }
                    }
                } catch (SQLException unused) {
                    // the latch is released even if scheduling fails
                }
                // The latch is counted down on both the normal path and the SQLException path, so
                // a thread waiting on it is released.
                countDownLatch.countDown();
                return;
            }

            /**
             * Any kind not matched above lands here, so its target must cast to h0_2 and its
             * argument to Intent; the intent is then passed to h0_2.a.
             */
            default: {
                h0_2 measurement = (h0_2) this.target;
                Intent intent = (Intent) this.argument;
                measurement.getClass();
                h0_2.a(intent);
                return;
            }

    /**
     * Stores the deferred value once and notifies the listener that was registered before it.
     */
    private final void provide() {
        TokenProvider provider = (TokenProvider) this.target;
        Deferred deferred = (Deferred) this.argument;
        boolean unset = true;
        // A value equal to the UNSET sentinel means nothing has been provided yet; any other value
        // makes the call end in IllegalStateException.
        if (provider.value != TokenProvider.UNSET) {
            unset = false;
        }
        if (unset) {
            DeferredListener listener;
            // The listener is taken and cleared and the value is set in one locked step; the
            // listener is then called outside the lock.
            synchronized (provider) {
                listener = provider.listener;
                provider.listener = null;
                provider.value = deferred;
            }
            listener.onResolved(deferred);
            return;
        }
        throw new IllegalStateException("provide() can be called only once.");
    }
