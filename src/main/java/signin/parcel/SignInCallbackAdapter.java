/*
 * Concrete subclass that adds nothing to SignInCallbacksStub, so the stub can be instantiated.
 */
package signin.parcel;

public class SignInCallbackAdapter extends SignInCallbacksStub {
}
