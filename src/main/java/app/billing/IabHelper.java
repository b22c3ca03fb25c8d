package app.billing;

import android.content.Context;

import app.dispatch.DispatchTask;
import app.iab.ConsumeListener;
import app.iab.IabListener;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing helper of the wallet screen: a is set once disposed, b the log, c the client
 * once setup started, d the context.
 */
public final class IabHelper {
    public boolean a;
    public Object b = new Logger("IabHelper");
    public Object c;
    public Object d;

    public IabHelper(Context context) {
        // The application context is kept so the helper does not hold on to the activity.
        this.d = context.getApplicationContext();
    }

    /** Checks that the helper is not disposed. */
    public final void a() {
        if (a)
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    /** Checks that setup finished before operation. */
    public final void b(String operation) {
        if (c == null || !((BillingClientImpl) c).connected)
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    public final void startSetup(IabListener listener) {
        a();
        // Setup may run only once per helper; a second call throws.
        if (c != null)
            throw new IllegalStateException("IAB helper is already set up.");
        BillingClientImpl client = new BillingClientImpl((Logger) b);
        // The client is stored before setup runs, so b() inside the listener finds it.
        c = client;
        client.startSetup(listener);
    }

    /** Queries the inventory; DispatchTask's billing branch hands the answer to listener. */
    public final void m(boolean querySkus, List skus, IabListener listener) {
        a();
        b("queryInventory");
        PurchaseQuery query = ((BillingClientImpl) c).queryInventory(querySkus, skus);
        new DispatchTask(listener, new IabResult(0, "Inventory refresh successful."), query, -1).run();
    }

    /** Consumes purchases; single hears of each one, multi of all at the end. */
    public final void d(List purchases, ConsumeListener single, IabListener multi) {
        // Results are added in the order of purchases, so multi can match them by index.
        ArrayList results = new ArrayList();
        for (Object p : purchases) {
            IabResult result = ((BillingClientImpl) c).consume((Purchase) p);
            results.add(result);
            if (single != null)
                single.onConsumeFinished((Purchase) p, result);
        }
        if (multi != null)
            multi.onConsumeMultiFinished(purchases, results);
    }
}
