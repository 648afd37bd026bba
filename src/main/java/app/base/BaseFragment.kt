/*
 * Base fragment holding a nullable binding of type T, a restartable data job, one progress dialog
 * at a time, and image sharing. shareImage downloads an image on the IO dispatcher into the shared
 * bitmap field and a local file. It then either opens a document picker or shares a uri built from
 * that file through a chooser. The picker's result reaches the launcher registered in
 * onViewCreated, which compresses that same bitmap into the chosen document.
 */
package app.base

import okhttp3.Call
import android.content.pm.PackageManager
import android.text.Spanned
import androidx.core.content.ContextCompat
import app.util.StringUtils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.media.DataCleaner
import app.media.ImageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceApi
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import java.io.File
import java.io.IOException
import java.net.URL

open class BaseFragment<T> : Fragment() {

    @JvmField
    var binding: T? = null

    /**
     * Holds the job from the latest launchDataJob call; reloadData cancels it before replacing it,
     * so at most one load started here keeps running.
     */
    private var dataJob: Job? = null
    @JvmField var requestJob: Call? = null
    @JvmField var loadJob: Call? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Set in onViewCreated; while it is null, the save branch of shareImage launches nothing.
     */
    private var saveLauncher2: ActivityResultLauncher<Intent>? = null

    /**
     * Filled by shareImage and read by the save callback in onViewCreated; an IOException during
     * the download clears it.
     */
    private var bitmap: Bitmap? = null

    companion object {
        val INITIAL_VALUE:Int=0;
    }
    /**
     * Adds every fragment listed by the child manager's G() to one transaction through k, then
     * calls i(true) once for the whole batch.
     */
    fun clearChildFragments() {
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        for (i in 0 until fm.fragments.size) {
            transaction.remove(fm.fragments[i])
        }
        transaction.commitAllowingStateLoss()
    }
    fun  getAppManager(): ConferenceApi{
        return MKApp.instance!!.syncManager
    }
    fun getSettings(): ConferenceConfig? {
        return MKApp.instance!!.conferenceConfig
    }

    // Subclasses override this to start loading their data.
    open fun launchDataJob(): Job? {
        // The default starts an empty coroutine in lifecycleScope, so reloadData always has a Job
        // to store and cancel.
        return lifecycleScope.launch { }
    }

    fun getTimeZoneId(): String {
        val settings = getSettings()
        return settings?.timezone ?: "UTC"
    }

    // Other names that fragments use for the members above.
    var pendingRequest: Call?
        get() = requestJob
        set(value) { requestJob = value }
    var pendingCall: Call?
        get() = requestJob
        set(value) { requestJob = value }
    var currentRequest: Call?
        get() = requestJob
        set(value) { requestJob = value }
    var surveyRequest: Call?
        get() = requestJob
        set(value) { requestJob = value }
    var pendingFetch: Call?
        get() = requestJob
        set(value) { requestJob = value }
    var loadTask: Call?
        get() = requestJob
        set(value) { requestJob = value }
    var request: Call?
        get() = requestJob
        set(value) { requestJob = value }
    var httpCall: Call?
        get() = requestJob
        set(value) { requestJob = value }
    var pendingLoad: Call? get() = requestJob; set(value) { requestJob = value }
    var pendingAddresses: Call? get() = loadJob; set(value) { loadJob = value }
    var _binding: T?
        get() = binding
        set(value) { binding = value }

    val apiClient: ConferenceApi
        get() = getAppManager()
    @get:JvmName("apiManagerOf")
    val apiManager: ConferenceApi
        get() = getAppManager()
    val appSettings: ConferenceConfig?
        get() = getSettings()
    fun api(): ConferenceApi = getAppManager()
    fun apiClient(): ConferenceApi = getAppManager()
    fun getApiManager(): ConferenceApi = getAppManager()
    fun conferenceApi(): ConferenceApi = getAppManager()
    fun conferenceConfig(): ConferenceConfig? = getSettings()
    fun conference(): ConferenceConfig? = getSettings()
    @get:JvmName("settingsOf") val settings: ConferenceConfig? get() = getSettings()
    fun config(): ConferenceConfig? = getSettings()
    @get:JvmName("configOf") val config: ConferenceConfig? get() = getSettings()
    @get:JvmName("conferenceConfigOf") val conferenceConfig: ConferenceConfig? get() = getSettings()
    fun getConfig(): ConferenceConfig? = getSettings()
    fun getConferenceConfig(): ConferenceConfig? = getSettings()
    fun appSettings(): ConferenceConfig? = getSettings()
    fun colorTheme(): ConferenceConfig? = getSettings()
    fun getTimeZone(): String = getTimeZoneId()
    fun timeZoneId(): String = getTimeZoneId()
    @get:JvmName("appManagerOf") val appManager: ConferenceApi get() = getAppManager()

    fun loadData() = reloadData()
    open fun refreshData() = reloadData()
    fun refreshUi() = reloadData()
    fun updateState() = reloadData()

    fun hideProgress() = dismissProgress()
    fun hideLoading() = dismissProgress()
    fun showProgressResource(resourceId: Int) = showProgress(resourceId)

