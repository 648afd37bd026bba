/*
 * Turns incoming Firebase data messages into app behaviour. dispatchNotification switches on the
 * payload's "action" key and, for each action, sends a local broadcast to refresh open screens,
 * posts a system notification, or does both. Each notification helper builds an Intent to
 * SplashActivity carrying slug, action and id. It uses one integer as both the PendingIntent
 * request code and the notification id, so a repeat of the same kind and id replaces the earlier
 * notice. The companion stores push tokens in per-conference SecurePreferences stores, registers
 * them with the server and manages topic subscriptions.
 */
package pl.elnobex.mkonferencja.manager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import chat.ChatRepository
import chat.ChatRoom
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.util.DateUtils
import app.fragments.ChatFragment as ChatRoomArgs
import app.fragments.ProductListFragment
import app.fragments.WallFragment
import app.media.ImageUtils
import java.security.SecureRandom
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model2.Conference
import app.ui.dispatch.AppConfig
import app.network.ResultCallback
import app.network.UserApi
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity
import pl.elnobex.mkonferencja.activities.ChatActivity
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.manager.product.ProductManager
import app.util.StringUtils

/**
 * The service is its own CoroutineScope so Firebase callbacks can start suspend work. mainHandler
 * lets that background work hand tasks back to the main thread, as showChatMessage does with
 * DeferredTask.
 */
class PushMessagingService : FirebaseMessagingService(), CoroutineScope {
    /**
     * With an empty context, launch falls back to Dispatchers.Default and no parent Job exists.
     * Coroutines started here are therefore not cancelled as a group, and the handlers below run
     * off the main thread.
     */
    override val coroutineContext: CoroutineContext = EmptyCoroutineContext
    /**
     * Bound to the main looper. Runnables posted here run on the UI thread no matter which
     * coroutine thread posts them.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once. All message work happens inside a coroutine launched on this service's
     * scope.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        launch { handleRemoteMessage(message) }
    }

    /**
     * Token handling runs in a coroutine as well, with the service passed along as the context.
     */
    override fun onNewToken(token: String) {
        launch { proceedNewTokenCoroutine(this@PushMessagingService, token) }
    }

    /**
     * type 0 means a bid change and any other value means the auction finished. When the product
     * is not stored locally yet, every argument goes into ProductRequestCallback so the notice can
     * be produced after fetchProducts. Otherwise the matching notice helper runs at once.
     */
    fun handleProductAuction(type: Int, slug: String?, bid: Double, productId: Int) {
        val mgr = ProductManager(applicationContext, slug)
        val localProduct = mgr.getProduct(productId)
        if (localProduct == null) {
            mgr.fetchProducts(ProductRequestCallback(mgr, type, this, slug, bid, productId))
        }
        else {
            if (type == 0) {
                showAuctionChangedNotification(slug, bid, productId)
            }
            else {
                showAuctionFinishedNotification(slug, bid, productId)
            }
            // Closed only on this branch. In the fetch branch, mgr is passed to
            // ProductRequestCallback and stays open here.
            mgr.closeDatabase()
        }
    }

    /**
     * Notifies only a logged-in user, and only about a locally stored product where getBid() is 1
     * and getBidValue() differs from the incoming bid. This opens its own ProductManager, separate
     * from the caller's, and always closes it at the end, whether or not a notice is posted.
     */
    fun showAuctionChangedNotification(slug: String?, bid: Double, productId: Int) {
        if (!UserApi.isLoggedIn()) {
            return
        }

        val mgr = ProductManager(applicationContext, slug)
        val product = mgr.getProduct(productId)
        if (product != null) {
            // The incoming bid is written into the product object before the price text is built,
            // so the text shows the new bid whenever it is positive.
            product.setAuctionCurrentBid(bid)
            if (product.getBid() == 1 && product.getBidValue() != bid) {
                val intent = Intent(this, SplashActivity::class.java)
                intent.putExtra("slug", slug)
                intent.putExtra("action", "auction.CHANGED")
                intent.putExtra("product", product)
                intent.addFlags(268468224)
                // The request code and notification id share the 700000 offset. For example,
                // productId 42 gives 700042, so each later change for the same product replaces
                // its earlier notice.
                val e = productId + 700000
                val pendingIntent = PendingIntent.getActivity(this, e, intent, DateUtils.pendingFlags())
                val contentTitle = getString(R.string.auction) + ": " + product.getName()
                // A current bid of 0.0 or below falls back to the product's list price. For
                // example, bid 0.0 with price 50.0 shows 50.0.
                val price = if (product.getAuctionCurrentBid() > 0.0) product.getAuctionCurrentBid() else product.getPrice()
                val contentText = getString(R.string.actual_price, price, product.getCurrency())
                postNotification(contentTitle, contentText, null, pendingIntent, e)
            }
        }
        mgr.closeDatabase()
    }

    /**
     * Uses the same login, product and bid checks as the change notice. It also marks the product
     * finished and builds its title and text from the auction_finished and price strings.
     */
    fun showAuctionFinishedNotification(slug: String?, bid: Double, productId: Int) {
        if (!UserApi.isLoggedIn()) {
            return
        }

        val mgr = ProductManager(applicationContext, slug)
        val product = mgr.getProduct(productId)
        if (product != null) {
            product.setAuctionCurrentBid(bid)
            product.setAuctionFinished(true)
            if (product.getBid() == 1 && product.getBidValue() != bid) {
                val intent = Intent(this, SplashActivity::class.java)
                intent.putExtra("slug", slug)
                intent.putExtra("action", "auction.CHANGED")
                intent.putExtra("product", product)
                intent.addFlags(268468224)
                // Uses the same 700000 range as the change notice, so a finish notice for a
                // product replaces that product's latest change notice.
                val e = productId + 700000
                val pendingIntent = PendingIntent.getActivity(this, e, intent, DateUtils.pendingFlags())
                val contentTitle = getString(R.string.auction_finished) + ": " + product.getName()
                val price = if (product.getAuctionCurrentBid() > 0.0) product.getAuctionCurrentBid() else product.getPrice()
                val contentText = getString(R.string.price, price, product.getCurrency())
                postNotification(contentTitle, contentText, null, pendingIntent, e)
            }
        }
        mgr.closeDatabase()
    }

