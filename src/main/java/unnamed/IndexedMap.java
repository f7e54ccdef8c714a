/*
 * Stores pairs in two parallel lists that share indices, so keyAt(i) and valueAt(i) always belong
 * together. Lookups by key are linear scans using equals. put and removeAt keep size equal to the
 * lists' length.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A map kept in insertion order and reached by index.
 */
public final class IndexedMap {
  /**
   * Public and writable, but only put and removeAt change it here; index loops over the map rely
   * on it matching the lists' length.
   */
  public int size;
  private final ArrayList<Object> keys = new ArrayList<>();
  private final ArrayList<Object> values = new ArrayList<>();

  /** Sets a key's value in place, or else appends; returns the old value. */
  public Object put(Object key, Object value) {
    // indexOf compares with equals, so a repeated key is found again. For example, put("b",2) then
    // put("b",4) leaves one entry at its first index with value 4 and returns 2.
    int index = this.keys.indexOf(key);
    if (index >= 0) {
      return this.setValueAt(index, value);
    }
    this.keys.add(key);
    this.values.add(value);
    this.size++;
    return null;
  }

  public Object keyAt(int index) {
    return this.keys.get(index);
  }

  public Object valueAt(int index) {
    return this.values.get(index);
  }

  public Object setValueAt(int index, Object value) {
    return this.values.set(index, value);
  }

  /**
   * Every later entry shifts down one index, so a caller walking forward must not advance past the
   * slot it just removed.
   */
  public void removeAt(int index) {
    this.keys.remove(index);
    this.values.remove(index);
    this.size--;
  }
}
