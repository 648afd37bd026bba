package pl.elnobex.base.qr.qrscanner

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The view laid over the camera preview; the camera source reads its size to choose the preview
 * size.
 */
class GraphicOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
