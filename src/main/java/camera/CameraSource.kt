/*
 * Opens the camera, picks its preview size, frame rate and focus mode, and feeds NV21 preview
 * frames into a detection pipeline that is built once in the constructor. Frames arrive through a
 * PreviewCallbackAdapter that wraps frameProcessor, into a small pool of reusable buffers tracked
 * in bufferMap. The FrameProcessor loop waits for pendingFrame, runs the processor on a centered
 * square crop and returns the buffer to the camera. A found message is posted to onDetected on the
 * main thread, and the same value is not reported again within two seconds. stop clears active,
 * waits for the processing thread to end and only then releases the camera and forgets the
 * buffers.
 */
package camera

import android.content.Context
import android.content.res.Configuration
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.view.WindowManager
import android.hardware.Camera.Size as Resolution
import boofcv.abst.fiducial.QrCodeDetector
import boofcv.concurrency.BoofConcurrency
import boofcv.factory.fiducial.ConfigQrCode
import boofcv.factory.fiducial.FactoryFiducial
import boofcv.struct.image.GrayU8
import pabeles.concurrency.ConcurrencyOps
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.IdentityHashMap
import kotlin.jvm.Synchronized
import kotlin.math.abs
import kotlin.math.ceil
import pl.elnobex.base.qr.qrscanner.GraphicOverlay

/**
 * Manages the camera and passes its preview frames to a QR code detector.
 *
 * Preview frames are handed to a [FrameProcessor], which runs detection on the most recent
 * frame and reports a decoded message through [onDetected] on the main thread.
 */
class CameraSource(val graphicOverlay: GraphicOverlay) {

    companion object {
        private const val TAG = "CameraSource"
        /**
         * Used only as a fallback target: when no supported preview width lies in 400..1300, the
         * size with the smallest |w-640|+|h-360| is chosen.
         */
        private const val DEFAULT_REQUESTED_CAMERA_PREVIEW_WIDTH = 640
        private const val DEFAULT_REQUESTED_CAMERA_PREVIEW_HEIGHT = 360
        /**
         * Multiplied by 1000 this gives 30000, which matches the scaled units of
         * supportedPreviewFpsRange.
         */
        private const val REQUESTED_FPS = 30.0f
    }

    /**
     * openCamera does not assign this; stop releases whatever it holds and sets it to null, and
     * the processing loop returns buffers only while it is non-null.
     */
    var camera: Camera? = null

    /**
     * Set by openCamera to the chosen preview size; it gives the size of the callback buffers and
     * the frame dimensions read by processFrame.
     */
    var previewSize: Resolution? = null

    /**
     * Dedicated thread and associated runnable for calling into the detector with frames, as the
     * frames become available from the camera.
     */
    var processingThread: Thread? = null

    /** Receives the message of a detected code on the main thread. */
    var onDetected: (String) -> Unit = {}

    /**
     * Last reported message; together with FrameProcessor.lastTime it holds back repeats.
     */
    var lastValue = ""

    /**
     * processFrame passes each cropped frame to its process and then reads any results from detections.
     */
    val processor: QrCodeDetector<GrayU8>

    /**
     * BoofCV's QR code detector with its default configuration.
     */
    init {
        processor = FactoryFiducial.qrcode(ConfigQrCode(), GrayU8::class.java)
    }

    val frameProcessor = FrameProcessor()
    /**
     * Lets the processing thread deliver onDetected on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The processing loop holds this around each processFrame call.
     */
    val cameraLock = Object()

    /** Maps each preview buffer handed to the camera to its wrapping byte buffer. */
    val bufferMap: MutableMap<ByteArray, ByteBuffer> = IdentityHashMap<ByteArray, ByteBuffer>()

    val context: Context = graphicOverlay.context

