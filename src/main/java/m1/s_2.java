/*
 * Mode 0 wraps the j1.b_2 input in a new n1.y; any other mode returns the input cast to q2.j_2.
 */
package m1;

public final class s_2 implements ea.d {

    public final int a;

    public s_2(int i) {
        this.a = i;
    }

    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return new n1.y((j1.b_2) obj);
            default:
                return (q2.j_2) obj;
        }
    }
}
