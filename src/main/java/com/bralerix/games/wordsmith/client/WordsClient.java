/*
 * Wraps the game server's HTTP API in blocking calls over one shared OkHttp client, and keeps the
 * player's name, id and encrypted password in private SharedPreferences. Each public call runs a
 * guard (checkAuth, checkConnected or none). It then fills a fresh request object through
 * prepareRequest with shared values such as the versioned URL prefix, device ids, app id and
 * current username, and executes it once. Being logged in means only that the cookie jar holds the
 * auth cookie for that prefix; checkAuth logs in with the stored credentials when it is missing.
 * The constructor sets the prefix and migrates legacy cookies and preferences before anything
 * else.
 */
package com.bralerix.games.wordsmith.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import com.bralerix.android.compat.AndroidCompatability;
import com.bralerix.android.http.LegacyPersistentCookieStore;
import com.bralerix.android.util.CryptoCompat;
import com.bralerix.android.util.DeviceUUID;
import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.model.PvpStatisticsInfo;
import com.bralerix.games.wordsmith.client.msg.AddFriendRequest;
import com.bralerix.games.wordsmith.client.msg.AddFriendResponse;
import com.bralerix.games.wordsmith.client.msg.ArchiveRequest;
import com.bralerix.games.wordsmith.client.msg.ArchiveResponse;
import com.bralerix.games.wordsmith.client.msg.BaseRequest;
import com.bralerix.games.wordsmith.client.msg.BeaconRequest;
import com.bralerix.games.wordsmith.client.msg.BeaconResponse;
import com.bralerix.games.wordsmith.client.msg.BlockPlayerRequest;
import com.bralerix.games.wordsmith.client.msg.BlockPlayerResponse;
import com.bralerix.games.wordsmith.client.msg.C2DMRequest;
import com.bralerix.games.wordsmith.client.msg.C2DMResponse;
import com.bralerix.games.wordsmith.client.msg.ChangePasswordRequest;
import com.bralerix.games.wordsmith.client.msg.ChangePasswordResponse;
import com.bralerix.games.wordsmith.client.msg.ChatRequest;
import com.bralerix.games.wordsmith.client.msg.ChatResponse;
import com.bralerix.games.wordsmith.client.msg.CommitTransferRequest;
import com.bralerix.games.wordsmith.client.msg.CommitTransferResponse;
import com.bralerix.games.wordsmith.client.msg.ConfigurationRequest;
import com.bralerix.games.wordsmith.client.msg.ConfigurationResponse;
import com.bralerix.games.wordsmith.client.msg.EndGameRequest;
import com.bralerix.games.wordsmith.client.msg.EndGameStatsRequest;
import com.bralerix.games.wordsmith.client.msg.EndGameStatsResponse;
import com.bralerix.games.wordsmith.client.msg.FacebookLinkRequest;
import com.bralerix.games.wordsmith.client.msg.FacebookLinkResponse;
import com.bralerix.games.wordsmith.client.msg.FacebookReferralRequest;
import com.bralerix.games.wordsmith.client.msg.FacebookReferralResponse;
import com.bralerix.games.wordsmith.client.msg.FacebookUnlinkRequest;
import com.bralerix.games.wordsmith.client.msg.FacebookUnlinkResponse;
import com.bralerix.games.wordsmith.client.msg.FindPlayersRequest;
import com.bralerix.games.wordsmith.client.msg.FindPlayersResponse;
import com.bralerix.games.wordsmith.client.msg.GetBlockedPlayersRequest;
import com.bralerix.games.wordsmith.client.msg.GetBlockedPlayersResponse;
import com.bralerix.games.wordsmith.client.msg.GetChatMessagesRequest;
import com.bralerix.games.wordsmith.client.msg.GetChatMessagesResponse;
import com.bralerix.games.wordsmith.client.msg.GetEntitlementsRequest;
import com.bralerix.games.wordsmith.client.msg.GetEntitlementsResponse;
import com.bralerix.games.wordsmith.client.msg.GetFacebookPlayersRequest;
import com.bralerix.games.wordsmith.client.msg.GetFacebookPlayersResponse;
import com.bralerix.games.wordsmith.client.msg.GetFriendsRequest;
import com.bralerix.games.wordsmith.client.msg.GetFriendsResponse;
import com.bralerix.games.wordsmith.client.msg.GetGamesRequest;
import com.bralerix.games.wordsmith.client.msg.GetGamesResponse;
import com.bralerix.games.wordsmith.client.msg.GetInvitesRequest;
import com.bralerix.games.wordsmith.client.msg.GetInvitesResponse;
import com.bralerix.games.wordsmith.client.msg.GetMessagesRequest;
import com.bralerix.games.wordsmith.client.msg.GetMessagesResponse;
import com.bralerix.games.wordsmith.client.msg.GetPendingTournamentsRequest;
import com.bralerix.games.wordsmith.client.msg.GetPendingTournamentsResponse;
import com.bralerix.games.wordsmith.client.msg.GetStoreRequest;
import com.bralerix.games.wordsmith.client.msg.GetStoreResponse;
import com.bralerix.games.wordsmith.client.msg.GetSystemMessageRequest;
import com.bralerix.games.wordsmith.client.msg.GetSystemMessageResponse;
import com.bralerix.games.wordsmith.client.msg.GetTournamentsRequest;
import com.bralerix.games.wordsmith.client.msg.GetTournamentsResponse;
import com.bralerix.games.wordsmith.client.msg.InviteRandomRequest;
import com.bralerix.games.wordsmith.client.msg.InviteReplyRequest;
import com.bralerix.games.wordsmith.client.msg.InviteReplyResponse;
import com.bralerix.games.wordsmith.client.msg.InviteRequest;
import com.bralerix.games.wordsmith.client.msg.InviteResponse;
import com.bralerix.games.wordsmith.client.msg.LoadGameRequest;
import com.bralerix.games.wordsmith.client.msg.LoadGameResponse;
import com.bralerix.games.wordsmith.client.msg.LoadPendingTournamentRequest;
import com.bralerix.games.wordsmith.client.msg.LoadPendingTournamentResponse;
import com.bralerix.games.wordsmith.client.msg.LoadPlayerProfileRequest;
import com.bralerix.games.wordsmith.client.msg.LoadPlayerProfilesResponse;
import com.bralerix.games.wordsmith.client.msg.LoadPvpStatisticsRequest;
import com.bralerix.games.wordsmith.client.msg.LoadTournamentRequest;
import com.bralerix.games.wordsmith.client.msg.LoadTournamentResponse;
import com.bralerix.games.wordsmith.client.msg.LogRequest;
import com.bralerix.games.wordsmith.client.msg.LogResponse;
import com.bralerix.games.wordsmith.client.msg.LoginRequest;
import com.bralerix.games.wordsmith.client.msg.LoginResponse;
import com.bralerix.games.wordsmith.client.msg.NewAccountRequest;
import com.bralerix.games.wordsmith.client.msg.NewAccountResponse;
import com.bralerix.games.wordsmith.client.msg.NewGameRequest;
import com.bralerix.games.wordsmith.client.msg.NewGameResponse;
import com.bralerix.games.wordsmith.client.msg.NewTournamentRequest;
import com.bralerix.games.wordsmith.client.msg.NewTournamentResponse;
import com.bralerix.games.wordsmith.client.msg.PassRequest;
import com.bralerix.games.wordsmith.client.msg.PassResponse;
import com.bralerix.games.wordsmith.client.msg.PlayRequest;
import com.bralerix.games.wordsmith.client.msg.PlayResponse;
import com.bralerix.games.wordsmith.client.msg.PrepareUploadRequest;
import com.bralerix.games.wordsmith.client.msg.PrepareUploadResponse;
import com.bralerix.games.wordsmith.client.msg.PurchaseUpdateRequest;
import com.bralerix.games.wordsmith.client.msg.PurchaseUpdateResponse;
import com.bralerix.games.wordsmith.client.msg.PushRegisterRequest;
import com.bralerix.games.wordsmith.client.msg.PushRegisterResponse;
import com.bralerix.games.wordsmith.client.msg.ReferralRequest;
import com.bralerix.games.wordsmith.client.msg.ReferralResponse;
import com.bralerix.games.wordsmith.client.msg.RegisterRequest;
import com.bralerix.games.wordsmith.client.msg.RegisterResponse;
import com.bralerix.games.wordsmith.client.msg.RemoveFriendRequest;
import com.bralerix.games.wordsmith.client.msg.RemoveFriendResponse;
import com.bralerix.games.wordsmith.client.msg.ResignRequest;
import com.bralerix.games.wordsmith.client.msg.Response;
import com.bralerix.games.wordsmith.client.msg.TournamentInviteReplyRequest;
import com.bralerix.games.wordsmith.client.msg.TournamentInviteReplyResponse;
import com.bralerix.games.wordsmith.client.msg.TournamentInviteRequest;
import com.bralerix.games.wordsmith.client.msg.TournamentInviteResponse;
import com.bralerix.games.wordsmith.client.msg.UnblockPlayerRequest;
import com.bralerix.games.wordsmith.client.msg.UnblockPlayerResponse;
import com.bralerix.games.wordsmith.client.msg.UploadPictureRequest;
import com.bralerix.games.wordsmith.client.msg.UploadPictureResponse;
import com.bralerix.games.wordsmith.core.PlayableMove;
import com.bralerix.games.wordsmith.core.util.AppCode;
import com.bralerix.games.wordsmith.core.util.AppId;
import com.bralerix.games.wordsmith.model.PlayerRef;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Client. All methods are blocking.
 */
