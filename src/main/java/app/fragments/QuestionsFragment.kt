/*
 * Lists conference materials, refreshes them from the server, and downloads, opens, shares or
 * plays single items. Row taps and adapter callbacks all lead into downloadAndOpen, which opens a
 * cached file at once or runs a MaterialDownloader task behind a non-cancelable progress dialog
 * and, on success, goes on to sharing or opening. The materials list is the same instance the
 * adapter holds, so it must exist before the adapter is built. It also outlives view recreation,
 * which is how the fragment tells a restored view from a fresh one.
 */
package app.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.adapters.MaterialsAdapter
import app.base.BaseFragment
import app.base.ProgressDialogFragment
import app.binding.ListScreenBinding
import app.dialogs.AudioPlayerSheet
import app.model2.Material
import app.network.ResultCallback
import app.network.UserApi
import app.util.LinkOpener
import app.util.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceApi
import pl.elnobex.mkonferencja.manager.MaterialDownloader
import org.json.JSONObject

class QuestionsFragment : BaseFragment<ListScreenBinding>(), MaterialsAdapter.MaterialActionListener {
    /**
     * The initial load runs as a lifecycle-bound coroutine whose body is a MaterialsDbLoader built
     * around this fragment.
     */
    override fun launchDataJob(): Job = lifecycleScope.launch { MaterialsDbLoader(this@QuestionsFragment).load() }

