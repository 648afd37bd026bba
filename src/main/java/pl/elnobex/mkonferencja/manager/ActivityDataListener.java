/*
 * Result callback for JSON replies that can also receive a single ConferenceGroup.
 */
package pl.elnobex.mkonferencja.manager;

import app.model2.ConferenceGroup;
import app.network.ResultCallback;
import org.json.JSONObject;

public interface ActivityDataListener extends ResultCallback<JSONObject> {
    void onResult(ConferenceGroup group);
}
