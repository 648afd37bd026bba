package app.util

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Tints a view's background, or an image view's image, with one colour. */
object ViewTintUtils {

    @JvmStatic fun tint(view: View?, color: Int) {
        if (view != null) ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))
    }
    @JvmStatic fun applyTint(view: View?, color: Int) = tint(view, color)
    @JvmStatic fun tintBackground(view: View?, color: Int) = tint(view, color)
    @JvmStatic fun setBackgroundTint(view: View?, color: Int) = tint(view, color)
    @JvmStatic fun tintFab(view: View?, color: Int) = tint(view, color)
    @JvmStatic fun tintMaterialButton(view: View?, color: Int) = tint(view, color)
    @JvmStatic fun eTint(view: View?, color: Int) = tint(view, color)
    @JvmStatic fun apply(view: View?, color: Int) = tint(view, color)

    @JvmStatic fun tintImage(view: View?, color: Int) {
        if (view is ImageView) ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color)) else tint(view, color)
    }
    @JvmStatic fun tintImageButton(view: View?, color: Int) = tintImage(view, color)
    @JvmStatic fun tintButton(view: View?, color: Int) = tintImage(view, color)
    @JvmStatic fun applyImageTint(view: View?, color: Int) = tintImage(view, color)
    /** Lays a list out vertically, one item per row: the set-up screens do before giving it an adapter. */
    @JvmStatic fun setupList(recyclerView: RecyclerView?) { recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context) }
    @JvmStatic fun setUpRecyclerView(recyclerView: RecyclerView?) = setupList(recyclerView)
    @JvmStatic fun setupRecycler(recyclerView: RecyclerView?) = setupList(recyclerView)

    @JvmStatic fun tintIcon(view: View?, color: Int) {
        if (view is com.google.android.material.button.MaterialButton) view.iconTint = ColorStateList.valueOf(color) else tintImage(view, color)
    }
}

/** Extension forms of the tints above, for callers that tint a view in place. */
fun View.tintButton(color: Int) = ViewTintUtils.tintButton(this, color)
fun View.tintFab(color: Int) = ViewTintUtils.tintFab(this, color)
fun RecyclerView.setUpList() = ViewTintUtils.setupList(this)
