/*
 * Receives a completed result as a value and error pair.
 */
package com.bralerix.app.notification.concurrent;

public interface ResultConsumer<T> {

  public void accept(T value, Throwable error);
}
