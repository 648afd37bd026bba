package pl.elnobex.mkonferencja.view

import android.content.Context
import android.util.AttributeSet

import androidx.core.view.inputmethod.InputContentInfoCompat

import com.google.android.material.textfield.TextInputEditText

/** The wall's and chat's message field; a CommitListener takes content (an image) that the keyboard commits. */
class RichEditText(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs) {
    interface CommitListener {
        fun onCommitContent(inputContentInfo: InputContentInfoCompat)
    }
}
