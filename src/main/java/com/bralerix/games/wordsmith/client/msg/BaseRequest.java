/*
 * Provides the plumbing shared by the request classes here: a subclass builds a Request.Builder
 * with a URL from resolveUrl and a body, then calls send. send stamps identity headers from the
 * fields set through the setters, runs the call on httpClient, and hands back only the JSON
 * success node. Failures become WordsException in three ways: HTTP statuses go through
 * handleStatusCode, socket and unknown-host errors go through a connectivity check, and
 * notModified, error or missing success nodes go through verifyJSON. The setters must run before
 * send, because httpClient and context are dereferenced without null checks.
 */
package com.bralerix.games.wordsmith.client.msg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralerix.android.util.HttpUtils;
import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.NotModifiedException;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.core.util.AppCode;
import com.bralerix.games.wordsmith.core.util.AppId;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class BaseRequest
{
    /**
     * Content type for the zero-length bodies built by emptyBody.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Only throwConnectivityWordsException reads context, to ask the ConnectivityManager for the
     * active network.
     */
    protected Context context;
    protected OkHttpClient httpClient;
    /**
     * Prepended verbatim to every relative path by resolveUrl. It therefore carries the scheme,
     * host and any base path, with no trailing slash, since every path here starts with one.
     */
    protected String urlPrefix;
    protected String deviceId;
    protected String hardwareId;
    /**
     * Read only by checkConnectivity, as the username query parameter of the status probe.
     */
    protected String username;
    protected AppId appId;
    /**
     * Sent as the User-Agent header by send, but only when non-null.
     */
    private String userAgent;

    /**
     * Created on the first formatHttpDate call and reused afterwards by this request object.
     */
    private SimpleDateFormat httpDateFormat;

    protected final String TAG;

    {
        // getClass() is the runtime subclass, so AddFriendRequest gets the tag AddFriend and
        // ChangePasswordRequest gets ChangePassword. A class whose name does not end in Request
        // keeps its full simple name.
        String name = getClass().getSimpleName();

        if (name.endsWith("Request"))
        {
            name = name.substring(0, name.length() - "Request".length());
        }

        // limit TAG to 23 characters
        TAG = name.length() > 23 ? name.substring(0, 23) : name;
    }

    /**
     * Returns urlPrefix followed by instr: a prefix P and /archive?p=1&g=2 give P/archive?p=1&g=2.
     * With no prefix, the bare path comes back unchanged.
     */
    protected String resolveUrl(String instr)
    {
        if (urlPrefix != null)
        {
            instr = urlPrefix + instr;
        }

        return instr;
    }

    /**
     * Formats dates in HTTP style in GMT with US day and month names, so the epoch prints as Thu,
     * 01 Jan 1970 00:00:00 GMT.
     */
    protected String formatHttpDate(Date date)
    {
        if (httpDateFormat == null)
        {
            httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            httpDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        return httpDateFormat.format(date);
    }

    /**
     * Checks the parsed body in a fixed order. A null parse fails first, then a notModified object
     * raises NotModifiedException, then an error object goes to onError, and only then must a
     * success object exist. Each node is matched with optJSONObject, so a value that is not an
     * object is ignored. Only the success object is returned: {"success":{"email":"x"}} yields
     * {"email":"x"}, which is what the response constructors read.
     */
    protected JSONObject verifyJSON(JSONObject json) throws WordsException, IOException
    {
        if (json == null)
        {
            throw new WordsException("Cannot parse result as JSON.", WordsException.UNDEFINED_ERROR);
        }

        if (json.optJSONObject("notModified") != null)
        {
            if (Log.isLoggable(TAG, 4))
            {
                Log.i(TAG, "Not modified detected.");
            }

            throw new NotModifiedException();
        }

        JSONObject error = json.optJSONObject("error");
        if (error != null)
        {
            // onError throws here unless a subclass overrides it to return normally, in which case
            // the success check below still runs.
            onError(error.optInt("code"), error);
        }

        JSONObject success = json.optJSONObject("success");
        if (success == null)
        {
            if (Log.isLoggable(TAG, 5))
            {
                Log.w(TAG, "Can't find success node. " + json);
            }

            throw new WordsException("Missing success node in json.", WordsException.UNDEFINED_ERROR, -1004);
        }

        return success;
    }

    /**
     * Default handling for a JSON error node. It always throws, using the node's code as the
     * WordsException code; a missing or non-numeric code reads as 0 through optInt.
     */
    protected void onError(int code, JSONObject error) throws WordsException, IOException
    {
        if (Log.isLoggable(TAG, 4))
        {
            Log.i(TAG, "Received error code=" + code);
        }

        throw new WordsException("Error response: " + code, code);
    }

    /**
     * Adds headers, executes the call, then reads, parses and verifies the body and returns the
     * success node. The Response is closed in the finally block whether parsing succeeds or
     * throws.
     */
    protected JSONObject send(Request.Builder reqBuilder) throws WordsException, IOException
    {
        try
        {
            // header() replaces any earlier value of the same name, so each send carries exactly
            // one fresh random request id.
            reqBuilder.header("X-Request-Id", UUID.randomUUID().toString());

            // The identity headers are added only for fields that were set; a null field sends no
            // header.
            if (deviceId != null)
            {
                reqBuilder.header("X-Device-Id", deviceId);
            }

            if (hardwareId != null)
            {
                reqBuilder.header("X-Hdw-Id", hardwareId);
            }

            if (appId != null)
            {
                reqBuilder.header("X-App-Id", appId.toString());
            }

            if (userAgent != null)
            {
                reqBuilder.header("User-Agent", userAgent);
            }

            // execute has already thrown for any non-2xx status, so from here on the call
            // succeeded.
            Response resp = execute(reqBuilder.build());
            try
            {
                ResponseBody entity = resp.body();
                if (entity != null)
                {
                    // string() reads the whole body into memory before it is parsed.
                    String str = entity.string();

                    JSONObject json = HttpUtils.parseJSON(str);

                    return verifyJSON(json);
                }
                else
                {
                    // A response without a body is reported with -1008 and its status line.
                    throw new WordsException("Unable to process response: " + resp.code() + " - " + resp.message(), WordsException.UNDEFINED_ERROR, -1008);
                }
            }
            finally
            {
                resp.close();
            }
        }
        catch (SocketException exception)
        {
            // throwConnectivityWordsException always throws, so the rethrow below is never reached
            // and exists only for the compiler. These catch clauses must precede the IOException
            // clause, because both SocketException and UnknownHostException extend IOException.
            throwConnectivityWordsException(exception);

            throw exception;
        }
        catch (UnknownHostException exception)
        {
            throwConnectivityWordsException(exception);

            throw exception;
        }
        catch (WordsException exception)
        {
            // WordsException, other IOExceptions and runtime exceptions pass through unchanged.
            throw exception;
        }
        catch (IOException exception)
        {
            throw exception;
        }
        catch (RuntimeException exception)
        {
            throw exception;
        }
    }

    /**
     * Always throws, keeping the original exception as the cause. The code is -1009 when the
     * active network reports itself connected, and -1010 when there is no active network or it is
     * not connected.
     */
    private void throwConnectivityWordsException(IOException exception) throws WordsException
    {
        ConnectivityManager cmgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cmgr.getActiveNetworkInfo();
        if (info != null)
        {
            Log.i(TAG, "Active network: " + info);
            if (info.isConnected())
            {
                throw new WordsException(exception.getMessage(), WordsException.UNDEFINED_ERROR, -1009, exception);
            }
        }
        else
        {
            Log.w(TAG, "No active network");
        }

        throw new WordsException(exception.getMessage(), WordsException.UNDEFINED_ERROR, -1010, exception);
    }

    /**
     * Runs the call synchronously and returns the still-open Response only when isSuccessful
     * reports a 2xx status. Otherwise it closes the response and lets handleStatusCode throw a
     * mapped exception. Statuses that method leaves alone, such as 1xx or a 3xx other than 304,
     * fall through to -1007. The status code and message are still readable after close.
     */
    private Response execute(Request request) throws WordsException, IOException
    {
        if (Log.isLoggable(TAG, 4))
        {
            Log.i(TAG, "Requesting url: " + request.url());
        }

        if (Log.isLoggable(TAG, 3))
        {
            Log.d(TAG, "Host: url=" + request.url());
        }

        Response response = httpClient.newCall(request).execute();
        int statusCode = response.code();

        if (!response.isSuccessful())
        {
            response.close();
            handleStatusCode(statusCode, request, response);

            throw new WordsException("Cannot send request: " + response.code() + " - " + response.message(), WordsException.UNDEFINED_ERROR, -1007);
        }

        return response;
    }

    /**
     * Probes /status through java.net.URL rather than httpClient, so none of send's headers or
     * status mapping apply. extra is appended raw after an ampersand: statusCode=404 gives
     * P/status?username=u1&statusCode=404. Returns true only when the reply parses to JSON holding
     * a success object. Any IOException yields false, including a malformed URL when urlPrefix is
     * null; runtime exceptions still propagate.
     */
    protected boolean checkConnectivity(String extra)
    {
        if (Log.isLoggable(TAG, 4))
        {
            Log.i(TAG, "Checking connectivity.");
        }

        try
        {
            // The username is URL-encoded; a null username is sent as the text "null".
            String testUrl = "/status?username=" + URLEncoder.encode(String.valueOf(username), "UTF-8");
            testUrl = resolveUrl(testUrl);

            if (extra != null)
            {
                testUrl += "&" + extra;
            }

            URL url = new URL(testUrl);
            InputStream instr = url.openStream();

            if (instr != null)
            {
                try
                {
                    JSONObject json = HttpUtils.parseJSON(instr);

                    if (json != null)
                    {
                        JSONObject success = json.optJSONObject("success");
                        if (success != null)
                        {
                            if (Log.isLoggable(TAG, 4))
                            {
                                Log.i(TAG, "Connection success.");
                            }

                            return true;
                        }
                    }
                }
                finally
                {
                    // Once opened, the stream is closed on every path, including the early return
                    // true.
                    instr.close();
                }
            }
        }
        catch (IOException e)
        {
        }

        if (Log.isLoggable(TAG, 4))
        {
            Log.i(TAG, "Connection failed.");
        }

        return false;
    }

    /**
     * Maps failed statuses to exceptions: 304 raises NotModifiedException, 401 gives -1002, 500
     * gives -1012, and 501 and above give -1013. For 400 and 402 through 499 the result is -1015
     * when the status probe fails and -1011 when it succeeds, so a 404 with a reachable status
     * endpoint ends as -1011. Any other status returns normally, and execute then throws -1007.
     */
    private void handleStatusCode(int statusCode, Request request, Response response) throws WordsException
    {
        if (statusCode == 304)
        {
            if (Log.isLoggable(TAG, 4))
            {
                Log.i(TAG, "Not modified detected.");
            }

            throw new NotModifiedException();
        }

        if (statusCode == 401)
        {
            if (Log.isLoggable(TAG, 4))
            {
                Log.i(TAG, "Not authorized status code detected.");
            }

            throw new WordsException("Cannot send request: " + response.code() + " - " + response.message(), WordsException.UNDEFINED_ERROR, -1002);
        }
        else if (statusCode == 400 || (statusCode >= 402 && statusCode < 500))
        {
            if (Log.isLoggable(TAG, 4))
            {
                Log.i(TAG, "Bad request status code detected.");
            }

            // The probe is a second blocking network call; it passes the failing status as its
            // extra query parameter.
            if (!checkConnectivity("statusCode=" + statusCode))
            {
                // connection failed
                throw new WordsException("Cannot send request: " + response.code() + " - " + response.message(), WordsException.UNDEFINED_ERROR, -1015);
            }

            throw new WordsException("Cannot send request: " + response.code() + " - " + response.message(), WordsException.UNDEFINED_ERROR,
                    -1011);
        }
        else if (statusCode == 500)
        {
            if (Log.isLoggable(TAG, 4))
            {
                Log.i(TAG, "Internal error code detected.");
            }

            throw new WordsException("Cannot send request: " + response.code() + " - " + response.message(), WordsException.UNDEFINED_ERROR,
                    -1012);
        }
        else if (statusCode >= 501)
        {
            if (Log.isLoggable(TAG, 4))
            {
                Log.i(TAG, "Maintenance status code detected.");
            }

            throw new WordsException("Cannot send request: " + response.code() + " - " + response.message(), WordsException.UNDEFINED_ERROR,
                    -1013);
        }
    }

    /**
     * Adds the et form field only for a non-null etag; a null etag leaves the form untouched.
     */
    protected void setETag(FormBody.Builder builder, String etag)
    {
        if (etag != null)
        {
            builder.add("et", etag);
        }
    }

    /**
     * Joins the etags with commas into a single et field, so [a, b] becomes et=a,b and a null
     * element appears as null. An empty list still adds et with an empty value, while a null list
     * adds nothing.
     */
    protected void setETagList(FormBody.Builder builder, List<String> eTagList)
    {
        if (eTagList != null)
        {
            StringBuilder sbuf = new StringBuilder();
            for (String etag : eTagList)
            {
                if (sbuf.length() > 0)
                {
                    sbuf.append(',');
                }

                sbuf.append(etag);
            }

            builder.add("et", sbuf.toString());
        }
    }

    /**
     * Uses the same comma join but returns the string: [x, y, z] gives x,y,z and an empty list
     * gives the empty string. list must be non-null.
     */
    protected String toStringList(List<String> list)
    {
        StringBuilder sbuf = new StringBuilder();
        for (String elem : list)
        {
            if (sbuf.length() > 0)
            {
                sbuf.append(',');
            }

            sbuf.append(elem);
        }

        return sbuf.toString();
    }

    public Context getContext()
    {
        return context;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public OkHttpClient getHttpClient()
    {
        return httpClient;
    }

    public void setHttpClient(OkHttpClient httpClient)
    {
        this.httpClient = httpClient;
    }

    public String getUrlPrefix()
    {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix)
    {
        this.urlPrefix = urlPrefix;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public AppId getAppId()
    {
        return appId;
    }

    public void setAppId(AppId appId)
    {
        this.appId = appId;
    }

    /**
     * Needs appId set first, since getAppId() is dereferenced directly. Returns true only for the
     * WordsmithTournament app code.
     */
    public boolean isTournament()
    {
        return (getAppId().getAppCode() == AppCode.WordsmithTournament);
    }

    public String getHardwareId()
    {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId)
    {
        this.hardwareId = hardwareId;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    /**
     * OkHttp's post() needs a request body, so calls that carry all their data in the query string
     * pass this zero-length one.
     */
    protected RequestBody emptyBody()
    {
        return RequestBody.create("", MEDIA_TYPE_JSON);
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