    /**
     * id travels as a string extra. id + 800000 serves as both the request code and the
     * notification id; id 5 gives 800005.
     */
    fun showHotelMatchNotification(title: String?, message: String?, slug: String?, id: Int) {
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("slug", slug)
        intent.putExtra("action", "hotelMatch.VIEW")
        intent.putExtra("id", "$id")
        intent.addFlags(268468224)
        val e = id + 800000
        val pendingIntent = PendingIntent.getActivity(this, e, intent, DateUtils.pendingFlags())
        postNotification(title, message, null, pendingIntent, e)
    }

    /**
     * Business-card notices use the 500000 range; id 12 gives 500012. A newer card notice with the
     * same id replaces the older one.
     */
    fun showBusinessCardNotification(title: String?, message: String?, slug: String?, id: Int) {
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("slug", slug)
        intent.putExtra("action", "meeting.business_card.VIEW")
        intent.putExtra("id", "$id")
        intent.addFlags(268468224)
        val e = id + 500000
        val pendingIntent = PendingIntent.getActivity(this, e, intent, DateUtils.pendingFlags())
        postNotification(title, message, null, pendingIntent, e)
    }

    /**
     * Meeting notices use the 400000 range, so meeting id 3 is keyed 400003.
     */
    fun showMeetingNotification(title: String?, message: String?, slug: String?, id: Int) {
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("slug", slug)
        intent.putExtra("action", "meeting.meeting.VIEW")
        intent.putExtra("id", "$id")
        intent.addFlags(268468224)
        val e = id + 400000
        val pendingIntent = PendingIntent.getActivity(this, e, intent, DateUtils.pendingFlags())
        postNotification(title, message, null, pendingIntent, e)
    }

    /**
     * Uses a random number from 10000 to 19999 instead of an offset, so each call usually posts a
     * separate notice rather than replacing one. Two calls can still land on the same number and
     * then replace each other.
     */
    fun showViewNotification(title: String?, text: String?, slug: String?, action: String?, id: String?) {
        val num = SecureRandom().nextInt(10000) + 10000
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("slug", slug)
        intent.putExtra("action", action)
        intent.putExtra("id", id)
        intent.addFlags(268468224)
        val pendingIntent = PendingIntent.getActivity(this, num, intent, DateUtils.pendingFlags())
        postNotification(title, text, null, pendingIntent, num)
    }

    /**
     * Returns early when no profile is loaded, or when the post's createdBy equals the user's own
     * id. For a slug other than the session's, it only notifies, and only if that conference's
     * wall is enabled. For the current conference it always broadcasts refresh-wall. It also
     * notifies when prevW1 is true, the wall is enabled and WallFragment is not visible.
     */
    fun handleWallMessage(data: Map<String, String>, prevW1: Boolean) {
        val userApi = UserApi(applicationContext)
        if (UserApi.getUserProfile() == null) {
            return
        }

        val createdBy = data["createdBy"]
        // A missing createdBy becomes -1, so it passes this check unless the profile id is -1 as
        // well.
        if ((createdBy?.toInt() ?: -1) == UserApi.getUserProfile().id) {
            return
        }

        val slug = data["slug"]
        // Constructed for this slug just before the static isWallEnabled query. This file follows
        // the same order everywhere isWallEnabled or isChatEnabled is called.
        ConferenceConfig(this, slug)
        val app = MKApp.instance!!
        if (!TextUtils.equals(app.userSession.slug, slug)) {
            if (ConferenceConfig.isWallEnabled(slug)) {
                val message2 = getMessageText(data)
                postWallNotification(data["title"], message2, data["slug"], data["action"], data["action_id"])
            }
            return
        }

        val actionId = data["action_id"]
        val intent = Intent("refresh-wall")
        // A missing or non-numeric action_id becomes 0 instead of throwing, and that 0 is what
        // receivers of refresh-wall get.
        val id = actionId?.toIntOrNull() ?: 0
        intent.putExtra("id", id)
        intent.putExtra("message", data["title"])
        LocalBroadcastManager.getInstance(baseContext).sendBroadcast(intent)
        // wall.CHANGED passes false and so only refreshes. wall.VIEW passes true and may also post
        // a notice.
        if (prevW1) {
            if (ConferenceConfig.isWallEnabled(app.userSession.slug)) {
                if (!WallFragment.isWallVisible) {
                    val message = getMessageText(data)
                    postWallNotification(data["title"], message, data["slug"], data["action"], data["action_id"])
                }
            }
        }
    }

    /**
     * Returns without posting when the conference wall is disabled. A supplied bitmap is made
     * circular and used as the large icon. id + 100000 keys the notice; id 8 gives 100008.
     */
    fun showWallCommentNotification(title: String?, message: String?, slug: String?, id: Int, bitmap: Bitmap?) {
        ConferenceConfig(this, slug)
        if (!ConferenceConfig.isWallEnabled(slug)) {
            return
        }
        val bitmap2 = if (bitmap != null) ImageUtils.makeCircular(baseContext, bitmap) else bitmap
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("slug", slug)
        intent.putExtra("action", "wall.comment.VIEW")
        intent.putExtra("id", "$id")
        intent.addFlags(268468224)
        // Shares the 100000 range with postWallNotification, so a wall comment and a wall post
        // with the same id replace each other.
        val e = id + 100000
        val pendingIntent = PendingIntent.getActivity(this, e, intent, DateUtils.pendingFlags())
        postNotification(title, message, bitmap2, pendingIntent, e)
    }

