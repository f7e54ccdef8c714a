/*
 * Lets callers test an outcome for failure without casting. Any object other than a FailureResult,
 * UnitValue.INSTANCE included, yields null.
 */
package unnamed;

/**
 * Reads outcomes held as UnitValue or FailureResult.
 */
public final class ResultUtils {
  /** The Throwable of a FailureResult, null for any other outcome. */
  public static Throwable exceptionOrNull(Object outcome) {
    return outcome instanceof FailureResult ? ((FailureResult) outcome).exception : null;
  }
}
