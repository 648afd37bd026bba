package pl.elnobex.mkonferencja.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.Collections;

// Entry to the app's Glide request API (GlideRequestFactory, ImageRequestBuilder, OptionsBuilder):
// one request manager for the application, started at once, as Glide's own application manager is
public final class GlideApp {
    private static GlideRequestFactory requests;

    public static synchronized GlideRequestFactory with(Context context) {
        if (requests == null) {
            Context app = context.getApplicationContext();
            requests = new GlideRequestFactory(Glide.get(app), new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    listener.onStart();
                }

                @Override
                public void removeListener(LifecycleListener listener) {
                }
            }, Collections::emptySet, app);
        }
        return requests;
    }
}
