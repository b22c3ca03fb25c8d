/*
 * Filters analytics events and passes the ones that get through to the PlayerController's client.
 * It also builds and caches one service object per origin name, for the "fiam" and "clx" origins
 * only. Both paths check EventFilters first, so an excluded origin is never logged and never gets
 * a service.
 */
package app.analytics;

import android.os.Bundle;
import android.support.v4.media.session.j_2;

import com.google.android.gms.internal.measurement.U1_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.t0_2;
import com.google.firebase.messaging.u_2;

import common.AppExecutors;
import connector.EventFilters;
import connector.ListenerAdapter;
import delegates.CardViewDelegate;
import measurement.PlayerController;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class AnalyticsBridge implements EventSink {
    public static volatile AnalyticsBridge instance;
    public final PlayerController analytics;
    public final ConcurrentHashMap services;

    public AnalyticsBridge(PlayerController analytics) {
        AppExecutors.checkNotNull(analytics);
        this.analytics = analytics;
        services = new ConcurrentHashMap();
    }

    public void logEvent(String str, String str2, Bundle bundle) {
        // An event is dropped silently if its origin is excluded, if its bundle fails
        // paramsAllowed, or if eventAllowed rejects it; only an event that passes all three checks
        // is dispatched.
        if (!EventFilters.excludedOrigins.contains(str)) {
            if (!EventFilters.paramsAllowed(bundle, str2)) {
            } else if (!EventFilters.eventAllowed(str, str2, bundle)) {
            } else {
                // This writes into the caller's bundle itself, so the "_r" value of 1 stays in
                // that Bundle after the call returns.
                if ("clx".equals(str) && "_ae".equals(str2)) {
                    bundle.putLong("_r", 1L);
                }
                j0_2 client = (j0_2) this.analytics.client;
                // getClass() makes a null client throw a NullPointerException here, before any
                // task is built.
                client.getClass();
                client.b(new t0_2(client, str, str2, bundle));
            }
        }
    }

    /**
     * Returns null for an excluded origin, for any name other than "fiam" or "clx", and for a name
     * that already has a cached service. A second call with "clx" therefore gets null, and the
     * first service stays in the map.
     */
    public U1_2 createService(String name, CardViewDelegate cardViewDelegate) {
        if (EventFilters.excludedOrigins.contains(name)) {
            return null;
        }
        if (name.isEmpty() || !services.containsKey(name) || services.get(name) == null) {
            Object obj = null;
            if ("fiam".equals(name)) {
                // Wiring order: the delegate and analytics are set first, then a ListenerAdapter
                // is created around this object, stored in field d and registered with analytics;
                // field a gets a fresh set afterwards.
                u_2 messaging = new u_2();
                messaging.b = cardViewDelegate;
                messaging.c = analytics;
                ListenerAdapter subscription = new ListenerAdapter(0, messaging);
                messaging.d = subscription;
                analytics.registerListener(subscription);
                messaging.a = new HashSet();
                obj = messaging;
            } else if ("clx".equals(name)) {
                obj = new j_2(analytics, cardViewDelegate);
            }
            // Only a created object is cached, so unknown names leave the map unchanged.
            if (obj != null) {
                services.put(name, obj);
                return new U1_2(this, name, 24);
            }
        }
        return null;
    }
}