public class WordsClient {
	/**
	 * Tag for every Log call in this class, and the tag whose debug level is checked before the
	 * cookie messages are built.
	 */
	private static final String TAG = "WordsClient";

	public static final int PROTOCOL_VERSION = 3;

	/**
	 * Versioned root URL for every request, and the URL under which auth cookies are saved and
	 * looked up; the constructor sets it through setBaseUrl before any cookie is touched.
	 */
	private String urlPrefix = null;

	private AuthHandler authHandler;
	/**
	 * Used to read resources, to reach the application when credentials change, and handed to each
	 * request.
	 */
	private Context context;
	/**
	 * Private preferences holding "playerName", "password" (encrypted) and "playerId"; every
	 * credential read goes here, so none of these values is cached in a field.
	 */
	private SharedPreferences prefs;
	/**
	 * Shared by all requests; its cookie jar is the only record of the login session, and its
	 * connection pool is emptied by close and on disconnect.
	 */
	private OkHttpClient client;

	/**
	 * Set once from the constructor argument and attached to every request by prepareRequest.
	 */
	private String userAgent;

	// Cached values
	private String deviceId;
	/**
	 * Computed once in the constructor and reused for every request, like deviceId, which
	 * checkAuth also passes to automatic logins.
	 */
	private String hardwareId;
	/**
	 * Built once from the app code resource, the app version, the character 'A' and the SDK level
	 * as a string.
	 */
	private AppId appId;

