/*
 * Callback pair receiving an operation's success value or its failing throwable.
 */
package unnamed;

public interface ResultCallback {
  void onSuccess(Object o);
  void onError(Throwable ex) throws Exception;
}
