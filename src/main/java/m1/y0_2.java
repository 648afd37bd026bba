/*
 * Declares a source of an Object through a() and an h1.n0_2 through b().
 */
package m1;

public interface y0_2 {
    Object a();

    h1.n0_2 b();
}
