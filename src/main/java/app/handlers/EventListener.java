package app.handlers;

/** A listener that an EventDispatcher.Event notifies. */
public interface EventListener {
    void onEvent();

    /** What an event is about; AgendaCursorHelper takes it without reading it. */
    final class EventInfo {
    }
}
