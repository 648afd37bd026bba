/*
 * Supplier that builds a new s1.m_2 on every get() from the stored context and a fresh z1.j_2.
 */
package m1;

import android.content.Context;

public final class o_2 implements ea.j_2 {

    public final Context m;

    public o_2(Context context) {
        this.m = context;
    }

    @Override
    public final Object get() {
        Context context = this.m;
        return new s1.m_2(context, new z1.j_2());
    }
}
