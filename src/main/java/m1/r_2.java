/*
 * Two-mode supplier. Mode 0 returns one process-wide w1.g_2 built on first use from the context;
 * any other mode returns field L of the stored p0_2.
 */
package m1;

import android.content.Context;

public final class r_2 implements ea.j_2 {

    public final int m;
    public final Object n;

    public r_2(int i, Object obj) {
        this.m = i;
        this.n = obj;
    }

    @Override
    public final Object get() {
        switch (this.m) {
            case 0: {
                Context context = (Context) this.n;
                w1.g_2 meter;
                // lazily creates the shared instance
                synchronized (w1.g_2.class) {
                    if (w1.g_2.t == null) {
                        w1.g_2.a_2 builder = new w1.g_2.a_2(context);
                        w1.g_2.t = new w1.g_2(builder.a, builder.b, builder.c, builder.d, builder.e);
                    }
                    meter = w1.g_2.t;
                }
                return meter;
            }
            default:
                return ((p0_2) this.n).L;
        }
    }
}
