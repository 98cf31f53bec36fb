/*
 * Renders a view into a bitmap and saves it as a JPEG image in the external MediaStore, then
 * reports the new content Uri or a failure to a listener. capture draws on the calling thread and
 * hands the bitmap to a SaveTask. Its doInBackground inserts and writes the MediaStore row, and
 * its onPostExecute delivers the outcome.
 */
package com.bralerix.games.wordsmith.fragment.actions;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.OutputStream;

public class CaptureImageAction {
	private static final String TAG = "CaptureImage";
	
	/**
	 * The bitmap takes the view's current width and height, so the view must already be laid out,
	 * because a zero size makes Bitmap.createBitmap throw. Call this from the main thread, since
	 * it uses AsyncTask.execute.
	 */
	public void capture(View view, OnCaptureListener listener) {
		Bitmap result = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(result);
		view.draw(c);
		SaveTask task = new SaveTask(view.getContext(), result, listener);
		task.execute();
	}
	
	public interface OnCaptureListener {
		void onCaptureImage(Uri uri, String mimeType);
		void onError();
	}
	private class SaveTask extends AsyncTask<Object, Void, Uri> {
		private Context mContext;
		private Bitmap mBitmap;
		private OnCaptureListener mOnCaptureListener;
		
		public SaveTask(Context context, Bitmap bitmap, OnCaptureListener onCaptureListener) {
			mContext = context;
			mBitmap = bitmap;
			mOnCaptureListener = onCaptureListener;
		}
		
	    @Override
	    protected Uri doInBackground(Object... params) {
	    	ContentValues values = new ContentValues();
	        values.put(MediaStore.Images.Media.TITLE, "Wordsmith");
	        values.put(MediaStore.Images.Media.DESCRIPTION, "Wordsmith Screenshot");
	        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
	        ContentResolver cr = mContext.getContentResolver();
	        
	        Uri uri = null;
	        try {
	            // The row is inserted before any pixels are written, so each failure path below
	            // deletes it again instead of leaving an empty image entry behind.
	            uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	            if (mBitmap == null) {
	                // Thumbnail creation failed. Clean up image entry
	                Log.e(TAG, "Failed to create thumbnail, removing original");
	                cr.delete(uri, null, null);
	                uri = null;
	            } else {
	                OutputStream thumbOut = cr.openOutputStream(uri);
	                try {
	                    // JPEG quality is 70 out of 100, and the finally block closes the stream
	                    // even when compress throws.
	                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, thumbOut);
	                } finally {
	                	thumbOut.close();
	                }

	                long id = ContentUris.parseId(uri);
	                // Requests the mini thumbnail for the new row by its numeric id and discards
	                // the returned bitmap.
	                MediaStore.Images.Thumbnails.getThumbnail(cr, id,
	                        MediaStore.Images.Thumbnails.MINI_KIND, null);
	            }
	        } catch (Exception e) {
	            Log.e(TAG, "Failed to insert image", e);
	            if (uri != null) {
	                cr.delete(uri, null, null);
	                uri = null;
	            }
	        }
	        return uri;
	    }
	    
	    @Override
	    protected void onPostExecute(Uri uri) {
	        super.onPostExecute(uri);
	        if (mOnCaptureListener != null) {
		        // A null Uri covers both the null-bitmap case and any caught exception, and the
		        // mime type reported matches the one stored in the row.
		        if (uri != null) {
		        	mOnCaptureListener.onCaptureImage(uri, "image/jpeg");
		        } else {
		        	mOnCaptureListener.onError();
		        }
		    }
	    }
	}
}
