/*
 * Dispatches report sending for one Configuration. a() serializes the configuration into a Bundle
 * as Base64 text. It then builds a ListItemBinding from the same context and config. If
 * getSenders(false) on it is non-empty, JobSenderService is scheduled through JobScheduler on API
 * 22 and later, and LegacySenderService is started with the bundle as intent extras on older
 * devices. Senders from getSenders(true) are then given the same bundle through sendReports, so
 * both paths can run in a single call.
 */
package app.report.scheduler

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Base64
import org.acra.sender.JobSenderService
import org.acra.sender.LegacySenderService
import qf.Configuration
import s1.ListItemBinding
import app.report.scheduler.b_2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream

class SenderSchedulerImpl (

    context : Application,

    private val config : Configuration

) : b_2 {

    private val context : Context = context

    override fun a() {

        val bundle = Bundle().apply {

            var aBase64 : String? = null

            val stream = ByteArrayOutputStream()

            try {

                // Java-serializes config and Base64-encodes the bytes, and use closes the stream
                // afterwards. If writeObject fails with an IOException, such as when something in
                // config cannot be serialized, the catch below leaves aBase64 null.
                aBase64 = ObjectOutputStream(stream).use { out -> out.writeObject(config); Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT) }

            } catch (e: IOException) {

                e.printStackTrace()
            }

            // When serialization failed, a null string is stored under acraConfig.
            putString("acraConfig", aBase64)

            putBoolean("onlySendSilentReports", false)
        }

        val builder = ListItemBinding(context, config)

        // When getSenders(false) is empty, nothing is scheduled or started, but the
        // getSenders(true) step below still runs.
        if (builder.getSenders(false).isNotEmpty()) {

            // PersistableBundle gained putBoolean and putBooleanArray only in API 22
            // (LOLLIPOP_MR1), and the boolean flag in the bundle needs them. Older devices take
            // the Intent path instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

                val scheduler = context.getSystemService("jobscheduler") as JobScheduler

                val jobBuilder = JobInfo.Builder(0, ComponentName(context, JobSenderService::class.java))

                val extras = PersistableBundle()

                // Copies each bundle entry into a PersistableBundle, since JobInfo extras accept
                // only that type. Here acraConfig (a String) and onlySendSilentReports (a Boolean)
                // both pass, while a null acraConfig matches no listed type and is left out.
                for (key in bundle.keySet()) {

                    val value = bundle.get(key)

                    // values of types a PersistableBundle cannot hold are skipped
                    if (value is PersistableBundle || value is Int || value is IntArray || value is Long || value is LongArray
                        || value is Double || value is DoubleArray || value is String
                        || (value is Array<*> && value.isArrayOf<String>())
                        || value is Boolean || value is BooleanArray) {

                        when {
                            value == null -> throw IllegalArgumentException("Unable to determine type of null values")
                            value is Int -> extras.putInt(key, value)
                            value is IntArray -> extras.putIntArray(key, value)
                            value is Long -> extras.putLong(key, value)
                            value is LongArray -> extras.putLongArray(key, value)
                            value is Double -> extras.putDouble(key, value)
                            value is DoubleArray -> extras.putDoubleArray(key, value)
                            value is String -> extras.putString(key, value)
                            value is Array<*> && value.isArrayOf<String>() -> extras.putStringArray(key, value as Array<String>)
                            value is Boolean -> extras.putBoolean(key, value)
                            value is BooleanArray -> extras.putBooleanArray(key, value)
                            value is PersistableBundle -> extras.putAll(value)
                            else -> throw IllegalArgumentException("Objects of type ${value.javaClass.simpleName} can not be put into a PersistableBundle")
                        }
                    }
                }

                // An override deadline of 0 lets the job run at once, even if other constraints
                // are unmet.
                scheduler.schedule(jobBuilder.setExtras(extras).apply { setOverrideDeadline(0L) }.build())

            } else {

                // On the pre-22 path, the plain Bundle, null entries included, goes to
                // LegacySenderService as intent extras.
                context.startService(Intent().putExtras(bundle).setComponent(ComponentName(context, LegacySenderService::class.java)))
            }
        }

        // Runs whichever branch above was taken, and uses the original Bundle rather than the
        // PersistableBundle copy.
        if (builder.getSenders(true).isNotEmpty()) builder.sendReports(true, bundle)
    }
}
