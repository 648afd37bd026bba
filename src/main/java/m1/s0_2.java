/*
 * Nine-operation contract: no-argument callbacks, an Allocator getter, position-and-speed checks, and
 * setup from renderers and selections.
 */
package m1;

public interface s0_2 {
    void e();
    void i();
    void c();
    androidx.media3.exoplayer.upstream.Allocator h();
    boolean g(long positionUs, float speed, boolean buffering, long offsetUs);
    boolean d(long positionUs, float speed);
    void f(androidx.media3.exoplayer.Renderer[] renderers, androidx.media3.exoplayer.trackselection.ExoTrackSelection[] selections);
    boolean a();
    long b();
}
