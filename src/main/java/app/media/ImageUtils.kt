/*
 * Static bitmap helpers, each a single pass over Android's bitmap APIs: decoding from a path or
 * content Uri, capping the longer side, saving, turning a drawable into a bitmap, and compositing.
 * calculateBitmap, loadScaledBitmap, decodeSampledBitmap and decodeScaledBitmap all forward to
 * decodeBitmap, and drawableToBitmap forwards to toBitmap, so a change to either one applies to
 * every alias. A null path, Uri, context or drawable gives null, or nothing is written.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/** Loads, scales, combines and saves bitmaps. */
object ImageUtils {

    @JvmStatic fun loadBitmap(path: String?): Bitmap? = if (path == null) null else BitmapFactory.decodeFile(path)

    @JvmStatic fun loadBitmap(context: Context?, uri: Uri?): Bitmap? {
        if (context == null || uri == null) return null
        // A null stream from the resolver gives null; the stream is closed after decoding.
        return context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }

    /** The image at [path], scaled down so that its longer side is at most [maxSize] pixels. */
    @JvmStatic fun decodeBitmap(path: String?, maxSize: Int): Bitmap? {
        val bitmap = loadBitmap(path) ?: return null
        // For a 4000x3000 image and maxSize 1000, scale is 0.25 and the result is 1000x750. An
        // image already within maxSize is returned as decoded, never enlarged.
        val scale = maxSize.toFloat() / maxOf(bitmap.width, bitmap.height)
        if (scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }
    @JvmStatic fun calculateBitmap(path: String?, maxSize: Int): Bitmap? = decodeBitmap(path, maxSize)
    @JvmStatic fun loadScaledBitmap(path: String?, maxSize: Int): Bitmap? = decodeBitmap(path, maxSize)
    @JvmStatic fun decodeSampledBitmap(path: String?, maxSize: Int): Bitmap? = decodeBitmap(path, maxSize)
    @JvmStatic fun decodeScaledBitmap(path: String?, maxSize: Int): Bitmap? = decodeBitmap(path, maxSize)

    /** Writes [bitmap] to [path] as JPEG (PNG for a .png path). */
    @JvmStatic fun saveBitmap(bitmap: Bitmap?, path: String?) {
        if (bitmap == null || path == null) return
        // Only a lowercase .png ending picks PNG, and every other path gets JPEG. Quality 90
        // applies to JPEG, since PNG ignores it.
        val format = if (path.endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        FileOutputStream(File(path)).use { bitmap.compress(format, 90, it) }
    }

    @JvmStatic fun toBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        // A BitmapDrawable that holds a bitmap has that bitmap returned directly instead of being
        // drawn again.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // Drawables with no intrinsic size report -1, so each side is raised to at least 1 pixel.
        val bitmap = Bitmap.createBitmap(maxOf(drawable.intrinsicWidth, 1), maxOf(drawable.intrinsicHeight, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
    @JvmStatic fun drawableToBitmap(drawable: Drawable?): Bitmap? = toBitmap(drawable)

    /** A copy of [base] with [top] drawn at ([left], [topOffset]). */
    @JvmStatic fun overlay(base: Bitmap, top: Bitmap, left: Int, topOffset: Int): Bitmap {
        // base is left unchanged. The copy is mutable and ARGB_8888, so the Canvas can draw on it.
        val result = base.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(top, left.toFloat(), topOffset.toFloat(), null)
        return result
    }

    /** [bitmap] cut to a circle of its shorter side. */
    @JvmStatic fun makeCircular(context: Context, bitmap: Bitmap): Bitmap {
        val size = minOf(bitmap.width, bitmap.height)
        val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The opaque circle is drawn first. SRC_IN then keeps bitmap pixels only inside it,
        // centred: for a 300x200 bitmap, size is 200 and the bitmap is shifted left by 50.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, (size - bitmap.width) / 2f, (size - bitmap.height) / 2f, paint)
        return result
    }
}
