package chat

/** Created by MKApp at start-up; nothing else uses it. */
class AnalyticsTracker
