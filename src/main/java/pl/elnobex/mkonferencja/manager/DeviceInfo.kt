package pl.elnobex.mkonferencja.manager

import java.util.UUID

/** The install id (the uuid that ApiManager.buildQuery sends), made and stored when [create] and none is there yet. */
object DeviceInfo {
    @JvmStatic
    fun getDeviceId(create: Boolean): String {
        val prefs = SecurePreferences("publicConfig", false)
        var id = prefs.getString2("uuid", "") ?: ""
        if (id.isEmpty() && create) {
            id = UUID.randomUUID().toString()
            prefs.putString2("uuid", id)
        }
        return id
    }
}
