/*
 * Bundles many small callbacks into one class. Each instance pairs a kind number with a target
 * object, and every interface method casts the target, and its argument, to the types its kind
 * expects before running one body. Activity results, tab titles, pull-to-refresh, content commits
 * and chat events are routed to app fragments and activities. Other methods complete o8 task
 * sources, parse a messaging registration bundle, install a crash-reporting native component or
 * call h1.i0_2.c_2 listeners. Calls share no state beyond the two final fields, so the creator
 * must pick a kind that matches both the target's type and the interface that will be invoked.
 */
package m1;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.UserApi;

import app.base.BaseActivity;
import app.base.BaseFragment;

import app.binding.FeedScreenBinding;
import app.binding.LoginFormBinding2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.messaging.FirebaseMessaging;

import de.Intrinsics;

import events.ChatEvent;

import app.fragments.AgendaFragment;
import app.fragments.AuthFragment;
import app.fragments.BusinessCardFragment;
import app.fragments.ChatRoomsFragment;
import app.fragments.DailyRankingFragment;
import app.fragments.LoadWallImage;
import app.fragments.SurveyListFragment;
import fragments.WallFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.regex.Pattern;

import app.meetings.MatchingFragment;

import app.model2.AgendaDay;
import app.model2.UserProfile;

import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.PartnerDetailsActivity;
import pl.elnobex.mkonferencja.view.RichEditText;

import q1.n_2;

/**
 * Several methods (c, g, l, onCommitContent, e, f, test) ignore kind and always cast target to a
 * single type, so an instance only works through the interface its kind was built for.
 */
public final class x_2 implements j1.l_2.a_2, q1.r_2.f_2, s1.c0_2.a_2, m5.c_2, hb.a_2.a_3, o8.a_2, o8.h_2, o8.d, ActivityResultCallback, TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener, androidx.lifecycle.t_2, RichEditText.CommitListener {
    // Selects which callback body runs for the shared target.
    public final int kind;
    /**
     * Stored as Object and cast inside each method; if the branch for a kind expects another type,
     * the cast throws ClassCastException.
     */
    public final Object target;

