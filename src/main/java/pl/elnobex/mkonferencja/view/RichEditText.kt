package pl.elnobex.mkonferencja.view

import android.content.Context
import android.util.AttributeSet

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

import com.google.android.material.textfield.TextInputEditText

/** The wall's and chat's message field; a CommitListener takes content (an image) that the keyboard commits. */
class RichEditText(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs) {
    interface CommitListener {
        fun onCommitContent(inputContentInfo: InputContentInfoCompat)
    }

    private var commitListener: CommitListener? = null

    fun setKeyBoardInputCallbackListener(listener: CommitListener?) { commitListener = listener }

    // Lets the keyboard commit images; each one goes to the listener, with read access granted.
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        EditorInfoCompat.setContentMimeTypes(outAttrs, arrayOf("image/*"))
        return InputConnectionCompat.createWrapper(connection, outAttrs) { info, flags, _ ->
            val listener = commitListener ?: return@createWrapper false
            if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
                try { info.requestPermission() } catch (e: Exception) { return@createWrapper false }
            }
            listener.onCommitContent(info)
            true
        }
    }
}
