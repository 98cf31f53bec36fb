/*
 * Application subclass that sets up app-wide services when the process starts and decides when
 * background work runs. onCreate wires notifications, analytics, logging, the Facebook SDK and a
 * single-thread executor. It installs default preferences per app version and registers broadcast
 * receivers for config loads and push errors. An ActivityListener turns activity resume/pause
 * events into foreground, background and "activated" transitions. An activation queues config
 * loading and account registration on the executor, syncs, and refreshes notifications. Most state
 * lives in the shared preferences file com.bralerix.games.wordsmith_preferences. The lazily built
 * WordsClient and the executor are the main in-memory state the other methods share.
 */
package com.bralerix.games.wordsmith;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.explorestack.consent.Consent;
import com.explorestack.consent.ConsentInfoUpdateListener;
import com.explorestack.consent.ConsentManager;
import com.explorestack.consent.exception.ConsentManagerException;
import com.facebook.FacebookSdk;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bralerix.android.util.BroadcastDispatcher;
import com.bralerix.android.util.Log;
import com.bralerix.android.util.PropertiesInflater;
import com.bralerix.android.util.SystemProperties;
import com.bralerix.app.analytics.AppAnalytics;
import com.bralerix.app.analytics.LoggingAppAnalytics;
import com.bralerix.app.analytics.firebase.AndroidFirebaseAppAnalytics;
import com.bralerix.app.notification.AndroidNotificationService;
import com.bralerix.app.notification.AndroidResources;
import com.bralerix.app.notification.Importance;
import com.bralerix.app.notification.NotificationCategory;
import com.bralerix.app.notification.onesignal.AndroidOneSignalPushAdapter;
import com.bralerix.games.wordsmith.activity.SetupActivity;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.notify.NotificationController;
import com.bralerix.games.wordsmith.notify.SyncTriggerHelper;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.provider.WordsmithProvider;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;
import com.bralerix.games.wordsmith.service.notify.AppNotificationActionHandler;
import com.bralerix.games.wordsmith.service.notify.AppNotificationReceivedHandler;
import com.bralerix.games.wordsmith.service.notify.PushInstanceTracker;
import com.bralerix.games.wordsmith.tasks.LoadConfigTask;
import com.bralerix.games.wordsmith.tasks.RegisterTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Several methods read the same private preferences file by name, so a key written in one method
 * (for example forceGameRefresh or lastRegisterTime) is read back by another rather than passed as
 * an argument.
 */
public class WordsmithApplication extends MultiDexApplication {

    private static final String TAG = "WordsmithApp";
    private final static Logger log = LoggerFactory.getLogger(WordsmithApplication.class);

    /**
     * Built on first demand by getClient(true) and discarded by closeClient(); every getClient()
     * call after that returns this same instance until it is closed.
     */
    private WordsClient mClient;
    private Handler mHandler;
    /**
     * Single worker thread, so LoadConfigTask and RegisterTask run one at a time in submission
     * order; set to null by shutdown().
     */
    private ExecutorService mExecutorService;
    private BroadcastDispatcher dispatcher;
    private AndroidNotificationService notificationService;
    private Activity activeActivity;
    /**
     * Time in ms of the last setActiveActivity call; starts at 0, so the first resume after launch
     * always counts as an activation.
     */
    private long lastActiveActivityChange;

    /**
     * Logging implementation used as the fallback, and as the value returned before onCreate
     * replaces analytics.
     */
    private AppAnalytics loggingAnalytics = new LoggingAppAnalytics();
    private AppAnalytics analytics = loggingAnalytics;

    public WordsmithApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered first so that every activity resume and pause from this point on reaches the
        // foreground/background tracking.
        registerActivityLifecycleCallbacks(new ActivityListener());

        analytics = new AndroidFirebaseAppAnalytics(this);

        AndroidResources resources = AndroidResources.builder()
                .add("game", R.drawable.ic_stat_notify_game)
                .build();
        String appKey = getResources().getString(R.string.onesignal_app_id);

