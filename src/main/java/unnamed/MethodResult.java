/*
 * Three ways to answer a MethodCall: a value, a coded error with a message and details, or
 * notImplemented.
 */
package unnamed;

/**
 * The answer to one method call; each call is answered once.
 */
public interface MethodResult {
  void success(Object result);

  void error(String code, String message, Object details);

  void notImplemented();
}
