/*
 * Runnable holding the arguments of one submitSurvey call. run passes sectionId, itemId, label and
 * callback unchanged to the surveyManager of its DeferredWriteHandler owner, so every run submits
 * again.
 */
package pl.elnobex.mkonferencja.manager;

import app.network.ResultCallback;

public final class DeferredWriteTask implements Runnable {
    public final SurveyManager owner;
    public final int sectionId;
    public final int itemId;
    public final String label;
    public final ResultCallback callback;

    public DeferredWriteTask(SurveyManager owner, int sectionId, int itemId, String label, ResultCallback callback) {
        this.owner = owner;
        this.sectionId = sectionId;
        this.itemId = itemId;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final void run() {
        owner.submitSurvey(sectionId, itemId, label, callback);
    }
}
