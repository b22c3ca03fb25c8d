/*
 * Holds an l0.c_2 manager in field a and offers methods returning N2.a_2; b, c and d each build a
 * block from this instance and their arguments and pass it through n0_2.d(G_2.a), U1.a_2.c and
 * a0_2.c, nested in that order.
 */
package k0;

import W1.h_2;

import android.net.Uri;
import android.view.InputEvent;

import g3.U_2;
import g3.a0_2;
import g3.n0_2;

import g4.G_2;

import l0.e_2;

public final class d_2 {
    public final h_2 a;

    public d_2(l0.c_2 manager) {
        this.a = manager;
    }

    public N2.a_2 a(l0.a_2 deletionRequest) {
        U_2.h(deletionRequest, "deletionRequest");
        throw null;
    }

    public N2.a_2 b() {
        return a0_2.c(U1.a_2.c(n0_2.d(G_2.a), new a_2(this, null)));
    }

    public N2.a_2 c(Uri attributionSource, InputEvent inputEvent) {
        // Only attributionSource is passed to U_2.h; inputEvent goes to the block as given.
        U_2.h(attributionSource, "attributionSource");
        return a0_2.c(U1.a_2.c(n0_2.d(G_2.a), new b_2(this, attributionSource, inputEvent, null)));
    }

    public N2.a_2 d(Uri trigger) {
        U_2.h(trigger, "trigger");
        return a0_2.c(U1.a_2.c(n0_2.d(G_2.a), new c_2(this, trigger, null)));
    }

    public N2.a_2 e(l0.d_2 request) {
        U_2.h(request, "request");
        throw null;
    }

    public N2.a_2 f(e_2 request) {
        U_2.h(request, "request");
        throw null;
    }
}
