package unnamed;

import java.util.Objects;

/**
 * Equality that takes nulls.
 */
public final class ObjectsEquals {
  public static boolean equal(Object a, Object b) {
    return Objects.equals(a, b);
  }
}
