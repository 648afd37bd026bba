/*
 * Bundles many small deferred actions into one Runnable type. The constructor stores an integer
 * kind and a target object, and run() switches on kind, casts target to the type that branch
 * expects and performs one short action on it. The caller must pair each kind with a target of the
 * matching type, because a mismatch fails with ClassCastException only when run() executes.
 * Several branches change UI state (refresh indicators, a spinner, a list adapter, a finishing
 * activity), while others release a session, start an animator, trigger a refresh, set up
 * notification proxying or report a callback result.
 */
package app.drm.session;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.text.Layout;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.FirebaseMessaging;

import adapters.ItemAdapter;
import app.adapters.NewsAdapter;
import animation.AnimationHolder;
import clicks.ClickHandler;
import app.binding.FragmentBusinessCardBinding;
import databinding.NewsBinding;
import app.binding.ShopBinding;
import app.binding.SpinnerRefreshBinding;
import app.fragments.ActivitiesFragment;
import app.fragments.BusinessCardFragment;
import app.fragments.NewsFragment;
import fragments.SpinnerFragment;
import functions.Consumer;
import internal.Checks;
import messaging.ProxyNotificationSetup;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.activities.BannerActivity;
import pl.elnobex.mkonferencja.activities.SurveyResultsActivity;
import source.SourcePeriod;
import sync.Refresher;
import tasks.CompletionSource;
import tasks.TaskResults;
import viewbinding.ResultsBinding;
import work.PendingWork;

