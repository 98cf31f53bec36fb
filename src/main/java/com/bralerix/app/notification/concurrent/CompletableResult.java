/*
 * A one-shot future where the first of complete, completeExceptionally or cancel to win the done
 * flag decides the outcome, and later calls are ignored. The winner stores the value or error. It
 * then calls onComplete, which opens the latch that get waits on and hands the pair to the single
 * consumer attached through then. If then is called after completion, onComplete runs again from
 * then, so the consumer is still called.
 */
package com.bralerix.app.notification.concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CompletableResult<T> implements FutureResult<T> {

  private AtomicBoolean done = new AtomicBoolean();
  private boolean cancelled;
  private T value;
  private Throwable error;
  private volatile ResultConsumer<T> consumer;
  private AtomicBoolean hasConsumer = new AtomicBoolean();
  private AtomicBoolean consumerCalled = new AtomicBoolean();
  private CountDownLatch completionLatch = new CountDownLatch(1);

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    if (done.compareAndSet(false, true)) {
      cancelled = true;
      // Stored as the error, so get wraps it in ExecutionException. join rethrows it unchanged
      // because it is a RuntimeException.
      error = new CancellationException("Result was cancelled.");
      onComplete();
      return true;
    }
    return false;
  }

  @Override
  public boolean isCancelled() {
    return this.cancelled;
  }

  @Override
  public boolean isDone() {
    return this.done.get();
  }

  @Override
  public T get() throws InterruptedException, ExecutionException {
    completionLatch.await();
    if (error != null) {
      throw new ExecutionException(error);
    }
    return this.value;
  }

  @Override
  public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    if (!completionLatch.await(timeout,unit)) {
      throw new TimeoutException("Timed out waiting for response");
    }
    if (error != null) {
      throw new ExecutionException(error);
    }
    return this.value;
  }

  @Override
  public T join() {

    try {
      return this.get();
    } catch (InterruptedException e) {
      throw new RuntimeException("Interrupted.", e);
    } catch (ExecutionException e) {
      Throwable cause = e.getCause();
      // Unchecked causes, including the CancellationException set by cancel, come out as they are.
      // Checked causes are wrapped.
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      throw new RuntimeException("An error occurred during execution.", cause);
    }
  }

  @Override
  public void then(final ResultConsumer<T> consumer) {
    boolean set = hasConsumer.compareAndSet(false, true);
    if (!set) {
      throw new IllegalArgumentException("Only one consumer is allowed.");
    }
    // The consumer is written before the latch count is read, while onComplete counts down before
    // reading the consumer, so at least one side sees the other. consumerCalled stops both sides
    // from calling it.
    this.consumer = consumer;
    if (completionLatch.getCount() == 0) {
      onComplete();
    }
  }

  public void complete(T value) {
    if (done.compareAndSet(false, true)) {
      this.value = value;
      onComplete();
    }
  }

  public void completeExceptionally(Throwable error) {
    if (done.compareAndSet(false, true)) {
      this.error = error;
      onComplete();
    }
  }

  /**
   * Runs on whichever thread completes, cancels or attaches the consumer; the consumer is
   * called at most once.
   */
  private void onComplete() {
    completionLatch.countDown();
    ResultConsumer<T> consumer = this.consumer;
    if (consumer != null && consumerCalled.compareAndSet(false, true)) {
      consumer.accept(this.value, this.error);
    }
  }
}
