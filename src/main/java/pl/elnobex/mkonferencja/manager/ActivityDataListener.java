package pl.elnobex.mkonferencja.manager;

import model.ActivityList;
import app.network.ResultCallback;
import org.json.JSONObject;

public interface ActivityDataListener extends ResultCallback<JSONObject> {
    void onResult(ActivityList activityList);
}
