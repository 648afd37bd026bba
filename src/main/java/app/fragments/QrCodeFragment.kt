/*
 * Draws the logged-in user's registration id as a barcode in the fragment's image view and sends
 * logged-out users to the login screen. The barcode format comes from the conference config, and
 * the id comes from the cached user JSON.
 */
package app.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.BaseActivity
import app.base.BaseFragment
import app.network.UserApi
import app.qr.QrEncoder
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import java.util.Hashtable

class QrCodeFragment : BaseFragment<String>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_qr_code, container, false) as View
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity: Context? = this.getActivity()
        val mainHandler = Handler(Looper.getMainLooper())
        activity!!.applicationContext
        MKApp.instance!!
        // For a logged-out user nothing is drawn; the hosting BaseActivity, if it is one, is asked
        // to show the login.
        if (!UserApi.isLoggedIn()) {
            (getActivity() as? BaseActivity)?.showLogin()
            return
        }
        try {
            val map = Hashtable<EncodeHintType, Any>()
            // The hint makes the encoder read the text as UTF-8.
            map.put(EncodeHintType.CHARACTER_SET, "UTF-8")
            val config = this.conferenceConfig
            var barcodeFormat: BarcodeFormat = BarcodeFormat.QR_CODE
            // A qrCodeType of 1 selects CODE_128. Any other value, or having no config, keeps
            // QR_CODE.
            if (config != null && config.qrCodeType == 1) {
                barcodeFormat = BarcodeFormat.CODE_128
            }
            // The encoded text stays "empty" when the cached JSON fails to parse or lacks a "user"
            // object or its "registrationId".
            var registrationId = "empty"
            val userJson = UserApi.getCachedUserJson()
            try {
                val user = JSONObject(userJson).optJSONObject("user")
                if (user != null) {
                    registrationId = user.optString("registrationId", "empty")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            (view.findViewById(R.id.imageViewQRCode) as ImageView).setImageBitmap(QrEncoder.encode(registrationId, barcodeFormat, map))
        } catch (e: java.lang.Exception) {
            // Any failure while encoding or setting the image only prints the trace and leaves the
            // image view unchanged.
            e.printStackTrace()
        }
    }

    companion object {
    }
}
