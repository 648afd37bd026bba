/*
 * Runs one deferred action chosen by m, applied to the target n with the payload o. The action
 * runs on whichever thread or handler calls run(). Each case casts n and o to the types its mode
 * expects, so a mode paired with the wrong objects fails with ClassCastException at the first
 * cast. Many cases only forward the payload to a listener, dispatcher or manager, so run() is
 * where that work reaches the executing thread. Any m outside 0 to 13, including negative values,
 * takes the default client-result branch.
 */
package m1;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.ArticlesAdapter;

import api.ApiCall;
import api.ApiClient;
import api.ApiResult;
import api.HandlerApiCall;

import databinding.ArticlesBinding;

import fragments.ArticlesFragment;
import fragments.SurveyFragment;

import java.util.ArrayList;

import org.json.JSONObject;

import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.manager.DataManager;
import pl.elnobex.mkonferencja.manager.DataResultForwarder;
import pl.elnobex.mkonferencja.manager.RequestManager;
import pl.elnobex.mkonferencja.manager.SyncManager;

public final class n0_2 implements Runnable {

    public final int m;
    public final Object n;
    public final Object o;

    /**
     * Stores the mode and both objects unchecked, so a wrong pairing only surfaces when run()
     * casts them.
     */
    public n0_2(int type, Object target, Object payload) {
        this.m = type;
        this.n = target;
        this.o = payload;
    }

    @Override
    public final void run() {
        switch (this.m) {
            case 0: {
                final c1_2 message = (c1_2) this.o;
                try {
                    if (false) {
                        throw (l_2) null;
                    }
                    synchronized (message) {
                    }
                    try {
                        // The finally block calls message.b(true) whether this delivery returns
                        // normally or throws, so the message is marked before control leaves the
                        // block.
                        message.a.p(message.d, message.e);
                        return;
                    } finally {
                        message.b(true);
                    }
                } catch (l_2 error) {
                    j1.m_2.d("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", error);
                    throw new RuntimeException(error);
                }
            }
            case 1: {
                o1.i_2.a_2 dispatcher = (o1.i_2.a_2) this.n;
                Exception exception = (Exception) this.o;
                dispatcher.b.u(exception);
                return;
            }
            case 2: {
                o1.i_2.a_2 dispatcher = (o1.i_2.a_2) this.n;
                String string = (String) this.o;
                dispatcher.b.k(string);
                return;
            }
            case 3: {
                p1.b_2.d session = (p1.b_2.d) this.n;
                h1.t_2 format = (h1.t_2) this.o;
                p1.b_2 manager = session.this$0;
                // Nothing happens when manager.p is 0 or session.o is already set; otherwise
                // session.n is created on manager.t first and only then is the session registered
                // in manager.n.
                if (manager.p != 0 && !session.o) {
                    Looper looper = manager.t;
                    session.n = manager.g(looper, session.m, format, false);
                    manager.n.add(session);
                }
                return;
            }
            case 4: {
                x1.n_2.a_2 dispatcher = (x1.n_2.a_2) this.n;
                f_2 counters = (f_2) this.o;
                synchronized (counters) {
                }
                x1.n_2 listener = dispatcher.b;
                listener.c(counters);
                return;
            }
            case 5: {
                new ArrayList<>(0);
                throw null;
            }
            case 6: {
                ka.s_2 provider = (ka.s_2) this.n;
                hb.b_2 instance = (hb.b_2) this.o;
                // Only the first provide is accepted, because provider.b must still equal
                // ka.s_2.d. The pending handler is taken and b replaced under the provider lock,
                // then handler.l runs outside it; a later call finds b changed and throws.
                if (provider.b == ka.s_2.d) {
                    hb.a_2.a_3 handler;
                    synchronized (provider) {
                        handler = provider.a;
                        provider.a = null;
                        provider.b = instance;
                    }
                    handler.l(instance);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            }
            case 7: {
                of.c_2 reporter = (of.c_2) this.n;
                String warning = (String) this.o;
                // runs on a worker thread, so it needs its own looper for the message
                Looper.prepare();
                a0.a_2.D0(reporter.a, warning);
                // Looper.loop() blocks this thread until its looper quits, so run() does not
                // return before then; Looper.prepare() above throws if the thread already has a
                // looper.
                Looper.loop();
                return;
            }
            case 8: {
                ArticlesFragment fragment = (ArticlesFragment) this.n;
                ArrayList articles = (ArrayList) this.o;
                // Every binding access is null-checked, so with a null fragment.binding the view
                // steps are skipped while the adapter still receives the list.
                ArticlesBinding binding = fragment.binding;
                Spinner spinner;
                if (binding != null) {
                    spinner = binding.spinner;
                } else {
                    spinner = null;
                }
                if (spinner != null) {
                    spinner.setEnabled(true);
                }
                rd.k_2.d0(articles, new j0.d(6));
                ArticlesBinding refreshBinding = fragment.binding;
                SwipeRefreshLayout swipeRefresh;
                if (refreshBinding != null) {
                    swipeRefresh = refreshBinding.swipeRefresh;
                } else {
                    swipeRefresh = null;
                }
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                TextView emptyView = null;
                ArticlesBinding emptyBinding = fragment.binding;
                if (emptyBinding != null) {
                    j3.a_2 emptyState = emptyBinding.emptyState;
                    if (emptyState != null) {
                        emptyView = (TextView) emptyState.n;
                    }
                }
                if (emptyView != null) {
                    // An empty list shows the empty-state text; otherwise it becomes INVISIBLE,
                    // hidden but still taking layout space. For example, zero articles gives
                    // VISIBLE and three gives INVISIBLE.
                    emptyView.setVisibility(articles.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                }
                ArticlesAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    // The adapter keeps this same list object, and notifyDataSetChanged() then
                    // rebinds every row from it.
                    adapter.articles = articles;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 9: {
                SurveyFragment fragment = (SurveyFragment) this.n;
                JSONObject field = (JSONObject) this.o;
                View view = fragment.findFieldView(field.optString("id"));
                // An id with no matching view leaves the screen unchanged; otherwise the view
                // takes focus, the scroll view scrolls to its top offset, and the view is marked
                // in survey_red.
                if (view != null) {
                    view.requestFocus();
                    int top = view.getTop();
                    fragment.scrollView.smoothScrollTo(0, top);
                    fragment.markField(view, 0, fragment.getResources().getColor(R.color.survey_red));
                }
                return;
            }
            case 10: {
                SyncManager.SyncListener listener = (SyncManager.SyncListener) this.n;
                listener.this$0.onSyncResult((ApiResult) this.o);
                return;
            }
            case 11: {
                DataManager.DataListener listener = (DataManager.DataListener) this.n;
                listener.this$0.onDataResult((ApiResult) this.o);
                return;
            }
            case 12: {
                DataManager.dispatchResult(((DataResultForwarder) this.n).dataManager, (ApiResult) this.o);
                return;
            }
            case 13: {
                ApiCall call = (ApiCall) this.n;
                RequestManager.RequestCallback callback = (RequestManager.RequestCallback) this.o;
                // The call must be a HandlerApiCall or this cast throws; the callback work is
                // posted to the client's handler, so it runs later on that handler's thread and
                // not here.
                HandlerApiCall handlerCall = (HandlerApiCall) call;
                handlerCall.client.handler.post(new o1.f_2(7, handlerCall.target, callback));
                return;
            }
            default: {
                ApiClient.ClientListener listener = (ApiClient.ClientListener) this.n;
                ApiResult result = (ApiResult) this.o;
                listener.this$0.onClientResult(result);
                return;
            }
        }
    }
}