        // The handlers are attached before start() so that no notification event arrives while a
        // handler is still unset.
        notificationService = new AndroidNotificationService(this, resources, AndroidOneSignalPushAdapter.of(this, appKey));
        notificationService.setNotificationActionHandler(new AppNotificationActionHandler(this));
        notificationService.setNotificationReceivedHandler(new AppNotificationReceivedHandler(this));
        notificationService.setPushInstanceInfoHandler(new PushInstanceTracker(this));
        notificationService.start();

        // Must run after notificationService is assigned, because the categories are created
        // through it.
        initNotificationCategories();

        SharedPreferences prefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

        Log.init(getApplicationContext(), false);
        mHandler = new Handler();

        String facebookAppId = getResources().getString(R.string.facebook_app_id);
        String facebookClientToken = getResources().getString(R.string.facebook_client_token);
        FacebookSdk.setApplicationId(facebookAppId);
        FacebookSdk.setClientToken(facebookClientToken);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Drops any client already built, so the next getClient() call constructs a fresh one.
        closeClient();
        // Created before the version checks below, because onUpgrade calls loadConfig, which
        // submits to this executor.
        mExecutorService = Executors.newFixedThreadPool(1);

        // Stops the executor when the runtime shuts down normally; shutdown() tolerates being
        // called again from onTerminate.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                shutdown();
            }
        });

        int currentVersion = WordsUtils.getVersion(this);
        int defaultConfigInstallVersion = prefs.getInt("defaultConfigInstallVersion", 0);
        // Defaults from R.xml.config are written when they were never installed or when the app
        // version changed; for example, stored version 41 with current version 42 reloads them.
        if (!prefs.contains("defaultConfigInstallDate") || defaultConfigInstallVersion != currentVersion) {
            Log.i(TAG, "Loading default configuration.");
            Map<String, Object> defaultConfig = new PropertiesInflater(this).inflate(R.xml.config);
            SharedPreferences.Editor editor = prefs.edit();
            WordsUtils.saveSharedPrefs(defaultConfig, prefs, editor, false);
            editor.putLong("defaultConfigInstallDate", System.currentTimeMillis());
            editor.putInt("defaultConfigInstallVersion", currentVersion);
            editor.commit();
        }

        // Set logging level for application.
        int appLogLevel = prefs.getInt("appLogLevel", Log.OFF);
        // The level comes from preferences (default OFF); any other level shows a toast so the
        // user knows logging is on.
        Log.setApplicationLevel(appLogLevel);
        if ( Log.getApplicationLevel() != Log.OFF ) {
            Toast.makeText(this, getText(R.string.enabling_logs), Toast.LENGTH_SHORT).show();
        }

        long date = prefs.getLong("installDate", -1);
        // -1 marks "never recorded", so the install date is written only on the first launch and
        // never overwritten.
        if (date == -1) {
            prefs.edit()
                    .putLong("installDate", System.currentTimeMillis())
                    .commit();
        }
        int installVersion = WordsUtils.getVersion(this);
        int savedInstallVersion = prefs.getInt("installVersion", 0);
        // On a first launch the saved version is 0, so onUpgrade(0, current) also runs for a fresh
        // install, not only for real upgrades.
        if (savedInstallVersion != installVersion) {
            onUpgrade(savedInstallVersion, installVersion);
            // The new version is stored after onUpgrade, so onUpgrade runs again on the next
            // launch if the process dies before this commit.
            prefs.edit().putInt("installVersion", installVersion).commit();
        }

        dispatcher = new BroadcastDispatcher();
        // A config load can carry a new force-refresh token, which onConfigChanged turns into a
        // one-time forced sync.
        dispatcher.registerReceiver("com.bralerix.games.wordsmith.CONFIG_LOADED", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onConfigChanged();
            }
        });
        dispatcher.registerReceiver("com.bralerix.games.wordsmith.PUSH_REGISTRATION_ERROR", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The error toast appears only when debug-level (3) logging is enabled for this
                // tag; otherwise the error is dropped silently.
                if ( Log.isApplicationLoggable(TAG, 3) ) {
                    String error = intent.getStringExtra("error");
                    Log.d(TAG, "Unable to register push notifications. " + error);
                    Toast
                            .makeText(WordsmithApplication.this,
                                    getString(R.string.push_registration_error, error),
                                    Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        // The dispatcher is registered with its own filter, so it receives both actions above;
        // onTerminate unregisters it.
        registerReceiver(dispatcher, dispatcher.getFilter());

        initializeAdsConsent();
    }

    /**
     * Requests updated ad consent info only when an app key is configured; an empty key string
     * skips the request entirely.
     */
    private void initializeAdsConsent() {
        String appKey = getText(R.string.appodeal_app_key).toString();
        if ( appKey.length() > 0 ) {
            ConsentManager consentManager = ConsentManager.getInstance(this);
            consentManager.requestConsentInfoUpdate(appKey, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(Consent consent) {
                }

                @Override
                public void onFailedToUpdateConsentInfo(ConsentManagerException e) {
                    e.getCode();
                    e.getReason();
                }
            });
        }
    }

    /**
     * Declares the five notification channels under fixed ids; only app_important_updates sets
     * HIGH importance, and the rest keep the builder's default.
     */
    private void initNotificationCategories() {
        List<NotificationCategory> categories = new ArrayList<>();
        categories.add(NotificationCategory.builder()
                .id("game_reminders")
                .name("Game Reminders").description("Reminders to play games.")
                .build());
        categories.add(NotificationCategory.builder()
                .id("game_play")
                .name("Game Play")
                .description("Notifications for game play such as a player played a word.").build());
        categories.add(NotificationCategory.builder()
                .id("app_updates")
                .name("Updates")
                .description("Application updates and news information.")
                .build());
        categories.add(NotificationCategory.builder()
                .id("app_important_updates")
                .name("Important Updates")
                .description("Important application updates and news information.")
                .importance(Importance.HIGH)
                .build());
        categories.add(NotificationCategory.builder()
                .id("related_updates")
                .name("Related Updates")
                .description("Updates about other updates and news that you might be interested in.")
                .build());
        notificationService.createNotificationCategories(categories);
    }

    /**
     * Reads the preference on every call, so turning analytics off takes effect at once and
     * callers then get the logging implementation.
     */
    public AppAnalytics getAnalytics() {
        if (isAnalyticsEnabled()) {
            return analytics;
        } else {
            return loggingAnalytics;
        }
    }

    public boolean isAnalyticsEnabled() {
        SharedPreferences prefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        // Analytics is on unless the user has explicitly stored false.
        return prefs.getBoolean("analytics_enabled", true);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The receiver is unregistered before the executor is stopped, so no config broadcast
        // arrives after shutdown.
        unregisterReceiver(dispatcher);
        shutdown();
    }

    /**
     * Called from onCreate() when the installed version differs from the last recorded one.
     *
     * @param oldVersion previously recorded install version
     * @param newVersion current version
     */
    protected void onUpgrade(int oldVersion, int newVersion) {

        SharedPreferences prefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

        // Removing the last registration time makes registerAccount's age check pass (0 + interval
        // < now), so the account re-registers on the next activation.
        prefs.edit().remove("lastRegisterTime").commit();

        // true forces LoadConfigTask to be queued regardless of when config was last loaded.
        loadConfig(true);
    }

    /**
     * Called when a player logs in or switches accounts.
     */
    public void onPlayerChanged() {

        // Make sure we are deleting existing player data.
        getContentResolver().delete(WordsStore.CLEAR_PLAYER_DATA_CONTENT_URI, null, null);
        // Both stores are cleared before syncAll below, so data fetched for the new player is not
        // wiped afterwards.
        getContentResolver().delete(WordsmithProvider.CLEAR_PLAYER_DATA_CONTENT_URI, null, null);

        // Entitlements need to be synced again for the new player.
        SharedPreferences prefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("entitlements_have_synced", false).commit();

        // Sync everything when a player has changed.
        WordsmithServiceHelper.syncAll(this, true, true, true, null);

        // Update notifications.
        final Intent controllerIntent = new Intent(this, NotificationController.class);
        // Limits the broadcast to this package, so only the app's own NotificationController
        // receives it.
        controllerIntent.setPackage(getPackageName());
        sendBroadcast(controllerIntent);
    }

    /**
     * Returns true only when this is the free build, the pro build is also installed, and
     * developer mode is off.
     */
    protected boolean checkAppConflicts() {
        if ( WordsUtils.isFreeVersion(this) && WordsUtils.isProInstalled(this) ) {
            if ( WordsUtils.isDevMode(this) ) {
                // Don't check app conflicts for developers.
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean isFacebookLinked() {
        // A link exists exactly when a facebookId string is stored in preferences.
        return getFacebookId() != null;
    }

    public String getFacebookId() {
        SharedPreferences preferences = getSharedPreferences("com.bralerix.games.wordsmith_preferences", MODE_PRIVATE);
        return preferences.getString("facebookId", null);
    }

    /**
     * Returns the application wide UI handler.
     *
     * @return Handler
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Returns the application wide executor service.
     *
     * @return ExecutorService
     */
    public ExecutorService getExecutorService() {
        return mExecutorService;
    }

    /**
     * Uses perform_force_refresh as a one-time token: for value "7" it sets trigger_refresh_7 and
     * forceGameRefresh once, and later config loads with the same token change nothing. A new
     * token value triggers another refresh, which autoSync consumes.
     */
    protected void onConfigChanged() {

        SharedPreferences prefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        String forceRefreshVal = prefs.getString("perform_force_refresh", null);
        if (forceRefreshVal != null) {

            String prefKey = "trigger_refresh_" + forceRefreshVal;
            boolean needsRefresh = !prefs.getBoolean(prefKey, false);

            if (needsRefresh) {

                prefs.edit()
                        .putBoolean(prefKey, true)
                        .putBoolean("forceGameRefresh", true)
                        .commit();
            }
        }
    }

    /**
     * Called with the activity on resume and with null on pause, and fires an activation only on a
     * null-to-activity change more than 5 s after the previous change. Example: pause at t=100000
     * ms and resume at t=103000 gives 105000 < 103000, which is false, so there is no activation;
     * resuming at t=106000 activates.
     */
    private void setActiveActivity(Activity activity) {
        boolean wasInactive = activeActivity == null;
        this.activeActivity = activity;
        boolean isActiveNow = activeActivity != null;
        if (wasInactive && isActiveNow) {
            if (lastActiveActivityChange + 5000 < System.currentTimeMillis()) {
                onApplicationActivated();
            }
        }
        // Updated on every change, pauses included, so the 5 s window is measured from the most
        // recent pause.
        lastActiveActivityChange = System.currentTimeMillis();
    }

    private void onApplicationMovedToForeground() {

    }

    public void applicationActivated() {

    }

    /**
     * Runs the steps in this order: config check, registration, trigger sync, auto sync, then a
     * notification refresh; config and registration are only queued on the executor and may finish
     * after the syncs start.
     */
    private void onApplicationActivated() {
        log.info("onApplicationActivated");

        // Clear logs if needed.
        Log.clearLogsIfNeeded();

        // Check for the configuration on activation.
        // It will do it when the configuration is too old.
        loadConfig(false);

        // Make sure we are registered to the rest service.
        registerAccount();

        // Sync with the triggers.
        SyncTriggerHelper.sync(this);

        // Make sure we sync if user came from background.
        autoSync();

        // Update notifications.
        final Intent controllerIntent = new Intent(this, NotificationController.class);
        controllerIntent.setPackage(getPackageName());
        sendBroadcast(controllerIntent);
    }

    private void onApplicationMovedToBackground() {
        SharedPreferences prefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        // Clearing the last check time means the next autoSync treats the last check as time 0, so
        // coming back from the background syncs if the interval check is enabled.
        prefs.edit().remove("lastCheckMessagesTime").commit();
    }

    /**
     * Returns true when a sync was started. A pending forced refresh wins and is consumed.
     * Otherwise a sync runs when the configured interval has passed since lastCheckMessagesTime.
     * Example: min seconds 300, last check at 1,000,000 ms, now 1,200,000: 1,300,000 < 1,200,000
     * is false, so no sync.
     */
    private boolean autoSync() {
        final SharedPreferences prefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        boolean force = false;
        if (prefs.contains("forceGameRefresh")) {
            force = prefs.getBoolean("forceGameRefresh", false);
            // The flag is removed even when it holds false, so each forced refresh leads to at
            // most one forced sync.
            prefs.edit().remove("forceGameRefresh").commit();
        }
        if (force) {
            WordsmithServiceHelper.syncAll(this, true, false, false, null);
            return true;
        } else {
            long lastCheckTime = prefs.getLong("lastCheckMessagesTime", 0);
            // -1 disables the automatic check.
            int minSeconds = prefs.getInt("auto_check_messages_min_seconds", -1);
            long minInterval = minSeconds * 1000;
            if (minSeconds != -1 && lastCheckTime + minInterval < System.currentTimeMillis()) {
                // The check time is written before the sync starts, so another activation within
                // the interval does not start a second sync.
                prefs.edit().putLong("lastCheckMessagesTime", System.currentTimeMillis()).commit();
                WordsmithServiceHelper.syncAll(this, false, false, false, null);
                return true;
            }
        }
        return false;
    }

    public boolean isAdSupported() {
        return WordsUtils.isAdsEnabled(getApplicationContext());
    }

    /**
     * Load the remote configuration if the configuration has expired or onUpgrade is set.
     *
     * @return True if the load config task was queued.
     */
    public boolean loadConfig(boolean onUpgrade ) {
        SharedPreferences prefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

        // Do we need to reload configuration?
        long lastConfigLoadTime = prefs.getLong("configLoadedTime", 0);
        // Interval in seconds from config, default 84600, turned into ms (84,600,000); a load is
        // due once configLoadedTime plus this is in the past.
        long maxExpirationTime = prefs.getInt("load_config_min_interval_seconds", 84600) * 1000;

        if (onUpgrade || lastConfigLoadTime + maxExpirationTime < System.currentTimeMillis()) {
            // Requires the executor created in onCreate, which shutdown() clears.
            mExecutorService.submit(new LoadConfigTask(this));
            return true;
        }
        return false;
    }

    private void shutdown() {
        if (mExecutorService != null) {
            // shutdownNow interrupts the running task and discards queued ones; nulling the field
            // makes a second call a no-op.
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
    }

    /**
     * Register the account with the game server every 23 1/2 hours by default, or when the
     * version changed. Otherwise this will not do anything.
     *
     * @return True if the register task was queued.
     */
    public boolean registerAccount() {

        SharedPreferences prefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

        // getPlayerId can also clear stored credentials and open SetupActivity; with no player id
        // nothing is queued and false is returned.
        String playerId = getPlayerId();
        if (playerId == null) {
            return false;
        }

        boolean registered = false;

        long lastRegistered = prefs.getLong("lastRegisterTime", 0);
        int registeredVersion = prefs.getInt("lastRegisterVersion", 0);
        long maxAge = prefs.getInt("register_min_interval_seconds", 84600) * 1000;

        int currentVersion = WordsUtils.getVersion(this);
        // Registers when the app version differs from the last registered one or the interval has
        // passed; with nothing stored (time 0, version 0), the first call always registers.
        if (registeredVersion != currentVersion || lastRegistered + maxAge < System.currentTimeMillis()) {

            RegisterTask task = new RegisterTask(this);
            mExecutorService.submit(task);
            registered = true;
        }

        return registered;
    }

    /**
     * After this, getClient() builds a new client that re-reads host, port and preferences.
     */
    public void closeClient() {
        if (mClient != null) {
            mClient.close();
            mClient = null;
        }
    }

    public WordsClient getClient() {
        return getClient(true);
    }

    /**
     * When no playerId is stored but the client still holds a username or password, those
     * credentials are removed and SetupActivity is started. NEW_TASK is needed because the start
     * comes from the application context. Null is still returned. getClient() creates the client
     * if needed.
     */
    public String getPlayerId() {
        SharedPreferences prefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        String playerId = prefs.getString("playerId", null);
        if (playerId == null && (getClient().getUsername() != null || getClient().getPassword() != null)) {
            getClient().removeCredentials();
            Intent it = new Intent(this, SetupActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(it);
        }
        return playerId;
    }

    /**
     * Tags crash reports with the current user; it does nothing until a client exists.
     */
    public void userInfoUpdated() {
        if ( mClient != null ) {
            FirebaseCrashlytics.getInstance().setCustomKey("username", mClient.getUsername());
            FirebaseCrashlytics.getInstance().setCustomKey("playerId", getPlayerId());
        }
    }

    /**
     * Returns the WordsClient
     *
     * @param create If true, this will create a WordsClient if it doesn't exist
     * @return the client, or null if none exists and create is false
     */
    public WordsClient getClient(boolean create) {
        // The host is picked from three sources, each overriding the one before: the hostname/port
        // resources, the serverName preference, and the debug.<package>.server system property. A
        // value with a colon, such as "name:8443", sets the port to 8443, and a value without one
        // uses port 443. A non-numeric port makes Integer.parseInt throw NumberFormatException.
        if (mClient == null && create) {
            SharedPreferences prefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", MODE_PRIVATE);

            Resources res = getResources();
            String hostname = res.getString(R.string.hostname);
            int port = res.getInteger(R.integer.port);
            String host = prefs.getString("serverName", null);
            String prop = SystemProperties.get("debug." + getPackageName() + ".server");
            if (prop != null) {
                if (Log.isLoggable(TAG, 4)) {
                    Log.i(TAG, "API Server Override: " + prop);
                }
                host = prop;
            }
            if (host != null && host.trim().length() > 0) {
                String[] parts = host.trim().split("\\:");
                if (parts.length == 1) {
                    hostname = parts[0];
                    port = 443;
                } else {
                    hostname = parts[0];
                    port = Integer.parseInt(parts[1]);
                }
            }

            if (Log.isLoggable(TAG, 4)) {
                Log.i(TAG, "Connecting WordsClient to " + hostname + " on port " + port);
            }

            boolean releaseCandidate = getResources().getBoolean(R.bool.release_candidate);
            OkHttpClient httpClient = createHttpClient(prefs, this);
            String apiRootUrl = "https://" + hostname;
            // The default HTTPS port is left out of the URL; any other port is appended as
            // ":port".
            if (port != 443) apiRootUrl += ":" + port;

            String userAgent = buildUserAgent(this);
            mClient = new WordsClient(getApplicationContext(), httpClient, apiRootUrl, userAgent);
            mClient.setReleaseCandidate(releaseCandidate);

            // Runs after mClient is assigned, so the getPlayerId call inside it reuses this client
            // instead of building another.
            userInfoUpdated();

            boolean connected = false;
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected())
                connected = true;

            // Connectivity is sampled only once, when the client is created.
            mClient.setConnected(connected);
        }
        return mClient;
    }

    /**
     * Falls back to "unknown" when the package lookup fails.
     */
    public String getVersionName(Context ctx) {
        String versionName = "unknown";
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return versionName;
    }

    /**
     * Produces "name/version(Android release, density, layout; manufacturer, product, model,
     * display; timezone)".
     */
    private String buildUserAgent(Context ctx) {
        String versionName = getVersionName(ctx);
        StringBuilder builder = new StringBuilder();
        builder.append(ctx.getString(R.string.http_client_name));
        builder.append("/");
        builder.append(versionName);
        builder.append("(");
        builder.append("Android ");
        builder.append(Build.VERSION.RELEASE);
        builder.append(", ");
        builder.append(WordsUtils.getDeviceDensityName(this));
        builder.append(", ");
        builder.append(WordsUtils.getScreenLayoutName(this));
        builder.append("; ");
        builder.append(Build.MANUFACTURER);
        builder.append(", ");
        builder.append(Build.PRODUCT);
        builder.append(", ");
        builder.append(Build.MODEL);
        builder.append(", ");
        builder.append(Build.DISPLAY);
        builder.append("; ");
        builder.append(WordsUtils.getTimezoneDisplayName());
        builder.append(")");
        return builder.toString();
    }

    private OkHttpClient createHttpClient(SharedPreferences prefs, Context ctx) {
        // Cookies are kept in memory and persisted to shared preferences, so server session
        // cookies survive process restarts.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(ctx));
        return new OkHttpClient.Builder()
                .callTimeout(prefs.getInt("http_connect_timeout_seconds", 30), TimeUnit.SECONDS)
                .connectTimeout(prefs.getInt("http_connect_timeout_seconds", 30), TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cookieJar(cookieJar)
                .build();
    }

    /**
     * Reads the whole application log into memory, one "\n" per line, and offers it through a
     * share chooser started from the caller's context. A missing file or a read error shows a
     * toast and sends nothing.
     */
    public void sendLog(Context context) {
        StringBuilder body = new StringBuilder();
        File file = Log.getApplicationLogFile();
        if (!file.isFile()) {
            Toast.makeText(this, "Log file doesn't exist.", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line = reader.readLine();
                while (line != null) {
                    body.append(line);
                    body.append('\n');
                    line = reader.readLine();
                }
            } finally {
                // Closed in finally so the file handle is released even when a read throws.
                reader.close();
            }
        } catch (IOException ex) {
            Toast.makeText(this, "Cannot read log file.", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Wordsmith Log File");
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        context.startActivity(Intent.createChooser(intent, "Send Log"));
    }

    /**
     * Turns a service error bundle into a toast. For a WordsException the client error takes
     * precedence over the server error when both are set. Any other non-null exception shows the
     * generic cannot-connect text. Each non-null exception is then recorded in crash reporting.
     */
    public void onServiceError(Activity activity, Bundle data) {

        Log.i(TAG, "Received WordsmithService Error: " + data);

        if (data != null) {
            Resources resources = getResources();

            Throwable exceptionSer = (Throwable) data.getSerializable("exception");
            if (exceptionSer instanceof WordsException) {
                WordsException wordsEx = (WordsException) exceptionSer;
                if (wordsEx.hasServerError() || wordsEx.hasClientError()) {
                    String errorMessage = null;
                    if (wordsEx.hasClientError()) {

                        int clientCode = wordsEx.getClientErrorCode();
                        // Client codes map into the array by negation: code -1003 gives pos 3 and
                        // exceptions[3]. Code -1000 gives pos 0, and positive codes give a
                        // negative pos; both use the generic entry 0.
                        int pos = -(1000 + clientCode);
                        String[] exceptions = resources.getStringArray(R.array.words_client_exception_codes);
                        if (pos > 0 && pos < exceptions.length) {
                            errorMessage = exceptions[pos];
                        } else {
                            // Generic client error message.
                            errorMessage = safeFormat(exceptions[0], clientCode);
                        }
                    } else if (wordsEx.hasServerError()) {

                        int serverCode = wordsEx.getServerErrorCode();
                        String[] exceptions = resources.getStringArray(R.array.words_server_exception_codes);
                        // Server codes index the array directly; 0, negative or too-large codes
                        // use the generic entry 0, formatted with the code.
                        if (serverCode > 0 && serverCode < exceptions.length) {
                            errorMessage = exceptions[serverCode];
                        } else {
                            // Generic server error message.
                            errorMessage = safeFormat(exceptions[0], serverCode);
                        }
                    }
                    if (errorMessage != null) {
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (exceptionSer != null) {
                // Unknown exception
                Toast
                        .makeText(activity, resources.getText(R.string.cannot_connect_exception),
                                Toast.LENGTH_LONG)
                        .show();
            }

            if (exceptionSer != null) {
                FirebaseCrashlytics.getInstance().recordException(exceptionSer);
            }
        }
    }

    /**
     * Returns the format string unchanged when String.format throws, for example when a conversion
     * does not match the argument's type.
     */
    private static String safeFormat(String format, Object... params) {
        try {
            return String.format(format, params);
        } catch (Exception ex) {
            Log.w(TAG, "Cannot format string: " + format + ",params=" + params);
            return format;
        }
    }

    /**
     * Tracks whether any activity is in the foreground. A pause schedules a check 500 ms later,
     * and a resume before then cancels it, so moving between the app's own activities does not
     * count as going to the background.
     */
    private class ActivityListener implements ActivityLifecycleCallbacks {
        public static final long CHECK_DELAY = 500;
        private boolean mForeground, mPaused;

        /**
         * This handler is separate from the application's mHandler field; it only runs the delayed
         * background check.
         */
        private Handler mHandler;
        private Runnable mCheck;

        public ActivityListener() {
            mHandler = new Handler();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            trackActivity(activity, "onCreate");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            trackActivity(activity, "onStart");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mPaused = false;
            boolean wasBackground = !mForeground;
            mForeground = true;

            // Cancels a pending background check from the previous pause, which covers the
            // hand-off from one activity to the next.
            if (mCheck != null) mHandler.removeCallbacks(mCheck);

            if (wasBackground) {
                Log.d(TAG, "went foreground");
                onApplicationMovedToForeground();
            } else {
                Log.d(TAG, "still foreground");
            }

            trackActivity(activity, "onResume");
            // Runs after the foreground update; the activation logic in setActiveActivity applies
            // its own 5 s rule.
            setActiveActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            mPaused = true;

            if (mCheck != null) mHandler.removeCallbacks(mCheck);

            // Delay the background check so switching between activities doesn't count.
            mCheck = new Runnable() {
                @Override
                public void run() {
                    // A resume within the delay sets mPaused to false, so the check then finds the
                    // app still in the foreground.
                    if (mForeground && mPaused) {
                        mForeground = false;
                        Log.d(TAG, "went background");
                        onApplicationMovedToBackground();
                    } else {
                        Log.d(TAG, "still foreground");
                    }
                }
            };

            mHandler.postDelayed(mCheck, CHECK_DELAY);

            trackActivity(activity, "onPaused");
            // Marks no activity as active; the next resume is the null-to-activity change that
            // setActiveActivity looks for.
            setActiveActivity(null);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            trackActivity(activity, "onStopped");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            trackActivity(activity, "onSaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            trackActivity(activity, "onDestroyed");
        }

        /**
         * Records the latest activity class and lifecycle step as crash-report keys; a null
         * activity clears both keys.
         */
        private void trackActivity(Activity activity, String lifecycleState) {
            if (activity != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("activity", activity.getClass().getName());
                FirebaseCrashlytics.getInstance().setCustomKey("activityLifecycle", lifecycleState);
            } else {
                FirebaseCrashlytics.getInstance().setCustomKey("activity", (String)null);
                FirebaseCrashlytics.getInstance().setCustomKey("activityLifecycle", (String)null);
            }
        }
    }
}
