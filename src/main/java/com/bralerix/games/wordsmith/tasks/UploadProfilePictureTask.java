/*
 * Runs two requests in sequence on the WordsTask background thread: the first yields the upload
 * URL for the player, and the second streams the picture's content there. The background listener
 * call sits inside the same try, so an exception it throws turns the whole task into a failure.
 * Only success reaches the main-thread callback, because onAfterExecuteException is not
 * overridden; failures are only logged.
 */
package com.bralerix.games.wordsmith.tasks;

import android.app.Activity;
import android.net.Uri;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.msg.UploadPictureResponse;

import java.io.InputStream;

/**
 * Uploads the player's picture: /upload/prepare gives the upload URL, the picture goes there, and
 * the listener hears of it on the background thread (to cache the image) and then on the main
 * thread.
 */
public class UploadProfilePictureTask extends WordsTask<Object, Object, UploadPictureResponse> {

    private static final String TAG = "UploadProfilePicture";

    private final WordsClient client;
    private final String playerId;
    private final Uri pictureUri;

    private OnUploadPictureListener onUploadPictureListener;

    public UploadProfilePictureTask(Activity activity, WordsClient client, String playerId, Uri pictureUri) {
        super(activity);
        this.client = client;
        this.playerId = playerId;
        this.pictureUri = pictureUri;
    }

    public void setOnUploadPictureListener(OnUploadPictureListener onUploadPictureListener) {
        this.onUploadPictureListener = onUploadPictureListener;
    }

    @Override
    protected Object onExecute(Object... args) {
        try {
            String uploadUrl = client.prepareUpload(playerId).getUploadUrl();
            UploadPictureResponse response;
            // The stream is opened through the content resolver, so pictureUri may be a content or
            // file URI.
            InputStream in = getActivity().getContentResolver().openInputStream(pictureUri);
            try {
                // WordsClient.uploadPicture hands on (stream, upload URL, file name).
                response = client.uploadPicture(in, uploadUrl, playerId);
            } finally {
                // Closing in finally keeps the stream from staying open when the upload throws; an
                // exception from close itself is caught below like any other.
                in.close();
            }
            if (onUploadPictureListener != null) {
                // This call gets the picture URL from the server's reply, while the main-thread
                // call below gets the local picture URI as a string.
                onUploadPictureListener.onPictureUploadedBackground(response, playerId, response.getPictureUrl());
            }
            return response;
        } catch (Exception ex) {
            Log.e(TAG, "Cannot upload picture", ex);
            return ex;
        }
    }

    @Override
    protected void onAfterExecuteResponse(UploadPictureResponse response) {
        if (onUploadPictureListener != null) {
            onUploadPictureListener.onPictureUploaded(response, playerId, pictureUri.toString());
        }
    }

    public static interface OnUploadPictureListener {
        void onPictureUploaded(UploadPictureResponse response, String playerId, String pictureUri);

        void onPictureUploadedBackground(UploadPictureResponse response, String playerId, String pictureUrl);
    }
}
