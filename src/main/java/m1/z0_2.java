/*
 * Answers each timeline callback from an s1.u_2 source by calling t.i(22) on the holder's p0_2.
 */
package m1;

public final class z0_2 implements s1.u_2.c_2 {
    public final a1_2 holder;

    public z0_2(a1_2 holder) {
        this.holder = holder;
    }

    @Override // s1.u_2.c_2
    public final void a(s1.u_2 source, h1.n0_2 timeline) {
        ((p0_2) this.holder.e).t.i(22);
    }
}
