/*
 * Extension on SenderSchedulerFactory that answers true for every configuration, ignoring its
 * argument.
 */
package app.report.scheduler

import org.acra.scheduler.SenderSchedulerFactory
import org.acra.config.Configuration

fun SenderSchedulerFactory.isSchedulable(config : Configuration) : Boolean {

    return true
}
