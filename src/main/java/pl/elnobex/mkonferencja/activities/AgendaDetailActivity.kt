/*
 * Shows one agenda entry received as a serialized intent extra: its time range, room, category,
 * HTML description, colour band, an optional stream button, downloadable materials, speakers with
 * sign-up, and rate/ask buttons. onCreate reads the item, finishes at once if it is missing, and
 * otherwise binds each section from the item and from the conference database. bindRegistration
 * and bindRatingControls can run again later, through refreshView and onResume, to redraw their
 * parts. A material that is already on disk opens directly; otherwise FileDownloader fetches it
 * behind a progress dialog, and openMaterial then shows it in an audio sheet or an external
 * viewer. Each new instance sends "CLEAR_AGENDA_DETAILS" before it registers its own receiver for
 * that action, so earlier instances close and the new one stays open.
 */
package pl.elnobex.mkonferencja.activities

import app.ui.callbacks.AgendaDetailClickListener
import app.ui.callbacks.LoadSpeakersCoroutine
import app.ui.dispatch.ClickDispatcher
import app.ui.dispatch.ColorClickListener
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.network.UserApi
import app.base.BaseActivity
import app.base.ProgressDialogFragment
import app.binding.ActivityAgendaDetailBinding
import app.dialogs.AudioPlayerSheet
import kotlinx.coroutines.launch
import app.model2.AgendaItem
import app.model2.Conference2
import app.model2.Material
import app.model2.Stream
import org.json.JSONArray
import org.json.JSONException
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.MaterialDownloader as FileDownloader
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.SecurePreferences
import pl.elnobex.mkonferencja.manager.TimestampFormats
import app.util.ColorResolver
import app.util.StringUtils
import app.util.ViewTintUtils

/** Wyświetła szczegóły pozycji programu z opcjami ocen, pytań i materiałów. */
class AgendaDetailActivity : BaseActivity() {
    /**
     * Inflated in onCreate; it is lateinit, so any use before onCreate throws.
     */
    lateinit var binding: ActivityAgendaDetailBinding
    /**
     * Read from the "tag_agenda_item" extra; when it is null, both onCreate and onResume finish
     * the activity.
     */
    var agendaItem: AgendaItem? = null
    /**
     * Loaded from preferences by bindRatingControls as a stored int; any value above 0 switches
     * the rate button to its show-rate text and icon.
     */
    var rating: Float = 0f
    /**
     * Saved comment text for this item, reloaded from preferences on every bindRatingControls
     * call; an empty string when none is stored.
     */
    var comment: String? = null

    /**
     * Finishes this screen when a newer instance broadcasts CLEAR_AGENDA_DETAILS, so that at most
     * the latest detail screen stays on the back stack.
     */
    val clearReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * Preferences store opened with the name "publicConfig"; bindRatingControls reads keys of the
     * form agenda_comment_<id> and agenda_rate_<id> from it.
     */
    val preferences = SecurePreferences("publicConfig", false)

    /**
     * Opens a material whose file is already saved locally; callers check
     * FileDownloader.isDownloaded first. Files ending in ".mp3" go to the in-app audio sheet;
     * every other file goes to an external viewer.
     */
    fun openMaterial(material: Material) {
        val localFile = FileDownloader.getLocalFile(this, material.fileName)

        if (material.fileName.endsWith(".mp3")) {
            val dialogFragment = AudioPlayerSheet.newInstance(localFile.path)
            dialogFragment.show(
                supportFragmentManager,
                "AudioPlayerDialogFragment")
            return
        }

        // Reached only for non-audio files, because the mp3 branch returns before this event is
        // logged.
        MKApp.instance!!.logManager.logEvent(15, 3, 2, material.id)

        val mime = MimeTypeMap.getSingleton()
        // The extension is taken from the file name, so "notes.pdf" gives "pdf" and then the type
        // "application/pdf"; an unknown extension leaves the intent with a null MIME type.
        val ext = MimeTypeMap.getFileExtensionFromUrl(material.fileName)

        // A FileProvider content URI lets the external app read the file from private storage; the
        // authority string must match a provider declared for the app, or the call throws.
        val localPath = FileProvider.getUriForFile(this, "pl.mkonferencja.digitaluniversity.fileprovider", localFile)

        val newIntent = Intent(Intent.ACTION_VIEW)
        // Without the read grant, the receiving app could not open the content URI.
        newIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        newIntent.setDataAndType(localPath, mime.getMimeTypeFromExtension(ext))
        // If no installed app handles this type, a toast is shown instead of letting the exception
        // escape.
        try {
            startActivity(newIntent)
        } catch (e: ActivityNotFoundException) {
            StringUtils.showToast(this, getString(R.string.no_file_handler))
        }
    }