import java.util.ArrayList;
import java.util.Collections;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); 0 through 14 each have their own case, and any other value,
     * negative included, falls to the default callback branch.
     */
    public final int kind;
    /**
     * Receiver for the chosen branch, cast to that branch's type inside run(); it is stored as
     * Object, so a wrong pairing shows up only when the action runs.
     */
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                ((DefaultSession) this.target).release(null);
                return;
            case 1:
                ((SourcePeriod) this.target).released = true;
                return;
            case 2:
                ((AnimationHolder) this.target).animator.start();
                return;
            case 3:
                ((PendingWork) this.target).getClass();
                Collections.emptyList();
                throw null;
            case 4:
                ClickHandler handler = (ClickHandler) this.target;
                Checks.checkParameter(handler, "this$0");
                handler.handle();
                return;
            case 5:
                ((Refresher) this.target).refresh(false);
                return;
            case 6:
                // Prefers the application context for the preferences lookup and falls back to the
                // given context when getApplicationContext() returns null.
                Context context = ((FirebaseMessaging) this.target).context;
                Context applicationContext = context.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = context;
                }
                // Runs the setup only while the stored flag is false, and an absent flag reads as
                // false; once it is true the branch returns with no work.
                if (!applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false)) {
                    boolean delegationEnabled;
                    try {
                        Context appContext = context.getApplicationContext();
                        PackageManager packageManager = appContext.getPackageManager();
                        ApplicationInfo applicationInfo;
                        BaseBundle bundle;
                        // Delegation defaults to true unless the manifest meta-data, fetched with
                        // flag 128 (GET_META_DATA), contains the key. For example, a missing
                        // package manager, application info, meta-data bundle or key all give
                        // true, and only an explicit manifest value can give false.
                        delegationEnabled = (packageManager == null || (applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 128)) == null || (bundle = applicationInfo.metaData) == null || !bundle.containsKey("firebase_messaging_notification_delegation_enabled")) ? true : applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                    } catch (PackageManager.NameNotFoundException unused) {
                        // An unknown package name also falls back to true.
                        delegationEnabled = true;
                    }
                    // Below API 29 no setup runs, and a completed task with a null result is
                    // produced instead.
                    if (!(Build.VERSION.SDK_INT >= 29)) {
                        TaskResults.completed(null);
                        return;
                    } else {
                        CompletionSource taskCompletionSource = new CompletionSource<>();
                        // The setup receives the context, the computed flag and a fresh completion
                        // source; what it does with them is up to ProxyNotificationSetup.
                        new ProxyNotificationSetup(context, delegationEnabled, taskCompletionSource).run();
                        return;
                    }
                }
                return;
            case 7:
                BannerActivity.BannerCompanion companion = BannerActivity.Companion;
                BannerActivity bannerActivity = (BannerActivity) this.target;
                Checks.checkParameter(bannerActivity, "this$0");
                bannerActivity.finish();
                return;
            case 8:
                int noId = SurveyResultsActivity.NO_ID;
                SurveyResultsActivity surveyActivity = (SurveyResultsActivity) this.target;
                Checks.checkParameter(surveyActivity, "this$0");
                ResultsBinding resultsBinding = surveyActivity.binding;
                // Unlike the fragment cases below, a missing binding here is not ignored:
                // throwUninitialized is called and the branch ends with a throw.
                if (resultsBinding != null) {
                    ((SwipeRefreshLayout) resultsBinding.swipeLayout).setRefreshing(true);
                    return;
                } else {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
            case 9:
                int itemType = ItemAdapter.ViewHolder.ITEM_TYPE;
                ItemAdapter.ViewHolder holder = (ItemAdapter.ViewHolder) this.target;
                Checks.checkParameter(holder, "this$0");
                TextView textView = holder.textView;
                // A line count of 0 is treated as hide by the visibility rule below.
                int lineCount = textView.getLineCount();
                // set when a one- or two-line text is cut off with an ellipsis
                boolean truncated = false;
                if (1 <= lineCount && lineCount < 3) {
                    Layout layout = textView.getLayout();
                    // Checks the last line (index lineCount - 1); a null layout also counts as
                    // truncated, so the expand control stays visible.
                    if (!(layout != null && layout.getEllipsisCount(lineCount + (-1)) == 0)) {
                        truncated = true;
                    }
                }
                // 8 is View.GONE and 0 is View.VISIBLE. Two lines with no ellipsis on line index 1
                // give GONE, and two lines with that line ellipsized give VISIBLE. Three or more
                // lines give VISIBLE, and zero lines give GONE.
                holder.expandView.setVisibility(((1 <= lineCount && lineCount < 3) && !truncated) || lineCount == 0 ? 8 : 0);
                return;
            case 10:
                ActivitiesFragment.ActivitiesCompanion activitiesCompanion = ActivitiesFragment.Companion;
                ActivitiesFragment activitiesFragment = (ActivitiesFragment) this.target;
                Checks.checkParameter(activitiesFragment, "this$0");
                ShopBinding shopBinding = (ShopBinding) activitiesFragment.viewBinding;
                // A null binding or layout makes this branch a no-op rather than an error; cases
                // 11 and 13 follow the same pattern.
                SwipeRefreshLayout shopRefreshLayout = shopBinding != null ? shopBinding.refreshLayout : null;
                if (shopRefreshLayout != null) {
                    shopRefreshLayout.setRefreshing(true);
                    return;
                }
                return;
            case 11:
                BusinessCardFragment.Companion businessCardCompanion = BusinessCardFragment.Companion;
                BusinessCardFragment businessCardFragment = (BusinessCardFragment) this.target;
                Checks.checkParameter(businessCardFragment, "this$0");
                FragmentBusinessCardBinding fragmentBusinessCardBinding = (FragmentBusinessCardBinding) businessCardFragment.viewBinding;
                SwipeRefreshLayout cardRefreshLayout = fragmentBusinessCardBinding != null ? fragmentBusinessCardBinding.refreshLayout : null;
                if (cardRefreshLayout != null) {
                    cardRefreshLayout.setRefreshing(true);
                    return;
                }
                return;
            case 12:
                NewsFragment newsFragment = (NewsFragment) this.target;
                Checks.checkParameter(newsFragment, "this$0");
                NewsBinding newsBinding = newsFragment.viewBinding;
                // Re-enables the spinner and then stops the refresh indicator, each step guarded
                // against a null binding.
                Spinner spinner = newsBinding != null ? newsBinding.spinner : null;
                if (spinner != null) {
                    spinner.setEnabled(true);
                }
                NewsBinding currentBinding = newsFragment.viewBinding;
                SwipeRefreshLayout newsRefreshLayout = currentBinding != null ? currentBinding.refreshLayout : null;
                if (newsRefreshLayout != null) {
                    newsRefreshLayout.setRefreshing(false);
                }
                NewsAdapter newsAdapter = newsFragment.adapter;
                if (newsAdapter != null) {
                    // The items are replaced with a new empty list before notifyDataSetChanged(),
                    // so the list redraws with no entries; notifying first would redraw the old
                    // items.
                    newsAdapter.items = new ArrayList();
                }
                BaseAdapter baseAdapter = newsFragment.adapter;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 13:
                SpinnerFragment.Companion spinnerCompanion = SpinnerFragment.Companion;
                SpinnerFragment spinnerFragment = (SpinnerFragment) this.target;
                Checks.checkParameter(spinnerFragment, "this$0");
                SpinnerRefreshBinding spinnerRefreshBinding = (SpinnerRefreshBinding) spinnerFragment.viewBinding;
                SwipeRefreshLayout spinnerRefreshLayout = spinnerRefreshBinding != null ? spinnerRefreshBinding.refreshLayout : null;
                if (spinnerRefreshLayout != null) {
                    spinnerRefreshLayout.setRefreshing(true);
                    return;
                }
                return;
            case 14:
                Consumer onLoaded = (Consumer) this.target;
                Checks.checkParameter(onLoaded, "$onLoaded");
                // Reports Boolean.TRUE to the stored consumer; this branch passes no other value.
                onLoaded.accept(Boolean.TRUE);
                return;
            default:
                ((ResultCallback) this.target).onSuccess(null);
                return;
        }
    }
}
