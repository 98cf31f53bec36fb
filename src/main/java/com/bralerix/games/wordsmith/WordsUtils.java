/*
 * Static helpers shared across the word game app. They cover feature and build checks, player and
 * game lookups through the content provider, JSON and date parsing, ETag freshness checks, and
 * text formatting for lists and labels. Most flags come from one shared preferences file. Several
 * results (Play Services, C2DM, ADM, Amazon install, dev mode, version, device id, expiry) are
 * cached in static fields, and later calls reuse them for the life of the process. Two
 * single-permit semaphores let callers serialize provider writes and file work. A caller of
 * loadPlayerDataMapWithCursor owns the returned cursor and must close it.
 */
package com.bralerix.games.wordsmith;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.bralerix.android.media.SoundEffectPlayer;
import com.bralerix.android.util.DeviceUUID;
import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.core.PlayableMove;
import com.bralerix.games.wordsmith.core.Tile;
import com.bralerix.games.wordsmith.core.Word;
import com.bralerix.games.wordsmith.model.ETagInfo;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.model.InviteModel;
import com.bralerix.games.wordsmith.model.PlayerModel;
import com.bralerix.games.wordsmith.model.PlayerStateModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.provider.entitlement.EntitlementCursor;
import com.bralerix.games.wordsmith.provider.entitlement.EntitlementSelection;
import com.bralerix.games.wordsmith.support.PlayerData;
import com.bralerix.games.wordsmith.support.PlayerMapWithCursor;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WordsUtils
{
	private static final String TAG = "WordsUtils";

    private static final String SENSE_UI_LAUNCHER_NAME =
            "com.htc.launcher.Launcher";

	private static final Logger log =
			LoggerFactory.getLogger(WordsUtils.class);

    /**
     * A null value means the matching isXEnabled method has not run yet. After its first call the
     * field holds the cached answer, which is then combined with the preference on each later
     * call.
     */
    private static Boolean c2dmEnabled;
    private static Boolean gcmEnabled;
    private static Boolean admEnabled;

    private static Boolean senseUI;
    private static Boolean amazonInstall;
	/**
	 * Caches the free_version boolean resource. It is read once by isFreeVersion and never reset.
	 */
	private static Boolean freeVersion;
    private static Boolean devMode;
	private static Integer version;
    private static String deviceId;
	/**
	 * Caches the parsed expiration in epoch milliseconds. 0L means no usable date was configured,
	 * and isExpired then never reports expiry.
	 */
	private static Long expireTime;

    /**
     * Used only by isExpired. It parses with the device's default time zone, so a date resolves to
     * local midnight.
     */
    private static SimpleDateFormat dateFormat =
        new SimpleDateFormat("M/d/yyyy");

	/**
	 * Use for writing to content provider
	 */
	private static final Semaphore contentProviderSemaphore =
		new Semaphore(1);

    /**
     * Has one permit, so holders are mutually exclusive. No method here acquires it; callers use
     * it through getFileSystemSemaphore.
     */
    private static final Semaphore fileSystemSemaphore =
        new Semaphore(1);

	/**
	 * Reads the package name from a string resource and goes through isPackageInstalled, so a
	 * disabled install counts as absent.
	 */
	public static final boolean isProInstalled(Context context) {
        Resources res = context.getResources();
        return isPackageInstalled(
                context, res.getString(R.string.pro_package));
	}

    /**
     * Returns true if either the free package or the dev package is installed and enabled.
     */
    public static final boolean isFreeInstalled(Context context) {
        Resources res = context.getResources();
        if (isPackageInstalled(
                context, res.getString(R.string.free_package)))
        {
            return true;
        }

        if (isPackageInstalled(context, res.getString(R.string.dev_package)))
        {
            return true;
        }

        return false;
    }

	private static final boolean isPackageInstalled(Context context,
        String packageName)
	{
		PackageManager pmgr = context.getPackageManager();
		try
		{
			ApplicationInfo info =
				pmgr.getApplicationInfo(packageName, 0);

			// An installed but disabled package reports false, the same as a missing one.
			return info.enabled;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	public static final boolean isTournamentVersion(Context context)
	{
		// Requires an exact package name match, so variants with suffixes do not count as the
		// tournament build.
		return context.getPackageName().equals(
			"com.bralerix.games.wordsmith.tournament");
	}

	public static final boolean isTournamentFreePlayEnabled(Context context)
	{
		SharedPreferences prefs =
			context.getSharedPreferences(
				"com.bralerix.games.wordsmith_preferences", 0);

		return prefs.getBoolean("feature_tournament_free_play_enabled", false);
	}

	public static final boolean isAdsEnabled(Context context)
	{
		// Only tournament builds and free builds can show ads. isFreeVersion(context) here takes
		// the unlock flag into account, so an unlocked free build reports no ads. Inside those
		// builds, the feature_ads_disabled preference turns ads off.
		if (isTournamentVersion(context) || isFreeVersion(context))
		{
			SharedPreferences prefs =
				context.getSharedPreferences(
					"com.bralerix.games.wordsmith_preferences", 0);

			return !prefs.getBoolean("feature_ads_disabled", false);
		}

		return false;
	}

	public static final boolean isProEnabled(Context context)
	{
		SharedPreferences prefs =
			context.getSharedPreferences(
				"com.bralerix.games.wordsmith_preferences", 0);

		return prefs.getBoolean("feature_pro_enabled", false);
	}

	public static final boolean isFreeVersion(Context context)
	{
		return isFreeVersion(context, true);
	}

	/**
	 * Example with free_version true: pro flag off and unlocked false gives true. The same case
	 * with unlocked true gives true only when considerUnlock is false. The pro preference set to
	 * true always gives false.
	 */
	public static final boolean isFreeVersion(Context context,
		boolean considerUnlock)
	{
		if (freeVersion == null)
		{
			freeVersion = context.getResources().getBoolean(R.bool.free_version);
		}

		boolean notPro = freeVersion && !isProEnabled(context);

		if (considerUnlock)
			return notPro && !isUnlocked(context);
		else
			return notPro;
	}

	public static final boolean isUnlocked(Context context)
	{
		SharedPreferences prefs =
			context.getSharedPreferences(
				"com.bralerix.games.wordsmith_preferences", 0);

		return prefs.getBoolean("unlocked", false);
	}

	public static final boolean isBeaconEnabled(Context context)
	{
		SharedPreferences prefs =
			context.getSharedPreferences(
				"com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

		return prefs.getBoolean("beacon_enabled", true);
	}

    public static final boolean isADMEnabled(Context context)
    {
        // Tests for the ADM class at runtime. A missing class means the device lacks Amazon
        // messaging, and the result is cached as false.
        if (admEnabled == null)
        {
            try
            {
                Class.forName("com.amazon.device.messaging.ADM");
                admEnabled = true;
            }
            catch (ClassNotFoundException ex)
            {
                admEnabled = false;
            }
        }

        if (admEnabled)
        {
            SharedPreferences prefs =
                context.getSharedPreferences(
                    "com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

            // The cached field is overwritten with the preference. Once the preference reads
            // false, the field stays false, and later calls return false without reading the
            // preference again.
            admEnabled = prefs.getBoolean(
                "adm_enabled", true);
        }

        return admEnabled;
    }

    public static final boolean isGCMEnabled(Context context)
    {
        // Play Services availability is checked once. Only ConnectionResult.SUCCESS enables it,
        // and after that the gcm_enabled preference can still turn it off.
        if (gcmEnabled == null)
        {
            gcmEnabled = false;

            int result =
                GoogleApiAvailability.getInstance().
                    isGooglePlayServicesAvailable(context);

            gcmEnabled = result == ConnectionResult.SUCCESS;
        }

        if (gcmEnabled)
        {
            SharedPreferences prefs =
                context.getSharedPreferences(
                    "com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

            gcmEnabled = prefs.getBoolean(
                "gcm_enabled", true);
        }

        return gcmEnabled;
    }

    public static final boolean isC2DMEnabled(Context context)
    {
        if (c2dmEnabled == null)
        {
            c2dmEnabled = false;

            // Check if a C2DM registration service exists
            PackageManager pm = context.getPackageManager();
            // C2DM is enabled if any resolved service for the register intent has a serviceInfo.
            // An empty result list leaves it false.
            List<ResolveInfo> intents = pm.queryIntentServices(
                new Intent("com.google.android.c2dm.intent.REGISTER"), 0);

            for (ResolveInfo intent : intents)
            {
                if (intent.serviceInfo != null)
                {
                    c2dmEnabled = true;
                    break;
                }
            }
        }

        if (c2dmEnabled)
        {
            SharedPreferences prefs =
                context.getSharedPreferences(
                    "com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

            // As with ADM and GCM, a false preference is cached and sticks for the rest of the
            // process.
            c2dmEnabled = prefs.getBoolean(
                "c2dm_enabled", true);
        }

        return c2dmEnabled;
    }

	/**
	 * Builds a map from game id to unread message count. Example: unread rows for games 7, 7 and 9
	 * give {7=2, 9=1}. A null cursor or no rows gives an empty map.
	 */
	public static final Map<Long, Integer> getUnreadMessages(Context context)
	{
		Map<Long, Integer> result =
			new HashMap<Long, Integer>();

		// Under SQL semantics, rows where read is NULL also fail this test, so they are not
		// counted.
		Cursor c = context.getContentResolver().query(
			WordsStore.ChatMessages.CONTENT_URI,
			new String[] { "game_id" },
			"read != 1",
			null,
			null);

		try
		{
			if (c != null && c.moveToFirst())
			{
				final int col = c.getColumnIndex("game_id");
				do
				{
					long gameId = c.getLong(col);

					Integer count = result.get(gameId);
					if (count == null)
						count = Integer.valueOf(1);
					else
						count = Integer.valueOf(count.intValue() + 1);

					result.put(gameId, count);
				}
				while (c.moveToNext());
			}
		}
		finally
		{
			if (c != null)
				c.close();
		}

		return result;
	}

	public static final boolean isOverTimeThreshold(Context context,
		int timeResId, String key)
	{
		SharedPreferences prefs =
			context.getSharedPreferences(
				"com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

		// The stored time is replaced with now on every call, even when the result is false. Each
		// call therefore restarts the window. A missing key reads as -1, which counts as crossing
		// the threshold.
		long oldTs = prefs.getLong(key, -1L);
		long now = System.currentTimeMillis();

		// Update to now
		prefs.edit().putLong(key, now).commit();

		final int mult = 1000;
		Resources res = context.getResources();
		// The resource holds seconds. A value of 3600 gives 3,600,000 ms, so the result is true
		// only if the previous call was over an hour ago. The product is int arithmetic, so the
		// resource must stay at or below 2,147,483.
		int delay = res.getInteger(timeResId) * mult;

		if (oldTs == -1L)
			return true;// First time, so treat as if we crossed the threshold
		else if (oldTs + delay < now)
			return true;
		else
			return false;
	}

	public static final int getVersion(Context context)
	{
		// The version code is read once from the package manager. A lookup failure caches 0.
		if (version == null)
		{
			try
			{
				PackageInfo info =
					context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);

				version = info.versionCode;
			}
			catch (PackageManager.NameNotFoundException ex)
			{
				// Never happens
				version = 0;
			}
		}

		return version;
	}

	public static final String getDeviceId(Context context)
	{
		if (deviceId == null)
		{
			// The device UUID is converted to a string once and reused, so later calls don't reach
			// DeviceUUID again.
			deviceId =
				DeviceUUID.getDeviceUUID(context).
					toString();
		}

		return deviceId;
	}

	public static final boolean isExpired(Context context)
	{
		// Parsing runs only on the first call. A blank, unparsable or missing expiration_date
		// leaves expireTime at 0, meaning no expiry.
		if (expireTime == null)
		{
			expireTime = 0L;

			String expiration;

			Resources res = context.getResources();
			expiration = res.getString(R.string.expiration_date);

			if (expiration != null)
			{
				if (Log.isLoggable(TAG, 4))
				{
					Log.i(TAG, "App expires " + expiration);
				}

				expiration = expiration.trim();
				if (expiration.length() > 0)
				{
					try
					{
						Date expireDate = dateFormat.parse(expiration);
						expireTime = expireDate.getTime();
					}
					catch (ParseException ex)
					{
					}
				}
			}
		}

		// The app is expired only when a date was parsed and that instant is already in the past.
		return expireTime != 0L && expireTime < System.currentTimeMillis();
	}

	public static final WordsClient getClient(Context context)
	{
		return getClient(context, true);
	}

	/**
	 * The context must belong to WordsmithApplication, because the application context is cast to
	 * it. The start flag is passed straight to the application's getClient.
	 */
	public static final WordsClient getClient(Context context, boolean start)
	{
		WordsmithApplication app =
			(WordsmithApplication)context.getApplicationContext();

		return app.getClient(start);
	}

	public static final String trimToNull(String str)
	{
		// Blank strings become null. Non-blank strings come back untrimmed, so " a " is returned
		// as " a ".
		return str == null || str.trim().length() == 0 ? null : str;
	}

	public static final boolean isEmulator()
	{
		if (Build.PRODUCT.indexOf("sdk") != -1)
			return true;
		else
			return false;
	}

	/**
	 * Picks one entry of a string-array resource by index and fills it with String.format in the
	 * default locale. An index outside the array throws.
	 */
	public static final String getTextMulti(Resources res, int resId,
		int index, Object... params)
	{
		CharSequence[] messages = res.getTextArray(resId);

		return String.format(
			messages[index].toString(),
			params);
	}

	public static final String getText(
		Resources res, int resId, Object... params)
	{
		return res.getString(resId, params);
	}

	/**
	 * Turns a stored letter into display text, for example 'a' gives "A". The '?' character maps
	 * to null, and textToLetter maps null or empty text back to '?', so the two methods
	 * round-trip.
	 */
	public static final String letterToText(char letter)
	{
		letter = Character.toUpperCase(letter);
		if (letter == '?')
			return null;
		else
			return Character.toString(letter);
	}

	public static final char textToLetter(String text)
	{
		// Only the first character of the text is used and lowercased, so "Ab" gives 'a'.
		if (text == null || text.length() == 0)
			return '?';
		else
			return Character.toLowerCase(text.charAt(0));
	}

	/**
	 * Each character becomes a Tile at position 0,0. Null text gives null, and empty text gives an
	 * empty array.
	 */
	public static final Tile[] parseTiles(String text)
	{
		Tile[] result = null;

		if (text != null)
		{
			result = new Tile[text.length()];
			for (int i = 0; i < text.length(); i++)
				result[i] = new Tile(text.charAt(i), 0, 0);
		}

		return result;
	}

	/**
	 * Coordinates are scaled to micro-degrees, truncated toward zero and written in base 16,
	 * joined by 'z'. Example: latitude 1.5 and longitude -1.5 give 1500000 and -1500000, which
	 * produce "16e360z-16e360".
	 */
	public static final String formatLocation(Location loc)
	{
		String result = null;

		if (loc != null)
		{
			int lat = (int)(loc.getLatitude()  * 1E6);
			int lng = (int)(loc.getLongitude() * 1E6);

			result =
				Integer.toString(lat, 16) +
				"z" +
				Integer.toString(lng, 16);
		}

		return result;
	}

	public static final Date newGMTDate()
	{
		// Calendar.getTime returns the current instant whatever the zone, so the millisecond value
		// equals that of a plain new Date().
		Calendar c =
			Calendar.getInstance(TimeZone.getTimeZone("GMT"));

		return c.getTime();
	}

	public static final String optString(JSONObject json, String name,
		String fallback)
	{
		String result = fallback;

		Object o = json.opt(name);
		// JSONObject.NULL.equals is true both for a JSON null and for the null that opt returns on
		// a missing key, so both cases give the fallback. Non-string values go through toString,
		// so the number 5 becomes "5".
		if (JSONObject.NULL.equals(o))
			result = fallback;
		else
		{
			String str = o.toString();
			if (str.length() == 0)
				result = fallback;
			else
				result = str;
		}

		return result;
	}

	/**
	 * Works like optString but then looks up the enum constant by its exact, case-sensitive name.
	 * An unknown name logs a warning and returns the fallback.
	 */
	public static final <T extends Enum<T>> T optEnum(
		JSONObject json, Class<T> clazz, String name, T fallback)
	{
		T result = fallback;

		Object o = json.opt(name);
		if (JSONObject.NULL.equals(o))
			result = fallback;
		else
		{
			String str = o.toString();
			if (str.length() == 0)
				result = fallback;
			else
			{
				try
				{
					result = Enum.valueOf(clazz, str);
				}
				catch (Exception ex)
				{
					Log.w(TAG, "Enum value not supported: " + clazz + ",value=" + str);
				}
			}
		}

		return result;
	}

	public static final double optDouble(JSONObject json, String name,
		double fallback)
	{
		// JSONObject.optDouble returns NaN when the key is missing or not numeric, so those cases
		// give the fallback. A value that really is NaN also gives the fallback.
		double result = json.optDouble(name);

		if (Double.isNaN(result))
			return fallback;
		else
			return result;
	}

	/**
	 * A missing, null or empty value returns the fallback. A present value that parseDate can't
	 * read returns null, not the fallback.
	 */
	public static final Date optDate(JSONObject json, String name,
		Date fallback)
	{
		Date result = fallback;

		String o = optString(json, name, null);

		if (o == null)
			result = fallback;
		else
			result = parseDate(o.toString());

		return result;
	}

	/**
	 * Only decimal epoch milliseconds are accepted: "1000" is one second after the epoch.
	 * Formatted date strings, blanks and null give null.
	 */
	public static final Date parseDate(String value)
	{
		if (value == null || value.length() == 0)
			return null;

		try
		{
			// Expects milliseconds since the epoch
			return new Date(Long.parseLong(value));
		}
		catch (NumberFormatException ex)
		{
			if (Log.isLoggable(TAG, 5))
				Log.w(TAG, "Cannot parse date: " + value);
		}

		return null;
	}

	public static boolean isReferralsEnabled(Context context)
	{
		SharedPreferences prefs =
			context.getSharedPreferences(
				"com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

		// The feature must be switched on first. Then the optional referral_start and referral_end
		// preferences, stored as epoch-millisecond strings, bound the active window through
		// isInRange.
		boolean isEnabled =
			prefs.getBoolean(
				"referrals_enabled",
				false);

		if (!isEnabled)
			return false;

		Date start =
			parseDate(
				prefs.getString(
					"referral_start",
					null));

		Date end =
			parseDate(
				prefs.getString(
					"referral_end",
					null));

		return isInRange(start, end);
	}

	/**
	 * A null bound leaves that side open, and both bounds are exclusive. With start 100 and end
	 * 200, now 150 is in range while 100 and 200 are not. Both null always gives true.
	 */
	public static boolean isInRange(Date start, Date end)
	{
		long now = System.currentTimeMillis();

		if (start == null && end == null)
		{
			return true;
		}
		else if (start == null)
		{
			if (now < end.getTime())
				return true;
			else
				return false;
		}
		else if (end == null)
		{
			if (now > start.getTime())
				return true;
			else
				return false;
		}
		else
		{
			if (now > start.getTime() && now < end.getTime())
				return true;
			else
				return false;
		}
	}

	/**
	 * Sorts the caller's array in place, longest string first, and returns the longest. The sort
	 * is stable, so among equal lengths the earliest keeps first place. Null or empty input gives
	 * null.
	 */
	public static String pickBestKeyword(String[] arr)
	{
		if (arr == null || arr.length == 0)
			return null;

		Arrays.sort(arr, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs)
			{
				return rhs.length() - lhs.length();
			}
		});

		return arr[0];
	}

	/**
	 * Draws random words without replacement and keeps only those longer than three characters,
	 * stopping after five kept words or when none are left. Example: ["game","a","word","fun"]
	 * gives "game word" or "word game".
	 */
	public static String pickKeywords(String[] arr)
	{
		Random rand = new Random();

		List<String> list = new ArrayList<String>();
		list.addAll(Arrays.asList(arr));

		StringBuilder b = new StringBuilder();

		int tries = 0;
		while (tries < 5 && !list.isEmpty())
		{
			String word = list.remove(rand.nextInt(list.size()));
			if (word.length() > 3)
			{
				if (b.length() > 0)
					b.append(' ');
				b.append(word);
				tries++;
			}
		}

		return b.toString();
	}

	public static Semaphore getContentProviderSemaphore()
	{
		return contentProviderSemaphore;
	}

	public static final void updatePlayerName(
		ContentResolver resolver, String playerId, String playerName)
	{
		updatePlayerName(resolver, playerId, playerName, false);
	}

	public static final void updatePlayerName(ContentResolver resolver,
		String playerId,
		String playerName,
		boolean updateGameCount)
	{
		// Null ids and ids starting with '!' (imaginary players) are never written to the players
		// table.
		if (playerId == null || playerId.startsWith("!"))
			return;

		PlayerModel model = new PlayerModel();

		if (!updateGameCount)
		{
			// Skip the update when the stored name is unchanged
			Cursor c = resolver.query(
				WordsStore.Players.CONTENT_URI,
				new String[] { "player_name" },
				"player_id = ?",
				new String[] { playerId },
				null);

			String prev = null;
			try
			{
				model.setCursor(c);
				if (model.moveToFirst())
					prev = model.getPlayerName();
			}
			finally
			{
				c.close();
				model.setCursor(null);
			}

			if (prev != null && prev.equals(playerName))
				return;
		}

		model.setPlayerName(playerName);
		// Despite the parameter's name, only the last game date is set to now here; the game count
		// column is not touched.
		if (updateGameCount)
			model.setLastGameDate(new Date());

		Uri uri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, playerId);

		// An update that reports no change is treated as a missing row and falls back to an
		// insert, so the player row exists afterwards.
		if (!model.update(resolver, uri))
		{
			model.insert(resolver, uri);
			Log.w(TAG, "Cannot update player name, inserting...");
		}
	}

	public static final void updateRecentlyPlayed(
		ContentResolver resolver, String playerId, String playerName, long ts,
		boolean exclusive)
	{
		// When exclusive is true, the shared content provider semaphore covers the
		// read-modify-write of the game count. The query itself runs before the semaphore is
		// taken.
		Semaphore sem =
			WordsUtils.getContentProviderSemaphore();
		try
		{
			String where = "player_id=?";
			String[] params = { playerId };

			Cursor cursor =
				resolver.query(
					WordsStore.Players.CONTENT_URI,
					new String[] { "last_game_date", "game_count" },
					where,
					params,
					null);

			try
			{
				if (exclusive)
					sem.acquire();

				PlayerModel model = new PlayerModel(cursor);
				int gameCount = 1;
				if (model.moveToFirst())
				{
					gameCount = model.getGameCount() + 1;
					// Both values come from the stored row when it exists. Example: stored count 4
					// and last date 500 with ts 300 store count 5 and date 500. A new player
					// starts at count 1 with date ts.
					ts = Math.max(ts, model.getLastGameDate().getTime());
				}

				model.setLastGameDate(new Date(ts));
				model.setGameCount(gameCount);

				model.setPlayerName(playerName);
				Uri uri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, playerId);

				if (!model.update(resolver, uri))
				{
					model.insert(resolver, uri);
					Log.e(TAG, "Cannot update player name, inserting..." +
						" playerId=" + playerId);
				}
			}
			catch (InterruptedException ex)
			{
				Log.e(TAG, "Interrupted update recently played player. " +
					"playerId=" + playerId, ex);
			}
			finally
			{
				if (exclusive)
					sem.release();

				cursor.close();
			}
		}
		catch (SQLException ex)
		{
			Log.e(TAG, "Cannot update recently played player. " +
				"playerId=" + playerId,
				ex);
		}
	}

	public static final String resolveUrl(Context context, String url)
	{

		if (url.indexOf("localhost") != -1)
		{
			// Every occurrence of "localhost" is replaced with the hostname string resource. Other
			// URLs pass through unchanged.
			url = url.replace("localhost",
				context.getResources().getString(R.string.hostname));
		}

		return url;
	}

	public static final void startFacebookPage(Context context)
	{
		SharedPreferences prefs =
			context.getSharedPreferences(
				"com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

		// Does nothing when no page URL has been stored in preferences. Otherwise it opens the URL
		// with a view intent tagged with this package's id.
		String url = prefs.getString("facebook_page_url", null);

		if (url != null)
		{
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.putExtra("com.android.browser.application_id", context.getPackageName());
			context.startActivity(intent);
		}
	}

	/**
	 * Returns the 1-based position of playerId among playerIds. Example: ("b", "a", "b") gives 2.
	 * A null id or an id that isn't listed also gives 1.
	 */
	public static final int getPlayerNum(String playerId, String... playerIds)
	{
		if (playerId == null)
			return 1;

		for (int i = 0; i < playerIds.length; i++)
		{
			if (playerId.equals(playerIds[i]))
				return i + 1;
		}

		return 1;
	}

	public static final boolean isImaginaryPlayer(String playerId)
	{
		return playerId != null && playerId.length() > 0 &&
			playerId.charAt(0) == '!';
	}

	// The name follows the first ':' and is URL encoded
	public static final String parseImaginaryPlayerName(String playerId)
	{
		if (isImaginaryPlayer(playerId))
		{
			// With no ':' present, indexOf gives -1 and the whole id, '!' included, is decoded.
			// Example: "!bot:Red%20Fox" gives "Red Fox". URLDecoder also turns '+' into a space.
			int prefix = playerId.indexOf(':');
			String name = playerId.substring(prefix + 1);
			try
			{
				name = URLDecoder.decode(name, "UTF-8");
			}
			catch (UnsupportedEncodingException ex)
			{
				// keep the raw name
			}

			return name;
		}
		else
			return null;
	}

	/**
	 * Returns the self reference text when the id is the current player's.
	 */
	public static String getPlayerNameSelfReference(Context context, String playerId)
	{
		WordsmithApplication app =
			(WordsmithApplication)context.getApplicationContext();

		// app.getPlayerId() must not be null here, since equals is called on it. A match returns
		// the self_reference string instead of the stored name.
		if (app.getPlayerId().equals(playerId))
			return context.getString(R.string.self_reference);
		else
			return getPlayerName(context.getContentResolver(), playerId);
	}

	public static final String getPlayerName(ContentResolver resolver, String playerId)
	{
		if (playerId == null)
			return null;

		// Imaginary ids never touch the provider; their name is decoded from the id itself.
		if (playerId.startsWith("!"))
		{
			return parseImaginaryPlayerName(playerId);
		}

		Cursor couponCursor = resolver.query(
			WordsStore.Players.CONTENT_URI,
			new String[] { "player_name" },
			"player_id=?",
			new String[] { playerId },
			null);

		try
		{
			PlayerModel player = new PlayerModel(couponCursor);
			if (player.moveToFirst())
				return player.getPlayerName();
			else
				return null;
		}
		finally
		{
			couponCursor.close();
		}
	}

	public static final PlayerData getPlayerData(ContentResolver resolver, String playerId)
	{
		// Queries the player's item URI rather than filtering by id. No row gives null, and
		// imaginary ids are handled inside buildPlayerData.
		Uri uri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, playerId);

		Cursor couponCursor = resolver.query(
			uri,
			new String[] { "player_id", "player_name", "picture_url" },
			null,
			null,
			null);

		try
		{
			PlayerModel player = new PlayerModel(couponCursor);
			if (player.moveToFirst())
				return buildPlayerData(player);
			else
				return null;
		}
		finally
		{
			couponCursor.close();
		}
	}

	public static final PlayerMapWithCursor loadPlayerDataMapWithCursor(
		ContentResolver resolver, Collection<String> playerIds)
	{
		return loadPlayerDataMapWithCursor(resolver, playerIds, false);
	}

	public static final PlayerMapWithCursor loadPlayerDataMapWithCursor(
		ContentResolver resolver, Collection<String> playerIds, boolean statistics)
	{
		return loadPlayerDataMapWithCursor(resolver, playerIds, statistics, null);
	}

	public static final PlayerMapWithCursor loadPlayerDataMapWithCursor(
		ContentResolver resolver,
		Collection<String> playerIds,
		boolean statistics,
		String order)
	{
		// The caller must close result.playersCursor. The cursor is closed here only when reading
		// it throws.
		PlayerMapWithCursor result = new PlayerMapWithCursor();
		result.playerMap = new HashMap<String,PlayerData>();

		String where = null;

		// Only filter by id when the collection is small, otherwise query all players
		if (playerIds.size() < 100)
		{
			// SQL: player_id IN ('a','b','c')
			StringBuilder b = new StringBuilder();
			b.append("player_id");
			b.append(" IN (");

			boolean first = true;

			for (String playerId : playerIds)
			{
				if (!first)
					b.append(',');

				b.append('\'');
				// Single quotes are doubled so an id is read as a SQL literal. Example: ids a and
				// o'k give player_id IN ('a','o''k').
				b.append(String.valueOf(playerId).replace("'", "''"));
				b.append('\'');

				first = false;
			}

			b.append(')');

			where = b.toString();
		}

		String[] projection = null;

		if (statistics)
		{
			projection = new String[] {
				"_id",
				"player_id",
				"player_name",
				"picture_url",

				"wins",
				"losses",
				"ties",
				"strength_rating"
			};
		}
		else
		{
			projection = new String[] {
				"_id",
				"player_id",
				"player_name",
				"picture_url"
			};
		}

		// With 100 or more ids, where stays null and every player row is returned. The Java-side
		// check below then does the filtering.
		result.playersCursor = resolver.query(
			WordsStore.Players.CONTENT_URI, projection,
			where,
			null,
			order);

		try
		{
			final PlayerModel player = new PlayerModel(result.playersCursor);

			if (player.moveToFirst())
			{
				do
				{
					String playerId = player.getPlayerId();

					// Unfiltered queries can return unrequested rows, so ids are checked against
					// the collection here. Imaginary players are always kept.
					if (playerIds.contains(playerId) || isImaginaryPlayer(playerId))
					{
						PlayerData next = buildPlayerData(player);
						if (next != null)
							result.playerMap.put(playerId, next);
					}
				}
				while (player.moveToNext());
			}
		}
		catch (RuntimeException ex)
		{
			// The cursor is closed before rethrowing so it isn't leaked when building the map
			// fails.
			result.playersCursor.close();
			throw ex;
		}

		return result;
	}

	/**
	 * Imaginary ids get only the id and the name decoded from it. Real players copy name, picture
	 * and the win, loss, tie and rating fields from the current cursor row.
	 */
	private static PlayerData buildPlayerData(PlayerModel player)
	{
		PlayerData next = null;

		String playerIdVal = player.getPlayerId();
		if (isImaginaryPlayer(playerIdVal))
		{
			next = new PlayerData();
			next.setPlayerId(playerIdVal);
			next.setPlayerName(parseImaginaryPlayerName(playerIdVal));
		}
		else
		{
			next = new PlayerData();
			next.setPlayerId(playerIdVal);
			next.setPlayerName(player.getPlayerName());
			next.setPictureUrl(player.getPictureUrl());
			next.setWins(player.getWins());
			next.setLosses(player.getLosses());
			next.setTies(player.getTies());
			next.setStrengthRating(player.getStrengthRating());
		}

		return next;
	}

	public static final Map<String, PlayerData> getPlayerDataMap(
		ContentResolver resolver, Collection<String> playerIds)
	{
		PlayerMapWithCursor cursor = null;

		cursor = loadPlayerDataMapWithCursor(resolver, playerIds);
		// Only the map is wanted here, so the cursor is closed straight away.
		cursor.playersCursor.close();

		return cursor.playerMap;
	}

	public static final String getPlayerPicture(ContentResolver resolver, String playerId)
	{
		// Returns null for a null id or an unknown player. Imaginary ids are not special-cased and
		// are simply looked up.
		if (playerId == null)
			return null;

		Cursor couponCursor = resolver.query(
			WordsStore.Players.CONTENT_URI,
			new String[] { "picture_url" },
			"player_id=?",
			new String[] { playerId },
			null);

		try
		{
			PlayerModel player = new PlayerModel(couponCursor);
			if (player.moveToFirst())
				return player.getPictureUrl();
			else
				return null;
		}
		finally
		{
			couponCursor.close();
		}
	}

	public static final String getMixedCase(String text)
	{
		if (text != null)
		{
			if (text.length() > 0)
			{
				char letter = text.charAt(0);
				// Only the first character is changed, so "word" gives "Word". Null, empty and
				// already capitalised text come back as they are.
				if (!Character.isUpperCase(letter))
				{
					return
						Character.toString(
							Character.toUpperCase(letter)) +
						text.substring(1);
				}
			}
		}

		return text;
	}

	/**
	 * Returns the stored currency entitlement value, or 0 if there is none.
	 */
	public static final int getCurrency(ContentResolver resolver)
	{
		EntitlementSelection where =
			new EntitlementSelection().
				name("currency");

		EntitlementCursor c =
			where.query(resolver,
				new String[] { "value" });

		int result = 0;

		try
		{
			// Reads only the first matching currency row. No row leaves 0.
			if (c.moveToFirst())
				result = c.getValue();
		}
		finally
		{
			c.close();
		}

		return result;
	}

	public static final String formatNameList(List<String> names)
	{
		StringBuilder b = new StringBuilder();

		// Joins with ", " and nothing before the first entry. An empty list gives "".
		for (String next : names)
		{
			if (b.length() != 0)
				b.append(", ");

			b.append(next);
		}

		return b.toString();
	}

    public static Semaphore getFileSystemSemaphore()
    {
        return fileSystemSemaphore;
    }

    /**
     * Marks the stored game as dirty.
     */
    public static final void markGameDirty(ContentResolver resolver, String gameId)
    {
        Uri uri = Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, gameId);

        ContentValues values = new ContentValues();
        values.put("dirty", true);

        int count = resolver.update(uri, values, null, null);

        // A count of zero means no row matched the game id. It is only logged; no row is created.
        if (count < 1)
        {
            Log.w(TAG, "Cannot mark game as dirty");
        }
    }

    /**
     * If edit is null, a new editor is created and committed at the end. If the caller passes its
     * own editor, the caller must commit it.
     */
    public static void saveSharedPrefs(Map<String, Object> map,
        SharedPreferences pref, SharedPreferences.Editor edit,
        boolean override)
    {
        boolean commit = false;
        if (edit == null)
        {
            commit = true;
            edit = pref.edit();
        }

        for (Map.Entry<String, Object> entry : map.entrySet())
        {
            Object value = entry.getValue();

            // With override false, only keys not yet present are written, so existing values win.
            if (override || !pref.contains(entry.getKey()))
            {
                if (Log.isLoggable(TAG, 3))
                    Log.d(TAG, entry.getKey() + "=" + value);

                // Every Number is stored as an int through intValue, so 2.9 becomes 2 and large
                // longs wrap. A null value removes the key.
                if (value instanceof Number)
                    edit.putInt(entry.getKey(), ((Number)value).intValue());
                else if (value instanceof Boolean)
                    edit.putBoolean(entry.getKey(), (Boolean)value);
                else if (value != null)
                    edit.putString(entry.getKey(), String.valueOf(value));
                else
                    edit.remove(entry.getKey());
            }
        }

        if (commit)
            edit.commit();
    }

	/**
	 * The labels and values arrays are paired by index. A seconds value not in the values array
	 * gives null.
	 */
	public static CharSequence getTurnTimeLimitLabel(Resources res, int seconds)
	{
	 	CharSequence[] labels =
	 		res.getTextArray(R.array.turn_time_limit_labels);

	 	int[] values =
	 		res.getIntArray(R.array.turn_time_limit_values);

	 	for (int i = 0; i < values.length; i++)
	 	{
	 		if (values[i] == seconds)
	 			return labels[i];
	 	}

	 	return null;
	}

	public static CharSequence getShortTurnTimeLimitLabel(Resources res, int seconds)
	{
	 	// Same lookup as getTurnTimeLimitLabel, but over the short labels array paired with the
	 	// same values array.
	 	CharSequence[] labels =
	 		res.getTextArray(R.array.turn_time_limit_short_labels);

	 	int[] values =
	 		res.getIntArray(R.array.turn_time_limit_values);

	 	for (int i = 0; i < values.length; i++)
	 	{
	 		if (values[i] == seconds)
	 			return labels[i];
	 	}

	 	return null;
	}

	public static String getWordListText(Resources res, PlayableMove playableMove)
	{
		if (playableMove == null)
			return null;

		// The primary word comes first. It is expected to be one of getWords() and is skipped by
		// identity, because the count of words includes it.
		Word primary = playableMove.getPrimaryWord();
		Word[] playableWords = playableMove.getWords();

		StringBuilder b = new StringBuilder();

		b.append(primary.getText().toUpperCase());

		final int count = playableWords.length;
		int words = 1;

		CharSequence and = res.getText(R.string.list_join_word);

		for (Word word : playableWords)
		{
			if (word == primary)
				continue;

			// The words counter starts at 1 for the primary word, so last is true on the final
			// non-primary word. Example: primary CAT with AT and TA gives "CAT, AT," then the join
			// word, a space and "TA". With only two words, the join word sits between single
			// spaces.
			final boolean last = ++words == count;

			if (last && count == 2)
				b.append(' ').append(and).append(' ');
			else if (last && count > 2)
				b.append(',').append(and).append(' ');
			else
				b.append(", ");

			b.append(word.getText().toUpperCase());
		}

		return b.toString();
	}

	/**
	 * Example: ["A","B","C"] gives "A, B", then the join word between spaces, then "C". Two names
	 * are joined by the join word alone, one name is returned as is, and an empty array gives "".
	 */
	public static String getNameList(Resources res, String[] names)
	{
		StringBuilder b = new StringBuilder();

		int count = 0;
		CharSequence and = res.getText(R.string.list_join_word);

		for (String name : names)
		{
			++count;
			if (b.length() > 0)
			{
				if (count < names.length)
				{
					b.append(", ");
				}
				else
					b.append(' ').append(and).append(' ');
			}

			b.append(name);
		}

		return b.toString();
	}

	public static int getUnfinishedTournamentCount(Context context)
	{
		int result = 0;

		// Adds the number of unfinished tournaments to every pending tournament row. The
		// moveToFirst checks only guard empty cursors.
		Cursor c = context.getContentResolver().query(
			WordsStore.Tournaments.CONTENT_URI, null,
			"finished=0",
			null,
			null);

		try
		{
			if (c.moveToFirst())
			{
				result = c.getCount();
			}
		}
		finally
		{
			c.close();
		}

		c = context.getContentResolver().query(
			WordsStore.PendingTournaments.CONTENT_URI, null,
			null,
			null,
			null);

		try
		{
			if (c.moveToFirst())
			{
				result += c.getCount();
			}
		}
		finally
		{
			c.close();
		}

		return result;
	}

	/**
	 * Counts every stored game row. The invite loop below adds each invite whose replies are not
	 * all in.
	 */
	public static int getGameCount(Context context)
	{
		int result = 0;

		Cursor c = context.getContentResolver().query(
			WordsStore.Games.CONTENT_URI, null,
			null,
			null,
			null);

		try
		{
			if (c.moveToFirst())
			{
				result = c.getCount();
			}
		}
		finally
		{
			c.close();
		}


		c = context.getContentResolver().query(
			WordsStore.Invites.CONTENT_URI,
			new String[] {
				"all_replied",
				"response_status"
			},
			null,
			null,
			null);

		try
		{
			InviteModel invite = new InviteModel(c);
			if (invite.moveToFirst())
			{
				do
				{
					int status = invite.getResponseStatus();
					boolean replied = invite.isAllReplied();

					// Invites with response status 2 are not counted, even when they are still
					// awaiting replies.
					if (!replied && status != 2)
						++result;
				}
				while (invite.moveToNext());
			}
		}
		finally
		{
			c.close();
		}

		return result;
	}

	public static String getDeviceDensityName(Context context) {
		// Maps the density bucket to its resource qualifier name. Densities between buckets, such
		// as 420 dpi, return "undefined".
		int density =
			context.getResources().getDisplayMetrics().densityDpi;

		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			return "ldpi";
		case DisplayMetrics.DENSITY_MEDIUM:
			return "mdpi";
		case DisplayMetrics.DENSITY_TV:
			return "tvdpi";
		case DisplayMetrics.DENSITY_HIGH:
			return "hdpi";
		case DisplayMetrics.DENSITY_XHIGH:
			return "xhdpi";
		case DisplayMetrics.DENSITY_XXHIGH:
			return "xxhdpi";
		case DisplayMetrics.DENSITY_XXXHIGH:
			return "xxxhdpi";
		default:
			return "undefined";
		}
	}

	public static String getScreenLayoutName(Context context) {
		// Masking keeps only the size bits of screenLayout, so long and direction flags don't
		// affect the match.
		int screenLayout = Configuration.SCREENLAYOUT_SIZE_MASK &
			context.getResources().getConfiguration().screenLayout;

		switch (screenLayout) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			return "small";
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			return "normal";
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			return "large";
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			return "xlarge";
		default:
			return "undefined";
		}
	}

	public static void updateLastETagCheck(
		ContentResolver resolver, Uri baseUri, Set<String> ids)
	{
		// Issues one provider update per id under the base URI. Each update stamps the etag check
		// date with the current time.
		for (String id : ids)
		{
			Uri uri = Uri.withAppendedPath(baseUri, id);
			updateLastETagCheck(resolver, uri);
		}
	}

	public static void updateLastETagCheck(ContentResolver resolver, Uri uri)
	{
		ContentValues values = new ContentValues();
		values.put("etag_check_date", System.currentTimeMillis());

		resolver.update(uri, values, null, null);
	}

	public static ETagInfo getETagInfo(ContentResolver resolver, Uri uri)
	{
		return getETagInfo(resolver, uri, false);
	}

	public static ETagInfo getETagInfo(ContentResolver resolver, Uri uri,
		boolean checkDirty)
	{
		return getETagInfo(resolver, uri, null, null, checkDirty);
	}

	public static ETagInfo getETagInfo(ContentResolver resolver,
		Uri uri, String where, String[] params, boolean checkDirty)
	{
		// The column order is fixed: 0 is etag, 1 is the check date, and 2 is dirty, present only
		// when checkDirty is set. The reads below depend on these indexes.
		String[] columns =
			checkDirty ?
			new String[] {
				"etag",
				"etag_check_date",
				"dirty"
			} :
			new String[] {
				"etag",
				"etag_check_date"
			};

		ETagInfo result =
			new ETagInfo();

		Cursor c = resolver.query(
			uri, columns, where, params, null);

		try
		{
			if (c.moveToFirst())
			{
				do
				{
					// A dirty row's etag is left out, so the info lacks it, but its check date is
					// still recorded. All rows are gathered into the one result.
					boolean dirty = checkDirty && c.getInt(2) == 1;
					if (!dirty && !c.isNull(0))
						result.addEtag(c.getString(0));

					if (!c.isNull(1))
						result.addEtagCheckDate(new Date(c.getLong(1)));
				}
				while (c.moveToNext());
			}
		}
		finally
		{
			c.close();
		}

		return result;
	}

	public static void updateLastETagCheck(Context context, String key)
	{
		SharedPreferences prefs =
			context.getSharedPreferences(
				"com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

		prefs.edit().putLong(key, System.currentTimeMillis()).commit();
	}

	public static boolean isETagExpired(Context context, ETagInfo info)
	{
		return isETagExpired(context, info, null);
	}

	/**
	 * A null info always counts as expired.
	 */
	public static boolean isETagExpired(Context context, ETagInfo info, String key)
	{
		if (info == null)
			return true;

		SharedPreferences prefs =
			context.getSharedPreferences(
				"com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

		// Minimum delay between etag checks
		int expireSec =
			prefs.getInt("etag_expire_seconds", 0);

		// With a key, checks are throttled. If the key's last stamp plus etag_expire_seconds is
		// still in the future, the method returns false whatever the info holds. Example: 60
		// seconds with a check 30 seconds ago returns false.
		if (key != null)
		{
			long lastEtagCheck = prefs.getLong(key, 0L);

			long expire = expireSec * 1000L;
			long now = System.currentTimeMillis();
			// Otherwise the key is stamped with now before the etag itself is checked. At the
			// default of 0 seconds, this branch is always taken.
			if (lastEtagCheck + expire > now)
			{
				// Last check wasn't long enough seconds ago to re-check
				return false;
			}
			else
			{
				// Update check date
				prefs.edit().putLong(key, System.currentTimeMillis()).commit();
			}
		}

		// An expired info is one with no etag or one that ETagInfo.isExpired reports stale for the
		// same number of seconds.
		if (info.getEtag() == null || info.isExpired(expireSec))
		{
			// Etag missing or expired
			return true;
		}

		return false;
	}

	public static String getContentValueString(ContentResolver resolver, Uri uri,
		String columnName)
	{
		Cursor couponCursor = resolver.query(
			uri,
			new String[] { columnName },
			null,
			null,
			null);

		try
		{
			// Reads only the first row. A missing row or a SQL NULL gives null.
			if (couponCursor.moveToFirst() && !couponCursor.isNull(0))
				return couponCursor.getString(0);
			else
				return null;
		}
		finally
		{
			couponCursor.close();
		}
	}

    public static boolean isAmazonOs()
    {
        // The manufacturer must contain "amazon". The model must contain "kindle fire" regardless
        // of case, or start with an uppercase "KF".
        return (Build.MANUFACTURER.toLowerCase().contains("amazon") &&
             (Build.MODEL.toLowerCase().contains("kindle fire") ||
            Build.MODEL.startsWith("KF")));
    }

    public static boolean isAmazonInstall(Context context)
    {
        // Computed once: a Kindle device, or the presence of the Amazon Kiwi class, marks an
        // Amazon install.
        if (amazonInstall == null)
        {
            if (isAmazonOs())
            {
                amazonInstall = true;
            } else
            {
                try
                {
                    Class.forName("com.amazon.android.Kiwi");
                    amazonInstall = true;
                }
                catch (Exception ex)
                {
                    amazonInstall = false;
                }
            }
        }

        return amazonInstall;
    }

    public static String getAppStoreUrl(Context context)
    {
        String pkg = context.getPackageName();

        // Dev builds point at the free listing. A package ending in dev gets ".free" appended
        // before it is placed in the Amazon store URL or the market details URI.
        if (context.getPackageName().endsWith("dev"))
            pkg += ".free";

        if (isAmazonInstall(context))
        {
            return "http://www.amazon.com/gp/mas/dl/android?p=" + pkg;
        }
        else
        {
            return "market://details?id=" + pkg;
        }
    }

    public static boolean isDevMode(Context context)
    {
        if (devMode == null)
        {
            // Cached on first call from the package name suffix.
            devMode = context.getPackageName().endsWith("dev");
        }

        return devMode;
    }

	public static boolean isEndGameAllowed(Context context,
		GameModel game)
	{
		// Tournament builds never allow ending a game. Other games need an empty tile bag and
		// exactly two active players.
		if (isTournamentVersion(context))
			return false;

		if (game.getTilesRemaining() != 0 || game.getActivePlayerCount() != 2)
			return false;

		final int mult = 1000;
		SharedPreferences prefs =
			context.getSharedPreferences(
				"com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

		int end =
			prefs.getInt(
				"end_game_threshold_seconds",
				0);

		// The long cast keeps the millisecond product from overflowing int. Example: 86,400
		// seconds gives 86,400,000 ms, so ending is allowed a day after the last play.
		long threshold = end * (long)mult;

		PlayerStateModel lastState =
			game.getLastPlayerStateModel();

		if (lastState != null)
		{
			Date ts = lastState.getLastPlayDate();
			if (ts != null)
			{
				long now = System.currentTimeMillis();
				// A missing last player state or missing play date gives false.
				return ts.getTime() + threshold < now;
			}
		}

		return false;
	}

	public static final int getPlayerDifficultyColor(
		Context context, int levelIndex)
	{
		Resources res = context.getResources();

		// Levels 1 to 3 match the values from getPlayerDifficultyLevelIndex. Level 0 and any other
		// value use the unknown colour.
		switch (levelIndex)
		{
			case 1:
			{
				return res.getColor(R.color.difficulty_easy);
			}

			case 2:
			{
				return res.getColor(R.color.difficulty_medium);
			}

			case 3:
			{
				return res.getColor(R.color.difficulty_hard);
			}

			default:
			{
				return res.getColor(R.color.difficulty_unknown);
			}
		}
	}

	public static final boolean tilesAreSame(String tiles1, String tiles2)
	{
		// Compares the two strings as multisets of characters, case-sensitively. "abc" and "cab"
		// match, while "aab" and "abb" do not.
		if (tiles1.length() != tiles2.length())
			return false;

		int len = tiles1.length();
		char[] tiles1Sorted = new char[len];
		char[] tiles2Sorted = new char[len];

		tiles1.getChars(0, len, tiles1Sorted, 0);
		tiles2.getChars(0, len, tiles2Sorted, 0);

		Arrays.sort(tiles1Sorted);
		Arrays.sort(tiles2Sorted);

		for (int i = 0; i < len; i++)
		{
			if (tiles1Sorted[i] != tiles2Sorted[i])
				return false;
		}

		return true;
	}

	public static String readFully(File file) throws IOException
	{
		// FileReader decodes with the platform default charset. The reader is closed even when
		// reading throws.
		FileReader reader = new FileReader(file);

		try
		{
			return readFully(reader);
		}
		finally
		{
			reader.close();
		}
	}

	public static String readFully(Reader in) throws IOException
	{
		StringBuilder b = new StringBuilder();

		char[] arr = new char[256];
		int read;
		// Reads in 256-character chunks until read returns -1 (or 0), appending each chunk in
		// order.
		while ((read = in.read(arr)) > 0)
		{
			b.append(new String(arr, 0, read));
		}

		return b.toString();
	}

	public static SoundEffectPlayer createSoundEffectPlayer(
		Context context, int maxStreams, int streamType, int id)
	{
		SharedPreferences prefs =
			context.getSharedPreferences(
				"com.bralerix.games.wordsmith_preferences",
				Context.MODE_PRIVATE);

		// The player starts enabled unless the soundEnabled preference is false.
		SoundEffectPlayer sound =
			new SoundEffectPlayer(context,
				maxStreams, streamType, id);

		sound.setEnabled(
			prefs.getBoolean(
				"soundEnabled",
				true));

		return sound;
	}

	public static String getTimezoneDisplayName()
	{
		try
		{
			TimeZone timeZone =
				TimeZone.getDefault();

			String result = null;
			try
			{
				// Asks for the short US-English name of the default zone, using the summer-time
				// variant when summer time is in effect now. If that fails or gives null, it falls
				// back to the zone id. AssertionError is caught along with exceptions, and total
				// failure returns null.
				boolean dst =
					timeZone.inDaylightTime(new Date());

				result = timeZone.
					getDisplayName(dst, TimeZone.SHORT, Locale.US);
			}
			catch (AssertionError ex)
			{
				result = null;
			}
			catch (Exception ex)
			{
				result = null;
			}

			if (result == null)
			{
				try
				{
					result = timeZone.getID();
				}
				catch (AssertionError ex)
				{
					result = null;
				}
				catch (Exception ex)
				{
					result = null;
				}
			}

			return result;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	public static boolean isBackgroundRestricted(Context context)
	{
		try
		{
			// The system restriction flag exists only on Android 9 and later. Earlier versions and
			// any failure report false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			{
				ActivityManager activityManager =
					context.getSystemService(ActivityManager.class);

				if (activityManager != null &&
					activityManager.isBackgroundRestricted())
				{
					return true;
				}
			}
		}
		catch (Exception ex)
		{
			log.warn("Cannot determine if background restricted.", ex);
		}
		return false;
	}

	public static int getPlayerDifficultyLevelIndex(
		float playerRating, float maxPlayerRating)
	{
		int setRating = 0;

		// Between 1 and 3, or 0 when there is no rating
		if (playerRating != 0f)
		{
			// The result is maxPlayerRating divided by twice the player's rating. Max 2000 with
			// player 1000 gives 1.0, level 3. A player at the max gives 0.5, level 2. A player at
			// 4000 gives 0.25, level 1. A rating of 0 skips the division and gives 0.
			float relativeRating = maxPlayerRating / playerRating / 2f;

			if (relativeRating < 0.333333f)
				setRating = 1;
			else if (relativeRating < 0.666667f)
				setRating = 2;
			else
				setRating = 3;
		}

		return setRating;
	}

	public static final boolean isPushEnabled(Context context)
	{
		// Always reports true and reads nothing from the context.
		return true;
	}

	public static final String notNull(String value)
	{
		// Turns null into "" and returns any other value unchanged.
		return value == null ? "" : value;
	}
}
