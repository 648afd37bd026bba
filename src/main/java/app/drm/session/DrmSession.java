package app.drm.session;

import java.io.IOException;
import java.util.UUID;

public interface DrmSession {
    UUID getUuid();

    void addEventListener(SessionHost.EventDispatcher listener);

    crypto.CryptoSettings getCryptoConfig();

    int getState();

    void removeEventListener(SessionHost.EventDispatcher listener);

    boolean isOpened();

    boolean requiresSecureDecoder(String mimeType);

    DrmSessionException getError();

    final class DrmSessionException extends IOException {
        public final int errorCode;

        public DrmSessionException(Throwable cause, int errorCode) {
            super(cause);
            this.errorCode = errorCode;
        }
    }
}
