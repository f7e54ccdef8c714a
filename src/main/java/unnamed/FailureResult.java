/*
 * Holds the Throwable of a failed action so ResultUtils.exceptionOrNull can read it back.
 */
package unnamed;

/**
 * The outcome of an action that threw.
 */
public final class FailureResult {
  public final Throwable exception;

  public FailureResult(Throwable exception) {
    this.exception = exception;
  }
}
