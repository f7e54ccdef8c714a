/*
 * Receives each MethodCall together with the MethodResult through which it must answer.
 */
package unnamed;

/**
 * Handles the method calls that the app framework delivers from the app's UI code.
 */
public interface MethodCallHandler {
  void onMethodCall(MethodCall call, MethodResult result);
}