    /**
     * Null only until the first onViewCreated; after that the adapter shares this list instance
     * and it survives later view recreations.
     */
    var materials: ArrayList<Material>? = null
    // MainActivity's module 15 hands over survey ids (none so far); the materials list is not filtered by them.
    var surveyIds: ArrayList<Int>? = null
    @JvmName("selectSurveyIds") fun setSurveyIds(ids: ArrayList<Int>?) { surveyIds = ids }
    var adapter: MaterialsAdapter? = null
    /**
     * True when materials already existed as the view was created; this skips the initial fetch
     * and disables pull-to-refresh.
     */
    private var restored = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_materials, container, false)
        val screenBinding = ListScreenBinding.bind(view)
        binding = screenBinding
        return screenBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emptyTv = binding?.emptyState?.textView
        emptyTv?.setText(R.string.empty_materials)
        // A non-null list means this fragment outlived an earlier view, so its data is reused
        // instead of loaded again.
        if (materials == null) materials = ArrayList() else restored = true
        adapter = MaterialsAdapter(materials, this, requireContext())
        binding?.listView?.adapter = adapter
        // Every row tap goes through onPlay, that is downloadAndOpen with shouldOpen false, so it
        // opens the file rather than sharing it.
        binding?.listView?.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            this.onPlay(materials!![position], null)
        }

        binding?.swipeRefresh?.setColorSchemeColors(settings?.accentColor ?: Color.BLACK)
        // Pull-to-refresh repeats the startup sequence: reloadData runs before the network
        // request, and again when that request succeeds.
        binding?.swipeRefresh?.setOnRefreshListener {
            reloadData()
            fetchMaterials()
        }
        if (!restored) {
            reloadData()
            fetchMaterials()
        } else {
            // A restored view keeps the earlier list and cannot be pulled to refresh.
            binding?.swipeRefresh?.isEnabled = false
        }
    }

    override fun onPlay(material: Material, view: View?) {
        downloadAndOpen(material, false)
    }

    /**
     * Ends in sharing: a file not yet on disk is first downloaded through downloadAndOpen with
     * shouldOpen true, whose completion calls back here, and a cached file is sent through an
     * ACTION_SEND chooser.
     */
    override fun onDownload(material: Material?) {
        val material = material ?: return
        val context = context ?: return
        // Side effects only; the results are not used.
        Handler(Looper.getMainLooper())
        context.applicationContext
        MKApp.instance!!
        // Materials with onlyLogged == 1 are refused to users who are not logged in, with an
        // alert, before any file is touched.
        if (material.onlyLogged == 1 && !UserApi.isLoggedIn()) {
            LinkOpener.showAlert(
                this, getString(R.string.alert_material_logged), null, null)
            return
        }
        if (!MaterialDownloader.hasMaterial(context, material.fileName)) {
            downloadAndOpen(material, true)
            return
        }
        val file = MaterialDownloader.getMaterial(context, material.fileName)
        val shareIntent = Intent(Intent.ACTION_SEND)
        val contentUri = FileProvider.getUriForFile(requireContext(), "pl.mkonferencja.digitaluniversity.fileprovider", file)
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
        // The MIME type comes from the file name's extension; an unknown extension gives a null
        // type.
        shareIntent.setDataAndType(
            contentUri,
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(material.fileName))
        )
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
    }

    /**
     * Plays the material in the audio sheet, from the local file when it is cached and from its
     * URL otherwise; the argument must not be null.
     */
    override fun onShare(material: Material?) {
        if (MaterialDownloader.hasMaterial(context, material!!.fileName)) {
            val file = MaterialDownloader.getMaterial(context, material.fileName)
            AudioPlayerSheet.newInstance(file.path).show(
                parentFragmentManager,
                "AudioPlayerDialogFragment"
            )
        } else {
            AudioPlayerSheet.newInstance(material.url).show(
                parentFragmentManager,
                "AudioPlayerDialogFragment"
            )
        }
    }

    /**
     * shouldOpen true sends a finished download on to onDownload for sharing, false sends it to
     * openMaterial; a file already cached skips the download and always goes to openMaterial.
     */
    private fun downloadAndOpen(material: Material, shouldOpen: Boolean) {
        val context = context!!
        // Side effects only; the results are not used.
        Handler(Looper.getMainLooper())
        context.applicationContext
        MKApp.instance!!
        if (material.onlyLogged == 1 && !UserApi.isLoggedIn()) {
            LinkOpener.showAlert(
                this@QuestionsFragment,
                getString(R.string.alert_material_logged),
                null,
                null)
            return
        }
        if (MaterialDownloader.hasMaterial(context, material.fileName)) {
            openMaterial(material)
            return
        }
        // MaterialDownloader works on a list, so the single material is wrapped in one.
        val arms = ArrayList<Material>()
        arms.add(material)
        val downloader = MaterialDownloader(context)
        val progressDialog = ProgressDialogFragment.create(
            material.name,
            getString(R.string.cancel),
            object : ProgressDialogFragment.CancelListener {
                override fun onConfirm() {
                    // This cancel button is the only way to stop the task, because the dialog
                    // itself is made non-cancelable below.
                    downloader.downloadTask.cancel(true)
                }
            })
        progressDialog.isCancelable = false
        try {
            // A failure to show the dialog is ignored, so the download still starts.
            progressDialog.show(childFragmentManager, "ProgressDialog")
        } catch (ignored: Exception) {
        }
        val listener: MaterialDownloader.DownloadListener =
            object : MaterialDownloader.DownloadListener {
                override fun onProgress(message: String?, progress: Int) {
                    val message = message ?: ""
                    progressDialog.progressBar?.setProgress(progress)
                    progressDialog.messageView?.text = message
                }

                override fun onComplete(success: Boolean) {
                    try {
                        progressDialog.dismiss()
                    } catch (ignored: Exception) {
                    }
                    // Only a successful download goes on; on failure the dialog just closes and
                    // the adapter is still notified.
                    if (success) if (shouldOpen) onDownload(material) else openMaterial(material)
                    // Created but not used.
                    CoroutineScope(Job() + Dispatchers.Main)
                    if (adapter != null) adapter!!.notifyDataSetChanged()
                }
            }
        downloader.listener = listener
        downloader.downloadTask = downloader.DownloadTask(arms)
        downloader.downloadTask.execute()
        // Fills the dialog with the material name and 0 progress right after the task starts,
        // before any real progress arrives.
        listener.onProgress(arms[0].name, 0)
    }

    /**
     * MP3 files go to the in-app audio sheet and return early, so only other files are logged and
     * handed to an external viewer.
     */
    private fun openMaterial(material: Material) {
        val context = context ?: return
        val file = MaterialDownloader.getMaterial(context, material.fileName)
        if (material.fileName.endsWith(".mp3")) {
            AudioPlayerSheet.newInstance(file.path).show(
                parentFragmentManager,
                "AudioPlayerDialogFragment"
            )
            return
        }
        MKApp.instance!!.logManager.logEvent(
            15, 3, 2,
            material.id
        )
        val intent = Intent(Intent.ACTION_VIEW)
        val extension = MimeTypeMap.getFileExtensionFromUrl(material.fileName)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        val contentUri = FileProvider.getUriForFile(requireActivity(), "pl.mkonferencja.digitaluniversity.fileprovider", file)
        // The receiving app can read the content URI only through this grant.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(contentUri, mimeType)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val act = getActivity()
            if (act != null) {
                val str = getString(R.string.no_file_handler)
                StringUtils.showToast(act, str)
            }
        }
    }

    private fun fetchMaterials() {
        // post defers turning the spinner on to the view's message queue, after the current setup
        // pass.
        binding?.swipeRefresh?.post { binding?.swipeRefresh?.isRefreshing = true }
        val conferenceApi = ConferenceApi(requireActivity())
        // requestJob holds the request in flight, and both callbacks reset it to null.
        requestJob = conferenceApi.getMaterials(
            UserApi.getGroupsArray(),
            object : ResultCallback<Any?> {
                override fun onSuccess(rsp: Any?) {
                    val json = rsp as JSONObject?
                    requestJob = null
                    // A response that arrives after the fragment has left its activity is dropped.
                    activity ?: return
                    if (json != null) {
                        // A non-null response triggers reloadData; a null one only stops the
                        // spinner.
                        reloadData()
                    }
                    binding?.swipeRefresh?.isRefreshing = false
                }

                override fun onError(apiResponse: ApiManager.ApiResponse) {
                    requestJob = null
                    if (activity == null) return
                    binding?.swipeRefresh?.isRefreshing = false
                    // The empty-state text shows only when the list exists and has no items;
                    // otherwise it is hidden.
                    if (materials != null && materials!!.size == 0) binding?.emptyState?.textView?.visibility =
                        View.VISIBLE else binding?.emptyState?.textView?.visibility = View.GONE
                }
            })
    }

    companion object
}
