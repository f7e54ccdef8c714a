/*
 * Static helpers that throw unchecked exceptions: IllegalStateException carrying a message, or a
 * bare NoSuchElementException.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * Throws for misuse of a container.
 */
public final class Preconditions {
  public static void fail(String message) {
    throw new IllegalStateException(message);
  }

  public static void throwNoSuchElement() {
    throw new NoSuchElementException();
  }
}
