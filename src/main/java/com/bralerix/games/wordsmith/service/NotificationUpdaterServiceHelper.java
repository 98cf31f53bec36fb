/*
 * Asks the notification updater service to refresh one category of notifications by starting it
 * with an intent that has ACTION_NOTIFICATION_UPDATE and an EXTRA_TYPE value. The methods differ
 * only in that type, which NotificationUpdaterService reads to choose which checker to run.
 */
package com.bralerix.games.wordsmith.service;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class for invoking the notification updater service.
 * 
 */
public class NotificationUpdaterServiceHelper {
  /**
   * Hide constructor for helpers
   */
  private NotificationUpdaterServiceHelper() {
  }
  
  /**
   * Update invite notifications
   */
  public static void updateInviteNotifications(Context context) {
    // In the tournament edition the service ignores the invites type and does nothing.
    Intent serviceIntent = new Intent(WordsmithApi.ACTION_NOTIFICATION_UPDATE);
    serviceIntent.putExtra(WordsmithApi.EXTRA_TYPE, WordsmithApi.TYPE_INVITES);
    // Limiting the implicit action to this app's own package means only a component of this app
    // can receive it.
    serviceIntent.setPackage(context.getPackageName());
    context.startService(serviceIntent);
  }
  
  /**
   * Update game notifications
   */
  public static void updateGameNotifications(Context context) {
    Intent serviceIntent = new Intent(WordsmithApi.ACTION_NOTIFICATION_UPDATE);
    serviceIntent.putExtra(WordsmithApi.EXTRA_TYPE, WordsmithApi.TYPE_GAMES);
    serviceIntent.setPackage(context.getPackageName());
    context.startService(serviceIntent);
  }
  
  /**
   * Update chat message notifications
   */
  public static void updateChatMessagesNotifications(Context context) {
    Intent serviceIntent = new Intent(WordsmithApi.ACTION_NOTIFICATION_UPDATE);
    // For the chat messages type the service also refreshes game notifications.
    serviceIntent.putExtra(WordsmithApi.EXTRA_TYPE, WordsmithApi.TYPE_CHAT_MESSAGES);
    serviceIntent.setPackage(context.getPackageName());
    context.startService(serviceIntent);
  }
  
  /**
   * Update pending tournament notifications
   */
  public static void updatePendingTournamentNotifications(Context context) {
    // Outside the tournament edition the service ignores this type.
    Intent serviceIntent = new Intent(WordsmithApi.ACTION_NOTIFICATION_UPDATE);
    serviceIntent.putExtra(WordsmithApi.EXTRA_TYPE, WordsmithApi.TYPE_PENDING_TOURNAMENTS);
    serviceIntent.setPackage(context.getPackageName());
    context.startService(serviceIntent);
  }
  
  /**
   * Update tournament notifications
   */
  public static void updateTournamentNotifications(Context context) {
    // Outside the tournament edition the service ignores this type as well.
    Intent serviceIntent = new Intent(WordsmithApi.ACTION_NOTIFICATION_UPDATE);
    serviceIntent.putExtra(WordsmithApi.EXTRA_TYPE, WordsmithApi.TYPE_TOURNAMENTS);
    serviceIntent.setPackage(context.getPackageName());
    context.startService(serviceIntent);
  }
}
