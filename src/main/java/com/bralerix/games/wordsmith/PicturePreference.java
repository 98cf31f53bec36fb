/*
 * Shows the player's picture as a circular icon in a settings screen and lets the user pick a new
 * one from an image picker. On attach it registers with the hosting SettingsActivity for activity
 * results and starts a background lookup of the stored picture URI, which then triggers a rebind.
 * A picked image is taken from the result's bitmap extra or loaded from its URI, center-cropped to
 * a square if needed, written as a PNG to app-private storage, and kept in mPictureUri once the
 * change listener accepts it. Each bind and each accepted picture call refresh, which draws into
 * the ImageView found by the latest bind.
 */
package com.bralerix.games.wordsmith;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.imagefx.CircleTransformation;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicturePreference extends Preference implements PreferenceManager.OnActivityResultListener {

    /**
     * Request code used when starting the photo picker.
     */
    private static final int PHOTO_PICKED = 1;

    private static final String TAG = "PicturePreference";

    /**
     * Picture currently shown; null makes refresh fall back to the default drawable.
     */
    private Uri mPictureUri;

    private ImageView mImageView;
    /**
     * Target size used both in the picker's crop extras and as the output size of autocrop.
     */
    private int iconWidth = 256;
    private int iconHeight = 256;
    /**
     * One transformation instance is reused for every Picasso load in refresh.
     */
    private CircleTransformation mCircleTransformation = new CircleTransformation();

    public PicturePreference(Context context) {
        super(context);
        init();
    }

    public PicturePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PicturePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The widget layout must contain a view with id image, which onBindView looks up.
        setWidgetLayoutResource(R.layout.pref_player_picture);
    }

    public Activity getActivity() {
        // Works only when the preference was created with an Activity context;
        // onAttachedToHierarchy further needs it to be a SettingsActivity.
        return (Activity) getContext();
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);

        ((SettingsActivity) getActivity()).registerOnActivityResultListener(this);

        // The stored URI is looked up off the main thread; onPostExecute sets mPictureUri and
        // calls notifyChanged, so the next bind shows it.
        new IconLoader().execute();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Set the correct initial image.
        mImageView = (ImageView) view.findViewById(R.id.image);

        refresh();
    }

    private void refresh() {
        if (mPictureUri != null) {
            // Picasso loads asynchronously, showing the default picture while loading and if
            // loading fails.
            Picasso.get().load(mPictureUri)
                    .placeholder(R.drawable.default_profile_picture)
                    .error(R.drawable.default_profile_picture)
                    .transform(mCircleTransformation)
                    .resize(64, 64)
                    .into(mImageView);
        } else {
            mImageView.setImageResource(R.drawable.default_profile_picture);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PHOTO_PICKED) {
            return false;
        }

        // A cancelled pick still returns true, since the request code was ours, but changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                Log.w(TAG, "Null data, but RESULT_OK, from image picker!");
                Toast.makeText(getContext(), R.string.no_photo_picked, Toast.LENGTH_SHORT).show();
                return true;
            }

            Bitmap photo = null;
            Uri uri = data.getData();
            Bundle extras = data.getExtras();
            // The "data" extra carries an inline bitmap when the picker honours return-data;
            // otherwise the image is decoded from the returned URI.
            if (extras != null && extras.containsKey("data"))
                photo = extras.getParcelable("data");
            else if (uri != null) {
                try {
                    photo = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);

                } catch (Exception e) {
                    // A failed decode leaves photo null, which the check below reports to the
                    // user.
                    Log.w(TAG, "Unable to load selected image: " + uri);
                }
            } else {
                Toast.makeText(getContext(), "Missing image data in result.", Toast.LENGTH_SHORT).show();
                Log.w(TAG, "Null extras, but RESULT_OK, from image picker!");

            }

            if (photo != null) {
                processPhotoUpdate(photo);
            } else {
                Toast.makeText(getContext(), "Unable to locate bitmap image.", Toast.LENGTH_SHORT).show();
                Log.w(TAG, "Unable to locate bitmap image!");
            }
        }

        return true;
    }

    private void processPhotoUpdate(Bitmap bitmap) {

        // If the bitmap is not the correct size, attempt auto cropping
        if (bitmap.getWidth() != 256 || bitmap.getHeight() != 256) {
            bitmap = autocrop(bitmap);
        }

        try {
            final Uri pictureUri = saveToFile(bitmap);

            // Let the change listener accept the new picture before storing it.
            if (callChangeListener(pictureUri.toString())) {
                savePreference(pictureUri);
            }

        } catch (IOException e) {
            Log.e(TAG, "Cannot save bitmap to file.", e);
        }
    }

    private Bitmap autocrop(Bitmap orig) {
        // For a 640x480 input, small is 480, so the source rectangle is (80, 0, 560, 480), the
        // centered 480x480 square, scaled into the 256x256 output.
        int small = Math.min(orig.getWidth(), orig.getHeight());
        Bitmap sqBmp = Bitmap.createBitmap(iconWidth, iconHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sqBmp);
        Paint paint = new Paint();
        Rect src = new Rect((orig.getWidth() - small) / 2,
                (orig.getHeight() - small) / 2, (orig.getWidth() - small) / 2
                + small, small + (orig.getHeight() - small) / 2);
        Rect dst = new Rect(0, 0, iconWidth, iconHeight);
        paint.setAntiAlias(true);
        canvas.drawBitmap(orig, src, dst, paint);
        return sqBmp;
    }

    private Uri saveToFile(Bitmap photo) throws IOException {
        // Every save writes the same file name, replacing the previous picture.
        final File photoFile = new File(getContext().getFilesDir(), "picture.png");

        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(photoFile));
        try {
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } finally {
            // Flushing and closing in finally releases the file even when compress throws.
            stream.flush();
            stream.close();
        }

        // The URI stays the same across saves, so Picasso's cached image for this file is dropped
        // to make refresh load the new content.
        Picasso.get().invalidate(photoFile);
        return Uri.fromFile(photoFile);
    }

    public void savePreference(Uri pictureUri) {
        onSavePicture(pictureUri);
    }

    /**
     * Overridable hook; it sets the shown picture and redraws, but stores nothing in
     * SharedPreferences.
     */
    protected void onSavePicture(Uri pictureUri) {
        mPictureUri = pictureUri;

        // Update the main profile icon.
        refresh();
    }

    @Override
    protected void onClick() {
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType("image/*");
        // These extras ask the picker for a square crop at icon size returned inline; pickers that
        // ignore them are handled by the URI path in onActivityResult.
        intent.putExtra("crop", "true");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputX", iconWidth);
        intent.putExtra("outputY", iconHeight);
        intent.putExtra("aspectX", iconWidth);
        intent.putExtra("aspectY", iconHeight);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);

        try {
            getActivity().startActivityForResult(intent, PHOTO_PICKED);
        } catch (ActivityNotFoundException e) {
            // Without any app able to handle ACTION_PICK for images, the user sees a message
            // instead of a crash.
            Toast.makeText(getContext(), R.string.photo_picker_not_found, Toast.LENGTH_LONG).show();
        }
    }

    protected Uri onRestorePicture() {
        return mPictureUri;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default value is read from XML as a string URI.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        final String value = (String) defaultValue;
        if (restorePersistedValue) {
            // With a persisted value nothing is applied here; the picture comes from IconLoader's
            // lookup instead.
            return;
        } else {
            // Set state
            if (!TextUtils.isEmpty(value)) {
                final Uri pictureUri = Uri.parse(value);
                onSavePicture(pictureUri);
            }
        }
    }

    /**
     * Async task that looks up the stored player picture URI in the background
     * and applies it to this preference.
     */
    private class IconLoader extends AsyncTask<Void, Void, Uri> {
        @Override
        protected Uri doInBackground(Void... params) {

            // Player id comes from the application object; the picture is queried through the
            // content resolver, and a missing entry yields null, which means the default drawable.
            WordsmithApplication application = ((WordsmithApplication) getContext().getApplicationContext());
            String uri = WordsUtils.getPlayerPicture(getContext().getContentResolver(),
                    application.getPlayerId());

            if (uri != null) {
                return Uri.parse(uri);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            // Runs on the main thread; notifyChanged makes the preference rebind, which calls
            // refresh.
            mPictureUri = uri;

            notifyChanged();
        }
    }
}
