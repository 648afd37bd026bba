/*
 * Builds and caches a DefaultSessionManager for a media item's DRM settings. getSessionManager
 * answers UNSUPPORTED when there is no DRM config or the SDK is below 18. Otherwise, under lock,
 * it reuses the cached manager while the config stays equal and calls buildSession only when the
 * config changes. buildSession turns the config into an HTTP license callback plus a session
 * manager set to mode 0 with the config's offline key set id.
 */
package app.drm.session;

import android.net.Uri;

import checks.ViewFinder;
import http.HttpSource;
import loading.RetryPolicy;
import media.MediaConstants;
import media.MediaEntry;
import primitives.IntArrays;
import provider.DrmProvider;
import util.Platform;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public final class DrmSessionManager implements SessionManagerProvider {
    public MediaEntry.DrmConfig drmConfiguration;
    /**
     * Guards drmConfiguration and session together, so a config and the manager built from it are
     * swapped as a pair.
     */
    public final Object lock = new Object();
    public DefaultSessionManager session;

    public static DefaultSessionManager buildSession(MediaEntry.DrmConfig drmConfiguration) {
        HttpSource.Factory dataSourceFactory = new HttpSource.Factory();
        dataSourceFactory.userAgent = null;
        Uri uri = drmConfiguration.licenseUri;
        // A null license URI becomes a null URL string rather than an error.
        HttpDrmCallback httpMediaDrmCallback = new HttpDrmCallback(uri == null ? null : uri.toString(), drmConfiguration.forceDefaultUri, dataSourceFactory);
        Iterator iterator = drmConfiguration.headers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            key.getClass();
            value.getClass();
            // Each header is put while holding the map's own lock.
            synchronized (httpMediaDrmCallback.requestProperties) {
                httpMediaDrmCallback.requestProperties.put(key, value);
            }
        }
        HashMap hashMap = new HashMap();
        RetryPolicy retryPolicy = new RetryPolicy();
        UUID defaultUuid = MediaConstants.EMPTY_UUID;
        DrmProvider drmProvider = PlatformDrm.DEFAULT_PROVIDER;
        UUID uuid = drmConfiguration.uuid;
        uuid.getClass();
        boolean multiSession = drmConfiguration.multiSession;
        boolean playClearWithoutKeys = drmConfiguration.playClearWithoutKeys;
        int[] trackTypes = IntArrays.toArray(drmConfiguration.trackTypes);
        for (int trackType : trackTypes) {
            boolean supported = true;
            // Only track types 1 and 2 pass, and any other value makes checkArgument fail; for
            // example, [2, 1] is accepted and [3] is rejected.
            if (trackType != 2 && trackType != 1) {
                supported = false;
            }
            ViewFinder.checkArgument(supported);
        }
        DefaultSessionManager sessionManager = new DefaultSessionManager(uuid, drmProvider, httpMediaDrmCallback, hashMap, multiSession, (int[]) trackTypes.clone(), playClearWithoutKeys, retryPolicy, 300000L);
        byte[] keySetId = drmConfiguration.keySetId;
        // Copies the key set id, so later changes to the config's array do not reach the manager.
        byte[] keySetIdCopy = keySetId != null ? Arrays.copyOf(keySetId, keySetId.length) : null;
        // Mode and key set id are set only while the new manager has no sessions, which holds
        // right after construction.
        ViewFinder.checkState(sessionManager.sessions.isEmpty());
        sessionManager.mode = 0;
        sessionManager.offlineKeySetId = keySetIdCopy;
        return sessionManager;
    }

    @Override
    public SessionManager getSessionManager(MediaEntry mediaItem) {
        mediaItem.localConfig.getClass();
        MediaEntry.DrmConfig drmConfiguration = mediaItem.localConfig.drmConfig;
        if (drmConfiguration == null || Platform.SDK_INT < 18) {
            return SessionManager.UNSUPPORTED;
        }
        synchronized (this.lock) {
            // For example, two items whose configs compare equal share one manager, while a
            // different config causes a new manager to be built and cached.
            if (!Platform.equal(drmConfiguration, this.drmConfiguration)) {
                this.drmConfiguration = drmConfiguration;
                this.session = buildSession(drmConfiguration);
            }
            DefaultSessionManager currentSession = this.session;
            currentSession.getClass();
            return currentSession;
        }
    }
}
