/*
 * Multi-purpose callback in which m picks the behaviour and n holds the object acted on. a()
 * handles values delivered back to activities and fragments, and i() refreshes lists. apply, g, l
 * and test each use n in one fixed way regardless of m. Because a() and i() each fall back to a
 * default cast, an instance must be created with a mode that belongs to the method that will be
 * called.
 */
package m1;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;

import databinding.LiveListBinding;

import fragments.EntryListFragment;
import fragments.ImageFragment;
import fragments.ItemListFragment;
import fragments.LiveListFragment;
import fragments.LiveListObserver;
import fragments.PostListFragment;
import fragments.RecordListFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pages.ResultFragment;

import pl.elnobex.mkonferencja.activities.WallMessageActivity;
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity;
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity;

public final class u_2 implements p0_2.e_2, n.a_2, m5.c_2, oa.a_2, o8.d,
        h8.a_2.b_2, gh.g_2.a_2, androidx.activity.result.b_2, SwipeRefreshLayout.f_2 {

    public final int m;
    public final Object n;

    public u_2(int i, Object obj) {
        this.m = i;
        this.n = obj;
    }

    public final void a(Object obj) {
        Object owner = this.n;
        switch (this.m) {
            case 8: {
                WallMessageActivity activity = (WallMessageActivity) owner;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
                // Writing happens only when result.m is -1 and result.n is an intent with a Uri.
                // The bitmap is compressed to JPEG at quality 90 in memory and written in one
                // call; a null bitmap writes zero bytes. IOException is printed, not rethrown.
                if (result.m == -1) {
                    Intent intent = result.n;
                    if (intent != null) {
                        Uri data = intent.getData();
                        if (data != null) {
                            try {
                                OutputStream openOutputStream = activity.getContentResolver().openOutputStream(data);
                                if (openOutputStream != null) try {
                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    Bitmap bitmap = activity.bitmap;
                                    if (bitmap != null) {
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                                    }
                                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                                    openOutputStream.write(byteArray);
                                } finally {
                                    openOutputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return;
            }
            case 9: {
                AdminGalleryActivity activity = (AdminGalleryActivity) owner;
                ClipData clipData = (ClipData) obj;
                // Null clip data is ignored; otherwise the activity handles it.
                if (clipData != null) {
                    activity.handleClipData(clipData);
                }
                return;
            }
            case 12: {
                ImageFragment fragment = (ImageFragment) owner;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
                if (result.m == -1) {
                    Intent intent = result.n;
                    if (intent != null) {
                        Uri data = intent.getData();
                        if (data != null) {
                            try {
                                Context context = fragment.getContext();
                                ContentResolver contentResolver;
                                OutputStream openOutputStream;
                                // A missing context or content resolver leaves the stream null, so
                                // nothing is written. fragment.bitmap must be non-null here
                                // because, unlike mode 8, it is compressed without a check.
                                if (context != null && (contentResolver = context.getContentResolver()) != null) {
                                    openOutputStream = contentResolver.openOutputStream(data);
                                } else {
                                    openOutputStream = null;
                                }
                                if (openOutputStream != null) try {
                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    Bitmap bitmap = fragment.bitmap;
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                                    openOutputStream.write(byteArrayOutputStream.toByteArray());
                                } finally {
                                    openOutputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return;
            }
            case 16:
                // Mode 16 passes the whole result to the activity without checking it here.
                MeetingPreviewActivity.handleActivityResult((MeetingPreviewActivity) owner, (androidx.activity.result.a_2) obj);
                return;
            default: {
                // Any other mode assumes n is a ResultFragment and reloads it, ignoring obj.
                BaseFragment fragment = (ResultFragment) owner;
                fragment.reload();
                return;
            }
        }
    }

    /**
     * Ignores obj, calls j() on n as f3.l_2, and always returns null.
     */
    public final Object apply(Object obj) {
        ((f3.l_2) this.n).j();
        return null;
    }

    /**
     * The task argument is ignored; n must be an Intent, which is passed to nb.h0_2.a.
     */
    public final void g(o8.i_2 task) {
        nb.h0_2.a((Intent) this.n);
    }

    public final void i() {
        int i = this.m;
        Object obj = this.n;
        switch (i) {
            // Modes 10, 11 and 13 refresh their fragment; any mode other than these and 14 assumes
            // a PostListFragment.
            case 10:
                ((EntryListFragment) obj).refresh();
                return;
            case 11:
                ((ItemListFragment) obj).refresh();
                return;
            case 13:
                ((RecordListFragment) obj).refresh();
                return;
            case 14: {
                LiveListFragment fragment = (LiveListFragment) obj;
                LiveListBinding binding = fragment.binding;
                if (binding != null) {
                    View container = binding.container;
                    if (container != null) {
                        // View.post queues the runnable to run later on the view's thread, so the
                        // observer registration below happens first; with no binding or container,
                        // only the observer is registered.
                        container.post(new androidx.activity.b_2(15, fragment));
                    }
                }
                // The handle from fragment.c().L is stored in observerHandle, overwriting any
                // earlier one on each refresh.
                fragment.observerHandle = fragment.c().L(new LiveListObserver(fragment));
                return;
            }
            default:
                ((PostListFragment) obj).refresh();
                return;
        }
    }

    public final void l(d3.g_2 value) {
        la.a_2 target = (la.a_2) this.n;
        // Under the target lock, value is also kept in target.c while target.b is an oa.b_2, and
        // it is passed to target.b.l in every case.
        synchronized (target) {
            if (target.b instanceof oa.b_2) {
                target.c.add(value);
            }
            target.b.l(value);
        }
    }

    public final boolean test(Object obj) {
        t5.a_2 filter = (t5.a_2) this.n;
        t5.e_2 entry = (t5.e_2) obj;
        // Keeps an entry only when its b is contained in filter.A.
        return filter.A.contains(entry.b);
    }
}