    /**
     * Stores the pair unchanged; nothing checks that kind and target agree.
     */
    public x_2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Kind 15 saves the fragment's bitmap to a picked Uri, kind 20 fills an email field, and every
     * other kind refreshes the survey list.
     */
    @Override // androidx.activity.result.ActivityResultCallback
    public final void a(Object obj) {
        String stringExtra;
        String str = null;
        // Stays null when the fragment has no context or resolver, which skips the write but still
        // returns normally.
        OutputStream outputStream = null;
        switch (this.kind) {
            case 15:
                BaseFragment baseFragment = (BaseFragment) this.target;
                ActivityResult result = (ActivityResult) obj;
                int i = BaseFragment.INITIAL_VALUE;
                Intrinsics.e(baseFragment, "this$0");
                // Nothing is written unless result.m is -1 and the returned intent carries a data
                // Uri; every other path returns without effect.
                if (result.m == -1) {
                    Intent intent = result.n;
                    if (intent != null) {
                        Uri data = intent.getData();
                        if (data != null) {
                            try {
                                Context context = baseFragment.getContext();
                                if (context != null) {
                                    ContentResolver contentResolver = context.getContentResolver();
                                    if (contentResolver != null) {
                                        outputStream = contentResolver.openOutputStream(data);
                                    }
                                }
                                if (outputStream != null) {
                                    try {
                                    // The bitmap is compressed into memory first at JPEG quality
                                    // 90, then the whole byte array goes to the Uri's stream in a
                                    // single write before it is closed.
                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    Bitmap bitmap = baseFragment.bitmap;
                                    // The fragment's bitmap is expected to be set before this
                                    // result arrives.
                                    Intrinsics.b(bitmap);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                                    outputStream.write(byteArrayOutputStream.toByteArray());
                                    } finally {
                                        outputStream.close();
                                    }
                                }
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 20:
                AuthFragment authFragment = (AuthFragment) this.target;
                ActivityResult emailResult = (ActivityResult) obj;
                AuthFragment.Companion companion = AuthFragment.Companion;
                Intrinsics.e(authFragment, "this$0");
                if (emailResult.m == -1) {
                    LoginFormBinding2 loginFormBinding2 = (LoginFormBinding2) authFragment.binding;
                    TextView textView = loginFormBinding2 == null ? null : loginFormBinding2.emailText;
                    if (textView != null) {
                        Intent intent2 = emailResult.n;
                        // When the result has no intent or no "email" extra, str stays null and
                        // setText receives null.
                        if (!(intent2 == null || (stringExtra = intent2.getStringExtra("email")) == null)) {
                            str = stringExtra;
                        }
                        textView.setText(str);
                        return;
                    }
                    return;
                }
                return;
            default:
                SurveyListFragment surveyListFragment = (SurveyListFragment) this.target;
                ActivityResult surveyResult = (ActivityResult) obj;
                SurveyListFragment.SurveyCompanion surveyCompanion = SurveyListFragment.Companion;
                Intrinsics.e(surveyListFragment, "this$0");
                if (surveyResult.m == -1) {
                    surveyListFragment.resetSurveys();
                    surveyListFragment.refreshSurveys();
                    return;
                }
                return;
        }
    }

    /**
     * Kind 16 titles partner detail tabs by position; any other kind titles agenda tabs with a
     * formatted day.
     */
    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        String string;
        switch (this.kind) {
            case 16:
                PartnerDetailsActivity partnerDetailsActivity = (PartnerDetailsActivity) this.target;
                PartnerDetailsActivity.Companion companion = PartnerDetailsActivity.Companion;
                Intrinsics.e(partnerDetailsActivity, "this$0");
                // Position 0 is conference info; position 1 shows materials when detailsMode is 1
                // and gallery otherwise; position 2 is gallery; any higher position is left
                // untitled.
                if (i != 0) {
                    if (i == 1) {
                        if (partnerDetailsActivity.detailsMode == 1) {
                            string = partnerDetailsActivity.getString(R.string.drawer_materials);
                        } else {
                            string = partnerDetailsActivity.getString(R.string.drawer_gallery);
                        }
                        tab.a(string);
                        return;
                    } else if (i == 2) {
                        tab.a(partnerDetailsActivity.getString(R.string.drawer_gallery));
                        return;
                    } else {
                        return;
                    }
                } else {
                    tab.a(partnerDetailsActivity.getString(R.string.drawer_conference_info));
                    return;
                }
            default:
                AgendaFragment agendaFragment = (AgendaFragment) this.target;
                AgendaFragment.AgendaCompanion agendaCompanion = AgendaFragment.Companion;
                Intrinsics.e(agendaFragment, "this$0");
                // The tab position indexes agendaItems directly, so tab order follows the list
                // order.
                Object obj = agendaFragment.agendaItems.get(i);
                Intrinsics.d(obj, "agendaItems[position]");
                // The day's Date is reduced to whole seconds, e.g. 86400500 ms becomes 86400, cast
                // to int and formatted with dayFormat.
                tab.a(pl.elnobex.mkonferencja.manager.TimestampFormats.format(agendaFragment.requireContext(), (int) (((AgendaDay) obj).date.getTime() / 1000), pl.elnobex.mkonferencja.manager.TimestampFormats.dayFormat));
                return;
        }
    }

    /**
     * Any ChatEvent triggers a full loadRooms on the fragment; the event's fields are not
     * consulted.
     */
    @Override
    public final void c(Object obj) {
        ChatRoomsFragment chatRoomsFragment = (ChatRoomsFragment) this.target;
        ChatEvent chatEvent = (ChatEvent) obj;
        ChatRoomsFragment.Companion companion = ChatRoomsFragment.Companion;
        Intrinsics.e(chatRoomsFragment, "this$0");
        chatRoomsFragment.loadRooms();
    }

    /**
     * Whatever the task's outcome, cancels the target ScheduledFuture with cancel(false), so a run
     * already in progress is not interrupted.
     */
    @Override // o8.d
    public final void g(o8.i_2 task) {
        ((ScheduledFuture) this.target).cancel(false);
    }

    /**
     * Kind 11 copies a finished task's outcome into a completion source; any other kind turns a
     * Bundle result into a string or an IOException.
     */
    @Override
    public final Object k(o8.i_2 task) throws IOException {
        int i = this.kind;
        Object obj = null;
        Object obj2 = this.target;
        switch (i) {
            case 11:
                o8.j_2 completionSource = (o8.j_2) obj2;
                ExecutorService executorService = pa.g0_2.a;
                // On the m() branch the task's i() value is forwarded to c; otherwise h() must
                // return a non-null exception, or requireNonNull throws NullPointerException, and
                // it is passed to b.
                if (task.m()) {
                    completionSource.c(task.i());
                } else {
                    Exception exception = task.h();
                    Objects.requireNonNull(exception);
                    completionSource.b(exception);
                }
                return null;
            default:
                nb.n_2 owner = (nb.n_2) obj2;
                owner.getClass();
                // A null bundle and a bundle with none of the expected keys both end as
                // SERVICE_NOT_AVAILABLE.
                Bundle bundle = (Bundle) task.j();
                if (bundle == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // Keys are checked in the order registration_id, unregistered, error, so a bundle
                // holding both registration_id and error still returns the id.
                String string2 = bundle.getString("registration_id");
                if (string2 != null) {
                    obj = string2;
                } else {
                    String string3 = bundle.getString("unregistered");
                    if (string3 != null) {
                        obj = string3;
                    } else {
                        String string4 = bundle.getString("error");
                        // An error value of "RST" becomes INSTANCE_ID_RESET; any other error text
                        // becomes the exception message as is.
                        if ("RST".equals(string4)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        } else if (string4 != null) {
                            throw new IOException(string4);
                        } else {
                            // Logs the whole bundle with a fresh Throwable for a stack trace
                            // before failing.
                            Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                    }
                }
                return obj;
        }
    }

    /**
     * Logs at debug level (3) only when that level is enabled, then stores provider.get() into the
     * target's b through set.
     */
    @Override // hb.a_2.a_3
    public final void l(hb.b_2 provider) {
        ma.c_2 component = (ma.c_2) this.target;
        component.getClass();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        ma.a_2 nativeComponent = (ma.a_2) provider.get();
        component.b.set(nativeComponent);
    }

    /**
     * Kinds 0 to 2 call Q, U or b on an h1.i0_2.c_2 listener with a value read from the target;
     * any other kind calls j() on an n1.b_2, so the argument's type depends on kind.
     */
    @Override // j1.l_2.a_2
    public final void d(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                ((h1.i0_2.c_2) obj).Q(((j0_2) obj2).N);
                break;
            case 1:
                ((h1.i0_2.c_2) obj).U(((j0_2.b_2) obj2).this$0.O);
                break;
            case 2:
                ((h1.i0_2.c_2) obj).b((h1.s0_2) obj2);
                break;
            default:
                ((n1.b_2) obj).j();
                break;
        }
    }

    /**
     * Builds a LoadWallImage from the fragment and the committed content and hands it to
     * a0.a_2.v0, together with a0.a_2.R(wallFragment).
     */
    @Override // pl.elnobex.mkonferencja.view.RichEditText.CommitListener
    public final void onCommitContent(p0.g_2 inputContentInfo) {
        WallFragment wallFragment = (WallFragment) this.target;
        WallFragment.Companion companion = WallFragment.Companion;
        Intrinsics.e(wallFragment, "this$0");
        Intrinsics.d(inputContentInfo, "inputContentInfo");
        a0.a_2.v0(a0.a_2.R(wallFragment), null, new LoadWallImage(wallFragment, inputContentInfo, null), 3);
    }

    /**
     * Kind 18 reloads business cards, kind 21 reloads the ranking, and any other kind refreshes
     * matches.
     */
    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 18:
                BusinessCardFragment businessCardFragment = (BusinessCardFragment) obj;
                BusinessCardFragment.Companion companion = BusinessCardFragment.Companion;
                Intrinsics.e(businessCardFragment, "this$0");
                businessCardFragment.loadBusinessCards();
                return;
            case 21:
                DailyRankingFragment dailyRankingFragment = (DailyRankingFragment) obj;
                DailyRankingFragment.Companion companion2 = DailyRankingFragment.Companion;
                Intrinsics.e(dailyRankingFragment, "this$0");
                dailyRankingFragment.loadRanking();
                return;
            default:
                MatchingFragment matchingFragment = (MatchingFragment) obj;
                MatchingFragment.Companion companion3 = MatchingFragment.Companion;
                Intrinsics.e(matchingFragment, "this$0");
                Context activity = matchingFragment.getActivity();
                Handler handler = new Handler(Looper.getMainLooper());
                activity.getApplicationContext();
                MKApp.Companion.getClass();
                Intrinsics.b(MKApp.instance);
                UserProfile user = UserApi.getCurrentUser();
                // Matching needs a signed-in user; with none, the spinner is stopped and login is
                // requested from the host.
                if (user == null) {
                    FeedScreenBinding feedScreenBinding = matchingFragment.binding;
                    SwipeRefreshLayout swipeRefreshLayout = feedScreenBinding == null ? null : feedScreenBinding.swipeRefreshLayout;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    FragmentActivity hostActivity = matchingFragment.getActivity();
                    // A host that is not a BaseActivity is treated as absent, so the refresh just
                    // ends without a login prompt.
                    if (!(hostActivity instanceof BaseActivity)) {
                        hostActivity = null;
                    }
                    BaseActivity baseActivity = (BaseActivity) hostActivity;
                    if (baseActivity != null) {
                        baseActivity.requireLogin();
                        return;
                    }
                    return;
                }
                FeedScreenBinding feedScreenBinding2 = matchingFragment.binding;
                SwipeRefreshLayout swipeRefreshLayout2 = feedScreenBinding2 == null ? null : feedScreenBinding2.swipeRefreshLayout;
                // The spinner is switched on before loadMatches; a missing binding skips only the
                // spinner, not the load.
                if (swipeRefreshLayout2 != null) {
                    swipeRefreshLayout2.setRefreshing(true);
                }
                matchingFragment.loadMatches();
                return;
        }
    }

    /**
     * Scores a candidate against the target: 1 when candidate.c(value) is true, 0 when false, and
     * -1 when c throws q1.r_2.b_2.
     */
    @Override // q1.r_2.f_2
    public final int e(Object obj) {
        h1.t_2 value = (h1.t_2) this.target;
        n_2 candidate = (n_2) obj;
        Pattern pattern = q1.r_2.a;
        int score = -1;
        try {
            score = candidate.c(value) ? 1 : 0;
        } catch (q1.r_2.b_2 e) {
        }
        return score;
    }

    /**
     * Wraps the target string in an nb.c0_2 tagged "U", queues it through subscriber.e, then calls
     * subscriber.f(); the task returned is the one e created before f ran.
     */
    @Override
    public final o8.i_2 f(Object obj) {
        String str = (String) this.target;
        nb.f0_2 subscriber = (nb.f0_2) obj;
        com.google.firebase.messaging.a_2 store = FirebaseMessaging.n;
        subscriber.getClass();
        o8.t_2 task = subscriber.e(new nb.c0_2("U", str));
        subscriber.f();
        return task;
    }

    /**
     * Accepts only events whose a equals the target Calendar and whose c is nonzero.
     */
    @Override // m5.c_2
    public final boolean test(Object obj) {
        Calendar calendar = (Calendar) this.target;
        p5.b_2 event = (p5.b_2) obj;
        return event.a.equals(calendar) && event.c != 0;
    }
}