    fun formatHtml(unused: String?, html: String?): Spanned = StringUtils.formatText(unused, html)

    /**
     * Runs onGranted when permission is held; otherwise asks for it with requestCode.
     */
    fun requestPermission(permission: String, requestCode: Int, onGranted: () -> Unit) {
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
        } else {
            requestPermissions(arrayOf(permission), requestCode)
        }
    }

    /**
     * Cancels the data job and the pending requests, as onDestroy does.
     */
    fun cancelLoad() {
        dataJob?.cancel()
        requestJob?.let { it.cancel(); requestJob = null }
        loadJob?.let { it.cancel(); loadJob = null }
    }

    fun releaseResources() = cancelLoad()

    /**
     * The measured time covers only cancelling and starting the job, since launch returns without
     * waiting for the coroutine.
     */
    fun reloadData() {
        val time = System.nanoTime()
        dataJob?.cancel()
        dataJob = launchDataJob()
        val timeFinish = System.nanoTime()
        val timeDelta = timeFinish - time
        // The threshold is 2 ms in nanoseconds; for a delta of 3500000 ns, integer division makes
        // the text "GET DATA <class> 3ms 3500000ns".
        if (timeDelta > 2000000L) {
            android.util.Log.d("BaseFragment", "GET DATA "+ this.javaClass.simpleName + " " + timeDelta / 1000000 + "ms" + (" " + timeDelta) + "ns")
        }
    }

    fun shareImage(context: Context?, image: String, jpg: Boolean) {

        // Passing jpg true saves the image through a document picker; false shares it, but the
        // chooser starts only when context is non-null.
        lifecycleScope.launch{
            showProgress(getString(R.string.in_progress))
            var file: File? = null
            // Download and file writing run off the main thread; an IOException is swallowed, so
            // the branches below rely only on bitmap being non-null.
            withContext(Dispatchers.IO) {
                try {
                    val url = URL(image)
                    val input = url.openStream()
                    bitmap = input.use { BitmapFactory.decodeStream(it) }
                    file = DataCleaner.createFile(context,"photo.jpeg")
                    file?.let { ImageUtils.saveBitmap(bitmap, it.path) }
                } catch (ignored: IOException) {
                    bitmap = null
                }
            }
            dismissProgress()

            if (jpg) {
                if (bitmap != null) {
                    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "image/jpeg"
                    // Uses the last path segment as the suggested name, so "a/b/cat.png" becomes
                    // "cat.png" here and "cat.png.jpeg" below.
                    var fileName = image
                    val len = fileName.lastIndexOf("/")
                    if (len > 0) {
                        fileName = fileName.substring(len + 1)
                    }
                    // The suffix check is case-sensitive; "cat." gets "jpeg" and "cat" gets
                    // ".jpeg", and both end as "cat.jpeg".
                    if (!fileName.endsWith("jpeg") && !fileName.endsWith("jpg")) {
                        if (fileName.last() !='.') {
                            fileName += ".jpeg"
                        } else {
                            fileName += "jpeg"
                        }
                    }

                    intent.putExtra(Intent.EXTRA_TITLE, fileName)
                    saveLauncher2?.launch(intent, null)
                }
            } else if (bitmap != null) {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                val uri = FileProvider.getUriForFile(requireContext(), "pl.mkonferencja.digitaluniversity.fileprovider", file!!)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(("jpeg")))
                if (context != null) {
                    context.startActivity(
                        Intent.createChooser(
                            intent,
                            context.getString(R.string.share)
                        )
                    )
                }
            }
        }
    }

    fun showProgress(resourceId: Int) {
        showProgress(getString(resourceId))
    }

    fun showProgress(message: String) {
        // Dismissing first keeps a single tracked dialog; any exception while creating or showing
        // it is swallowed.
        dismissProgress()

        try {
            progressDialog =
                ProgressDialog()
            progressDialog?.message = message
            progressDialog?.isCancelable = false
            progressDialog?.show(
                getParentFragmentManager(),
                "Dialog"
            )
        } catch (ignored: java.lang.Exception) {
        }
    }

    fun dismissProgress() {
        try {
            progressDialog?.dismiss()
            progressDialog = null
        } catch (ignored: java.lang.Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        dismissProgress()
        dataJob?.cancel()
        requestJob?.let { it.cancel(); requestJob = null }
        loadJob?.let { it.cancel();  loadJob = null }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered on each view creation, which comes before the fragment starts, as
        // registerForActivityResult requires.
        saveLauncher2 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {

                val uri = result.data?.data ?: return@registerForActivityResult
                lifecycleScope.launch {
                    showProgress(getString(R.string.in_progress))
                    withContext(Dispatchers.IO) {
                        try {
                            val outputStream =
                                requireContext().contentResolver.openOutputStream(uri)
                            // Writes the bitmap from the last shareImage call to the chosen
                            // document as JPEG at quality 90.
                            outputStream!!.use {
                                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, it)
                                it.flush()
                            }
                        } catch (ignored: IOException) {
                        }
                    }
                    dismissProgress()
                }
            }
        }
    }
}
