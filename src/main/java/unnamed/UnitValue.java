/*
 * A singleton marking a successful outcome with no value. The private constructor means INSTANCE
 * is the only one, so identity comparison works.
 */
package unnamed;

/**
 * The outcome of an action that succeeded with no value.
 */
public final class UnitValue {
  public static final UnitValue INSTANCE = new UnitValue();

  private UnitValue() {
  }
}
