package app.egl

import android.opengl.EGL14
import android.opengl.EGLContext
import eglcore.EglContextHandle
import eglcore.EglState

internal class ManagedEglContext(eglContext: EGLContext) :
    EglContextBase(EglContextHandle(eglContext)) {

    /**
     * Unless the display was already released, detaches the current context, destroys the
     * context, releases the thread and terminates the display; then resets all handles.
     */
    fun release() {
        if (display !== EglState.noDisplay) {
            EGL14.eglMakeCurrent(
                display.display,
                EglState.noSurface.surface,
                EglState.noSurface.surface,
                EglState.noContext.context
            )
            EGL14.eglDestroyContext(display.display, context.context)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(display.display)
        }
        display = EglState.noDisplay
        context = EglState.noContext
        surface = null
    }

    fun finalize() {
        release()
    }
}
