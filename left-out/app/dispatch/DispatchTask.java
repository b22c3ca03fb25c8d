// Left out of the build: the library-only constructors and branches of DispatchTask, moved here
// word for word from src/main/java/app/dispatch/DispatchTask.java. They reach library internals
// (Firebase, fonts, fragment effects, material behaviours) that the app does not use.
    public DispatchTask(TransportSender sender, CrashReport report, TaskCompletionSource taskSource)
    {
        // Uses the general constructor with type 19; case 19 of run() then reads the sender from
        // source, the report from target and the completion source from payload.
        this((Object)sender, (Object)report, (Object)taskSource, 19);
    }

    /**
     * Builds a type-20 task that resolves a download URL: target keeps the request and payload
     * keeps the completion source, and the RequestSender that run() needs is created at the end.
     */
    public DispatchTask(com.google.firebase.storage.g_2 requestRequest, TaskCompletionSource taskSource) {
        this.type = 20;
        this.target = requestRequest;
        this.payload = taskSource;
        final Uri uri = requestRequest.l;

        // The URI with its path replaced by an empty one is compared with the full path below;
        // both argument checks run before any path is compared.
        final Uri pathUri = uri.buildUpon().path("").build();
        AppExecutors.checkArgument("storageUri cannot be null", pathUri != null);
        AppExecutors.checkArgument("FirebaseApp cannot be null", requestRequest.m != null);

        final String path = pathUri.getPath();
        // The last segment is whatever follows the final character with code 47, or the whole path
        // when there is none; the same extraction is repeated for the full URI path below.
        final int lastSlashIndex = path.lastIndexOf(47);
        String tempSubstring = "";
        String tempTempSubstring;
        if (lastSlashIndex != -1) {
            tempSubstring = path.substring(lastSlashIndex + 1);
        } else {
            tempSubstring = path;
        }
        tempTempSubstring = tempSubstring;

        String tempSubstring2 = "";
        String pathSecondLastSegment = uri.getPath();
        final int lastSlashIndex2 = pathSecondLastSegment.lastIndexOf(47);
        if (lastSlashIndex2 != -1) {
            tempSubstring2 = pathSecondLastSegment.substring(lastSlashIndex2 + 1);
        } else {
            tempSubstring2 = pathSecondLastSegment;
        }
        pathSecondLastSegment = tempSubstring2;

        // Equal last segments are rejected with IllegalArgumentException before any sender is
        // built, so such a request fails at construction rather than in run().
        if (tempTempSubstring.equals(pathSecondLastSegment)) {
            throw new IllegalArgumentException("getDownloadUrl() is not supported at the root of the bucket.");
        }
        final com.google.firebase.storage.c_2 storage = ((com.google.firebase.storage.g_2)this.target).m;
        final Object shared = RequestSender.SHARED;
        final FirebaseContainer app = storage.a;
        // check() on the app container runs before the deferred values are read; each deferred is
        // read only when present, so a missing provider leaves authProvider null.
        app.check();
        final Deferred authDeferred = storage.b;
        if (authDeferred != null) {
            StringUtils.use(authDeferred.get());
        }
        final Deferred providerDeferred = storage.c;
        final AuthProvider authProvider = providerDeferred != null ? (AuthProvider) providerDeferred.get() : null;
        final Context context = app.context;
        // The sender is built from the app context, the optional auth provider and 120000L, and is
        // kept in source for case 20 to send with.
        this.source = new RequestSender(context, authProvider, 120000L);
    }
