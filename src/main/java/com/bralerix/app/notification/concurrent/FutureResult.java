package com.bralerix.app.notification.concurrent;

import java.util.concurrent.Future;

/**
 * Future with a blocking join that rethrows failures unchecked and a single completion callback.
 */
public interface FutureResult<T> extends Future<T> {

  /**
   * If the result has completed returns the value, throws a {@link RuntimeException} if it throws an error or blocks
   * until complete.
   * @return The value
   */
  public T join();

  /**
   * Assign the consumer to be notified when the result completes.  If this future is already complete the consumer
   * will be notified on {@link #then(ResultConsumer)}
   * @param consumer The consumer to be notified
   */
  public void then(ResultConsumer<T> consumer);
}
