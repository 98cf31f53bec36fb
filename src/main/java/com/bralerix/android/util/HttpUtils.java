/*
 * Helpers for HTTP responses. Two parseJSON overloads turn a stream or a string into a JSONObject,
 * and saveUrlToFile copies a URL's content to disk. Both parsers read only the first JSON value
 * and turn parse errors into IOException carrying the raw text.
 */
package com.bralerix.android.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpUtils {

    public static JSONObject parseJSON(InputStream is) throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[256];
        int read;
        try {
            // Stops on a read of 0 as well as -1. The stream is decoded with the default charset
            // by a single reader, so multi-byte characters split across reads stay intact.
            Reader reader = new InputStreamReader(is);
            while ((read = reader.read(buffer)) > 0) {
                builder.append(new String(buffer, 0, read));
            }

            // Only the first value is tokenized; any text after it is not examined.
            JSONTokener jsonTokinizer = new JSONTokener(builder.toString());
            Object jsonResult = jsonTokinizer.nextValue();


            if (jsonResult instanceof JSONObject) {
                return (JSONObject) jsonResult;
            } else {
                // A valid non-object such as an array or a quoted string yields null instead of
                // throwing. The input stream is not closed here and stays with the caller.
                return null;
            }
        } catch (JSONException ex) {
            // The full response text goes into the message so malformed replies can be seen in
            // logs.
            IOException ioexception = new IOException("Cannot parse JSON response: " + builder);
            ioexception.initCause(ex);
            throw ioexception;
        }
    }

    public static JSONObject parseJSON(String s) throws IOException {
        try {
            JSONTokener jsonTokinizer = new JSONTokener(s);
            Object jsonResult = jsonTokinizer.nextValue();


            if (jsonResult instanceof JSONObject) {
                return (JSONObject) jsonResult;
            } else {
                return null;
            }
        } catch (JSONException ex) {
            IOException ioexception = new IOException("Cannot parse JSON response: " + s);
            ioexception.initCause(ex);
            throw ioexception;
        }
    }

    public static void saveUrlToFile(URL url, File file) throws IOException {
        BufferedInputStream bis = null;
        boolean failed = false;
        // The output file is created before the URL is opened, so a failure to connect still
        // reaches the delete below.
        file.getParentFile().mkdirs();
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), 2048);
        try {
            byte[] buffer = new byte[256];
            bis = new BufferedInputStream(url.openStream(), 2048);
            
            int i;
            while ((i = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, i);
            }
            
        } catch (IOException e) {
            // Only I/O failures discard the partially written file
            failed = true;
            throw e;
        } finally {
            // Output is flushed and closed before any delete so the file is no longer held open;
            // the input stream is closed last, and only if opening it succeeded.
            bos.flush();
            bos.close();

            if (failed) {
                file.delete();
            }
            
            if (bis != null) {
                bis.close();
            }
        }
        
    }

}