	// State
	private boolean connected;
	/**
	 * Forwarded to login, account creation, push, beacon and social-link requests; it changes
	 * nothing in how this class itself behaves.
	 */
	private boolean releaseCandidate;

	/**
	 * Order matters here: setBaseUrl must run before the cookie migration because HttpUrl.get
	 * needs the prefix, prefs must be assigned before the credential migration, and
	 * updateClientCredentials runs last so the application sees the migrated values.
	 */
	public WordsClient(Context context, OkHttpClient baseClient, String baseUrl, String defaultUserAgent) {
		this.client = baseClient;
		this.context = context;
		setBaseUrl(baseUrl);
		userAgent = defaultUserAgent;

		// Copies cookies kept by the older store into the OkHttp jar under the versioned prefix,
		// so a session saved there still counts as logged in. HttpUrl.get throws
		// IllegalArgumentException if the prefix is not a valid http or https URL.
		LegacyPersistentCookieStore cookieStore = LegacyPersistentCookieStore.get(context);
		if (cookieStore != null) {
			List<Cookie> cookies = cookieStore.getCookies();
			baseClient.cookieJar().saveFromResponse(HttpUrl.get(urlPrefix), cookies);
		}

		// This UUID string is attached to every request and is also the device id that checkAuth
		// passes when it logs in on its own.
		deviceId = DeviceUUID.getDeviceUUID(context).toString();
		hardwareId = DeviceUUID.getPseudoHardwareID(context);
		AppCode appCode = AppCode.fromShortCode(context.getString(R.string.app_code));
		int version = WordsUtils.getVersion(context);
		appId = new AppId(appCode, version, 'A', Integer.toString(AndroidCompatability.SDK_INT));
		
		// The file name and MODE_PRIVATE must stay as they are, or credentials stored by earlier
		// runs will not be found.
		prefs = context.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

		// Move credentials stored under the legacy keys to the current ones.
		String legacyName = prefs.getString("sb_account_username_0", null);
		String legacyPass = prefs.getString("sb_account_password_0", null);
		String legacyId = prefs.getString("playerId", null);
		// Migration happens only when all three legacy values exist; a partial set is left where
		// it is. The player id key is the same in both schemes, so it is rewritten with its own
		// value.
		if (legacyName != null && legacyPass != null && legacyId != null) {
			// commit writes synchronously, so the new keys are in place before
			// updateClientCredentials runs below.
			prefs.edit().remove("sb_account_username_0")
				.remove("sb_account_password_0")
				.putString("playerName", legacyName)
				.putString("password", legacyPass)
				.putString("playerId", legacyId)
				.commit();
		}
		// Casts the application context to WordsmithApplication, so any other application class
		// fails here with ClassCastException.
		updateClientCredentials();
	}

	/**
	 * Changing the base URL after login also changes where auth cookies are looked up, so a cookie
	 * saved under the old prefix may no longer be found by isLoggedIn.
	 */
	public void setBaseUrl(String baseUrl) {
		urlPrefix = baseUrl + "/v" + PROTOCOL_VERSION;
	}

	/**
	 * @return True if we have the minimum credentials stored for a login.
	 * You usually want isLoggedIn() though.
	 */
	public boolean hasCredentials() {
		// Each value is read straight from preferences, so changes made through setCredentials or
		// removeCredentials show up at once.
		String username = prefs.getString("playerName", null);

		// getPassword() will handle all encryption changes.
		String password = getPassword();

		String playerId = prefs.getString("playerId", null);

		// Because getPassword returns null when no key can decrypt it, an unreadable password
		// makes this false. A side effect is that a password under the legacy key is rewritten
		// with the current key.
		return username != null && password != null && playerId != null;
	}

	public String getUsername() {
		// May be null before any credentials are set; prepareRequest passes it on as is.
		return prefs.getString("playerName", null);
	}

	public String getPassword() {
		String encrypted = prefs.getString("password", null);
		// No stored password means null; decryption is attempted only on a present value.
		if (encrypted == null) return null;

		try {
			// Any exception from the current key, not only a format error, sends control to the
			// legacy attempt.
			return CryptoCompat.getInstance().decrypt(encrypted);
		} catch(Exception e) {
			// Could be the legacy encryption key.
			try {
				// After a successful legacy decryption the password is re-encrypted with the
				// current key and stored, so the next call succeeds on the first try. If that
				// re-encryption throws, the inner catch returns null even though decryption
				// worked.
				String decrypted = CryptoCompat.getLegacyInstance().decrypt(encrypted);
				Log.i(TAG, "Converting credentials encryption.");
				prefs.edit().putString("password", CryptoCompat.getInstance().encrypt(decrypted)).commit();
				return decrypted;
			} catch(Exception legacyException) {
				// Both attempts failed; the failure from the current key is logged, and null tells
				// callers there is no usable password.
				Log.e(TAG, "Cannot decrypt password.", e);
				return null;
			}
		}
	}