    /**
     * Checks the login requirement first, then opens the file if it is on disk, or else downloads
     * it and opens it on success. On success, materialHolder (the row's download button) is
     * hidden.
     */
    fun downloadMaterial(material: Material, materialHolder: View?, autoClose: Boolean) {
        val uiHandler = Handler(Looper.getMainLooper())
        val context = applicationContext
        val app = MKApp.instance!!
        // The downloader task takes a list; this path always puts exactly one material in it.
        val materials: ArrayList<Material> = ArrayList()
        if (material.requiresLogin == 1 && !UserApi.isLoggedIn()) {
            StringUtils.showAlert(this, getString(R.string.alert_material_logged))
            return
        }
        if (FileDownloader.isDownloaded(this, material.fileName)) {
            openMaterial(material)
        } else {
            materials.add(material)
            val downloader = FileDownloader(this)

            // The dialog's cancel action cancels the running download task.
            val progressDialog = ProgressDialogFragment.newInstance(
                material.name,
                getString(R.string.cancel)) {
                downloader.downloadTask.cancel(true)
            }
            // The dialog is not cancelable, so only its cancel button or the completion callback
            // can close it.
            progressDialog.isCancelable = false
            // Any exception from showing the dialog is ignored, and the download still starts.
            try {
                val fm = supportFragmentManager
                progressDialog.show(fm, "ProgressDialog")
            } catch (ignored: Exception) {
            }

            val completeListener = object : FileDownloader.DownloadListener {
                // Not part of DownloadListener; it is called once directly after execute to show
                // an initial 0% text.
                fun start(name: String?, perc: Int) {
                    progressDialog.updateProgressText(getString(R.string.downloading) + " (" + perc + "%)")
                }

                // Zero and negative percentages are skipped. The update goes through
                // runOnUiThread, so it may be called from the download's worker thread.
                override fun onProgress(name: String?, perc: Int) {
                    if (perc <= 0)
                        return
                    runOnUiThread {
                        progressDialog.updateProgressText(getString(R.string.downloading) + " (" + perc + "%)")
                    }
                }

                // Always dismisses the dialog first. On success it hides the download button and
                // opens the file; on failure it shows an alert.
                override fun onComplete(success: Boolean) {
                    progressDialog.dismiss()
                    if (success) {
                        if (materialHolder != null) {
                            materialHolder.visibility = View.GONE
                        }
                        openMaterial(material)
                    } else {
                        StringUtils.showAlert(this@AgendaDetailActivity, getString(R.string.download_failed))
                    }
                }
            }
            // The listener is attached before the task starts, so the task's first callbacks
            // already reach it.
            downloader.listener = completeListener
            downloader.downloadTask = downloader.DownloadTask(materials)
            downloader.downloadTask?.execute()
            completeListener.start(materials[0].name, 0)
        }
    }

