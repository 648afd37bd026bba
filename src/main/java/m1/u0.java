/*
 * Owns one period from creation to release. The constructor registers and creates it through the
 * source list, and g() computes a selection result without storing it. a() applies a result and
 * rebuilds the per-renderer stream slots, d() and e() report positions, and f() releases the
 * period. b() and c() reach the selections only while l is null.
 */
package m1;

import android.util.Pair;

import v1.p;

public final class u0 {

    public final s1.t_2 a;
    public final Object b;
    public final s1.h0_2[] c;
    public boolean d;
    public boolean e;
    public v0_2 f;
    public final boolean[] h;
    public boolean g;
    public s1.o0_2 m;
    public u0 l;
    public final f1_2[] i;
    public p n;
    public final a1_2 k;
    public long o;
    public final v1.o_2 j;

    public u0(f1_2[] capabilities, long offset, v1.o_2 selector, w1.b_2 allocator, a1_2 sourceList, v0_2 info, p emptyResult) {
        this.i = capabilities;
        this.o = offset;
        this.j = selector;
        this.k = sourceList;
        s1.u_2.b_2 periodId = info.a;
        this.b = periodId.a;
        this.f = info;
        this.m = s1.o0_2.p;
        this.n = emptyResult;
        this.c = new s1.h0_2[capabilities.length];
        this.h = new boolean[capabilities.length];
        long endPosition = info.d;
        Object uid = periodId.a;
        // periodId.a must be a Pair. Its first element keys the holder lookup in sourceList.d, and
        // its second goes to periodId.b to build the child id; a null lookup result fails at
        // holder.c.
        Object childUid = ((Pair) uid).first;
        s1.u_2.b_2 childId = periodId.b(((Pair) uid).second);
        a1_2.c_2 holder = (a1_2.c_2) sourceList.d.get(childUid);
        sourceList.i.add(holder);
        a1_2.b_2 childSource = (a1_2.b_2) sourceList.h.get(holder);
        if (childSource != null) {
            childSource.a.n(childSource.b);
        }
        // The child id is added to holder.c before creation, and the new period is mapped to its
        // holder in sourceList.c before sourceList.c() runs.
        holder.c.add(childId);
        s1.t_2 period = holder.a.e(childId, allocator, info.b);
        sourceList.c.put(period, holder);
        sourceList.c();

        // When info.d differs from -9223372036854775807L, the period is wrapped in s1.c_2 bounded
        // by 0 and that end; otherwise it is used directly, so f() and h() check for the wrapper.
        this.a = (endPosition != -9223372036854775807L) ? new s1.c_2(period, true, 0L, endPosition) : period;
    }

    /**
     * Applies a new result at positionUs and returns the position reported by a.o. b() runs on the
     * outgoing result before n is replaced and c() on the incoming one after, so each reaches its
     * own result.
     */
    public final long a(p result, long positionUs, boolean forceReset, boolean[] resetFlags) {
        int i = 0;
        while (true) {
            int length = result.a;
            if (i >= length) {
                break;
            }
            // With forceReset every flag is false; otherwise a slot is flagged when result.a(n, i)
            // holds against the previous result.
            this.h[i] = !forceReset && result.a(this.n, i);
            i++;
        }
        int index = 0;
        while (true) {
            f1_2[] renderers = this.i;
            int count = renderers.length;
            s1.h0_2[] streams = this.c;
            if (index >= count) {
                break;
            }
            // Renderers with m == -2 get no stream from a.o. Their slots are cleared first, and
            // after the call they are filled with a new x7.a_2 wherever the new result enables
            // them.
            if (((e_2) renderers[index]).m == -2) {
                streams[index] = null;
            }
            index++;
        }
        b();
        this.n = result;
        c();
        long position = this.a.o(result.c, this.h, this.c, resetFlags, positionUs);
        int slot = 0;
        while (true) {
            f1_2[] renderers = this.i;
            int count = renderers.length;
            s1.h0_2[] streams = this.c;
            if (slot >= count) {
                // e ends true only if some non-null stream belongs to a renderer whose m is not
                // -2. Example: m values [1, -2, 2] with streams [s, x, null] give true through
                // slot 0; with only slot 1 filled, e stays false.
                this.e = false;
                int stream = 0;
                while (true) {
                    streams = this.c;
                    if (stream >= streams.length) {
                        return position;
                    }
                    if (streams[stream] != null) {
                        u9.y0_2.o(result.b(stream));
                        if (((e_2) this.i[stream]).m != -2) {
                            this.e = true;
                        }
                    } else {
                        u9.y0_2.o(result.c[stream] == null);
                    }
                    stream++;
                }
            } else {
                if ((((e_2) renderers[slot]).m == -2) && this.n.b(slot)) {
                    streams[slot] = new x7.a_2();
                }
                slot++;
            }
        }
    }

    public final void b() {
        if (this.l == null) {
            int i = 0;
            while (true) {
                p result = this.n;
                if (i >= result.a) {
                    return;
                }
                boolean enabled = result.b(i);
                v1.k_2 selection = this.n.c[i];
                if (enabled && selection != null) {
                    selection.g();
                }
                i++;
            }
        }
    }

    public final void c() {
        if (this.l == null) {
            int i = 0;
            while (true) {
                p result = this.n;
                if (i >= result.a) {
                    return;
                }
                boolean enabled = result.b(i);
                v1.k_2 selection = this.n.c[i];
                if (enabled && selection != null) {
                    selection.e();
                }
                i++;
            }
        }
    }

    /**
     * Before d is set this returns f.b. Afterwards it reads a.f() only when e is true; a
     * Long.MIN_VALUE result, or e being false, becomes f.e.
     */
    public final long d() {
        long position;
        if (!this.d) {
            return this.f.b;
        }
        if (this.e) {
            position = this.a.f();
        } else {
            position = Long.MIN_VALUE;
        }
        return position == Long.MIN_VALUE ? this.f.e : position;
    }

    public final long e() {
        // Adds the offset o to f.b; for f.b = 1000 and o = 500 this returns 1500.
        return this.f.b + this.o;
    }

    public final void f() {
        // Release goes to the unwrapped period when a s1.c_2 wrapper exists. A RuntimeException is
        // logged and not rethrown, so the caller is not interrupted.
        b();
        s1.t_2 period = this.a;
        try {
            if (period instanceof s1.c_2) {
                this.k.f(((s1.c_2) period).m);
            } else {
                this.k.f(period);
            }
        } catch (RuntimeException e) {
            j1.m_2.d("MediaPeriodHolder", "Period release failed.", e);
        }
    }

    public final p g(float f, h1.n0_2 timeline) throws l_2 {
        v1.o_2 selector = this.j;
        f1_2[] capabilities = this.i;
        s1.o0_2 groups = this.m;
        s1.u_2.b_2 periodId = this.f.a;
        // Each non-null selection receives f through i() before the result is returned to the
        // caller, which applies it through a().
        p result = selector.d(capabilities, groups);
        for (v1.k_2 selection : result.c) {
            if (selection != null) {
                selection.i(f);
            }
        }
        return result;
    }

    public final void h() {
        s1.t_2 period = this.a;
        if (period instanceof s1.c_2) {
            long end = this.f.d;
            // The value -9223372036854775807L is stored as Long.MIN_VALUE in r, and q restarts at
            // 0.
            if (end == -9223372036854775807L) {
                end = Long.MIN_VALUE;
            }
            s1.c_2 clipping = (s1.c_2) period;
            clipping.q = 0;
            clipping.r = end;
        }
    }
}
