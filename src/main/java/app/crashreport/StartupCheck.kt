package app.crashreport

import org.acra.config.Configuration
import org.acra.startup.StartupProcessor

object StartupCheck {
    // Startup processing is always enabled, whatever the configuration.
    @JvmStatic
    fun checkStartup(processor: StartupProcessor, config: Configuration): Boolean = true
}
