/*
 * Callback bound to one p0_2: a() sets its T flag to true, and b() passes 2 to a.t.i.
 */
package m1;

public final class o0_2 implements e1_2.a_2 {

    public final p0_2 a;

    public o0_2(p0_2 playerInternal) {
        this.a = playerInternal;
    }

    public final void a() {
        this.a.T = true;
    }

    public final void b() {
        this.a.t.i(2);
    }
}
