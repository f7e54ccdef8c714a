/*
 * Carries one call's method name and untyped argument map from the caller to a MethodCallHandler.
 * argument tolerates a null map.
 */
package unnamed;

import java.util.Map;

/**
 * One method call: its name and its named arguments.
 */
public final class MethodCall {
  public final String method;
  public final Map arguments;

  public MethodCall(String method, Map arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  /** The named argument, or null when the call has none of that name. */
  public Object argument(String key) {
    return this.arguments == null ? null : this.arguments.get(key);
  }
}
