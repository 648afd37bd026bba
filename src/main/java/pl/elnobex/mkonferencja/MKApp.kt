/*
 * Holds two singleton helpers. A suspending launcher waits half a second, then opens
 * BannerActivity from the given activity with a slide-in animation. A function object fills an
 * ACRA core configuration builder with the build-config class, a fixed list of report fields and
 * an HTTP POST sender. The configurer only changes the builder, so it has to run before that
 * builder is built.
 */
package pl.elnobex.mkonferencja

import android.app.Activity
import android.content.Intent
import buildinfo.BuildConfig
import kotlinx.coroutines.delay
import org.acra.ReportField
import org.acra.config.CoreConfigurationBuilder
import org.acra.config.HttpSenderConfigurationBuilder
import org.acra.sender.HttpSender
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.BannerActivity

class MKApp {
    object MKAppBannerLauncher {
        suspend operator fun invoke(activity: Activity?) {
            // The delay runs before the null check, so the calling coroutine is suspended for 500
            // ms even when there is no activity to launch from.
            delay(500)
            if (activity == null) return
            val intent = Intent(activity, BannerActivity::class.java)
            activity.startActivity(intent, null)
            // Called right after startActivity so the animation applies to this transition, and
            // the empty animation keeps the current activity still while the banner slides in.
            activity.overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.empty)
        }
    }

    object MKAppAcraConfigurer : (CoreConfigurationBuilder) -> Unit {
        override fun invoke(conf: CoreConfigurationBuilder) {

            with(conf)
            {
                buildConfigClass = BuildConfig::class.java
                // Only these five fields go into each crash report.
                reportContent = listOf(
                    ReportField.APP_VERSION_NAME,
                    ReportField.PACKAGE_NAME,
                    ReportField.ANDROID_VERSION,
                    ReportField.PHONE_MODEL,
                    ReportField.STACK_TRACE
                )

                // The sender is built from its own builder so that the finished configuration can
                // be appended to the plugin list.
                val httpSenderConfiguration = with(HttpSenderConfigurationBuilder()) {
                    uri =
                        "https://tools.crashreports.example/api/v/1/android/4/crash.json?name=com.example.app"
                    httpMethod = HttpSender.Method.POST
                    build()
                }
                // Appends the HTTP sender to the plugins configured so far
                pluginConfigurations = pluginConfigurations?.plus(httpSenderConfiguration)
                    ?: listOf(httpSenderConfiguration)

            }
        }

    }
}
