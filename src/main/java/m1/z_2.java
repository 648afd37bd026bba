/*
 * Delivers a fixed boolean to each listener by calling N with the stored value.
 */
package m1;

public final class z_2 implements j1.l_2.a_2 {
    public final boolean value;

    public z_2(boolean value) {
        this.value = value;
    }

    @Override // j1.l_2.a_2
    public final void d(Object obj) {
        ((h1.i0_2.c_2) obj).N(this.value);
    }
}
