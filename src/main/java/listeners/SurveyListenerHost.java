package listeners;

import app.adapters.SurveyAdapter;

/**
 * The survey list's item listener: SurveyAdapter opens the tapped survey through the fragment held in
 * {@link #owner} (its SurveyActivity launcher).
 */
public final class SurveyListenerHost implements SurveyAdapter.SurveyListener {
    public final Object owner;

    public SurveyListenerHost(Object owner) {
        this.owner = owner;
    }
}