import compat.DialogCallback;
import compat.ScrollTouchListener;
import lifecycle.LifecycleHost;
import lifecycle.SupportLifecycleHost;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.f0_2;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.measurement.H_2;
import com.google.android.gms.internal.measurement.J_2;
import com.google.android.gms.internal.measurement.K_2;
import com.google.android.gms.internal.measurement.L_2;
import com.google.android.gms.internal.measurement.R0_2;
import com.google.android.gms.internal.measurement.X_2;
import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.w_2;
import com.google.android.material.appbar.AppBarLayout;
import app.util.StringUtils;
import analytics.AnalyticsEvent;
import analytics.AnalyticsService;
import analytics.AppMetadata;
import analytics.ClickHandler;
import analytics.ConditionalProperty;
import analytics.ConfigStore;
import analytics.ConsentType;
import analytics.CourseFragment;
import analytics.EventEncoder;
import analytics.EventNames;
import analytics.EventParams;
import analytics.EventStore;
import analytics.JobOwner;
import analytics.Measurement;
import analytics.MusicScreen;
import analytics.ParamUtils;
import analytics.ReferrerTask;
import analytics.Scheduler;
import analytics.ServiceClient;
import analytics.StoryFontSizeListener;
import analytics.UserProperty;
import analytics.ViewListener;
import lookup.Tasks;
import controller.AppController;
import common.AppExecutors;
import common.FirebaseContainer;
import attach.DelegatingListener;
import auth.AuthProvider;
import behavior.HeaderScrollBehavior;
import binder.BinderProxy;
import callback.ResultCallback;
import inject.Deferred;
import jobs.JobHelper;
import network.MetadataRequest;
import network.NetworkRequest;
import reports.CrashReport;
import requests.RequestSender;
import transport.TransportSender;
import tasks.TaskCompletionSource;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

            case 20: {
                // The metadata request is sent through the sender built in the constructor, and
                // its outcome is then read from the request itself: success flag, JSON body,
                // exception and result code.
                final NetworkRequest request = new MetadataRequest(((com.google.firebase.storage.g_2)this.target).a(), ((com.google.firebase.storage.g_2)this.target).m.a);
                ((RequestSender)this.source).send(request);
                Object o = null;
                if (request.isSuccessful()) {
                    // downloadTokens may list several comma-separated tokens, and only the first
                    // goes into the URL. Example: "t1,t2" adds alt=media and token=t1 to the
                    // request's base URI.
                    final String optString = request.responseJson().optString("downloadTokens");
                    // A missing or empty token field leaves o null, so a successful request
                    // without tokens completes the task with a null result.
                    if (!TextUtils.isEmpty((CharSequence)optString)) {
                        final Uri.Builder buildUpon = ((Uri) ((com.google.firebase.storage.g_2)this.target).a().b).buildUpon();
                        buildUpon.appendQueryParameter("alt", "media");
                        buildUpon.appendQueryParameter("token", optString.split(",", -1)[0]);
                        o = buildUpon.build();
                    }
                }
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)this.payload;
                // Without a completion source the result is discarded and nothing is reported.
                if (taskCompletionSource != null) {
                    final Exception a = request.exception;
                    // Success needs both a successful request and no stored exception; in any
                    // other case, whatever e_2.b builds from the exception and the result code is
                    // set as the failure.
                    if (request.isSuccessful() && a == null) {
                        taskCompletionSource.setResult(o);
                        return;
                    }
                    taskCompletionSource.setException(com.google.firebase.storage.e_2.b(a, request.resultCode));
                    return;
                }
                return;
            }

            /**
             * The report is sent first, then the tracker's count is reset to zero before the pause
             * is computed.
             */
            case 19: {
                ((TransportSender) this.source).send((CrashReport)this.target, (TaskCompletionSource)this.payload);
                ((AtomicInteger) ((TransportSender)this.source).tracker.count).set(0);
                final TransportSender transportSender = (TransportSender)this.source;
                // The pause is 60000 divided by rate, times base raised to the retry count, in
                // milliseconds. Example: rate 2, base 2 and 3 retries give 30000 × 8 = 240000 ms,
                // logged as "Delay for: 240.00 s"; any larger product is held at 3600000 ms.
                final double n = 6.0E4 / transportSender.rate;
                final double retries = transportSender.retryCount();
                // Exponential backoff, capped at one hour
                final double value = Math.min(3.6E06, Math.pow(transportSender.base, retries) * n);
                final StringBuilder sb = new StringBuilder("Delay for: ");
                // Locale.US keeps a period as the decimal separator in the log text whatever the
                // device locale.
                sb.append(String.format(Locale.US, "%.2f", Double.valueOf(value / 1000.0)));
                sb.append(" s for report: ");
                sb.append(((CrashReport)this.target).reportId);
                final String string = sb.toString();
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", string, (Throwable)null);
                }
                try {
                    // The thread running this task is blocked for the computed delay; an interrupt
                    // just ends the wait, and the case returns.
                    Thread.sleep((long)value);
                    return;
                }
                catch (InterruptedException ex) {
                    return;
                }
            }

            /**
             * Only forwards the view and the frame layout to the listener's attach.
             */
            case 18: {
                ((DelegatingListener) this.source).attach((View) this.target, (FrameLayout) this.payload);
                return;
            }

            case 17: {
                // Nothing happens when the view is null or the behavior has no scroller.
                if ((View) this.payload != null) {
                    final OverScroller d = ((HeaderScrollBehavior) this.source).scroller;
                    if (d != null) {
                        // While the scroller still yields an offset, the header is moved to the
                        // scroller's current Y and this same task is posted again on the view, so
                        // it keeps running until computeScrollOffset returns false.
                        if (d.computeScrollOffset()) {
                            ((HeaderScrollBehavior) this.source).scrollTo((CoordinatorLayout) this.target, (View) this.payload, ((HeaderScrollBehavior) this.source).scroller.getCurrY());
                            ScrollTouchListener.postAnimation((View) this.payload, (Runnable) this);
                        }
                        else {
                            // Once the scroller is done, the payload view must be an AppBarLayout,
                            // since it is cast for the finishing calls on the behavior and the
                            // bar.
                            final HeaderScrollBehavior source = (HeaderScrollBehavior) this.source;
                            final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
                            final View view = (View) this.payload;
                            source.getClass();
                            final AppBarLayout appBarLayout = (AppBarLayout) view;
                            ((AppBarLayout.BaseBehavior) source).B(coordinatorLayout, appBarLayout);
                            if (((AppBarLayout) view).o) {
                                ((AppBarLayout) view).g(((AppBarLayout) view).h(AppBarLayout.BaseBehavior.y(coordinatorLayout)));
                            }
                        }
                    }
                }
                return;
            }

            case 16: {
                // The upload message is logged before the owner finishes the job with the stored
                // parameters; the owner must be a JobOwner for the cast.
                final JobHelper jobHelper = (JobHelper) this.target;
                final ClickHandler logger = (ClickHandler) this.payload;
                final JobParameters jobParameters = (JobParameters)this.source;
                jobHelper.getClass();
                logger.verbose.write("AppMeasurementJobService processed last upload request.");
                ((JobOwner) jobHelper.owner).finishJob(jobParameters);
                return;
            }

            case 15: {
                final ServiceClient client = (ServiceClient)this.source;
                final MusicScreen h = client.service;
                // Without a bound service the parameters are dropped with an error log; this case
                // does not retry.
                if (h == null) {
                    client.logger().error.write("Failed to send default event parameters to service");
                    return;
                }
                try {
                    // The metadata is checked before the remote call; a RemoteException from the
                    // service is logged and not rethrown.
                    AppExecutors.checkNotNull((AppMetadata)this.target);
                    h.setDefaultEventParameters((Bundle)this.payload, (AppMetadata)this.target);
                }
                catch (RemoteException ex2) {
                    ((ServiceClient) this.source).logger().error.writeArg(ex2, "Failed to send default event parameters to service");
                }
                return;
            }

            case 14: {
                // instanceId stays null on every failing or consent-denied path, and the early
                // return for a missing service still passes through finally, so the payload
                // receiver is answered there too.
                String instanceId = null;
                try {
                    // The service is asked only with analytics-storage consent; without it, both
                    // stored copies of the id are cleared to null.
                    if (((ServiceClient) this.source).settings().consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        final MusicScreen j = ((ServiceClient) this.source).service;
                        if (j == null) {
                            ((ServiceClient) this.source).logger().error.write("Failed to get app instance id");
                            return;
                        }
                        AppExecutors.checkNotNull((AppMetadata)this.target);
                        instanceId = j.getAppInstanceId((AppMetadata)this.target);
                        // A null id from the service leaves the stored copies unchanged, though
                        // refresh() still runs.
                        if (instanceId != null) {
                            ((ServiceClient) this.source).identity().setInstanceId(instanceId);
                            ((ServiceClient) this.source).settings().instanceId.set(instanceId);
                        }
                        ((ServiceClient) this.source).refresh();
                    }
                    else {
                        ((ServiceClient) this.source).logger().info.write("Analytics storage consent denied; will not get app instance id");
                        ((ServiceClient) this.source).identity().setInstanceId(null);
                        ((ServiceClient) this.source).settings().instanceId.set(null);
                    }
                }
                catch (RemoteException ex4) {
                    ((ServiceClient) this.source).logger().error.writeArg(ex4, "Failed to get app instance id");
                }
                finally {
                    // The id, or null, is always handed back to the caller
                    ((ServiceClient) this.source).tools().deliverString(instanceId, (X_2)this.payload);
                }
                return;
            }

            case 13: {
                // Works like case 14, but the id goes into the shared AtomicReference; notify()
                // requires holding that object's monitor, which is why the whole body sits in this
                // synchronized block.
                synchronized ((AtomicReference)this.target) {
                    try {
                        // Without consent the reference is also set to null, so the waiter does
                        // not read an earlier id.
                        if (((ServiceClient) this.source).settings().consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                            final MusicScreen k = ((ServiceClient) this.source).service;
                            if (k == null) {
                                ((ServiceClient) this.source).logger().error.write("Failed to get app instance id");
                                // This return still runs the finally block, so the waiter is woken
                                // and sees whatever value the reference held before.
                                return;
                            }
                            AppExecutors.checkNotNull((AppMetadata)this.payload);
                            ((AtomicReference)this.target).set(k.getAppInstanceId((AppMetadata)this.payload));
                            final String s = (String)((AtomicReference)this.target).get();
                            if (s != null) {
                                ((ServiceClient) this.source).identity().setInstanceId(s);
                                ((ServiceClient) this.source).settings().instanceId.set(s);
                            }
                            ((ServiceClient) this.source).refresh();
                        }
                        else {
                            ((ServiceClient) this.source).logger().info.write("Analytics storage consent denied; will not get app instance id");
                            ((ServiceClient) this.source).identity().setInstanceId(null);
                            ((ServiceClient) this.source).settings().instanceId.set(null);
                            ((AtomicReference)this.target).set((Object) null);
                        }
                    }
                    catch (RemoteException ex3) {
                        ((ServiceClient) this.source).logger().error.writeArg(ex3, "Failed to get app instance id");
                    }
                    finally {
                        // Wake the thread waiting for the id
                        ((AtomicReference)this.target).notify();
                    }
                }
                return;
            }

            case 12: {
                ((StoryFontSizeListener) this.source).service.ensureReady();
                // A null value means removal by name, and any other value sets the property;
                // ensureReady runs first on both paths.
                if (((UserProperty) this.target).value() == null) {
                    ((StoryFontSizeListener) this.source).service.removeUserProperty(((UserProperty) this.target).name, (AppMetadata)this.payload);
                }
                else {
                    ((StoryFontSizeListener) this.source).service.setUserProperty((UserProperty)this.target, (AppMetadata)this.payload);
                }
                return;
            }

            case 11: {
                final StoryFontSizeListener listener = (StoryFontSizeListener) this.source;
                AnalyticsEvent event = (AnalyticsEvent) this.target;
                listener.getClass();
                // Campaign events coming from the referrer are renamed
                if ("_cmp".equals(event.name)) {
                    // Only a _cmp event whose non-empty bundle has _cis set to "referrer
                    // broadcast" or "referrer API" is replaced, by a _cmpx event with the same
                    // params, origin and timestamp; every later step uses the replacement.
                    final EventParams params = event.params;
                    if (params != null) {
                        final BaseBundle bundle = params.bundle;
                        if (bundle.size() != 0) {
                            final String campaignSource = bundle.getString("_cis");
                            if ("referrer broadcast".equals(campaignSource) || "referrer API".equals(campaignSource)) {
                                listener.service.logger().debug.writeArg(event.toString(), "Event has been filtered ");
                                event = new AnalyticsEvent("_cmpx", event.params, event.origin, event.timestamp);
                            }
                        }
                    }
                }
                // eventName is read after the rename, so EES lookups and logs see _cmpx for a
                // filtered campaign event.
                final String eventName = event.name;
                final AppMetadata metadata = (AppMetadata) this.payload;
                final AnalyticsService service = listener.service;
                final ConfigStore configStore = service.configStore;
                final EventEncoder encoder = service.encoder;
                AnalyticsService.requireInitialized(configStore);
                final String packageName = metadata.packageName;
                // EES is tried only with a non-empty package name, a config stored under that name
                // and a nonzero r() on it; any other event goes to the plain dispatch at the end.
                if (!TextUtils.isEmpty(packageName)) {
                    final R0_2 config = (R0_2) configStore.configs.getOrDefault(packageName, null);
                    if (config != null && config.r() != 0) {
                        final String appPackage = metadata.packageName;
                        service.logger().verbose.writeArg(appPackage, "EES config found for");
                        final ConfigStore store = service.configStore;
                        AnalyticsService.requireInitialized(store);
                        w_2 engine = null;
                        if (!TextUtils.isEmpty(appPackage)) {
                            engine = (w_2) store.engines.get(appPackage);
                        }
                        // With a config but no loaded engine, the event is dispatched unchanged.
                        if (engine == null) {
                            service.logger().verbose.writeArg(appPackage, "EES not loaded for");
                            listener.dispatchEvent(event, metadata);
                            return;
                        }
                        boolean applied = false;
                        try {
                            AnalyticsService.requireInitialized(encoder);
                            // The engine gets a copy of the params as a map, and the event name
                            // translated through EventNames' fromNames and toNames, or the raw
                            // name when mapName returns null.
                            final HashMap map = EventEncoder.toMap(event.params.copy(), true);
                            final String mapped = Tasks.mapName(eventName, EventNames.fromNames, EventNames.toNames);
                            final String name = mapped == null ? eventName : mapped;
                            applied = engine.b(new com.google.android.gms.internal.measurement.c_2(name, event.timestamp, map));
                        }
                        catch (K_2 exception) {
                            // A K_2 from the engine is logged with the app id and event name and
                            // leaves applied false, so the event goes out unchanged.
                            service.logger().error.writeArgs(metadata.appId, eventName, "EES error. appId, eventName");
                        }
                        if (!applied) {
                            service.logger().verbose.writeArg(eventName, "EES was not applied to event");
                            listener.dispatchEvent(event, metadata);
                            return;
                        }
                        final android.support.v4.media.session.j_2 state = engine.c;
                        // edited comes from comparing two fields of engine.c; when they differ,
                        // the event rebuilt from f is dispatched instead of the original, so
                        // exactly one of the two is sent.
                        final boolean edited = !((com.google.android.gms.internal.measurement.c_2) state.f)
                                .equals((com.google.android.gms.internal.measurement.c_2) state.e_3);
                        final android.support.v4.media.session.j_2 current = engine.c;
                        if (edited) {
                            service.logger().verbose.writeArg(eventName, "EES edited event");
                            AnalyticsService.requireInitialized(encoder);
                            listener.dispatchEvent(EventEncoder.toEvent((com.google.android.gms.internal.measurement.c_2) current.f), metadata);
                        }
                        else {
                            listener.dispatchEvent(event, metadata);
                        }
                        // Events listed in g are then converted and dispatched one by one after
                        // the main event, in list order and with the same metadata.
                        if (!((List) engine.c.g).isEmpty()) {
                            for (final com.google.android.gms.internal.measurement.c_2 obj : (List<com.google.android.gms.internal.measurement.c_2>) current.g) {
                                service.logger().verbose.writeArg(obj.a, "EES logging created event");
                                AnalyticsService.requireInitialized(encoder);
                                listener.dispatchEvent(EventEncoder.toEvent(obj), metadata);
                            }
                        }
                        return;
                    }
                }
                // Reached when the package name is empty, no config exists or r() is zero.
                listener.dispatchEvent(event, metadata);
                return;
            }

            /**
             * ensureReady runs before the event is logged with the payload string.
             */
            case 10: {
                ((StoryFontSizeListener)this.source).service.ensureReady();
                ((StoryFontSizeListener)this.source).service.logEvent((AnalyticsEvent)this.target, (String)this.payload);
                return;
            }

            case 9: {
                ((StoryFontSizeListener)this.source).service.ensureReady();
                // Mirrors case 12: a null value on the inner property removes the conditional
                // property, and any other value sets it.
                if (((ConditionalProperty)this.target).property.value() == null) {
                    ((StoryFontSizeListener)this.source).service.removeConditionalProperty((ConditionalProperty)this.target, (AppMetadata)this.payload);
                }
                else {
                    ((StoryFontSizeListener)this.source).service.setConditionalProperty((ConditionalProperty)this.target, (AppMetadata)this.payload);
                }
                return;
            }

            case 8: {
                // This case uses a different slot layout: target holds the listener, payload the
                // app id and source the parameter bundle.
                final StoryFontSizeListener listener = (StoryFontSizeListener)this.target;
                final String s3 = (String)this.payload;
                final Bundle bundle = (Bundle)this.source;
                final EventStore f2 = listener.service.store;
                AnalyticsService.requireInitialized(f2);
                // The store's thread and initialization asserts run before any parameter is
                // touched.
                f2.assertOnThread();
                f2.assertInitialized();
                final Measurement measurement = (Measurement)f2.host;
                // The app id must be non-empty; it is the app_id value of the stored row.
                AppExecutors.checkNotEmpty(s3);
                AppExecutors.checkNotEmpty("dep");
                TextUtils.isEmpty((CharSequence)"");
                EventParams o3;
                // A null or empty bundle becomes empty parameters, which are still saved as a row
                // for the app id.
                if (bundle != null && !bundle.isEmpty()) {
                    // Working on a copy lets invalid entries be removed without changing the
                    // caller's bundle.
                    final Bundle bundle2 = new Bundle(bundle);
                    final Iterator<String> iterator = bundle2.keySet().iterator();
                    while (iterator.hasNext()) {
                        final String o4 = iterator.next();
                        // A null key is dropped with an error log; removal goes through the
                        // iterator, so the loop over the copy stays valid.
                        if (o4 == null) {
                            final ClickHandler logger = measurement.logger;
                            Measurement.requireInitialized(logger);
                            logger.error.write("Param name can't be null");
                            iterator.remove();
                            continue;
                        }
                        final ParamUtils utils = measurement.utils;
                        Measurement.requireNonNull(utils);
                        final Object j0 = utils.normalizeValue(bundle2.get(o4), o4);
                        // A value that normalizeValue turns into null is dropped with a warning
                        // naming the formatted key; any other value is written back in its
                        // normalized form.
                        if (j0 == null) {
                            final ClickHandler logger = measurement.logger;
                            Measurement.requireInitialized(logger);
                            final String formatted = measurement.formatter.formatParam(o4);
                            logger.warn.writeArg(formatted, "Param value can't be null");
                            iterator.remove();
                            continue;
                        }
                        final ParamUtils utils2 = measurement.utils;
                        Measurement.requireNonNull(utils2);
                        utils2.putParam(bundle2, o4, j0);
                    }
                    o3 = new EventParams(bundle2);
                }
                else {
                    o3 = new EventParams(new Bundle());
                }
                final EventEncoder q = f2.encoder();
                // The surviving parameters are built into an i1_2 message, with 0L passed to
                // i1_2.B and one m1_2 entry per key holding the key name and the value set by the
                // encoder; its serialized bytes become the stored blob.
                final h1_2 j2 = i1_2.E();
                j2.d();
                i1_2.B(0L, (i1_2) j2.m);
                final BaseBundle l = o3.bundle;
                for (final String obj2 : l.keySet()) {
                    final l1_2 n = m1_2.F();
                    n.g(obj2);
                    final Object get = l.get(obj2);
                    AppExecutors.checkNotNull(get);
                    q.setValue(n, get);
                    j2.f(n);
                }
                final byte[] c8 = ((i1_2) j2.b()).c();
                final ClickHandler storeLogger = f2.logger();
                final String formattedAppId = f2.formatter().formatAppId(s3);
                // Only the byte length is logged, not the parameter values.
                final Integer dataSize = c8.length;
                storeLogger.verbose.writeArgs(formattedAppId, dataSize, "Saving default event parameters, appId, data size");
                final ContentValues contentValues = new ContentValues();
                contentValues.put("app_id", s3);
                contentValues.put("parameters", c8);
                try {
                    // A -1 result from insertWithOnConflict and a thrown SQLiteException are both
                    // logged with ClickHandler.safeId of the app id, and neither is rethrown.
                    if (f2.database().insertWithOnConflict("default_event_params", (String)null, contentValues, 5) == -1L) {
                        f2.logger().error.writeArg(ClickHandler.safeId(s3), "Failed to insert default event parameters (got -1). appId");
                    }
                }
                catch (SQLiteException ex7) {
                    final ClickHandler errorLogger = f2.logger();
                    final ViewListener safeId = ClickHandler.safeId(s3);
                    errorLogger.error.writeArgs(safeId, ex7, "Error storing default event parameters. appId");
                }
                return;
            }

            case 7: {
                final ReferrerTask referrerTask = (ReferrerTask)this.source;
                final CourseFragment f3 = (CourseFragment)referrerTask.client;
                final String e = (String)referrerTask.packageName;
                final J_2 j_2 = (J_2)this.target;
                final Measurement a = f3.host;
                final Scheduler scheduler = a.scheduler;
                Measurement.requireInitialized(scheduler);
                scheduler.assertOnThread();
                final ClickHandler logger = a.logger;
                // With a null J_2 only a warning is logged, and the query is skipped.
                if (j_2 == null) {
                    Measurement.requireInitialized(logger);
                    logger.warn.write("Attempting to use Install Referrer Service while it is not initialized");
                }
                else {
                    // The package name is sent in a bundle written into a parcel and passed to
                    // transact with 1; the reply bundle is read back, the reply parcel recycled,
                    // and the bundle only checked for null.
                    final Bundle a2 = new Bundle();
                    a2.putString("package_name", e);
                    try {
                        final BinderProxy proxy = (L_2)j_2;
                        final Parcel g = proxy.obtainData();
                        H_2.c(g, a2);
                        final Parcel w0 = proxy.transact(g, 1);
                        final Bundle bundle3 = (Bundle)H_2.a(w0, Bundle.CREATOR);
                        w0.recycle();
                        if (bundle3 == null) {
                            Measurement.requireInitialized(logger);
                            logger.error.write("Install Referrer Service returned a null response");
                        }
                    }
                    catch (Exception ex5) {
                        Measurement.requireInitialized(logger);
                        // Any exception from the binder exchange is logged by message and does not
                        // stop the case.
                        final String message = ex5.getMessage();
                        logger.error.writeArg(message, "Exception occurred while retrieving the Install Referrer");
                    }
                }
                final Scheduler scheduler2 = f3.host.scheduler;
                Measurement.requireInitialized(scheduler2);
                scheduler2.assertOnThread();
                // Both branches above fall through to this throw after a thread check, so case 7
                // never returns normally.
                throw new IllegalStateException("Unexpected call on client side");
            }

            case 6: {
                final SupportLifecycleHost k_2 = (SupportLifecycleHost) this.source;
                // Replays lifecycle calls up to the host's current state: above 0 calls d with the
                // bundle stored under the payload key (null without saved state), 2 or more adds
                // g, 3 or more e, 4 or more h, in that order. Example: state 3 calls d, g and e.
                if (k_2.state > 0) {
                    ((LifecycleCallback) this.target).d(((SupportLifecycleHost) this.source).savedState != null ? ((SupportLifecycleHost) this.source).savedState.getBundle((String) this.payload) : null);
                }
                if (((SupportLifecycleHost) this.source).state >= 2) {
                    ((LifecycleCallback) this.target).g();
                }
                if (((SupportLifecycleHost) this.source).state >= 3) {
                    ((LifecycleCallback) this.target).e();
                }
                if (((SupportLifecycleHost) this.source).state >= 4) {
                    ((LifecycleCallback) this.target).h();
                }
                // At state 5 or more only getClass() runs, so no further callback method is
                // called.
                if (((SupportLifecycleHost) this.source).state >= 5) {
                    ((LifecycleCallback) this.target).getClass();
                }
                return;
            }

            case 5: {
                final LifecycleHost j_2 = (LifecycleHost) this.source;
                // Same replay as case 6, for a LifecycleHost instead of a SupportLifecycleHost.
                if (j_2.state > 0) {
                    ((LifecycleCallback) this.target).d(((LifecycleHost) this.source).savedState != null ? ((LifecycleHost) this.source).savedState.getBundle((String) this.payload) : null);
                }
                if (((LifecycleHost) this.source).state >= 2) {
                    ((LifecycleCallback) this.target).g();
                }
                if (((LifecycleHost) this.source).state >= 3) {
                    ((LifecycleCallback) this.target).e();
                }
                if (((LifecycleHost) this.source).state >= 4) {
                    ((LifecycleCallback) this.target).h();
                }
                if (((LifecycleHost) this.source).state >= 5) {
                    ((LifecycleCallback) this.target).getClass();
                }
                return;
            }

            case 4: {
                ((androidx.fragment.app.i_2) this.target).b();
                // b() on the target runs first; the completion message is built only when
                // FragmentManager logging is enabled at level 2.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Transition for operation " + (f0_2) this.payload + "has completed");
                }
                return;
            }

            case 3: {
                // The operation is handled only while it is still in the list, and it is removed
                // first, so a second run for the same operation does nothing;
                // StringUtils.applyState then receives the operation's a and the view from c.H.
                if (((List) this.target).contains((f0_2) this.payload)) {
                    ((List) this.target).remove((f0_2) this.payload);
                    ((androidx.fragment.app.j_2) this.source).getClass();
                    final f0_2 operation = (f0_2) this.payload;
                    final View view2 = operation.c.H;
                    StringUtils.applyState(operation.a, view2);
                }
                return;
            }

            case 2: {
                // Runs the callable here and delivers its result on the handler's thread
                Object result = null;
                try {
                    result = ((Callable) this.target).call();
                }
                catch (Exception ex6) {}
                // An exception from call() is swallowed and leaves result null, the same outcome
                // as a callable that returns null; the posted task carries callback and result in
                // the slots that case 1 reads, so it calls deliver with that result.
                final ResultCallback callback = (ResultCallback) this.payload;
                ((Handler) this.source).post(new DispatchTask(this, callback, result, 1));
                return;
            }

            /**
             * Passes the stored value to the callback's deliver; case 2 posts tasks of this kind.
             */
            case 1: {
                ((ResultCallback) this.target).deliver(this.payload);
                return;
            }

            case 0: {
                final AppController a3 = (AppController) this.target;
                final Typeface typeface = (Typeface) this.payload;
                final DialogCallback listener = (DialogCallback) a3.listener;
                // With no listener on the controller, the typeface is dropped.
                if (listener != null) {
                    listener.applyTypeface(typeface);
                }
                return;
            }
