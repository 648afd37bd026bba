/*
 * Holds construction settings with their defaults. Each factory field is a supplier or function
 * that creates its object only when it is called, and the scalar fields are fixed here.
 */
package m1;

import android.content.Context;
import android.os.Looper;

public final class t_2 {

    /**
     * Not assigned in the constructor, so it starts as false.
     */
    public boolean t;
    public final Context a;
    public final ea.j_2<h1_2> c;
    public final ea.j_2<s1.u_2.a_2> d;
    public final ea.j_2<v1.o_2> e;
    public final ea.j_2<s0_2> f;
    public final ea.j_2<w1.d> g;
    public final ea.d<j1.b_2, n1.a_2> h;
    public final Looper i;
    public final h1.f_2 j;
    public final int k;
    public final boolean l;
    public final i1_2 m;
    public final long n;
    public final long o;
    public final h_2 p;
    public final j1.t_2 b;
    public final long q;
    public final long r;
    public final boolean s;

    public t_2(Context context) {
        ea.j_2<h1_2> renderersSupplier = () -> new k_2(context);
        ea.j_2<s1.u_2.a_2> sourceFactorySupplier = new o_2(context);
        ea.j_2<v1.o_2> selectorSupplier = () -> new v1.h_2(context);
        ea.j_2<s0_2> loadControlSupplier = i_2::new;
        // Mode 0 makes g return one shared w1.g_2 for the whole process rather than a new one per
        // call.
        r_2 meterSupplier = new r_2(0, context);
        s_2 collectorFunction = new s_2(0);
        this.a = context;
        this.c = renderersSupplier;
        this.d = sourceFactorySupplier;
        this.e = selectorSupplier;
        this.f = loadControlSupplier;
        this.g = meterSupplier;
        this.h = collectorFunction;
        Looper myLooper = Looper.myLooper();
        // Uses the constructing thread's looper and falls back to the main looper when that thread
        // has none.
        this.i = myLooper == null ? Looper.getMainLooper() : myLooper;
        this.j = h1.f_2.s;
        this.k = 1;
        this.l = true;
        this.m = i1_2.c;
        this.n = 5000;
        this.o = 15000;
        this.p = new h_2(j1.y.B(20L), j1.y.B(500L), 0.999f);
        this.b = j1.b_2.a;
        this.q = 500;
        this.r = 2000;
        this.s = true;
    }
}
