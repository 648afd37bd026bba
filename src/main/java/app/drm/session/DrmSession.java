/*
 * Declares the contract of a DRM session: its scheme UUID, state, error and crypto config,
 * listener registration, and whether a MIME type needs a secure decoder.
 */
package app.drm.session;

import androidx.media3.decoder.CryptoConfig;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import java.io.IOException;
import java.util.UUID;

public interface DrmSession {
    UUID getUuid();

    void addEventListener(DrmSessionEventListener.EventDispatcher listener);

    CryptoConfig getCryptoConfig();

    int getState();

    void removeEventListener(DrmSessionEventListener.EventDispatcher listener);

    boolean isOpened();

    boolean requiresSecureDecoder(String mimeType);

    DrmSessionException getError();

    final class DrmSessionException extends IOException {
        public final int errorCode;

        /**
         * Keeps an integer error code next to the wrapped cause.
         */
        public DrmSessionException(Throwable cause, int errorCode) {
            super(cause);
            this.errorCode = errorCode;
        }
    }
}
