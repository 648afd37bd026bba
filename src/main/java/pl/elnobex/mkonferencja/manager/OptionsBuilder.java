/*
 * Subclass of o6.g_2 whose overrides return the result of the super call cast to OptionsBuilder,
 * so chained calls keep this type. Every cast assumes the superclass returns this object or
 * another OptionsBuilder; any other o6.a_2 would throw ClassCastException. j() is the only
 * override that does not call super: it sets the inherited field F to true and returns this.
 */
package pl.elnobex.mkonferencja.manager;

public final class OptionsBuilder extends o6.g_2 {

    @Override
    public final o6.a_2 j() {
        F = true;
        return this;
    }

    @Override
    public final o6.a_2 c_5() {
        return (OptionsBuilder) super.c_5();
    }

    /**
     * clone() goes through c_5 rather than Object.clone, so a copy is made however c_5 makes it in
     * the superclass.
     */
    @Override
    public final Object clone() {
        return (OptionsBuilder) super.c_5();
    }

    /**
     * Unlike the other overrides, which keep o6.a_2, this one narrows its declared return type to
     * OptionsBuilder.
     */
    @Override
    public final OptionsBuilder a(o6.a_2<?> builder) {
        return (OptionsBuilder) super.a(builder);
    }

    @Override
    public final o6.a_2 q() {
        return (OptionsBuilder) super.q();
    }

    @Override
    public final o6.a_2 m() {
        return (OptionsBuilder) super.m();
    }

    @Override
    public final o6.a_2 g() {
        return (OptionsBuilder) super.g();
    }

    @Override
    public final o6.a_2 k() {
        return (OptionsBuilder) super.k();
    }

    @Override
    public final o6.a_2 l() {
        return (OptionsBuilder) super.l();
    }

    @Override
    public final o6.a_2 y() {
        return (OptionsBuilder) super.y();
    }

    @Override
    public final o6.a_2 p(int i) {
        return (OptionsBuilder) super.p(i);
    }

    @Override
    public final o6.a_2 o(int width, int height) {
        return (OptionsBuilder) super.o(width, height);
    }

    @Override
    public final o6.a_2 h(f6.l_2 strategy) {
        return (OptionsBuilder) super.h(strategy);
    }

    @Override
    public final o6.a_2 f(y5.l_2 strategy) {
        return (OptionsBuilder) super.f(strategy);
    }

    @Override
    public final o6.a_2 s(w5.g_2 option, Object value) {
        return (OptionsBuilder) super.s(option, value);
    }

    @Override
    public final o6.a_2 e(Class decodeType) {
        return (OptionsBuilder) super.e(decodeType);
    }

    @Override
    public final o6.a_2 t(r6.b_2 transform) {
        return (OptionsBuilder) super.t(transform);
    }

    @Override
    public final o6.a_2 v() {
        return (OptionsBuilder) super.v();
    }

    @Override
    public final o6.a_2 u() {
        return (OptionsBuilder) super.u();
    }

    @Override
    public final o6.a_2 b() {
        return (OptionsBuilder) super.b();
    }
}