	/**
	 * This sets all credentials in one go.
	 *
	 * @param playerId Can be null, in which case the stored one is kept.
	 */
	public void setCredentials(String username, String password, String playerId) {
		// A null username or password is rejected before anything is written.
		if (username == null || password == null) {
			throw new IllegalArgumentException("You must specify a username and password.");
		}

		try {
			// Encrypting before the editor is opened means a failure leaves the stored credentials
			// untouched. The failure is rethrown as IllegalStateException, which checkAuth turns
			// into an auth failure.
			String encrypted = CryptoCompat.getInstance().encrypt(password);
			SharedPreferences.Editor editor = prefs.edit();
			// A null player id keeps whatever id is already stored, which may itself be absent.
			if (playerId != null) {
				editor.putString("playerId", playerId);
			}
			editor.putString("playerName", username)
				.putString("password", encrypted)
				.commit();
		} catch(Exception e) {
			throw new IllegalStateException("Cannot save credentials.", e);
		}
		// Reached only when the write path completed; on an exception the method exits first and
		// the application is not notified.
		updateClientCredentials();
	}

	public void removeCredentials() {
		// Clears only the stored credentials, not the auth cookie, so isLoggedIn can stay true
		// until logout. Once the cookie is gone, checkAuth has nothing to log back in with.
		prefs.edit()
			.remove("playerName")
			.remove("password")
			.remove("playerId")
			.commit();

		updateClientCredentials();
	}

	/**
	 * Tells the WordsmithApplication that the user info has changed.
	 */
	private void updateClientCredentials() {
		((WordsmithApplication) context.getApplicationContext()).userInfoUpdated();
	}

	public boolean isLoggedIn() {
		// Decided only by the cookie jar: true whenever a cookie with the auth name comes back for
		// the URL prefix, whatever the server now thinks of it.
		return getAuthCookie() != null;
	}

	public void logout() {
		// Purely local, with no request sent. Stored credentials remain, so the next checkAuth
		// logs back in on its own.
		deleteAuthCookie();
	}

