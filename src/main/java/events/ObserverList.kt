package events

/** MKApp holds one; nothing registers on it. */
class ObserverList