    /**
     * Binds every section in order. The stream, materials and speakers sections read the
     * conference database on the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgendaDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Sent before this instance registers clearReceiver near the end of onCreate, so older
        // detail screens finish while this one stays open.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("CLEAR_AGENDA_DETAILS"))

        title = getString(R.string.details)
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.elevation = 0f;
        val intent = intent
        // From API 33 the typed overload is used; on older versions a cast is used, and an extra
        // of another type becomes null.
        agendaItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("tag_agenda_item", AgendaItem::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("tag_agenda_item")
                    as? AgendaItem
        }
        if (agendaItem == null) {
            finish()
            return
        }

        // Rating controls are bound from a coroutine here, again directly at the end of onCreate,
        // and again on each onResume, so a rating saved elsewhere shows on return.
        lifecycleScope.launch {
            bindRatingControls()
        }
        lifecycleScope.launch { LoadSpeakersCoroutine(this@AgendaDetailActivity).invokeSuspend() }

        // Bind stream section
        if (agendaItem!!.streamId == 0) {
            binding.linearStream.visibility = View.GONE
        } else {
            binding.buttonJoin.setTextColor(ColorResolver.primaryColor())
            binding.buttonJoin.strokeColor = ColorStateList.valueOf(ColorResolver.primaryColor())
            binding.buttonJoin.iconTint = ColorStateList.valueOf(ColorResolver.primaryColor())

            val stream: Stream?

            val db = MKApp.instance!!.conferenceDatabase.readableDatabase
            // Every matching row overwrites lStream, so the last row wins. With no row, stream
            // stays null: no when branch matches, the section stays visible, and a click on Join
            // does nothing.
            run {
                val by = db.rawQuery(
                    "SELECT * FROM Stream WHERE id = ? ", arrayOf(
                        agendaItem!!.streamId.toString()))
                by.moveToFirst()
                var lStream: Stream? = null
                while (!by.isAfterLast) {
                    lStream = DatabaseHelper.getStream(by)
                    by.moveToNext()
                }
                by.close()
                stream = lStream
            }

            binding.linearStream.visibility = View.VISIBLE
            // Types 0 and 2 open streamCode as a link. Type 1 also shows the Zoom button and, if a
            // password exists, a password line.
            when (stream?.streamType) {
                0 -> {
                    binding.buttonJoin.setText(R.string.open)
                    binding.buttonZoom.visibility = View.GONE
                }

                1 -> {
                    binding.buttonJoin.setText(R.string.join)
                    binding.buttonZoom.visibility = View.VISIBLE
                    if (StringUtils.isNotEmptyStr(stream!!.streamPassword)) {
                        binding.textViewPass.visibility = View.VISIBLE
                        binding.textViewPass.text =
                            getString(R.string.password_to_stream, stream.streamPassword)
                    } else {
                        binding.textViewPass.visibility = View.GONE
                    }
                }

                2 -> {
                    binding.buttonJoin.setText(R.string.open)
                    binding.buttonZoom.visibility = View.GONE
                }
            }
            binding.buttonJoin.setOnClickListener {
                val url = stream?.streamCode
                // A live stream (type 1) joins its meeting, as the streams list does.
                if (stream?.streamType == 1) {
                    // Passes the stream code, the password (empty if none) and the user's name, or
                    // null when nobody is logged in.
                    openZoomMeeting(url.orEmpty(), stream.streamPassword.orEmpty(), if (UserApi.isLoggedIn()) UserApi.getUserProfile().name() else null)
                    return@setOnClickListener
                }
                // For the other types, streamCode is opened as a URI by any app that handles
                // ACTION_VIEW.
                if (url != null) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }
        bindRegistration()
        // Materials for this agenda id; id 0 is used only if the item were null, which the earlier
        // check rules out.
        val materials: ArrayList<Material> =
            MKApp.instance!!.conferenceDatabase.getMaterials(agendaItem?.id ?: 0);

        if (materials.size > 0) {
            for (material in materials) {
                val materialView = View.inflate(this, R.layout.item_material_agenda, null)
                val textViewFileName = materialView.findViewById<TextView>(R.id.textViewFileName)
                val imageFileIcon = materialView.findViewById<ImageView>(R.id.imageViewFileIcon)
                val downloadButton =
                    materialView.findViewById<ImageButton>(R.id.imageButtonFileDownload)
                val playButton = materialView.findViewById<ImageButton>(R.id.imageButtonPlay)
                val shareButton = materialView.findViewById<ImageButton>(R.id.imageButtonFileShare)
                binding.linearMaterialsDetails.addView(materialView)
                shareButton.setOnClickListener { onShareClick(material) }

                downloadButton.setOnClickListener { onDownloadClick(material, it) }
                playButton.setOnClickListener { onPlayClick(material) }

                // The share button is hidden only when a config exists and reports module 105 as
                // disabled; with a null config it stays visible.
                if (conferenceConfig?.isModuleEnabled(105) == false) {
                    shareButton.visibility = View.GONE
                }

                // A tap on the row downloads or opens the file and passes the download button so
                // it can be hidden after a successful download.
                materialView.setOnClickListener { downloadMaterial(material, downloadButton, false) }

                shareButton.tag = material
                downloadButton.tag = material
                // The download button shows only while the file is missing from disk.
                downloadButton.visibility = View.VISIBLE
                if (FileDownloader.isDownloaded(this, material.fileName)) {
                    downloadButton.visibility = View.GONE
                }
                // For example, name "Slides" with info "v2" gives "Slides (v2)"; an empty info
                // gives just "Slides".
                val nameWithInfo = java.lang.String.format(
                    "%s%s",
                    material.name,
                    if (TextUtils.isEmpty(material.info)) "" else " (" + material.info.toString() +
                            ")")
                textViewFileName.text = nameWithInfo
                // The icon starts as the default and is replaced by the url suffix, while opening
                // the file uses fileName instead.
                imageFileIcon.setImageResource(R.drawable.ic_file_default)

                if (material.url.endsWith(".pdf")) {
                    imageFileIcon.setImageResource(R.drawable.ic_file_pdf)
                }
                if (material.url.endsWith(".doc") || material.url.endsWith(".docx")) {
                    imageFileIcon.setImageResource(R.drawable.ic_file_doc)
                }
                if (material.url.endsWith(".ppt") || material.url.endsWith(".pptx") ||
                    material.url.endsWith(".pps") || material.url.endsWith(".ppsx")
                ) {
                    imageFileIcon.setImageResource(R.drawable.ic_file_ppt)
                }
                if (material.url.endsWith(".xls") || material.url.endsWith(".xlsx")) {
                    imageFileIcon.setImageResource(R.drawable.ic_file_xls)
                }
                if (material.url?.endsWith(".mp3") == true) {
                    imageFileIcon.setImageResource(R.drawable.ic_file_mp3)
                    // Only mp3 materials get a play button, which streams from the url if the file
                    // is not on disk.
                    playButton.visibility = View.VISIBLE
                }
            }
        } else {
            binding.linearMaterials.visibility = View.GONE
        }

        binding.txtAgendaDetailTitle.text = agendaItem?.title

        // hideDate hides the whole time row, even though the text below is still filled in.
        if (agendaItem?.hideDate == true) {
            binding.llAgendaDetailTime.visibility = View.GONE
        }

        // A startMs of 0 means no start time, so the time text is left unset.
        if (agendaItem!!.startMs != 0L) {
            val timeDayDateString = TimestampFormats.format(
                timeZone,
                (agendaItem!!.startDate.time / 1000).toInt(), TimestampFormats.DATE_FORMAT_DATE_AND_HM)
            binding.textViewAgendaDetailTime!!.text = timeDayDateString
        }

        // The end time and the duration are added only when the end is after the start.
        if (agendaItem!!.endMs != 0L && (agendaItem!!.endMs - agendaItem!!.startMs > 0)) {
            val s = " - " + TimestampFormats.format(
                timeZone,
                (agendaItem!!.endDate.time / 1000).toInt(),
                TimestampFormats.DATE_FORMAT_DATE_AND_HM)
            binding.textViewAgendaDetailTime!!.append(s)
            // endTime minus startTime is divided by 60, so a gap of 5400 gives ", 90" plus the
            // minutes string. A gap under 60 gives 0, and the row is then hidden.
            val minutes = ((agendaItem!!.endTime - agendaItem!!.startTime) / 60)
                .toInt()
            binding.textViewAgendaDetailTime!!.append(", $minutes " + getString(R.string.minutes))
            if (minutes == 0) {
                binding.llAgendaDetailTime.visibility = View.GONE
            }
        }

        if (agendaItem!!.room != null) {
            binding.textViewAgendaDetailRoom.text = agendaItem!!.room.name
        } else {
            binding.llAgendaDetailRoom.visibility = View.GONE
        }

        //Kategoria wydarzenia
        if (StringUtils.isNotEmptyStr(agendaItem!!.category)) {
            binding.txtAgendaCategory.text = agendaItem!!.category
        } else {
            binding.txtAgendaCategory.visibility = View.GONE
        }

        if (StringUtils.isNotEmptyStr(agendaItem!!.description)) {
            // Leading and trailing spaces and control characters are trimmed before the text is
            // rendered as HTML.
            val description = agendaItem?.description?.trim { it <= ' ' }
            binding.textViewAgendaDetailText.text = description?.let { StringUtils.fromHtml(it) }
            binding.linearDetail.visibility = View.VISIBLE
        } else {
            binding.linearDetail.visibility = View.GONE
        }

        // Posted so it runs after layout, so the screen opens at the top even when views added
        // above change the height.
        binding.scrollView.post { binding.scrollView.scrollTo(0, 0) }

        // Needed so links in the HTML description respond to taps.
        binding.textViewAgendaDetailText.movementMethod = LinkMovementMethod.getInstance()
        binding.textViewAgendaDetailText.isClickable = true;

        // For "#FF8800", the stripped text "FF8800" is not empty, so Color.parseColor receives the
        // original "#FF8800".
        if (StringUtils.isNotEmptyStr(agendaItem!!.color)) {
            val colorStr = agendaItem!!.color.replace("#", "")
            if (!StringUtils.isEmpty(colorStr)) {
                binding.viewCategoryColor!!.setBackgroundColor(Color.parseColor(agendaItem!!.color))
            } else {
                val colorStr = agendaItem!!.color
                // A value made only of '#' characters keeps the current background when long enough
                if (StringUtils.isEmpty(colorStr) || (colorStr?.length ?: 0) < 6) {
                    binding.viewCategoryColor!!.setBackgroundColor(ColorResolver.primaryColor())
                }
            }
        } else {
            binding.viewCategoryColor!!.setBackgroundColor(ColorResolver.primaryColor())
        }

        // The block shows only when both values are nonzero. The map row below puts the same two
        // values into a geo URI, so 52.2 and 21.0 give "geo:52.2,21.0".
        if (agendaItem!!.ratingTotal != 0.0 && agendaItem!!.ratingCount != 0.0) {
            binding.viewRateAndAsk.visibility = View.VISIBLE
            // The accent from the conference config is used when present, otherwise the accent2
            // colour resource.
            val accentColor = MKApp.instance!!.conferenceConfig?.accentColor
                ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            binding.imageViewMapIcon.background?.colorFilter =
                PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            binding.viewRateAndAsk.visibility = View.GONE
        }


        // The logo block needs both sign-up enabled and a non-empty image url.
        if (agendaItem!!.isHasSignUp && !TextUtils.isEmpty(agendaItem!!.imageUrl)) {
            binding.viewShowRate.visibility = View.VISIBLE
            ImageLoader.load(binding.imageViewLogo,
                agendaItem!!.imageUrl)
        } else {
            binding.viewShowRate.visibility = View.GONE
        }
        bindRatingControls()

        // Registered only after the broadcast above has been sent; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(clearReceiver,
            IntentFilter("CLEAR_AGENDA_DETAILS"))

        binding.buttonRate.setOnClickListener {
            ColorClickListener(3, this).onClick(it)
        }
        binding.buttonQuestion.setOnClickListener {
            AgendaDetailClickListener(this, 0).onClick(it)
        }
        binding.buttonShowQuestions.setOnClickListener {
            ClickDispatcher(5, this).onClick(it)
        }
        binding.linearShowMap.setOnClickListener {
            val uri = Uri.parse("geo:" + agendaItem?.ratingTotal + "," + agendaItem?.ratingCount)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        ViewTintUtils.tintButton(binding.buttonResults, ColorResolver.accentColor())
        ViewTintUtils.tintFab(binding.buttonChat, ColorResolver.accentColor())
        binding.buttonChat.setOnClickListener {
            startActivity(Intent(this, ChatActivity::class.java).putExtra("tag_agenda_item", agendaItem))
        }
        // The chat button hides when chatRoomId is null, 0 or negative.
        if ((agendaItem?.chatRoomId ?: 0) <= 0) binding.buttonChat.visibility = View.GONE
    }

    /**
     * The share item hides only when a config exists and module 105 is disabled, the same rule
     * used for each material's share button.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_agenda_details, menu)
        if (conferenceConfig?.isModuleEnabled(105) == false) {
            menu.findItem(R.id.action_share).setVisible(false);
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clearReceiver)
    }

    /**
     * Up navigation finishes the screen. Share sends plain text built from the conference name,
     * the item title, the raw startTime value and the description with its HTML parsed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        } else if (item.itemId == R.id.action_share) {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            val conf: Conference2 = DatabaseHelper.getConference()
            var shareString =
                conf.name + " " + agendaItem?.title + "\n" + agendaItem?.startTime
            if (StringUtils.isNotEmptyStr(agendaItem?.description)) {
                val description = agendaItem?.description?.let { StringUtils.parseHtml(null, it) }
                shareString += ("\n" + description).trim()
            }
            share.putExtra(Intent.EXTRA_TEXT, shareString)
            startActivity(Intent.createChooser(share, getString(R.string.share)))
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Rebinds the rating controls on every return to the screen, so a rating or comment saved
     * meanwhile changes the rate button.
     */
    override fun onResume() {
        super.onResume()
        if (agendaItem == null) {
            finish()
            return
        }
        lifecycleScope.launch {
            bindRatingControls()
        }
    }

