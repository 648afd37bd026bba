/*
 * Declares a source of an Object through a() and a media3 Timeline through b().
 */
package m1;

public interface y0_2 {
    Object a();

    androidx.media3.common.Timeline b();
}
