/*
 * The camera starts only when three conditions meet, in any order: the view with its SurfaceView
 * exists, the fragment is resumed with the CAMERA permission, and the surface is valid.
 * startCamera is called from onResume, the permission result and surfaceCreated, and it returns
 * early until all three hold. stopCamera runs on pause, surface loss and view destruction, so
 * every resume builds a new CameraSource. handledCode is cleared on each resume, letting one code
 * through per visible period unless a subclass clears it sooner.
 */
package camera

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import pl.elnobex.base.qr.qrscanner.GraphicOverlay

/**
 * A camera preview that reads QR codes. Each code read while none is being handled goes to
 * [handleScan], which passes it to [onCodeRead]; subclasses handle it themselves.
 */
open class BaseFragment : Fragment() {
    /**
     * By default a code read does nothing.
     */
    var onCodeRead: (String) -> Unit = {}

    /**
     * Set when a code is passed on; codes read before it is cleared again are ignored.
     */
    var handledCode = false

    private var preview: SurfaceView? = null
    private var overlay: GraphicOverlay? = null
    private var cameraSource: CameraSource? = null
    /**
     * The permission is requested at most once per fragment instance; after a denial, later
     * resumes do not ask again.
     */
    private var permissionRequested = false

    /**
     * Registered as a field initializer because the activity-result API needs registration before
     * the fragment is created. A grant starts the camera at once.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startCamera()
    }

    open fun handleScan(code: String) {
        onCodeRead(code)
    }

    open fun hideSnackbar() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A bare FrameLayout; onViewCreated fills it.
        return FrameLayout(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val root = view as? ViewGroup ?: return
        val surface = SurfaceView(view.context)
        val graphics = GraphicOverlay(view.context)
        // The surface goes in at index 0 and the overlay at index 1, so the overlay draws above
        // the preview.
        root.addView(surface, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(graphics, 1, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        surface.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // When the surface appears before the fragment resumes, onResume starts the camera
                // instead.
                if (isResumed) startCamera()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                stopCamera()
            }
        })
        preview = surface
        overlay = graphics
    }

    override fun onResume() {
        super.onResume()
        // Cleared so that a code can be handled again after returning to this screen.
        handledCode = false
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else if (!permissionRequested) {
            permissionRequested = true
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    override fun onPause() {
        // Stopping before super.onPause releases the camera while the fragment is still marked
        // resumed.
        stopCamera()
        super.onPause()
    }

    override fun onDestroyView() {
        stopCamera()
        preview = null
        overlay = null
        super.onDestroyView()
    }

    private fun startCamera() {
        val holder = preview?.holder ?: return
        val graphics = overlay ?: return
        // A non-null cameraSource means the camera is already running. An invalid surface means
        // surfaceCreated will call again later.
        if (cameraSource != null || holder.surface?.isValid != true) return
        val source = CameraSource(graphics)
        source.onDetected = { code ->
            if (!handledCode) {
                handledCode = true
                hideSnackbar()
                handleScan(code)
            }
        }
        try {
            val camera = source.openCamera()
            source.camera = camera
            camera.setPreviewDisplay(holder)
            camera.startPreview()
            // The frame-processing thread starts only after the preview is running.
            source.processingThread = Thread(source.frameProcessor).also { it.start() }
            // cameraSource is assigned last, so after any failure it stays null and a later
            // startCamera call can try again.
            cameraSource = source
        } catch (e: Exception) {
            Log.e("BaseFragment", "Could not start the camera", e)
            // Stops the partly started source so nothing is left running after a failed start.
            source.stop()
        }
    }

    private fun stopCamera() {
        // Safe to call repeatedly: after the first call cameraSource is null and the stop is
        // skipped.
        cameraSource?.stop()
        cameraSource = null
    }
}