    /**
     * Every finish path, including the missing-item path and clearReceiver, plays the slide-out
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    /**
     * A downloaded file plays from its local path. Otherwise, if the material is not null, its url
     * is passed to the audio sheet to stream.
     */
    fun onPlayClick(material: Material?) {
        if (FileDownloader.isDownloaded(this, material?.fileName)) {
            val fileLocal = FileDownloader.getLocalFile(this,
                material?.fileName)
            val pathTo = fileLocal.path
            val dialogFragment = AudioPlayerSheet.newInstance(pathTo)
            dialogFragment.show(
                supportFragmentManager,
                "AudioPlayerDialogFragment")
        } else if (material != null) {
            val url = material.url
            val dialogFragment = AudioPlayerSheet.newInstance(url)
            dialogFragment.show(
                supportFragmentManager,
                "AudioPlayerDialogFragment")
        }
    }

    /**
     * Shares its path with the row tap, so the file opens at once if it is already on disk.
     */
    fun onDownloadClick(material: Material?, holder: View?) {
        if (material != null) {
            downloadMaterial(material, holder, false)
        }
    }

    /**
     * Shares the material's url, not the file, as plain text.
     */
    fun onShareClick(material: Material?) {
        val newShare = Intent(Intent.ACTION_SEND)
        newShare.type = "text/plain"
        newShare.putExtra(Intent.EXTRA_TEXT, material?.url)
        startActivity(Intent.createChooser(newShare, getString(R.string.share)))
    }

