package settings

/** A process-wide switch that MKApp turns off at start-up; nothing else reads it. */
object ConfigFlags {
    @JvmField
    var enabled: Boolean = true
}
