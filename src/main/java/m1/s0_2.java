/*
 * Nine-operation contract: no-argument callbacks, a w1.e_2 getter, position-and-speed checks, and
 * setup from renderers and selections.
 */
package m1;

public interface s0_2 {
    void e();
    void i();
    void c();
    w1.e_2 h();
    boolean g(long positionUs, float speed, boolean buffering, long offsetUs);
    boolean d(long positionUs, float speed);
    void f(e1_2[] renderers, v1.k_2[] selections);
    boolean a();
    long b();
}
