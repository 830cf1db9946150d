package app.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsHelper {
    
    /**
     * Reports an event carrying a single key/value attribute.
     * @param context
     * @param type event id
     * @param key attribute key
     * @param tag attribute value
     */
    public static void reportEvent(Context context, String type, String key, String tag) {
        // A fresh map per call, so each event carries exactly the one key/value pair passed in.
        HashMap<String, String> params = new HashMap<>();
        params.put(key, tag);
        MobclickAgent.onEvent(context, type, params);
    }
}
