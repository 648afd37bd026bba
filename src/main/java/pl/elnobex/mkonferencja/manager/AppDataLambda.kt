package pl.elnobex.mkonferencja.manager

import app.ui.dispatch.AppConfig
import pl.elnobex.mkonferencja.MKApp

/** Reads a value from the app's `AppConfig`. */
internal object AppDataLambda : Function0<Any?> {
    override fun invoke(): Any? {
        return AppConfig.get(MKApp.instance!!)
    }
}