    /**
     * Opens the back-facing camera and configures preview size, picture size, orientation,
     * frame rate, format and focus mode. The opened camera is returned and not stored.
     */
    fun openCamera(): Camera {
        // Camera.open() with no argument opens the first back-facing camera and returns null when
        // there is none, which becomes an IOException.
        val camera = Camera.open() ?: throw IOException("There is no back-facing camera.")
        val parameters = camera.getParameters()
        // Long side over short side of the overlay, so it is comparable with the landscape preview
        // sizes; a 1080x1920 portrait overlay gives 1920/1080 = 1.78.
        val containerRatio = graphicOverlay.run {
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) height / width.toFloat()
            else width / height.toFloat()
        }
        val previewSizes = parameters.supportedPreviewSizes
        val pictureSizes = parameters.supportedPictureSizes
        // Each preview size is paired with the first picture size whose aspect ratio is within
        // 0.01 of its own, and unmatched previews are dropped; if nothing matches, every preview
        // size is kept with no picture size.
        val validPreviewSizes = previewSizes.mapNotNull { pSize ->
            for (pSize2 in pictureSizes) {
                if (abs(pSize.width / pSize.height.toFloat() - pSize2.width / pSize2.height.toFloat()) < 0.01f) {
                    return@mapNotNull SizePair(pSize, pSize2)
                }
            }
            null
        }.ifEmpty { previewSizes.map { SizePair(it, null) } }
        val sizePair = validPreviewSizes.run {
            var sizePair: SizePair? = null
            var diff = Float.MAX_VALUE
            // Among previews 400 to 1300 px wide, the ratio closest to containerRatio wins; if a
            // candidate's delta is within 0.01 of the best so far, the wider size is kept and diff
            // is left unchanged, so 1280x720 beats 960x540 for a 1.78 container.
            for (sPair in filter { it.preview.width in 400..1300 }) {
                val ratio = sPair.preview.width / sPair.preview.height.toFloat()
                val delta = abs(containerRatio - ratio)
                if (abs(delta - diff) < 0.01f) sizePair = if (sizePair?.preview?.width ?: 0 < sPair.preview.width) sPair else sizePair
                else if (delta < diff) sizePair = sPair.also { diff = delta }
            }
            // If no width is in range, the fold scores each size by its distance from 640x360:
            // 640x480 scores 120 and 352x288 scores 360. An empty list leaves null, which throws.
            sizePair ?: fold(Pair<SizePair?, Int>(sizePair, Int.MAX_VALUE)) { (p, d), sPair ->
                val key = with(sPair.preview) { abs(width - DEFAULT_REQUESTED_CAMERA_PREVIEW_WIDTH) + abs(height - DEFAULT_REQUESTED_CAMERA_PREVIEW_HEIGHT) }
                if (key < d) sPair to key else p to d
            }.first
        } ?: throw IOException("Could not find suitable preview size.")
        sizePair.preview.let {
            Log.v(TAG, "Camera preview size: $it")
            parameters.setPreviewSize(it.width, it.height)
            previewSize = it
        }
        // A picture size is set only when the preview was paired with one.
        sizePair.picture?.let {
            Log.v(TAG, "Camera picture size: $it")
            parameters.setPictureSize(it.width, it.height)
        }
        val mirror = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.rotation.let {
                when (it) {
                    Surface.ROTATION_0 -> 0
                    Surface.ROTATION_90 -> 90
                    Surface.ROTATION_180 -> 180
                    Surface.ROTATION_270 -> 270
                    else -> {
                        Log.e(TAG, "Bad device rotation value: $it")
                        0
                    }
                }
            }
        // Camera 0's sensor orientation minus the display rotation, kept in 0..359 by adding 360;
        // sensor 90 with display 90 gives 0. The same angle sets both the display orientation and
        // the picture rotation.
        val rotation = Camera.CameraInfo().let {
            Camera.getCameraInfo(0, it)
            ((it.orientation - mirror + 360) % 360).let { o ->
                camera.setDisplayOrientation(o)
                parameters.setRotation(o)
                o / 90
            }
        }
        // The fps range whose two ends are closest in total to 30000 wins: [15000,30000] scores
        // 15000 and [30000,30000] scores 0. An empty list leaves the empty starting array, which
        // throws.
        val previewFps = camera.getParameters().run {
            val scaleFactor = 1000
            supportedPreviewFpsRange.fold(intArrayOf() to Int.MAX_VALUE) { (p, d), r ->
                val key = abs((REQUESTED_FPS * scaleFactor).toInt() - r[0]) + abs((REQUESTED_FPS * scaleFactor).toInt() - r[1])
                if (key < d) r to key else p to d
            }.first.takeIf { it.isNotEmpty() } ?: throw IOException("Could not find suitable preview frames per second range.")
        }
        parameters.setPreviewFpsRange(
            previewFps[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
            previewFps[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
        )
        // NV21 matches the 12-bit-per-pixel size in createPreviewBuffer and the luminance copy in
        // rotateFrame.
        parameters.setPreviewFormat(ImageFormat.NV21)
        // Continuous video focus is set only where it is supported; otherwise the camera keeps its
        // default mode.
        if (parameters.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
        else Log.i(TAG, "Camera auto focus is not supported on this device.")
        camera.setParameters(parameters)
        // With setPreviewCallbackWithBuffer, frames are delivered only into buffers queued by
        // addCallbackBuffer. Four are queued here, and run puts each one back after use.
        camera.setPreviewCallbackWithBuffer(PreviewCallbackAdapter(frameProcessor))
        previewSize?.let { resolution ->
            repeat(4) { _ ->
                camera.addCallbackBuffer(createPreviewBuffer(resolution))
            }
        }
        return camera
    }

    /** Stops the frame processing thread and releases the camera.  */
    @Synchronized
    fun stop() {
        // Clearing active under the lock and calling notifyAll wakes a run loop blocked in wait so
        // it returns; the join then ensures no frame is being processed while the camera is torn
        // down.
        synchronized(frameProcessor.lock) {
            frameProcessor.active = false
            frameProcessor.lock.notifyAll()
        }
        processingThread?.let { thread ->
            try {
                thread.join()
            } catch (e: InterruptedException) {
                Log.e(TAG, "Frame processing thread interrupted on stop.")
            }
            processingThread = null
        }
        camera?.let {
            it.stopPreview()
            // The callback is removed before release so no more frames are delivered. A failing
            // setPreviewDisplay is logged so release still runs.
            it.setPreviewCallbackWithBuffer(null)
            try {
                it.setPreviewDisplay(null)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to clear camera preview: $e")
            }
            it.release()
            camera = null
        }
        // The wrappers are dropped together with the camera that used their arrays.
        bufferMap.clear()
    }

    /**
     * Creates one buffer for the camera preview callback. The size of the buffer is based off of the
     * camera preview size and the format of the camera image.
     *
     * @return a new preview buffer of the appropriate size for the current camera settings
     */
    fun createPreviewBuffer(previewSize: Resolution): ByteArray = ImageFormat.getBitsPerPixel(ImageFormat.NV21)
        .run { ceil(previewSize.height.toLong() * previewSize.width * this / 8.0).toInt() + 1 }
        .let { ByteArray(it).also { bytes -> ByteBuffer.wrap(bytes).also { buf ->
            if (!buf.hasArray() || !Arrays.equals(buf.array(), bytes)) {
                throw IllegalStateException("Failed to create valid buffer for camera source.")
            }
            // NV21 takes 12 bits per pixel, so 1280x720 needs ceil(1280*720*12/8) = 1382400 bytes,
            // plus one. The wrapper is stored by array identity so an array coming back from the
            // camera maps to this same ByteBuffer.
            bufferMap[bytes] = buf
        }}}

    /**
     * run and stop read and write pendingFrame and active only while holding lock.
     */
    inner class FrameProcessor : Runnable {
        var pendingFrame: ByteBuffer? = null
        /**
         * Time in milliseconds of the last report, checked against a 2000 ms window.
         */
        var lastTime = 0L

        val lock = Object()
        var active = true

        /**
         * Takes a preview frame from the camera. A frame still waiting goes back to the camera
         * unprocessed; an array that is not one of the pool's buffers is skipped.
         */
        fun setNextFrame(data: ByteArray, camera: Camera) {
            synchronized(lock) {
                pendingFrame?.let { camera.addCallbackBuffer(it.array()) }
                pendingFrame = bufferMap[data] ?: return
                lock.notifyAll()
            }
        }

        /**
         * Runs detection on one frame and, when a code is found, reports its message unless it
         * repeats the last one within two seconds.
         */
        fun processFrame(frame: ByteBuffer) {
            // A buffer whose backing array cannot be reached is dropped without processing.
            val bytes = try {
                frame.array()
            } catch (e: Exception) {
                return
            }
            val frameSize = previewSize
            try {
                // Any failure from here on, a null previewSize included, makes the frame be
                // skipped silently.
                val out = rotateFrame(bytes, frameSize!!.width, previewSize!!.height)
                processor.process(out)
                if (processor.detections.size > 0) {
                    // Only the first result is read; its z, or an empty string, is the message.
                    val value = processor.detections[0].message ?: ""
                    // Seen at 0 ms and again at 1500 ms, the same code is reported once; seen at
                    // 2600 ms it is reported again, because lastTime moves only when a report is
                    // made.
                    if (lastValue != value || System.currentTimeMillis() - lastTime > 2000L) {
                        lastTime = System.currentTimeMillis()
                        lastValue = value
                        mainHandler.post { onDetected(value) }
                    }
                }
            } catch (e: Exception) {
                // A frame that fails to process is skipped.
            }
        }

        /**
         * As long as the processing thread is active, this executes detection on frames continuously.
         * The next pending frame is either immediately available or hasn't been received yet. Once it
         * is available, we transfer the frame info to local variables and run detection on that frame.
         * It immediately loops back for the next frame without pause.
         *
         * If detection takes longer than the time in between new frames from the camera, this will
         * mean that this loop will run without ever waiting on a frame.
         */
        override fun run() {
            while (true) {
                // Waits until a frame is pending or active is cleared; taking pendingFrame and
                // nulling it in one locked step means each frame is handled at most once.
                val frame: ByteBuffer? = synchronized(lock) {
                    while (active && pendingFrame == null) {
                        try {
                            lock.wait()
                        } catch (e: InterruptedException) {
                            Log.e(TAG, "Frame processing loop terminated.", e)
                            // An interrupt ends the loop without returning a buffer.
                            return
                        }
                    }
                    if (!active) return
                    pendingFrame.also { pendingFrame = null }
                }
                try {
                    synchronized(cameraLock) {
                        if (frame != null) {
                            processFrame(frame)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Exception thrown from receiver.", e)
                } finally {
                    // The buffer is returned even when processing throws, so the pool of four
                    // keeps cycling; once camera is null it is not returned.
                    if (frame != null) {
                        camera?.addCallbackBuffer(frame.array())
                    }
                }
            }
        }

        /**
         * Copies the luminance plane of an NV21 frame into a gray image and returns its centered
         * square part.
         */
        private fun rotateFrame(
            data: ByteArray,
            frameWidth: Int,
            frameHeight: Int
        ): GrayU8 {
            // Both images are allocated at full frame size on every call, and working receives the
            // crop.
            val strip = GrayU8(frameWidth, frameHeight)
            val working = GrayU8(frameWidth, frameHeight)

            strip.reshape(frameWidth, frameHeight)
            // Both branches copy the same bytes: one block copy when strip.q is false, otherwise
            // row by row from y*width in data to strip.n*y+strip.m in strip.s, with ug.b_2.d in
            // place of the loop when t4.a_2.b is set.
            if (BoofConcurrency.USE_CONCURRENT) {
                val width = strip.width
                if (!strip.subImage) {
                    System.arraycopy(data, 0, strip.data, 0, width * strip.height)
                } else {
                    ConcurrencyOps.loopFor(0, strip.height) { y ->
                        System.arraycopy(data, y * width, strip.data, strip.stride * y + strip.startIndex, strip.width)
                    }
                }
            } else {
                val width = strip.width
                if (!strip.subImage) {
                    System.arraycopy(data, 0, strip.data, 0, width * strip.height)
                } else {
                    for (y in 0 until strip.height) {
                        val srcPos = y * width
                        val dstPos = strip.stride * y + strip.startIndex
                        System.arraycopy(data, srcPos, strip.data, dstPos, strip.width)
                    }
                }
            }

            // The crop is the centered square whose side is the shorter dimension; a 640x360 frame
            // gives offset 140 and columns 140 to 500.
            if (frameHeight > frameWidth) {
                val offset = (frameHeight - frameWidth) / 2
                strip.subimage(0, offset, frameWidth, offset + frameWidth, working)
            } else {
                val offset = (frameWidth - frameHeight) / 2
                strip.subimage(offset, 0, offset + frameHeight, frameHeight, working)
            }
            return working
        }
    }
}
