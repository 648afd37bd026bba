package camera

import android.hardware.Camera

/**
 * Hands each preview frame of the camera to the frame processor.
 */
class PreviewCallbackAdapter(private val processor: CameraSource.FrameProcessor) : Camera.PreviewCallback {
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        processor.setNextFrame(data, camera)
    }
}
