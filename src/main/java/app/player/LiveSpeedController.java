/*
 * Holds the offset bounds, speed limits and timing fields used for live-offset speed control. Its
 * only logic picks the target offset and clamps it. updateTargetOffset takes the offset from the
 * position-offset fields and clamps it to the unadjusted bounds. When the result changes, it
 * records the result and clears the timing fields.
 */
package app.player;

public final class LiveSpeedController implements PlaybackSpeedControl {
    public float currentSpeed;
    public long currentTargetOffset;
    public float maxSpeedFactor;
    public long maxUnadjustedOffsetUs;
    public long minAdjustedOffsetUs;
    public long minPositionOffsetUs;
    public long minUnadjustedOffsetUs;
    public float minSpeedFactor;
    public final long minPossibleLiveOffsetMs;
    public final float proportionalInvalidationFactor;
    public long targetOffsetUpdateTimeMs;
    public long lastPositionTimeMs;
    public long lastPositionTimeUpdateMs;
    public final long targetOffsetMs;
    public long maxPositionOffsetUs;

    public LiveSpeedController(long targetOffsetMs, long minPossibleLiveOffsetMs, float proportionalInvalidationFactor) {
        this.targetOffsetMs = targetOffsetMs;
        this.minPossibleLiveOffsetMs = minPossibleLiveOffsetMs;
        this.proportionalInvalidationFactor = proportionalInvalidationFactor;
        // This value marks a field as unset. updateTargetOffset compares against it by equality
        // and ignores any bound that holds it.
        this.minPositionOffsetUs = -9223372036854775807L;
        this.maxPositionOffsetUs = -9223372036854775807L;
        this.minUnadjustedOffsetUs = -9223372036854775807L;
        this.maxUnadjustedOffsetUs = -9223372036854775807L;
        this.minAdjustedOffsetUs = -9223372036854775807L;
        // Speed starts at 1.0, with factors of 0.97 and 1.03; no shown code changes them.
        this.minSpeedFactor = 0.97F;
        this.maxSpeedFactor = 1.03F;
        this.currentSpeed = 1.0f;
        this.lastPositionTimeUpdateMs = -9223372036854775807L;
        this.lastPositionTimeMs = -9223372036854775807L;
        this.currentTargetOffset = -9223372036854775807L;
        this.targetOffsetUpdateTimeMs = -9223372036854775807L;
    }

    // Clamps the requested offset to the configured bounds and resets tracking when it changes
    public final void updateTargetOffset() {
        long target;
        long offset = this.minPositionOffsetUs;
        if (offset == -9223372036854775807L) {
            target = -9223372036854775807L;
        } else {
            // A set maxPositionOffsetUs replaces minPositionOffsetUs as the starting offset.
            long override = this.maxPositionOffsetUs;
            if (override != -9223372036854775807L) {
                offset = override;
            }
            long lower = this.minUnadjustedOffsetUs;
            // With offset 5000000, lower bound 6000000 and upper bound 10000000, the offset is
            // raised to 6000000 and passes the upper check unchanged; an unset bound is not
            // applied.
            if (!(lower == -9223372036854775807L || offset >= lower)) {
                offset = lower;
            }
            long upper = this.maxUnadjustedOffsetUs;
            target = (upper != -9223372036854775807L && offset > upper) ? upper : offset;
        }
        long previous = this.minAdjustedOffsetUs;
        // Only a real change resets currentTargetOffset and the three timing fields, so repeated
        // calls with unchanged bounds keep the tracking state. An unset minPositionOffsetUs makes
        // the target itself unset.
        if (previous != target) {
            this.minAdjustedOffsetUs = target;
            this.currentTargetOffset = target;
            this.targetOffsetUpdateTimeMs = -9223372036854775807L;
            this.lastPositionTimeMs = -9223372036854775807L;
            this.lastPositionTimeUpdateMs = -9223372036854775807L;
        }
    }
}
