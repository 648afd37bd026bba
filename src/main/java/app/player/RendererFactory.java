/*
 * Builds a player's renderers, wiring each one to the given handler and to the video, audio, text
 * and metadata relays.
 */
package app.player;

import android.os.Handler;

public interface RendererFactory {
    PlaybackRenderer[] createRenderers(Handler handler, PlayerEngine.EventRelay videoListener,
            PlayerEngine.EventRelay audioListener, PlayerEngine.EventRelay textListener,
            PlayerEngine.EventRelay metadataListener);
}