    fun postWallNotification(title: String?, message: String?, slug: String?, action: String?, actionId: String?) {
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("slug", slug)
        intent.putExtra("action", action)
        intent.putExtra("id", actionId)
        intent.addFlags(268468224)
        // A missing actionId gives 0 and so the key 100000. For example, actionId "15" gives
        // 100015.
        val i = (actionId?.toInt() ?: 0) + 100000
        val pendingIntent = PendingIntent.getActivity(this, i, intent, DateUtils.pendingFlags())
        postNotification(title, message, null, pendingIntent, i)
    }

    /**
     * Common sink for every non-chat notice. Nothing is posted when both title and text are empty.
     * Otherwise the notice goes to the "general" channel with big-text style, auto-cancel and the
     * default sound, vibration and lights. Posting again with an id that is already shown replaces
     * that notice.
     */
    fun postNotification(title: String?, text: String?, largeIcon: Bitmap?, pending: PendingIntent?, id: Int) {
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(text)) {
            return
        }
        val wb = NotificationCompat.Builder(this, "general")
        wb.setSmallIcon(R.drawable.ic_push_icon)
        wb.setContentTitle(title)
        wb.setContentText(text)
        // With big-text style the full text shows when expanded, while setContentText supplies the
        // single collapsed line.
        wb.setStyle(NotificationCompat.BigTextStyle().bigText(text))
        wb.setPriority(1)
        wb.setAutoCancel(true)
        wb.setDefaults(Notification.DEFAULT_ALL)
        wb.setContentIntent(pending)
        if (largeIcon != null) {
            wb.setLargeIcon(largeIcon)
        }
        (getSystemService("notification") as? NotificationManager)?.notify(id, wb.build())
    }

    /**
     * Builds a conversation-style notice on the "chat" channel. Its bubble opens ChatActivity for
     * the room, and a tap on the notice goes through SplashActivity. A null image falls back to
     * the ic_no_avatar drawable. A long-lived shortcut with the room id is published first because
     * setShortcutId below points to it; a failure there is swallowed and the notice is still
     * built.
     */
    fun showChatNotification(name: String?, text: String?, slug: String?, roomId: Int, img: Bitmap?) {
        val avatar: Bitmap = if (img != null) {
            ImageUtils.makeCircular(baseContext, img)
        } else {
            ImageUtils.toBitmap(AppCompatResources.getDrawable(applicationContext, R.drawable.ic_no_avatar))!!
        }
        // When both name and text are empty, no shortcut is published and nothing is posted.
        if (StringUtils.isEmpty(name) && StringUtils.isEmpty(text)) {
            return
        }

        val senderIcon = IconCompat.createWithBitmap(avatar)
        // The bubble gets the adaptive-bitmap form of the avatar, while the person and the
        // shortcut use the plain bitmap icon.
        val carIcon = IconCompat.createWithAdaptiveBitmap(avatar)
        try {
            publishShortcut(roomId.toString(), name ?: "", senderIcon)
        } catch (e: Exception) {
        }

        val sessionSlug = MKApp.instance!!.userSession.slug
        // True when the message belongs to the conference currently open in the session.
        val isSpecial = sessionSlug == slug

        // Current conference on Android 11+ gets its own id range so the bubble is kept apart
        val num3 = (if (isSpecial && Build.VERSION.SDK_INT >= 30) 900000 else 200000) + roomId
        // For example, room 7 in the session's conference on API 30 or newer gives num3 900007,
        // and 200007 in all other cases. num3 is the request code for both PendingIntents below
        // and also the notification id.
        val intent = Intent(this, SplashActivity::class.java).apply {
            putExtra("slug", slug)
            putExtra("action", "chat.private.VIEW")
            putExtra("id", "$roomId")
            addFlags(268468224)
        }
        // From API 31 a PendingIntent must declare its mutability. FLAG_UPDATE_CURRENT makes an
        // existing PendingIntent with the same identity take the new extras.
        val flags = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Tapping the notice body goes through SplashActivity with action chat.private.VIEW, even
        // when the payload was chat.general.VIEW.
        val activity = PendingIntent.getActivity(this, num3, intent, flags)

        val chatActivityIntent = Intent(this, ChatActivity::class.java).apply {
            putExtra("hideTitle", true)
            putExtra("roomId", roomId)
            putExtra("name", name)
        }
        val bubbleFlags = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Uses the same request code as activity but a different target component, so Android
        // keeps it as a separate PendingIntent instead of reusing the splash one.
        val activity2 = PendingIntent.getActivity(this, num3, chatActivityIntent, bubbleFlags)

        // The sender is both the style's user and the author of the single message. With group
        // conversation off, the notice shows a one-to-one exchange holding only this latest text.
        val chatPerson = Person.Builder().setIcon(senderIcon).setName(name).build()
        val style = NotificationCompat.MessagingStyle(chatPerson)
        val time = System.currentTimeMillis()
        style.addMessage(text, time, chatPerson)
        style.setGroupConversation(false)

        val builder = NotificationCompat.Builder(this, "chat").apply {
            setContentTitle(name)
            setContentText(text)
            setSmallIcon(R.drawable.ic_push_icon)
            setLargeIcon(avatar)
            setCategory("msg")
            setStyle(style)
            // The bubble launches activity2 (ChatActivity with hideTitle), not the splash route
            // used for a normal tap.
            val bubbleMetadata = NotificationCompat.BubbleMetadata.Builder(activity2, carIcon)
                .setDesiredHeight(resources.getDimensionPixelSize(R.dimen.bubble_height))
                .build()
            setBubbleMetadata(bubbleMetadata)
            setShortcutId(roomId.toString())
            setContentIntent(activity)
        }
        (getSystemService("notification") as? NotificationManager)?.notify(num3, builder.build())
    }

    /**
     * Does anything only on API 25 or newer. Publishes a long-lived dynamic shortcut with the room
     * id as its id and the sender name as its label. Adding an id that already exists updates that
     * shortcut instead of adding another.
     */
    fun publishShortcut(shortcutId: String, name: String, icon: IconCompat) {
        if (Build.VERSION.SDK_INT >= 25) {
            val shortcut = ShortcutInfoCompat.Builder(this, shortcutId)
                .setActivity(ComponentName(this, SplashActivity::class.java))
                .setIcon(icon)
                .setShortLabel(name)
                .setLongLived(true)
                .setPerson(Person.Builder().setIcon(icon).setName(name).build())
                .setIntent(Intent(this, SplashActivity::class.java).setAction(Intent.ACTION_VIEW))
                .build()
            try {
                ShortcutManagerCompat.addDynamicShortcuts(this, listOf(shortcut))
            } catch (ex: Exception) {
                // Shortcut limit reached: clear the old ones and try once more
                ShortcutManagerCompat.removeAllDynamicShortcuts(this)
                // The retry's failure is swallowed, so in that case the notice goes out without a
                // fresh shortcut.
                try {
                    ShortcutManagerCompat.addDynamicShortcuts(this, listOf(shortcut))
                } catch (ex2: Exception) {
                }
            }
        }
    }

    companion object {

        /**
         * Removes the stored token entry for each listed language, using the same key layout as
         * tokenKeySuffix. For example, device d1, slug conf and language pl removes
         * GCM_TOKEN_d1_conf_pl from store config_conf. An empty set removes nothing.
         */
        fun clearTokens(deviceId: String, slug: String, languages: Set<String>) {
            val configStore = SecurePreferences("config_$slug", false)
            for (language in languages) {
                val key = "_" + deviceId + "_" + slug + "_" + language
                configStore.remove2("GCM_TOKEN$key")
            }
        }

        /**
         * With a session slug, reads from that conference's store under the device, slug and
         * language key. Without a slug, it falls back to the plain GCM_TOKEN key in the common
         * store. A missing entry yields the default passed to getString2.
         */
        fun getToken(): String? {
            val app = MKApp.instance!!
            if (app.userSession.slug != null) {
                val app1 = MKApp.instance!!
                if (app1.userSession.slug != null) {
                    val app2 = MKApp.instance!!
                    val storeName = "config_" + app2.userSession.slug
                    return SecurePreferences(storeName, false).getString2("GCM_TOKEN" + tokenKeySuffix(), "")
                }
            }
            return SecurePreferences("common", false).getString2("GCM_TOKEN", "")
        }

        /**
         * Reads the device id and the session's slug and language at call time, so the key follows
         * whichever conference and language are current. A null slug or language is written into
         * the key as the text null by string concatenation.
         */
        fun tokenKeySuffix(): String {
            val deviceId = DeviceInfo.getDeviceId(true)
            val slug = MKApp.instance!!.userSession.slug
            return "_" + deviceId + "_" + slug + "_" + MKApp.instance!!.userSession.language
        }

        /**
         * Does nothing below API 26. Creating a channel with an id that already exists only
         * updates its name; a user-changed importance is kept.
         */
        fun createNotificationChannel(context: Context, channelId: String, name: String) {
            if (Build.VERSION.SDK_INT >= 26) {
                val manager = context.getSystemService("notification") as? NotificationManager
                val channel = NotificationChannel(channelId, name, 4)
                manager?.createNotificationChannel(channel)
            }
        }

        /**
         * Skips when the token is null, when the slug or language is empty, or when this token is
         * already stored; force bypasses the last two checks. The previously stored token is sent
         * as the old value. The new token is stored only on success and removed on error, so a
         * failed registration is attempted again on the next call with the same token.
         */
        fun sendRegistrationToServer(context: Context, token: String?, deviceId: String?, slug: String?, language: String?, force: Boolean) {
            if (StringUtils.isEmpty(language) && !force) {
                return
            }
            if (StringUtils.isEmpty(slug) && !force) {
                return
            }
            if (token == null) {
                return
            }
            val configStore = SecurePreferences("config_$slug", false)
            if (TextUtils.equals(configStore.getString2("GCM_TOKEN" + tokenKeySuffix(), ""), token) && !force) {
                return
            }
            // Read again after the equality check. Under force, the same token can be sent as both
            // old and new.
            val oldToken = configStore.getString2("GCM_TOKEN" + tokenKeySuffix(), "")
            StringUtils.log("[FBIDService] $slug $language sendRegistrationToServer OLD: $oldToken NEW: $token")
            // The callbacks compute tokenKeySuffix again when they run, so the stored key reflects
            // the session at response time.
            UserApi(context).registerPushToken(oldToken, token, deviceId, slug, language, object : ResultCallback<JSONObject> {
                override fun onError(error: ApiManager.ApiResponse) {
                    configStore.remove2("GCM_TOKEN" + tokenKeySuffix())
                }

                override fun onSuccess(result: JSONObject?) {
                    configStore.putString2("GCM_TOKEN" + tokenKeySuffix(), token)
                }
            })
        }

        /**
         * Kept as a second entry point; the body just forwards to refreshToken.
         */
        fun fetchFirebaseToken(context: Context, force: Boolean) = refreshToken(context, force)

        /**
         * Asks Firebase for the current token asynchronously. On success, the token is registered
         * for the session's slug and language, with force passed through. A failed task and any
         * exception thrown while requesting are both ignored.
         */
        fun refreshToken(context: Context, force: Boolean) {
            try {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val session = MKApp.instance!!.userSession
                        sendRegistrationToServer(context, task.result, DeviceInfo.getDeviceId(true), session.slug, session.language, force)
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Appends "_android" plus an environment suffix taken from the base URL, and "demo." wins
         * over "dev.". For example, news on a dev URL becomes news_android_dev. On a URL
         * containing both markers it becomes news_android_demo. An empty name returns without
         * subscribing.
         */
        fun subscribeToTopic(topicName: String) {
            if (TextUtils.isEmpty(topicName)) {
                return
            }
            val isDev = AppConfig.get(MKApp.instance!!).baseUrl.contains("dev.", false)
            val suffix = if (AppConfig.get(MKApp.instance!!).baseUrl.contains("demo.", false)) "_demo" else if (isDev) "_dev" else ""
            val topic = topicName + "_android" + suffix
            if (!TextUtils.isEmpty(topic)) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic)
                StringUtils.log("[FBIDService] subscribeToTopic $topic")
            }
        }

        /**
         * Unsubscribes both the plain and the "_android" form of the topic, using the same suffix
         * rule as subscribeToTopic. For example, news on a dev URL drops news_dev and
         * news_android_dev.
         */
        fun unsubscribeFromTopic(topic: String) {
            if (TextUtils.isEmpty(topic)) {
                return
            }
            val isDev = AppConfig.get(MKApp.instance!!).baseUrl.contains("dev.", false)
            val isDemo = AppConfig.get(MKApp.instance!!).baseUrl.contains("demo.", false)
            var suffix = if (isDev) "_dev" else ""
            if (isDemo) {
                suffix = "_demo"
            }
            StringUtils.log("[FBIDService] unsubscribeFromTopic $topic$suffix")
            StringUtils.log("[FBIDService] unsubscribeFromTopic " + topic + "_android" + suffix)
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic + suffix)
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic + "_android" + suffix)
        }

        /**
         * Reads the room id, count and lastMessage from the payload, and loads the room on
         * Dispatchers.IO. Posts a notice unless that room is the one open according to
         * ChatRoomArgs. In every case it then broadcasts refresh-messages and starts a room
         * refresh. Missing numeric fields become 0.
         */
        suspend fun showChatMessage(thiz: PushMessagingService, data: Map<String, String>, chatRepo: ChatRepository) {
            val from = data["action_id"]
            val rId = from?.toInt() ?: 0
            val from2 = data["count"]
            val i = from2?.toInt() ?: 0
            val from3 = data["lastMessage"]
            val lastMessage = from3?.toLong() ?: 0L

            var holder: ChatRoom? = null
            // holder is a captured var so the IO block can hand the room back to this coroutine.
            withContext(Dispatchers.IO) {
                holder = chatRepo.getChatRoom(rId)
            }

            val isOpen = ChatRoomArgs.isOpen
            val openRoomId = ChatRoomArgs.openRoomId

            // A notice is still posted when ChatRoomArgs shows a different room open, for example
            // room 4 open while a message arrives for room 9.
            if (!isOpen || openRoomId != rId) {
                val title = data["title"]
                val message = getMessageText(data)
                val slug = data["slug"]

                val chatRoom = holder

                // With a room avatar, image work goes to DeferredTask posted on mainHandler.
                // Otherwise the notice is posted at once with the default avatar, using room id -1
                // when the room is unknown.
                if (chatRoom != null && !StringUtils.isEmpty(chatRoom.avatar)) {
                    thiz.mainHandler.post(DeferredTask(slug, message, title, thiz, chatRoom))
                }
                else {
                    val bitmap = ImageUtils.toBitmap(AppCompatResources.getDrawable(thiz.applicationContext, R.drawable.ic_no_avatar))
                    thiz.showChatNotification(title, message, slug, chatRoom?.id ?: -1, bitmap)
                }
            }

            // Sent whether or not a notice was posted, so an open chat screen can update its count
            // and last message time.
            val intent = Intent("refresh-messages")
            intent.putExtra("count", i)
            intent.putExtra("lastMessage", lastMessage)

            LocalBroadcastManager.getInstance(thiz.baseContext).sendBroadcast(intent)

            val chatRepository = MKApp.instance!!.eventManager
            val currentTimeMillis = System.currentTimeMillis()
            // Uses a fresh scope with its own Job on the main dispatcher, unrelated to the service
            // scope. The fetch is started without waiting for its result.
            CoroutineScope(Job() + Dispatchers.Main).launch {
                chatRepository.fetchChatRooms(UserApi.getGroupsArray(), null)
            }
        }

        /**
         * count is true only for a known event that has status 0 or a logged-in user. count2 is
         * true when the payload has no slug or that slug is public in config. Most actions need
         * count, and several also need count2. wall.comment.CHANGED, user.LOGOUT, wall.CHANGED and
         * cgroup.CHANGED run without either gate. An empty or unlisted action does nothing.
         */
        fun dispatchNotification(thiz: PushMessagingService, event: Conference?, data: Map<String, String>) {
            StringUtils.log("showNotification --> $data")
            val userApi = UserApi(thiz.applicationContext)
            val app = MKApp.instance!!

            // For example, a null event blocks every gated action even for a logged-in user, while
            // status 0 lets them through when logged out.
            val count = event != null && (event.status == 0 || UserApi.isLoggedIn())

            val action = data["action"]

            val slugValue = data["slug"]
            // For example, a payload without slug passes this gate, and one with a non-public slug
            // fails it.
            val count2 = slugValue == null || UserApi.isPublicInConfig(slugValue)

            if (!TextUtils.isEmpty(action)) {
                when (action) {
                    "wall.comment.CHANGED" -> {
                        // Only broadcasts, with no notice. It is keyed by parent_id rather than
                        // action_id, and a missing or non-numeric value becomes 0.
                        val intent9 = Intent("refresh-wall")
                        val parentId = data["parent_id"]
                        val id = parentId?.toIntOrNull() ?: 0

                        intent9.putExtra("id", id)
                        intent9.putExtra("message", data["title"])
                        LocalBroadcastManager.getInstance(thiz.baseContext).sendBroadcast(intent9)
                    }
                    "user.LOGOUT" -> {
                        // Runs without the count or count2 checks, so any such payload logs the
                        // user out.
                        val api = UserApi(thiz)
                        api.logout(1)
                    }
                    "wall.CHANGED" -> {
                        thiz.handleWallMessage(data, false)
                    }
                    "notification.VIEW" -> {
                        // Posted under a random id. Logs event type 8, then tells open screens
                        // through a notification.VIEW broadcast.
                        if (count) {
                            thiz.showViewNotification(data["title"], getMessageText(data), data["slug"], action, data["action_id"])
                            logNotificationEvent(data["action_id"], 8)
                            val intent15 = Intent("notification.VIEW")
                            LocalBroadcastManager.getInstance(thiz).sendBroadcast(intent15)
                        }
                    }
                    "registration.VIEW" -> {
                        if (count) {
                            val slug = data["slug"]
                            val intent = splashIntent(thiz)
                            intent.putExtra("slug", slug)
                            intent.putExtra("action", action)
                            intent.addFlags(268468224)
                            // The fixed key 600000 means a newer registration notice replaces an
                            // older one. Title and text come from string resources, not from the
                            // payload.
                            val pendingIntent = PendingIntent.getActivity(thiz, 600000, intent, DateUtils.pendingFlags())
                            val str = thiz.getString(R.string.info)
                            val str2 = thiz.getString(R.string.push_payment_status)
                            thiz.postNotification(str, str2, null, pendingIntent, 600000)
                        }
                    }
                    "auction.CHANGED" -> {
                        if (count) {
                            // For the current conference, open product screens get
                            // refresh-products with id and bid. Unless the detail screen is
                            // active, handleProductAuction may also post a notice. Any other
                            // conference gets a random-id view notice.
                            if (TextUtils.equals(app.userSession.slug, data["slug"])) {
                                if (ProductDetailActivity.isActive || ProductListFragment.isActive) {
                                    val intent3 = Intent("refresh-products")
                                    val actionId = data["action_id"]
                                    intent3.putExtra("id", actionId?.toInt())
                                    val bid = data["bid"]
                                    intent3.putExtra("bid", bid?.toDouble())
                                    LocalBroadcastManager.getInstance(thiz).sendBroadcast(intent3)
                                }
                                if (!ProductDetailActivity.isActive) {
                                    val slug = data["slug"]
                                    val bid2 = data["bid"]
                                    val bid3 = bid2?.toDouble() ?: 0.0
                                    val actionId2 = data["action_id"]
                                    val id = actionId2?.toInt() ?: 0
                                    thiz.handleProductAuction(0, slug, bid3, id)
                                }
                            }
                            else {
                                thiz.showViewNotification(data["title"], getMessageText(data), data["slug"], action, data["action_id"])
                            }
                        }
                    }
                    "survey.PUBLISH" -> {
                        // Keyed action_id + 300000, so action_id 9 gives 300009. A missing
                        // action_id gives 300000, and a missing categoryId is put as a null extra.
                        // Event type 12 is logged and a survey.PUBLISH broadcast follows.
                        if (count) {
                            val title = data["title"]
                            val slug = getMessageText(data)
                            val id = data["action_id"]
                            val i8 = id?.toInt() ?: 0
                            val slug2 = data["slug"]
                            val categoryId = data["categoryId"]
                            val i9 = categoryId?.toInt()
                            val splashIntent = splashIntent(thiz)
                            splashIntent.putExtra("slug", slug2)
                            splashIntent.putExtra("action", action)
                            splashIntent.putExtra("id", "" + i8)
                            splashIntent.putExtra("categoryId", i9)
                            splashIntent.addFlags(268468224)
                            val i10 = i8 + 300000
                            val pendingIntent2 = PendingIntent.getActivity(thiz, i10, splashIntent, DateUtils.pendingFlags())

                            thiz.postNotification(title, slug, null, pendingIntent2, i10)
                            logNotificationEvent(data["action_id"], 12)
                            val intent10 = Intent("survey.PUBLISH")
                            LocalBroadcastManager.getInstance(thiz).sendBroadcast(intent10)
                        }
                    }
                    "cgroup.CHANGED" -> {
                        // Runs on the service scope with no gating and no notice.
                        thiz.launch { refreshGroupsCoroutine() }
                    }
                    "article.VIEW" -> {
                        if (count) {
                            // For another conference, a view notice is posted directly. For the
                            // current one, articles are fetched and PushResponseCallback gets the
                            // payload. Event type 2 is logged in both cases.
                            if (!TextUtils.equals(app.userSession.slug, data["slug"])) {
                                thiz.showViewNotification(data["title"], getMessageText(data), data["slug"], data["action"], data["action_id"])
                            }
                            else {
                                ConferenceApi(thiz.baseContext).getArticlesIntegrated(UserApi.getGroupsArray(), PushResponseCallback(thiz, data))
                            }
                            logNotificationEvent(data["action_id"], 2)
                        }
                    }
                    "chat.general.CHANGED" -> {
                        // Posts no notice. Only when the changed room is the one open is the
                        // message list refreshed, and without sound. The menu refresh runs
                        // whenever both gates pass, even for a logged-out user.
                        if (count && count2) {
                            if (UserApi.isLoggedIn()) {
                                val roomId = data["action_id"]?.toInt()

                                if (ChatRoomArgs.isOpen) {
                                    val openRoomId = ChatRoomArgs.openRoomId

                                    if (roomId == openRoomId) {
                                        val intent12 = Intent("refresh-messages")
                                        intent12.putExtra("playSound", false)
                                        LocalBroadcastManager.getInstance(thiz).sendBroadcast(intent12)
                                    }
                                }
                            }
                            ConferenceApi.refreshMenu(thiz.applicationContext, app.eventManager)
                        }
                    }
                    "agendaQuestion.CHANGED" -> {
                        if (count) {
                            // The notice is skipped while AgendaQuestionsActivity is active, but
                            // the agendaQuestion.CHANGED broadcast is sent whenever count holds.
                            // The fixed key 450000 keeps only the latest question notice.
                            if (!AgendaQuestionsActivity.isActive) {
                                val message = getMessageText(data)
                                val slug3 = data["slug"]
                                val id = data["action_id"]
                                val splashIntent2 = splashIntent(thiz)
                                splashIntent2.putExtra("slug", slug3)
                                splashIntent2.putExtra("action", action)
                                splashIntent2.putExtra("id", id)
                                splashIntent2.addFlags(268468224)
                                val i16 = 450000
                                val pendingIntent3 = PendingIntent.getActivity(thiz, i16, splashIntent2, DateUtils.pendingFlags())
                                thiz.postNotification(thiz.getString(R.string.new_question_avaiable), message, null, pendingIntent3, i16)
                            }

                            val intent11 = Intent("agendaQuestion.CHANGED")
                            LocalBroadcastManager.getInstance(thiz).sendBroadcast(intent11)
                        }
                    }
                    "meeting.business_card.VIEW" -> {
                        if (count && count2) {
                            val message = getMessageText(data)
                            val slug2 = data["slug"]
                            // For another conference, the notice is posted straight away. For the
                            // current one, business cards are fetched first and
                            // NotificationCallback gets the payload, message and slug.
                            if (!TextUtils.equals(app.userSession.slug, slug2)) {
                                val title2 = data["title"]
                                val id2 = data["action_id"]
                                val i14 = id2?.toInt() ?: 0
                                thiz.showBusinessCardNotification(title2, message, slug2, i14)
                            }
                            else {
                                app.pushManager.fetchBusinessCards(NotificationCallback(thiz, data, message, slug2))
                            }
                        }
                    }
                    "meeting.business_card.EDIT_VIEW" -> {
                        if (count && count2) {
                            // Always id 0, so every edit notice is keyed 500000 and replaces the
                            // previous one.
                            thiz.showBusinessCardNotification(data["title"], getMessageText(data), data["slug"], 0)
                        }
                    }
                    "wall.comment.VIEW" -> {
                        // For the current conference with the wall enabled: if WallMessageActivity
                        // shows this very message, it refreshes and plays the default sound
                        // instead of posting. Otherwise AvatarNotificationTask is posted to the
                        // main thread with the author lookup result. In every current-conference
                        // case a refresh-wall broadcast follows.
                        if (count && count2) {
                            val head: String? = data["createdBy"]
                            val createdById = head?.toInt()
                            val message = getMessageText(data)
                            val slug = data["slug"]
                            if (!TextUtils.equals(app.userSession.slug, slug)) {
                                val title4 = data["title"]
                                val id = data["action_id"]
                                thiz.showWallCommentNotification(title4, message, slug, id?.toInt() ?: 0, null)
                            }
                            else {
                                ConferenceConfig(thiz, slug)
                                if (ConferenceConfig.isWallEnabled(slug)) {
                                    // A missing createdBy looks up participant 0. Any exception
                                    // from the lookup leaves author null rather than aborting the
                                    // handler.
                                    val author = try {
                                        DatabaseHelper.getParticipantOrHidden(thiz, createdById ?: 0)
                                    } catch (ex: Exception) {
                                        null
                                    }

                                    val title10 = data["title"]
                                    val slug9 = data["slug"]
                                    val actionId7 = data["action_id"]
                                    val id = actionId7?.toInt()
                                    if (WallMessageActivity.isActive && id != null && WallMessageActivity.currentMessageId == id) {
                                        val intent16 = Intent("refresh-wall")
                                        val i25 = actionId7?.toIntOrNull()

                                        intent16.putExtra("id", i25 ?: 0)
                                        intent16.putExtra("message", title10)
                                        LocalBroadcastManager.getInstance(thiz.baseContext).sendBroadcast(intent16)
                                        ConferenceConfig(thiz, slug9)
                                        if (ConferenceConfig.isWallEnabled(slug9)) {
                                            try {
                                                // Sound failures are printed and ignored, so the
                                                // refresh above has already gone out.
                                                val event11 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                                                RingtoneManager.getRingtone(thiz.applicationContext, event11).play()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                    else {
                                        val handler6 = Handler(Looper.getMainLooper())
                                        handler6.post(
                                            AvatarNotificationTask(
                                                author,
                                                thiz,
                                                slug9,
                                                title10,
                                                message,
                                                id
                                            )
                                        )
                                    }
                                }

                                // This broadcast runs for the current conference even when the
                                // wall is disabled, after any of the branches above.
                                val intent = Intent("refresh-wall")
                                val sourceEvent = data["action_id"]
                                val wallId = sourceEvent?.toIntOrNull() ?: 0

                                intent.putExtra("id", wallId)
                                intent.putExtra("message", data["title"])

                                LocalBroadcastManager.getInstance(thiz.baseContext)
                                    .sendBroadcast(intent)
                            }
                        }
                    }
                    "config.CHANGED" -> {
                        // Acts only for the current conference. The config is fetched, and
                        // MenuRefreshCallback handles the result.
                        if (count) {
                            val slug5 = data["slug"]
                            if (TextUtils.equals(app.userSession.slug, slug5)) {
                                val wallNotificationHelper4 = ConferenceConfig(thiz, slug5)
                                wallNotificationHelper4.fetchConfig(MenuRefreshCallback(thiz))
                            }
                        }
                    }
                    "hotelMatch.VIEW" -> {
                        // Both branches post the same notice. The current conference also gets a
                        // refresh-matching broadcast first.
                        if (count && count2) {
                            val message = getMessageText(data)
                            val slug = data["slug"]
                            if (!TextUtils.equals(app.userSession.slug, slug)) {
                                val title = data["title"]
                                val id = data["action_id"]
                                thiz.showHotelMatchNotification(title, message, slug, id?.toInt() ?: 0)
                            }
                            else {
                                LocalBroadcastManager.getInstance(thiz.applicationContext).sendBroadcast(Intent("refresh-matching"))
                                val title = data["title"]
                                val id = data["action_id"]
                                thiz.showHotelMatchNotification(title, message, slug, id?.toInt() ?: 0)
                            }
                        }
                    }
                    "auction.FINISHED" -> {
                        // Same flow as auction.CHANGED, but passes type 1 so handleProductAuction
                        // produces the finished notice.
                        if (count) {
                            if (TextUtils.equals(app.userSession.slug, data["slug"])) {
                                if (ProductDetailActivity.isActive || ProductListFragment.isActive) {
                                    val intent5 = Intent("refresh-products")
                                    val actionId5 = data["action_id"]
                                    intent5.putExtra("id", actionId5?.toInt())
                                    val bid7 = data["bid"]
                                    intent5.putExtra("bid", bid7?.toDouble())
                                    LocalBroadcastManager.getInstance(thiz).sendBroadcast(intent5)
                                }
                                if (!ProductDetailActivity.isActive) {
                                    val slug6 = data["slug"]
                                    val bid8 = data["bid"]
                                    val bid9 = bid8?.toDouble() ?: 0.0
                                    val actionId6 = data["action_id"]
                                    val id = actionId6?.toInt() ?: 0
                                    thiz.handleProductAuction(1, slug6, bid9, id)
                                }
                            }
                            else {
                                thiz.showViewNotification(data["title"], getMessageText(data), data["slug"], data["action"], data["action_id"])
                            }
                        }
                    }
                    "wall.VIEW" -> {
                        if (count && count2) {
                            // Passing true lets handleWallMessage post a notice as well as
                            // refresh.
                            thiz.handleWallMessage(data, true)
                        }
                    }
                    "meeting.meeting.VIEW" -> {
                        // Both branches notify, and the current conference also gets
                        // refresh-meetings first. The menu is refreshed after either branch.
                        if (count && count2) {
                            val message2 = getMessageText(data)
                            val slug4 = data["slug"]
                            if (!TextUtils.equals(app.userSession.slug, slug4)) {
                                val title3 = data["title"]
                                val id3 = data["action_id"]
                                thiz.showMeetingNotification(title3, message2, slug4, id3?.toInt() ?: 0)
                            }
                            else {
                                LocalBroadcastManager.getInstance(thiz.applicationContext).sendBroadcast(Intent("refresh-meetings"))
                                val title3 = data["title"]
                                val id3 = data["action_id"]
                                thiz.showMeetingNotification(title3, message2, slug4, id3?.toInt() ?: 0)
                            }
                            ConferenceApi.refreshMenu(thiz.applicationContext, app.eventManager)
                        }
                    }
                    "chat.private.VIEW",
                    "chat.general.VIEW" -> {
                        // Needs a logged-in user, and skips messages whose createdBy is the user's
                        // own id; a missing createdBy counts as someone else. Chat must be enabled
                        // for the slug and room. Another conference is notified directly without
                        // an avatar. For the current one, a known room goes to showChatMessage,
                        // while an unknown room is fetched first through ChatMessageCallback.
                        if (count && count2) {
                            if (UserApi.isLoggedIn()) {
                                val actionId = data["action_id"]
                                val chatRoomId = actionId?.toInt()

                                val creator = data["createdBy"]
                                val creatorId = creator?.toInt()

                                val myId = UserApi.getUserProfile().id

                                if (creatorId == null || creatorId != myId) {
                                    val slug2 = data["slug"]
                                    ConferenceConfig(thiz, slug2)
                                    if (ConferenceConfig.isChatEnabled(slug2, chatRoomId ?: 0)) {
                                        if (!TextUtils.equals(app.userSession.slug, slug2)) {
                                            thiz.showChatNotification(data["title"], getMessageText(data), slug2, chatRoomId ?: 0, null)
                                        }
                                        else {
                                            val eventManager = app.eventManager

                                            if (eventManager.getChatRoom(chatRoomId ?: 0) != null) {
                                                thiz.launch { showChatMessage(thiz, data, eventManager) }
                                            }
                                            else {
                                                eventManager.fetchChatRooms(
                                                    UserApi.getGroupsArray(),
                                                    ChatMessageCallback(
                                                        thiz,
                                                        eventManager,
                                                        chatRoomId,
                                                        data
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs whenever both gates pass, including when the user is logged out
                            // or the message is their own.
                            ConferenceApi.refreshMenu(thiz.applicationContext, app.eventManager)
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        /**
         * Bare Intent to SplashActivity; callers add slug, action, id and flags themselves.
         */
        fun splashIntent(context: Context) = Intent(context, SplashActivity::class.java)

        /**
         * The second and third arguments are fixed at 6 and 4. A missing or non-numeric id is
         * logged as 0.
         */
        fun logNotificationEvent(id: String?, type: Int) {
            MKApp.instance!!.logManager.addEvent(type, 6, 4, id?.toIntOrNull() ?: 0)
        }

        /**
         * Never returns null. A missing message key yields an empty string, which postNotification
         * treats as empty text.
         */
        fun getMessageText(data: Map<String, String>): String {
            val message = data["message"]
            return message ?: ""
        }

    }

}