    /**
     * Fills the sign-up and speaker parts only when sign-up is enabled; otherwise it hides the
     * whole participants section. It only adds speaker views and never clears them, so a second
     * call needs refreshView's removeAllViews.
     */
    fun bindRegistration() {
        if (agendaItem?.isSignUpEnabled == true) {
            val accentColor = MKApp.instance!!.conferenceConfig?.accentColor
                ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            ViewTintUtils.tintButton(binding.buttonAgendaSignUp, accentColor)

            // The seat count is clamped at 0: with 30 seats and 32 taken, -2 becomes 0, and 0 and
            // 30 are passed to the string.
            var availableSeats: Int = agendaItem!!.seats - agendaItem!!.seatsTaken
            if (availableSeats < 0) {
                availableSeats = 0
            }

            binding.textViewParticipantsSeats.text = getString(R.string.agenda_register_free_space,
                availableSeats,
                agendaItem?.seats)

            // An enrolled user sees a disabled button. Otherwise the button hides when no seats
            // remain, or opens sign-up when seats are free.
            if (agendaItem?.isSignedIn == true) {
                binding.buttonAgendaSignUp.setEnabled(false)
                binding.buttonAgendaSignUp.setText(R.string.signed_in)
            } else {
                if ((agendaItem?.seats ?: 0) - (agendaItem?.seatsTaken ?: 0) <= 0) {
                    binding.buttonAgendaSignUp.visibility = View.GONE
                } else {
                    binding.buttonAgendaSignUp.setText(R.string.sign_in)
                    binding.buttonAgendaSignUp.setOnClickListener {
                        AgendaDetailClickListener(this, 1).onClick(it)
                    }
                }
            }

            var jArrInput: JSONArray? = null
            try {
                // Malformed speaker JSON is logged and leaves jArrInput null, which hides the
                // speakers list below.
                jArrInput = JSONArray(agendaItem?.speakersJson)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if (jArrInput != null && jArrInput.length() > 0) {
                // Participants are filtered by the parsed array; each one gets an inflated row
                // tagged with its object.
                val participants = MKApp.instance!!.conferenceDatabase.getParticipantsFiltered(0,
                    jArrInput
                )

                binding.linearParticipants.visibility = View.VISIBLE
                binding.linearParticipantsDetails.visibility = View.VISIBLE

                for (p in participants) {
                    val speakerView =
                        View.inflate(this, R.layout.item_speaker, null) as LinearLayout
                    val textViewSpeakerName =
                        speakerView.findViewById<TextView>(R.id.textViewSpeakerText)
                    val textViewSpeakerTitle =
                        speakerView.findViewById<TextView>(R.id.textViewSpeakerTitle)
                    val imageViewSpeaker =
                        speakerView.findViewById<ImageView>(R.id.imageViewSpeaker)


                    textViewSpeakerName?.text = p.name
                    textViewSpeakerTitle?.text = p.title
                    ImageLoader.load(imageViewSpeaker,
                        p.photo,
                        R.drawable.ic_no_avatar)
                    speakerView.tag = p

                    binding.linearParticipantsDetails.addView(speakerView)
                }
            } else {
                // With no speakers, only the speakers label and list hide; the seats and sign-up
                // button stay visible.
                binding.textViewParticipants.visibility = View.GONE
                binding.linearParticipantsDetails.visibility = View.GONE
            }
        } else {
            binding.linearParticipants.visibility = View.GONE
        }
    }

    /** Redraws the sign-up part after a registration changed the item. */
    fun refreshView() {
        binding.linearParticipantsDetails.removeAllViews()
        bindRegistration()
    }

    /**
     * Reads the saved comment and rating under keys built from the item id, so id 42 uses
     * "agenda_rate_42". This method only hides views and never shows them again, so a rebind
     * cannot reverse an earlier hide.
     */
    fun bindRatingControls() {
        val commentKey = "agenda_comment_" + agendaItem?.id
        comment = preferences.getString(commentKey, "")
        val rateKey = "agenda_rate_" + agendaItem?.id
        rating = preferences.getInt(rateKey, 0).toFloat()

        // Counts the rate and question buttons hidden below
        var hiddenButtons = 0
        // INVISIBLE keeps the button's space in the layout. The count starts at 1 for a hidden
        // rate button, and a hidden question button adds one.
        if (conferenceConfig?.isModuleEnabled(102) == false || agendaItem?.isRateEnabled == false) {
            binding.buttonRate.visibility = View.INVISIBLE
            hiddenButtons = 1
        }
        if (rating > 0f) {
            binding.buttonRate.text = getString(R.string.show_rate)
            binding.buttonRate.setIconResource(R.drawable.ic_favourited)
        }
        // Module 103 or the item's ask flag controls the question button.
        if (conferenceConfig?.isModuleEnabled(103) == false || agendaItem?.isAskEnabled == false) {
            binding.buttonQuestion.visibility = View.INVISIBLE
            hiddenButtons++
        }
        // Module 111 and the item's ask flag control only the divider before the show-questions
        // button.
        if (conferenceConfig?.isModuleEnabled(111) == false || agendaItem?.isAskEnabled == false) {
            binding.viewShowQuestionsDivider.visibility = View.GONE
        }
        // The divider between the buttons goes only when rating is unavailable and module 103 is
        // disabled in the config; an item with only asking disabled keeps it.
        if (conferenceConfig?.isModuleEnabled(102) == false || agendaItem?.isRateEnabled == false) {
            if (conferenceConfig?.isModuleEnabled(103) == false) {
                binding.viewButtonsDivider.visibility = View.GONE
            }
        }
        // Only when both buttons are hidden, giving a count of 2, does the whole button row
        // disappear.
        if (hiddenButtons == 2) {
            binding.linearRateButtons.visibility = View.GONE
        }
    }

    companion object
}