	/**
	 * @return The auth cookie, if it exists.
	 */
	protected Cookie getAuthCookie() {
		// loadForRequest applies the jar's own matching, so only cookies valid for the prefix's
		// host and path come back.
		List<Cookie> cookies = client.cookieJar().loadForRequest(HttpUrl.get(urlPrefix));
		for (Cookie cookie : cookies) {
			// Exact, case-sensitive name match; if several cookies match, the first one returned
			// wins.
			if (cookie.name().equals(AUTH_TOKEN_COOKIE_NAME)) {
				// Level 3 is Android's DEBUG; the check avoids building a message that contains
				// the cookie unless debug logging is on for this tag.
				if (Log.isLoggable(TAG, 3)) {
					Log.d(TAG, "Found auth cookie. " + cookie);
				}

				return cookie;
			}
		}
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Did not find auth cookie.");
		}
		return null;
	}

	/**
	 * Clear the auth cookies. The next request will require us to be re-logged in.
	 */
	protected void deleteAuthCookie() {
		// Does nothing when there is no auth cookie, so calling it twice does no harm.
		Cookie authCookie = getAuthCookie();
		if (authCookie != null) {
			if (Log.isLoggable(TAG, 3))
				Log.d(TAG, "Deleting auth cookie. " + authCookie);

			// Clear the cookies by setting associated host with the cookie name
			// and expiry date in the past.
			// There isn't a clear interface for doing this.

			CookieJar cookieJar = client.cookieJar();

			// Name, path and value are copied so the jar treats the new cookie as a replacement
			// for the stored one; in OkHttp an expiry of 0 or less marks a cookie as already
			// expired.
			Cookie.Builder cookieBuilder = new Cookie.Builder()
				.name(authCookie.name())
				.path(authCookie.path())
				.value(authCookie.value())
				.expiresAt(0L);

			// Secure and host-only flags are carried over so the replacement has the same identity
			// as the original; a host-only cookie rebuilt with a domain would be a different
			// cookie to the jar.
			if(authCookie.secure())
				cookieBuilder.secure();
			if(authCookie.hostOnly())
				cookieBuilder.hostOnlyDomain(authCookie.domain());
			else
				cookieBuilder.domain(authCookie.domain());

			Cookie expiredCookie = cookieBuilder.build();

			// This is a hack.
			cookieJar.saveFromResponse(
				HttpUrl.get(urlPrefix),
				Collections.singletonList(expiredCookie)
			);
		}
	}

	/**
	 * Evicts idle pooled connections only; the client itself stays usable, and later calls open
	 * new connections.
	 */
	public void close() {
		client.connectionPool().evictAll();
	}

	/**
	 * Must run on every request before execute. The username is read from preferences on each
	 * call, so a credential change takes effect from the next request.
	 */
	protected void prepareRequest(BaseRequest request) {
		request.setContext(context);
		request.setHttpClient(client);
		request.setUserAgent(userAgent);
		request.setUrlPrefix(urlPrefix);
		request.setDeviceId(deviceId);
		request.setHardwareId(hardwareId);
		request.setAppId(appId);
		request.setUsername(getUsername());
	}

	public LoginResponse login(String username, String password, String deviceId) throws WordsException, IOException {
		// Uses checkConnected rather than checkAuth, because checkAuth itself calls login and
		// would otherwise recurse.
		checkConnected();

		LoginRequest r = new LoginRequest();
		prepareRequest(r);
		// The deviceId argument is sent as given; when checkAuth logs in, it supplies the cached
		// device UUID.
		LoginResponse response = r.execute(username, password, deviceId, releaseCandidate);
		// Success is judged by whether the auth cookie is now in the jar, not by anything else in
		// the response.
		response.setLoggedIn(isLoggedIn());

		// Store the credentials that were used to log in.
		if(response.isLoggedIn()) {
			// Stores the name the server returned, which may differ from the one typed, with the
			// password that worked. An IllegalStateException from storing escapes here; checkAuth
			// converts it, while direct callers receive it as is.
			setCredentials(response.getPlayerName(), password, response.getPlayerId());
		}

		return response;
	}

	public ArchiveResponse archive(String gameId, String archive) throws WordsException, IOException {
		// Like every call guarded by checkAuth, this may first send a login request, so one call
		// can cost two round trips.
		checkAuth();
		ArchiveRequest r = new ArchiveRequest();
		prepareRequest(r);
		return r.execute(gameId, archive);
	}

	public ReferralResponse setReferredBy(String referredBy, String country) throws WordsException, IOException {
		checkAuth();
		ReferralRequest r = new ReferralRequest();
		prepareRequest(r);
		return r.execute(referredBy, country);
	}

	public InviteResponse inviteAnonymous(String countryCode, int minPlayers, int maxPlayers) throws WordsException, IOException {
		checkAuth();
		InviteRandomRequest r = new InviteRandomRequest();
		prepareRequest(r);
		return r.execute(countryCode, minPlayers, maxPlayers);

	}

	/**
	 * Has no guard at all, so it runs even when the connected flag is false and without a session.
	 */
	public ConfigurationResponse loadConfig(int googlePlayServicesVersion, int amazonDeviceManagerVersion, boolean featuresOnly) throws WordsException, IOException {
		ConfigurationRequest r = new ConfigurationRequest();
		prepareRequest(r);
		return r.execute(googlePlayServicesVersion, amazonDeviceManagerVersion, featuresOnly);
	}

	public InviteResponse invite(String facebookId, String playerName, List<PlayerRef> playerIds, int inviteType, String gameType) throws WordsException, IOException {
		checkAuth();
		InviteRequest r = new InviteRequest();
		prepareRequest(r);
		return r.execute(facebookId, playerName, playerIds, inviteType, gameType);

	}

	public EndGameStatsResponse sendEndGameStats(String gameId, String playerId, Map<String, Object> stats) throws WordsException, IOException {
		checkAuth();
		EndGameStatsRequest r = new EndGameStatsRequest();
		prepareRequest(r);
		return r.execute(gameId, playerId, stats);

	}

	public ChatResponse chatGame(String playerId, String gameId, String message) throws WordsException, IOException {
		checkAuth();
		ChatRequest r = new ChatRequest();
		prepareRequest(r);
		// Game and tournament chat share one request type; whichever id does not apply is sent as
		// null.
		return r.execute(playerId, gameId, null, message);
	}

	public ChatResponse chatTournament(String playerId, String tournamentId, String message) throws WordsException, IOException {
		checkAuth();
		ChatRequest r = new ChatRequest();
		prepareRequest(r);
		return r.execute(playerId, null, tournamentId, message);
	}

	/**
	 * Unguarded like loadConfig, so log records go out without the connectivity check or a login.
	 */
	public LogResponse log(Level level, String tag, String msg, Throwable throwable, String dump) throws WordsException, IOException {
		LogRequest r = new LogRequest();
		prepareRequest(r);
		return r.execute(level, tag, msg, throwable, dump);
	}

	public InviteReplyResponse inviteReply(String facebookId, String messageTarget, boolean accepted) throws WordsException, IOException {
		checkAuth();
		InviteReplyRequest r = new InviteReplyRequest();
		prepareRequest(r);
		return r.execute(facebookId, messageTarget, accepted);
	}

	public TournamentInviteReplyResponse tournamentInviteReply(String facebookId, String inviteId, boolean accepted) throws WordsException, IOException {
		checkAuth();
		TournamentInviteReplyRequest r = new TournamentInviteReplyRequest();
		prepareRequest(r);
		return r.execute(facebookId, inviteId, accepted);
	}

	/**
	 * Tournament creation and invites take PlayerRef lists, while newGame takes plain id strings.
	 */
	public NewTournamentResponse newTournament(String facebookId, List<PlayerRef> playerIds, int minPlayers, int maxPlayers) throws WordsException, IOException {
		checkAuth();
		NewTournamentRequest r = new NewTournamentRequest();
		prepareRequest(r);
		return r.execute(facebookId, playerIds, minPlayers, maxPlayers);
	}

	public TournamentInviteResponse tournamentInvite(String tournamentId, List<PlayerRef> playerIds, String gameType) throws WordsException, IOException {
		checkAuth();
		TournamentInviteRequest r = new TournamentInviteRequest();
		prepareRequest(r);
		return r.execute(tournamentId, playerIds, gameType);
	}

	public NewGameResponse newGame(String playerId, List<String> playerIds, String gameType) throws WordsException, IOException {
		checkAuth();
		NewGameRequest r = new NewGameRequest();
		prepareRequest(r);
		return r.execute(playerId, playerIds, gameType);
	}

	public GetGamesResponse getGames(String playerName, String targetPlayerId, List<String> gameIds) throws WordsException, IOException {
		checkAuth();
		GetGamesRequest r = new GetGamesRequest();
		prepareRequest(r);
		return r.execute(playerName, targetPlayerId, gameIds);
	}

	public LoadGameResponse loadGame(String username, String gameId, String lastHash) throws WordsException, IOException {
		checkAuth();
		LoadGameRequest r = new LoadGameRequest();
		prepareRequest(r);
		return r.execute(username, gameId, lastHash);
	}

	public GetSystemMessageResponse getSystemMessage(String username, String hash) throws WordsException, IOException {
		checkAuth();
		GetSystemMessageRequest r = new GetSystemMessageRequest();
		prepareRequest(r);
		return r.execute(username, hash);
	}

	public GetInvitesResponse getInvites(String username, String hash) throws WordsException, IOException {
		checkAuth();
		GetInvitesRequest r = new GetInvitesRequest();
		prepareRequest(r);
		return r.execute(username, hash);
	}

	public GetFriendsResponse getFriends(String username, String hash) throws WordsException, IOException {
		checkAuth();
		GetFriendsRequest r = new GetFriendsRequest();
		prepareRequest(r);
		return r.execute(username, hash);
	}

	public AddFriendResponse addFriend(String username, String friendPlayerId) throws WordsException, IOException {
		checkAuth();
		AddFriendRequest r = new AddFriendRequest();
		prepareRequest(r);
		return r.execute(username, friendPlayerId);
	}

	public RemoveFriendResponse removeFriend(String username, String friendPlayerId) throws WordsException, IOException {
		checkAuth();
		RemoveFriendRequest r = new RemoveFriendRequest();
		prepareRequest(r);
		return r.execute(username, friendPlayerId);
	}

	public GetBlockedPlayersResponse getBlockedPlayers(String username, String hash) throws WordsException, IOException {
		checkAuth();
		GetBlockedPlayersRequest r = new GetBlockedPlayersRequest();
		prepareRequest(r);
		return r.execute(username, hash);
	}

	public BlockPlayerResponse blockPlayer(String username, String blockedPlayerId) throws WordsException, IOException {
		checkAuth();
		BlockPlayerRequest r = new BlockPlayerRequest();
		prepareRequest(r);
		return r.execute(username, blockedPlayerId);
	}

	public UnblockPlayerResponse unblockPlayer(String username, String blockedPlayerId) throws WordsException, IOException {
		checkAuth();
		UnblockPlayerRequest r = new UnblockPlayerRequest();
		prepareRequest(r);
		return r.execute(username, blockedPlayerId);
	}

	public GetPendingTournamentsResponse getPendingTournaments(String username, List<String> tournamentIds) throws WordsException, IOException {
		checkAuth();
		GetPendingTournamentsRequest r = new GetPendingTournamentsRequest();
		prepareRequest(r);
		return r.execute(username, tournamentIds);
	}

	public LoadPendingTournamentResponse loadPendingTournament(String username, String tournamentId, String lastHash) throws WordsException, IOException {
		checkAuth();
		LoadPendingTournamentRequest r = new LoadPendingTournamentRequest();
		prepareRequest(r);
		return r.execute(username, tournamentId, lastHash);
	}

	public GetTournamentsResponse getTournaments(String playerName, List<String> tournamentIds) throws WordsException, IOException {
		checkAuth();
		GetTournamentsRequest r = new GetTournamentsRequest();
		prepareRequest(r);
		return r.execute(playerName, tournamentIds);
	}

	public LoadTournamentResponse loadTournament(String username, String tournamentId, String lastHash) throws WordsException, IOException {
		checkAuth();
		LoadTournamentRequest r = new LoadTournamentRequest();
		prepareRequest(r);
		return r.execute(username, tournamentId, lastHash);
	}

	public GetChatMessagesResponse getGameChatMessages(String username, String gameId, List<String> messageIds) throws WordsException, IOException {
		checkAuth();
		GetChatMessagesRequest r = new GetChatMessagesRequest();
		prepareRequest(r);
		// Same null convention as chat: the game id is set and the tournament id is null.
		return r.execute(username, gameId, null, messageIds);
	}

	public GetChatMessagesResponse getTournamentChatMessages(String username, String tournamentId, List<String> messageIds) throws WordsException, IOException {
		checkAuth();
		GetChatMessagesRequest r = new GetChatMessagesRequest();
		prepareRequest(r);
		return r.execute(username, null, tournamentId, messageIds);
	}

	public GetEntitlementsResponse getEntitlements(String playerName, String entitlementsHash) throws WordsException, IOException {
		checkAuth();
		GetEntitlementsRequest r = new GetEntitlementsRequest();
		prepareRequest(r);
		return r.execute(playerName, entitlementsHash);
	}

	/**
	 * Logs in with the stored credentials if there is no auth cookie yet.
	 */
	private void checkAuth() throws WordsException, IOException {
		// The connectivity check comes first, so on older Android a disconnected client fails with
		// -1001 before any login is attempted.
		checkConnected();

		// Only an absent cookie triggers a login; a cookie that is present is used as is.
		if (!isLoggedIn()) {
			try {
				if (hasCredentials()) {
					// Exceptions from login propagate unchanged, apart from the
					// IllegalStateException raised while storing credentials.
					login(getUsername(), getPassword(), deviceId);
				} else {
					// There are no more credentials to try.
					// We are now logged out.
					throw new WordsException("Auth failed", WordsException.UNDEFINED_ERROR, -1002);
				}
			} catch (IllegalStateException e) {
				// Turns a credential storage failure into the same error and code as missing
				// credentials, so callers see one auth failure for both.
				throw new WordsException("Auth failed", WordsException.UNDEFINED_ERROR, -1002);
			}
		} else {
			if (Log.isLoggable(TAG, 3)) {
				Log.d(TAG, "checkAuth: already logged in.");
			}
		}
	}

	private void checkConnected() throws WordsException {
		// The connected flag is enforced only below API level 24 (N); on newer versions this check
		// never throws.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			if (!connected) {
				Log.w(TAG, "checkConnected: not connected.");
				throw new WordsException("Not connected.", WordsException.UNDEFINED_ERROR, -1001);
			}
		}
		Log.i(TAG, "checkConnected: connected.");
	}

	public PassResponse pass(String playerId, String gameId, String rack) throws WordsException, IOException {
		checkAuth();
		PassRequest r = new PassRequest();
		prepareRequest(r);
		return r.execute(playerId, gameId, rack);
	}

	/**
	 * Ending and resigning both return PassResponse.
	 */
	public PassResponse endGame(String playerId, String gameId) throws WordsException, IOException {
		checkAuth();
		EndGameRequest r = new EndGameRequest();
		prepareRequest(r);
		return r.execute(playerId, gameId);
	}

	public PassResponse resign(String playerId, String gameId) throws WordsException, IOException {
		checkAuth();
		ResignRequest r = new ResignRequest();
		prepareRequest(r);
		return r.execute(playerId, gameId);
	}

	public PlayResponse play(String playerId, String gameId, PlayableMove move) throws WordsException, IOException {
		checkAuth();
		PlayRequest r = new PlayRequest();
		prepareRequest(r);
		return r.execute(playerId, gameId, move);
	}

	public C2DMResponse registerC2DM(String playerId, String registrationId) throws WordsException, IOException {
		checkAuth();
		C2DMRequest r = new C2DMRequest();
		prepareRequest(r);
		// registerC2DM, pushRegister and registerBeacon all forward the release-candidate flag.
		return r.execute(playerId, registrationId, releaseCandidate);
	}

	public PushRegisterResponse pushRegister(String playerId, String token, String platformId) throws WordsException, IOException {
		checkAuth();
		PushRegisterRequest r = new PushRegisterRequest();
		prepareRequest(r);
		return r.execute(playerId, token, platformId, releaseCandidate);
	}

	public BeaconResponse registerBeacon(String playerId, String majorMinor) throws WordsException, IOException {
		checkAuth();
		BeaconRequest r = new BeaconRequest();
		prepareRequest(r);
		return r.execute(playerId, majorMinor, releaseCandidate);
	}

	public GetMessagesResponse prepareMessageTransfer(String playerId, String oldDeviceId, String newDeviceId) throws WordsException, IOException {
		checkAuth();
		GetMessagesRequest r = new GetMessagesRequest();
		prepareRequest(r);
		return r.execute(playerId, oldDeviceId, newDeviceId);
	}

	public CommitTransferResponse commitTransfer(String playerId, String deleted, String inserted, boolean status) throws WordsException, IOException {
		checkAuth();
		CommitTransferRequest r = new CommitTransferRequest();
		prepareRequest(r);
		return r.execute(playerId, deleted, inserted, status);
	}

	public RegisterResponse register(int birthMonth, int birthYear, String desiredPlayerName, String password, Location optLocation, String optHomeTown, boolean receiveUpdates, String code) throws WordsException, IOException {
		// Needs a session or stored credentials, unlike newAccount, which checks only
		// connectivity.
		checkAuth();
		RegisterRequest r = new RegisterRequest();
		prepareRequest(r);
		return r.execute(birthMonth, birthYear, desiredPlayerName, password, optHomeTown, receiveUpdates, code, releaseCandidate);
	}

	public PrepareUploadResponse prepareUpload(String playerId) throws WordsException, IOException {
		checkAuth();
		PrepareUploadRequest r = new PrepareUploadRequest();
		prepareRequest(r);
		return r.execute(playerId);
	}

	public GetStoreResponse getStore(String token, String playerId) throws WordsException, IOException {
		checkAuth();
		GetStoreRequest r = new GetStoreRequest();
		prepareRequest(r);
		return r.execute(token, playerId);
	}

	/**
	 * The stream is handed to the request; this method neither reads nor closes it itself.
	 */
	public UploadPictureResponse uploadPicture(InputStream in, String playerId, String token) throws WordsException, IOException {
		checkAuth();
		UploadPictureRequest r = new UploadPictureRequest();
		prepareRequest(r);
		return r.execute(in, playerId, token);
	}

	public LoadPlayerProfilesResponse loadPlayerProfile(String opponent, boolean returnScores, Date requestedTime) throws WordsException, IOException {
		// Checks connectivity only and never logs in, so the request goes out with whatever
		// cookies the jar holds.
		checkConnected();
		LoadPlayerProfileRequest r = new LoadPlayerProfileRequest();
		prepareRequest(r);
		return r.execute(opponent, returnScores, requestedTime);
	}

	public Response<PvpStatisticsInfo> loadPvpStatistics(String opponent, String period, String tourney) throws WordsException, IOException {
		checkConnected();
		LoadPvpStatisticsRequest r = new LoadPvpStatisticsRequest();
		prepareRequest(r);
		return r.execute(opponent, period, tourney);
	}

	public FindPlayersResponse findPlayers(String type, List<String> playerIds, List<String> contacts) throws WordsException, IOException {
		checkConnected();
		FindPlayersRequest r = new FindPlayersRequest();
		prepareRequest(r);
		return r.execute(type, playerIds, contacts);
	}

	public GetFacebookPlayersResponse getFacebookPlayers(String playerId, List<String> records) throws WordsException, IOException {
		checkConnected();
		GetFacebookPlayersRequest r = new GetFacebookPlayersRequest();
		prepareRequest(r);
		return r.execute(playerId, records);
	}

	public ChangePasswordResponse changePassword(String playerId, String newPassword) throws WordsException, IOException {
		checkAuth();
		ChangePasswordRequest r = new ChangePasswordRequest();
		prepareRequest(r);
		// Stored credentials change only after execute returns; if it throws, the old password
		// stays stored. If no username is stored, setCredentials throws IllegalArgumentException
		// after the server has already taken the change.
		ChangePasswordResponse response = r.execute(playerId, newPassword);

		// Update stored credentials.
		setCredentials(getUsername(), newPassword, playerId);

		return response;
	}

	public NewAccountResponse newAccount(String name, String password, String email, String code) throws WordsException, IOException {
		checkConnected();
		NewAccountRequest r = new NewAccountRequest();
		prepareRequest(r);
		// Nothing here stores the new account's credentials; checkAuth has nothing to log in with
		// until setCredentials or login runs.
		return r.execute(name, password, email, code, releaseCandidate);
	}

	public FacebookLinkResponse facebookLink(String facebookId, String playerName, String spare1, String spare2, String spare3) throws WordsException, IOException {
		checkConnected();
		FacebookLinkRequest r = new FacebookLinkRequest();
		prepareRequest(r);
		// Also sends the cached device id and the release-candidate flag.
		return r.execute(facebookId, playerName, spare1, spare2, spare3, deviceId, releaseCandidate);
	}

	public FacebookUnlinkResponse facebookUnlink(String playerId) throws WordsException, IOException {
		checkConnected();
		FacebookUnlinkRequest r = new FacebookUnlinkRequest();
		prepareRequest(r);
		return r.execute(playerId);
	}

	public FacebookReferralResponse facebookReferral(String facebookId, String playerId, List<String> playerIds) throws WordsException, IOException {
		checkConnected();
		FacebookReferralRequest r = new FacebookReferralRequest();
		prepareRequest(r);
		return r.execute(facebookId, playerId, playerIds);
	}

	public PurchaseUpdateResponse purchaseStateUpdate(String status, String packageId, String playerId, String spare1) throws WordsException, IOException {
		checkConnected();
		PurchaseUpdateRequest r = new PurchaseUpdateRequest();
		prepareRequest(r);
		return r.execute(status, packageId, playerId, spare1);
	}

	public OkHttpClient getHttpClient() {
		// Exposes the shared client; cookie changes made through it also change what isLoggedIn
		// reports.
		return client;
	}

	public AuthHandler getAuthHandler() {
		return authHandler;
	}

	public void setAuthHandler(AuthHandler authHandler) {
		this.authHandler = authHandler;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		// Only a change from true to false evicts pooled connections, so later requests open fresh
		// ones; setting the same value again does nothing extra.
		if(!connected && this.connected) {
			// This client became disconnected.
			client.connectionPool().evictAll();
		}
		// Read only by checkConnected, and there only below API 24.
		this.connected = connected;
	}

	public boolean isReleaseCandidate() {
		return releaseCandidate;
	}

	public void setReleaseCandidate(boolean releaseCandidate) {
		// Read at call time by each request that forwards it, so a change applies to later calls.
		this.releaseCandidate = releaseCandidate;
	}

	/**
	 * Name matched by getAuthCookie; deleteAuthCookie expires whichever cookie that method
	 * returns.
	 */
	public static final String AUTH_TOKEN_COOKIE_NAME = "SBAuth";
}
