package app.events;

/** Hands an event to a listener: each Event is invoked once with the listener it is dispatched to. */
public interface EventDispatcher {
    interface Event {
        void invoke(Object listener);
    }
}
