/*
 * Handles two buttons on the agenda detail screen, picked by type. Type 0 opens AskQuestionDialog
 * with a ChoiceCallback as its watcher. Any other type signs the user up for the agenda item.
 * Users who are not logged in are sent to login. Items whose maxCount is above 1 get a
 * NumberInputDialog, and the rest get a confirmation alert whose sign-in button runs SignInAction.
 */
package app.ui.callbacks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Objects;

import app.dialogs.AskQuestionDialog;
import app.dialogs.NumberInputDialog;
import app.model2.AgendaItem;
import app.network.UserApi;
import pl.elnobex.mkonferencja.manager.ConferenceApi;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import app.util.StringUtils;

public final class AgendaDetailClickListener implements View.OnClickListener {
    public final int type;
    public final AgendaDetailActivity activity;

    public AgendaDetailClickListener(AgendaDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        AgendaDetailActivity activity = this.activity;
        switch (type) {
            case 0:
                {
                    // ChoiceCallback is built with 11 and the activity. The watcher is set before
                    // dialog.i shows the dialog under the "AskQuestionDialog" tag.
                    AskQuestionDialog.AskQuestionCallback listener = comment -> {
                        activity.showProgress(activity.getString(R.string.sending));
                        new ConferenceApi(activity).postAgendaItemQuestion(activity.getAgendaItem() != null ? activity.getAgendaItem().id : 0, comment, new AgendaQuestionCallback(activity));
                    };
                    AskQuestionDialog dialog = new AskQuestionDialog();
                    dialog.watcher = listener;
                    dialog.show(activity.getSupportFragmentManager(), "AskQuestionDialog");
                    return;
                }
            default:
                {
                    Context applicationContext = activity.getApplicationContext();
                    new Handler(Looper.getMainLooper());
                    applicationContext.getApplicationContext();
                    Objects.requireNonNull(MKApp.instance);
                    // Login is checked before the agenda item is read, so a user who is not logged
                    // in never sees either dialog.
                    if (!UserApi.isLoggedIn()) {
                        activity.openLogin();
                    } else {
                        AgendaItem agendaItem = activity.getAgendaItem();
                        int defaultId = 0;
                        // Events that allow more than one seat ask for the count first
                        if ((agendaItem != null ? agendaItem.amountLimitPerRegister : 0) > 1) {
                            // agendaItem is non-null here, because a null item counts as maxCount
                            // 0 and goes to the else branch.
                            int id = agendaItem.id;
                            int maxCount = activity.getAgendaItem().amountLimitPerRegister;
                            // CountCallback gets the item id and 2, and the dialog's maxValue
                            // takes the item's maxCount, for example 3.
                            NumberInputDialog.RangeCallback callback = count -> {
                                activity.showDialogById(R.string.in_progress);
                                new ConferenceApi(activity).registerAgendaItem(id, count, new AgendaRegisterCallback(activity, count));
                            };
                            NumberInputDialog dialog = new NumberInputDialog();
                            dialog.callback = callback;
                            dialog.maxValue = maxCount;
                            dialog.show(activity.getSupportFragmentManager(), "Dialog");
                        } else {
                            // A null agendaItem falls back to id 0, which SignInAction then
                            // receives.
                            int id = agendaItem != null ? agendaItem.id : defaultId;
                            StringUtils.showAlertDialog(activity, null, activity.getString(R.string.alert_sing_in_activity),
                                    activity.getString(R.string.cancel), activity.getString(R.string.sign_in),
                                    new AgendaVoteAction(activity, id), null, null);
                        }
                    }
                    return;
                }
        }
    }
}
