/*
 * Wraps a named SharedPreferences file with optional AES encryption of values. In encrypted mode
 * each value is stored as a Base64 cipher string under its plain key, and the decrypted text is
 * kept in an app-wide map so later reads skip decryption. In plain mode values go straight to
 * SharedPreferences with their native types. A key is derived on each encrypt or decrypt from a
 * salt, and the IV comes from a uuid kept unencrypted in the publicConfig file.
 */
package pl.elnobex.mkonferencja.manager

import app.util.StringUtils
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import pl.elnobex.mkonferencja.MKApp
import java.nio.charset.StandardCharsets
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class SecurePreferences(private val prefName: String, private val encrypted: Boolean) {
    /**
     * One map on the application object is shared by every instance; keys are prefixed with the
     * file name, so key "a" in file "config_x" is cached as "config_x_a" and cannot clash with "a"
     * in another file. It holds plaintext and only the encrypted mode uses it.
     */
    private val cache: HashMap<String, String> by lazy {
        val app = MKApp.instance!!
        if (app.valueCache == null) app.valueCache = HashMap()
        app.valueCache!!
    }
    val prefs: SharedPreferences by lazy {
        MKApp.instance!!.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }
    private val iterations = 10
    private val keySize = 128
    private val cipherTransformation = "AES/CBC/PKCS5Padding"
    private val keyAlgorithm = "PBKDF2WithHmacSHA1"

    /**
     * Reads "uuid" from the plain publicConfig file, creating and saving a random UUID on first
     * use; plain-mode instances get "" and never touch publicConfig.
     */
    private val salt: String by lazy {
        if (encrypted) {
            var salt = SecurePreferences("publicConfig", false).getString("uuid", "") ?: ""
            if (salt.isEmpty()) {
                salt = UUID.randomUUID().toString()
                SecurePreferences("publicConfig", false).putString("uuid", salt)
            }
            salt
        } else ""
    }

    private val iv: String by lazy {
        if (encrypted) {
            var iv = SecurePreferences("publicConfig", false).getString("uuid", "") ?: ""
            if (iv.isEmpty()) {
                iv = UUID.randomUUID().toString()
                SecurePreferences("publicConfig", false).putString("uuid", iv)
            }
            // AES/CBC needs a 16-byte IV; a UUID string has 36 ASCII characters, so the first 16
            // always exist and give 16 bytes.
            iv.substring(0, 16)
        } else ""
    }

    private fun putCachedValue(key: String, value: String?) {
        cache[prefName + "_" + key] = value ?: ""
    }

    private fun getCachedValue(key: String, defValue: String?): String? {
        return cache[prefName + "_" + key] ?: defValue
    }

    private fun hasCachedValue(key: String) = cache.containsKey(prefName + "_" + key)

    fun putString(key: String, value: String?) {
        if (encrypted) {
            // In encrypted mode a null value deletes the key and its cached entry rather than
            // storing anything.
            if (value == null) {
                remove(key)
                return
            }
            try {
                prefs.edit().putString(key, encrypt(value, key)).apply()
                // Cached only after encryption and the write succeed, so a failed encryption
                // leaves the cache unchanged.
                putCachedValue(key, value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else prefs.edit().putString(key, value).apply()
    }

    fun getString(key: String, defValue: String?): String? {
        return if (encrypted) {
            if (hasCachedValue(key)) getCachedValue(key, defValue)
            else {
                try {
                    val value = prefs.getString(key, defValue)
                    // A stored value equal to defValue, including the case where the key is
                    // missing and the default comes back, is returned without decrypting.
                    if (value == defValue) value
                    else {
                        val decrypted = decrypt(value, key)
                        putCachedValue(key, decrypted)
                        decrypted
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    defValue
                }
            }
        } else prefs.getString(key, defValue) ?: defValue
    }

    fun getLong(key: String): Long {
        return if (encrypted) {
            if (hasCachedValue(key)) getCachedValue(key, "0")!!.toLong()
            else {
                try {
                    val value = prefs.getString(key, "0")
                    // "0" marks a missing key, so zero is returned without decrypting.
                    if (value == "0") 0L
                    else {
                        val decrypted = decrypt(value, key)
                        putCachedValue(key, decrypted)
                        decrypted.toLong()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    0L
                }
            }
        } else prefs.getLong(key, 0L)
    }

    /**
     * Takes the value before the key, unlike the other put methods.
     */
    fun putLong(value: Long, key: String) {
        if (encrypted) {
            // The cache is written before encrypting, so reads in this process see the new value
            // even if encryption then throws.
            putCachedValue(key, value.toString())
            try {
                prefs.edit().putString(key, encrypt(value.toString(), key)).apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else prefs.edit().putLong(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        if (encrypted) {
            putCachedValue(key, value.toString())
            try {
                prefs.edit().putString(key, encrypt(value.toString(), key)).apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else prefs.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return if (encrypted) {
            if (hasCachedValue(key)) getCachedValue(key, defValue.toString())!!.toBoolean()
            else {
                try {
                    val value = prefs.getString(key, defValue.toString())
                    if (value == defValue.toString()) defValue
                    else {
                        // toBoolean gives true only for "true" in any letter case; any other
                        // decrypted text reads as false.
                        val decrypted = decrypt(value, key).toBoolean()
                        putCachedValue(key, decrypted.toString())
                        decrypted
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    defValue
                }
            }
        } else prefs.getBoolean(key, defValue)
    }

    fun putInt(key: String, value: Int) {
        if (encrypted) {
            putCachedValue(key, value.toString())
            try {
                prefs.edit().putString(key, encrypt(value.toString(), key)).apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else prefs.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int {
        return if (encrypted) {
            // The default is compared as text, e.g. defValue 5 becomes "5", matching what
            // prefs.getString returns for a missing key.
            val defStr = "" + defValue
            if (hasCachedValue(key)) getCachedValue(key, defStr)!!.toInt()
            else {
                try {
                    val value = prefs.getString(key, defStr)
                    if (value == defStr) defValue
                    else {
                        val decrypted = decrypt(value, key)
                        putCachedValue(key, decrypted)
                        // A non-numeric decrypted value makes toInt throw, which the catch turns
                        // into defValue.
                        decrypted.toInt()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    defValue
                }
            }
        } else prefs.getInt(key, defValue)
    }

    /**
     * Works in both modes: drops the cached plaintext and the stored entry.
     */
    fun remove(key: String) {
        cache.remove(prefName + "_" + key)
        prefs.edit().remove(key).apply()
        StringUtils.log("Remove key $key")
    }

    // The names the callers use
    fun putString2(key: String, value: String?) = putString(key, value)

    fun getString2(key: String, defValue: String?): String? = getString(key, defValue)

    fun getLong2(key: String): Long = getLong(key)

    fun putLong2(value: Long, key: String) = putLong(value, key)

    fun putBoolean2(key: String, value: Boolean) = putBoolean(key, value)

    fun getBoolean2(key: String, defValue: Boolean): Boolean = getBoolean(key, defValue)

    fun putInt2(key: String, value: Int) = putInt(key, value)

    fun getInt2(key: String, defValue: Int): Int = getInt(key, defValue)

    fun remove2(key: String) = remove(key)
    /**
     * Expose the raw preferences and the shared cache; writes through them bypass encryption and
     * the cache.
     */
    fun prefs(): SharedPreferences = prefs
    fun cache(): HashMap<String, String> = cache

    private fun encrypt(strToEncrypt: String?, key: String): String {
        val s = System.currentTimeMillis()
        // The key is derived again on every call, and the elapsed time of the whole encryption is
        // logged with the key name.
        val secretKeyBytes = deriveKey()
        val secretKeySpec = SecretKeySpec(secretKeyBytes, "AES")
        val cipher = Cipher.getInstance(cipherTransformation)
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, IvParameterSpec(iv.toByteArray()))
        val encryptedBytes = cipher.doFinal(strToEncrypt!!.toByteArray())
        // Base64.DEFAULT can add line breaks; decrypt uses the same flag to read them back.
        val base64EncryptedString = Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
        val e = System.currentTimeMillis()
        StringUtils.log("Encryption time " + (e - s) + "ms --> $key")
        return base64EncryptedString
    }

    private fun decrypt(strToDecrypt: String?, key: String): String {
        val s = System.currentTimeMillis()
        val buffer = Base64.decode(strToDecrypt, Base64.DEFAULT)
        val secretKeyBytes = deriveKey()
        val secretKeySpec = SecretKeySpec(secretKeyBytes, "AES")
        val cipher = Cipher.getInstance(cipherTransformation)
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(iv.toByteArray()))
        // The plaintext is read as UTF-8, while encrypt used the platform default charset, which
        // is UTF-8 on Android.
        val decryptedStr = String(cipher.doFinal(buffer), StandardCharsets.UTF_8)
        val e = System.currentTimeMillis()
        StringUtils.log("Decryption time " + (e - s) + "ms --> $key")
        return decryptedStr
    }

    /**
     * PBKDF2 over a fixed password literal with the shared salt, 10 iterations and a 128-bit
     * output, which gives a 16-byte AES-128 key.
     */
    private fun deriveKey(): ByteArray {
        try {
            val factory = SecretKeyFactory.getInstance(keyAlgorithm)
            val saltBytes = salt.toByteArray()
            val spec = PBEKeySpec("KEY_PASSWORD_PLACEHOLDER".toCharArray(), saltBytes, iterations, keySize)
            val secretKey = factory.generateSecret(spec)
            return secretKey.encoded
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // If derivation fails, the empty array makes the SecretKeySpec constructor throw
        // IllegalArgumentException, which the callers' general catches handle.
        return ByteArray(0)
    }
}
