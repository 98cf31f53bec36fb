/*
 * Uploads a picture as a PNG form upload. execute reads the whole input stream into memory and
 * wraps the bytes in a multipart form part named image. It posts that form to the given URL
 * through the inherited send and turns the JSON reply into an UploadPictureResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UploadPictureRequest extends BaseRequest {
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    public UploadPictureResponse execute(InputStream in, String url, String filename) throws WordsException,
            IOException {

        // 3 is the debug log level
        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Reading picture into memory");
        }
        // The whole picture is held in memory before any upload starts. It is copied 1024 bytes at
        // a time until read returns -1 at end of stream.
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int r;
        while ((r = in.read(buf)) != -1) {
            bs.write(buf, 0, r);
        }

        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Uploading picture : " + url);
        }
        // The part's file name always gets a .png suffix, so a filename of avatar is sent as
        // avatar.png.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", filename + ".png",
                        RequestBody.create(bs.toByteArray(), MEDIA_TYPE_PNG))
                .build();

        JSONObject json = send(new Request.Builder().url(url).post(body));

        return new UploadPictureResponse(json);
    }
}
