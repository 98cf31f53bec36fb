package com.onesignal;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test helper, the OneSignal SDK's part that needs its servers (unreachable here). It lives in the
 * SDK's package, as the app's OneSignalProxy does, and hands an id or a push to the app the way the
 * SDK's own code does once its servers answer.
 */
public final class PushSdk {

    private PushSdk() {
    }

    /** The servers gave this device a player id and a push token: the subscription observers hear of it. */
    public static void subscribed(String userId, String pushToken) {
        OSSubscriptionState state = new OSSubscriptionState(false, true);
        state.setPushToken(pushToken);
        state.setUserId(userId);
        // This hands the state straight to the public subscription observers.
        OSSubscriptionChangedInternalObserver.fireChangesToPublicObserver(state);
    }

    /** A push with this additional data arrives: the SDK's worker hands it to the remote handler. */
    public static void received(Context context, JSONObject data) throws Exception {
        JSONObject payload = payload(data);
        OSNotification notification = new OSNotification(null, payload, 7);
        OSNotificationController controller = new OSNotificationController(context, notification, payload, false, true,
                System.currentTimeMillis() / 1000);
        // This calls OneSignal's remote handler directly, so the app must have set it first.
        OneSignal.remoteNotificationReceivedHandler.remoteNotificationReceived(context,
                new OSNotificationReceivedEvent(controller, notification));
    }

    /** The user taps that push: the SDK's opened-activity hands it on. */
    public static void opened(Activity activity, JSONObject data) throws Exception {
        JSONObject payload = payload(data);
        // The id passed is the "i" that payload() put in "custom".
        OneSignal.handleNotificationOpen(activity, new JSONArray().put(payload), new JSONObject(payload.getString("custom")).getString("i"));
    }

    private static JSONObject payload(JSONObject data) throws Exception {
        // The id hashes the data, so equal data gives the same id.
        JSONObject custom = new JSONObject().put("i", "push-" + data.toString().hashCode()).put("a", data);
        // "custom" holds JSON as a string, and opened() parses it back.
        return new JSONObject().put("custom", custom.toString()).put("alert", "push").put("title", "Wordsmith");
    }
}
