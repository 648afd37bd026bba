/*
 * Contract for reading a long value and for getting or setting h1.h0_2 parameters.
 */
package m1;

public interface t0_2 {
    long f();
    h1.h0_2 c();
    void e(h1.h0_2 parameters);
}
