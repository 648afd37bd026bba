/*
 * Runs one of twelve deferred tasks chosen by kind, each reading its inputs from a target and a
 * payload fixed at construction. Most branches forward to an app manager or fragment: loading
 * config, meetings or wall data, delivering a response, or reporting a drawer selection. Two
 * branches run a producer and complete an o8.j_2 source with its result or its exception. The
 * first branch applies an update to a j0_2 controller and, once its pending count reaches zero,
 * recomputes a position and passes everything to v0.
 */
package m1;

import android.content.Context;

import api.ConnectionListener;

import com.google.firebase.messaging.FirebaseMessaging;

import de.Intrinsics;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.meeting.MeetingManager;

import model.DrawerItem;

import org.acra.config.LimitingReportAdministrator;

import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment;
import pl.elnobex.mkonferencja.manager.ApiConnection;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;
import pl.elnobex.mkonferencja.manager.wall.WallUpdater;

import x1.n_2;

public final class y implements Runnable {
    // Selects which task body runs for the target and payload.
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Stores the three values; nothing checks that the target and payload types fit the kind.
     */
    public y(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = true;
        switch (this.kind) {
            case 0:
                j0_2 controller = (j0_2) this.target;
                p0_2.d update = (p0_2.d) this.payload;
                // H is reduced by update.c, and the rest runs only when H lands exactly on zero;
                // an update that leaves H above zero only records its flags.
                controller.H -= update.c;
                if (update.d) {
                    controller.I = update.e;
                    controller.J = true;
                }
                if (update.f) {
                    controller.K = update.g;
                }
                if (controller.H == 0) {
                    h1.n0_2 timeline = update.b.a;
                    // When the controller's current timeline j0.a is not q() but the new one is,
                    // k0 is reset to -1 and l0 to 0.
                    if (!controller.j0.a.q() && timeline.q()) {
                        controller.k0 = -1;
                        controller.l0 = 0;
                    }
                    // The timeline's v array must match controller.o in size, which u9.y0_2.o
                    // checks; each entry's b is then replaced by the element at the same index.
                    if (!timeline.q()) {
                        List asList = Arrays.asList(((d1_2) timeline).v);
                        u9.y0_2.o(asList.size() == controller.o.size());
                        for (int index = 0; index < asList.size(); index++) {
                            ((j0_2.d) controller.o.get(index)).b = (h1.n0_2) asList.get(index);
                        }
                    }
                    long position = -9223372036854775807L;
                    // z starts true and is cleared when J is unset, or when update.b.b and
                    // update.b.d already equal j0.b and j0.r; a position is computed only while z
                    // holds.
                    if (controller.J) {
                        if (update.b.b.equals(controller.j0.b) && update.b.d == controller.j0.r) {
                            z = false;
                        }
                        if (z) {
                            // For a q() timeline, or when b.a() holds, d is used directly;
                            // otherwise timeline.h fills period and its q is added, e.g. d of 5000
                            // with q of 2000 gives 7000.
                            if (timeline.q() || update.b.b.a()) {
                                position = update.b.d;
                            } else {
                                b1_2 info = update.b;
                                h1.b0_2 periodId = info.b;
                                long basePosition = info.d;
                                Object uid = periodId.a;
                                h1.n0_2.b_2 period = controller.n;
                                timeline.h(uid, period);
                                position = basePosition + period.q;
                            }
                        }
                    } else {
                        z = false;
                    }
                    // J is cleared before v0, so a later batch recomputes a position only if one
                    // of its updates sets d again.
                    controller.J = false;
                    controller.v0(update.b, 1, controller.K, false, z, controller.I, position, -1);
                    return;
                }
                return;
            // Forwards the payload string to the target's b.f.
            case 1:
                int value = j1.y.a;
                ((n_2.a_2) this.target).b.f((String) this.payload);
                return;
            case 2:
                ((f3.h_2) this.target).getClass();
                Collections.emptyList();
                throw null;
            // Wraps the payload Calendar in a p5.b_2 and passes it to the target's a.
            case 3:
                ((s5.a_2) this.target).a(new p5.b_2((Calendar) this.payload));
                return;
            case 4:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                o8.j_2 completionSource = (o8.j_2) this.payload;
                com.google.firebase.messaging.a_2 store = FirebaseMessaging.n;
                firebaseMessaging.getClass();
                // Calls a() and completes the source with its value; any Exception goes to
                // completionSource.a.r instead, so the source is finished either way.
                try {
                    completionSource.a(firebaseMessaging.a());
                    return;
                } catch (Exception e2) {
                    completionSource.a.r(e2);
                    return;
                }
            // Same pattern as kind 4, but the value comes from an nb.o_2 provider.
            case 5:
                nb.o_2 provider = (nb.o_2) this.target;
                o8.j_2 completionSource2 = (o8.j_2) this.payload;
                provider.getClass();
                try {
                    completionSource2.a(provider.a());
                    return;
                } catch (Exception e3) {
                    completionSource2.a.r(e3);
                    return;
                }
            case 6:
                // Passes the context and the payload to LimitingReportAdministrator.a.
                LimitingReportAdministrator.a((Context) this.target, (qf.i_2) this.payload);
                return;
            case 7:
                NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment) this.target;
                DrawerItem item = (DrawerItem) this.payload;
                Intrinsics.e(navigationDrawerFragment, "this$0");
                NavigationDrawerFragment.Callbacks callbacks = navigationDrawerFragment.callbacks;
                // With no callbacks registered, the selected item is dropped without effect.
                if (callbacks != null) {
                    callbacks.onItemSelected(item);
                    return;
                }
                return;
            // Kinds 8, 10 and the default each start a load that reports to the given
            // ConnectionListener; kind 9 delivers an ApiResponse already in hand to it.
            case 8:
                ConferenceConfig conferenceConfig = (ConferenceConfig) this.target;
                ConnectionListener listener = (ConnectionListener) this.payload;
                Intrinsics.e(conferenceConfig, "this$0");
                Intrinsics.e(listener, "$connectionListener");
                conferenceConfig.load(listener);
                return;
            case 9:
                ((ConnectionListener) this.target).onResponse((ApiConnection.ApiResponse) this.payload);
                return;
            case 10:
                WallUpdater updater = (WallUpdater) this.target;
                ConnectionListener listener2 = (ConnectionListener) this.payload;
                updater.loader.refresh(listener2);
                return;
            default:
                MeetingManager meetingManager = (MeetingManager) this.target;
                ConnectionListener listener3 = (ConnectionListener) this.payload;
                Intrinsics.e(meetingManager, "this$0");
                Intrinsics.e(listener3, "$connectionListener");
                meetingManager.loadMeetings(listener3);
                return;
        }
    }
}
