package app.qr

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import java.util.Hashtable

/** Draws a code (QR, or a one-dimensional one such as CODE_128) as a black-on-white bitmap, with zxing. */
object QrEncoder {

    @JvmStatic
    fun encode(contents: String, format: BarcodeFormat, hints: Hashtable<EncodeHintType, Any>?): Bitmap {
        // A QR code is square; a one-dimensional code is three times as wide as high.
        val width = 600
        val height = if (format == BarcodeFormat.QR_CODE) 600 else 200
        val matrix = MultiFormatWriter().encode(contents, format, width, height, hints)
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                pixels[y * matrix.width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
