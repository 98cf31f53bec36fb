package com.bralerix.games.wordsmith.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Helper methods for modifying the service state and response code on data
 *
 */
public class ServiceStateHelper {
  /**
   * Set service state to posting with no service response code
   * 
   * @param contentResolver
   * @param uri
   * @return true if updated
   */
  public static boolean setServicePosting(ContentResolver contentResolver, Uri uri) {
    return setServicePosting(contentResolver, uri, null);
  }
  
  /**
   * Set service state to posting with no service response code
   * 
   * @param contentResolver
   * @param uri
   * @return true if updated
   */
  public static boolean setServicePosting(ContentResolver contentResolver, Uri uri, ContentValues values) {
    if (values == null) {
      values = new ContentValues();
    }
    // Overwrites any service_state already in values, and changes the caller's ContentValues
    // object.
    values.put("service_state", WordsmithApi.SERVICE_STATE_POSTING);
    
    // -1 means the update applies whatever the current state is.
    return updateServiceState(contentResolver, uri, values, -1);
  }
  
  /**
   * Set service state to posted with no service response code
   * 
   * @param contentResolver
   * @param uri
   * @return true if updated
   */
  public static boolean setServicePosted(ContentResolver contentResolver, Uri uri) {
    return setServicePosted(contentResolver, uri, null);
  }
  
  /**
   * Set service state to posted with no service response code
   * 
   * @param contentResolver
   * @param uri
   * @return true if updated
   */
  public static boolean setServicePosted(ContentResolver contentResolver, Uri uri, ContentValues values) {
    if (values == null) {
      values = new ContentValues();
    }
    values.put("service_state", WordsmithApi.SERVICE_STATE_POSTED);
    
    return updateServiceState(contentResolver, uri, values, -1);
  }
  
  /**
   * Set service state to putting with no service response code
   * 
   * @param contentResolver
   * @param uri
   * @return true if updated
   */
  public static boolean setServicePutting(ContentResolver contentResolver, Uri uri) {
    return setServicePutting(contentResolver, uri, null);
  }
  
  /**
   * Set service state to putting with no service response code and additional values
   * 
   * @param contentResolver
   * @param uri
   * @return true if updated
   */
  public static boolean setServicePutting(ContentResolver contentResolver, Uri uri, ContentValues values) {
    if (values == null) {
      values = new ContentValues();
    }
    values.put("service_state", WordsmithApi.SERVICE_STATE_PUTTING);
    
    return updateServiceState(contentResolver, uri, values, -1);
  }
  
  /**
   * Set service state to updated with no service response code
   * 
   * @param contentResolver
   * @param uri
   * @return true if updated
   */
  public static boolean setServiceUpdated(ContentResolver contentResolver, Uri uri) {
    // The no-code overloads write a response code of 0, unlike posting and putting, which leave
    // the code column untouched.
    return setServiceUpdated(contentResolver, uri, 0);
  }
  
  /**
   * Set service state to updated and update service response code
   * 
   * @param contentResolver
   * @param uri
   * @param serviceResponseCode
   * @return true if updated
   */
  public static boolean setServiceUpdated(ContentResolver contentResolver, Uri uri, int serviceResponseCode) {
    // This overload writes both the state and the response code.
    return updateServiceState(contentResolver, uri, WordsmithApi.SERVICE_STATE_UPDATED, serviceResponseCode);
  }
  
  /**
   * Set service state to inserted with no service response code
   * 
   * @param contentResolver
   * @param uri
   * @return true if updated
   */
  public static boolean setServiceInserted(ContentResolver contentResolver, Uri uri) {
    return setServiceInserted(contentResolver, uri, 0);
  }
  
  /**
   * Set service state to inserted and update service response code
   * 
   * @param contentResolver
   * @param uri
   * @param serviceResponseCode
   * @return true if updated
   */
  public static boolean setServiceInserted(ContentResolver contentResolver, Uri uri, int serviceResponseCode) {
    return updateServiceState(contentResolver, uri, WordsmithApi.SERVICE_STATE_INSERTED, serviceResponseCode);
  }
  
  /**
   * Mark the service state as ready and change its response code
   * 
   * @param contentResolver
   * @param uri
   * @return true if updated
   */
  public static boolean setServiceReady(ContentResolver contentResolver, Uri uri, int serviceResponseCode) {
    return updateServiceState(contentResolver, uri, WordsmithApi.SERVICE_STATE_READY, serviceResponseCode);
  }
  
  /**
   * Set service state to error and service response code
   * 
   * @param contentResolver
   * @param uri
   * @return true if updated
   */
  public static boolean setServiceError(ContentResolver contentResolver, Uri uri, int serviceResponseCode) {
    return updateServiceState(contentResolver, uri, WordsmithApi.SERVICE_STATE_ERROR, serviceResponseCode);
  }  

  /**
   * Update the service state with the new value.
   * 
   * @param contentResolver
   * @param uri
   * @param newState
   * @return true if updated
   */
  public static boolean updateServiceState(ContentResolver contentResolver, Uri uri, int newState) {
    // Only the state is written; any stored response code is left as it is.
    ContentValues values = new ContentValues();
    values.put("service_state", newState);
    
    return updateServiceState(contentResolver,uri, values, -1);
  }

  /**
   * Update the service state with the new value.
   * 
   * @param contentResolver
   * @param uri
   * @param newState
   * @param newServiceResponseCode
   * @return true if updated
   */
  public static boolean updateServiceState(ContentResolver contentResolver, Uri uri, int newState, int newServiceResponseCode) {
    ContentValues values = new ContentValues();
    values.put("service_state", newState);
    values.put("service_response_code", newServiceResponseCode);
    
    return updateServiceState(contentResolver,uri, values, -1);
  }
  
  /**
   * Update the service state with the new value if the current state is at the matching state
   * 
   * @param contentResolver
   * @param uri
   * @return true if it was updated
   */
  public static boolean updateServiceState(ContentResolver contentResolver, Uri uri, int newState, int newServiceResponseCode, int matchingState) {
    // Acts as compare-and-set: for example, moving from POSTING (5) to READY (0) only happens if
    // the row is still 5, so a concurrent change is not overwritten.
    ContentValues values = new ContentValues();
    values.put("service_state", newState);
    values.put("service_response_code", newServiceResponseCode);
    
    return updateServiceState(contentResolver, uri, values, matchingState);
  }
  
  /**
   * Update the service state using the specified content values and optionally
   * matching on the current state
   * 
   * @param contentResolver
   * @param uri
   * @param values
   * @param matchingOldState to match on the old state to make the update, or -1 for any
   * @return true if updated
   */
  public static boolean updateServiceState(ContentResolver contentResolver, Uri uri, ContentValues values, int matchingOldState) {
    // Success means exactly one row changed; zero rows (no match) or several rows both return
    // false, so uri should address a single record.
    String selection = null;
    String[] selectionArgs = null;
    
    // should we check the old state as well?
    if (matchingOldState != -1) {
      // yes, check the old state
      selection = "service_state=?";
      // The old state is passed as a decimal string, for example 5 becomes "5".
      selectionArgs = new String[] { Integer.toString(matchingOldState) };
    }
    
    // update
    int result = contentResolver.update(uri, values, selection, selectionArgs);
    
    // if a row was updated, return success
    return (result == 1);
  }
}
