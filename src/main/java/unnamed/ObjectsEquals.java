package unnamed;

/**
 * Equality that takes nulls.
 */
public final class ObjectsEquals {
  public static boolean equal(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
}
