/*
 * Iterates the entries of an IndexedMap by position, and also serves as the Map.Entry for the
 * current position, so next returns the iterator itself. The entryValid flag gates every entry
 * accessor, equals and hashCode; next sets it and remove clears it. Because the same object is
 * reused for each element, an entry kept by a caller always reflects the iterator's current index,
 * never the element it was first read at.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapEntryIterator implements Iterator, Map.Entry {
  public boolean entryValid;
  public final IndexedMap map;
  public int end;
  public int index;

  public MapEntryIterator(IndexedMap map) {
    this.map = map;
    // The last valid index, taken from the map's size at construction; a size of 3 gives 2.
    this.end = map.size - 1;
    // Starts before the first element so that the first next() moves to index 0.
    this.index = -1;
  }

  @Override
  public final boolean equals(Object o) {
    if (this.entryValid) {
      if (o instanceof Map.Entry) {
        Map.Entry entry = (Map.Entry) o;
        // Follows the Map.Entry contract: key and value must both match, with nulls compared
        // null-safely.
        if (Objects.equals(entry.getKey(), this.map.keyAt(this.index))
            && Objects.equals(entry.getValue(), this.map.valueAt(this.index))) {
          return true;
        }
      }
      return false;
    }
    Preconditions.fail("This container does not support retaining Map.Entry objects");
    return false;
  }

  @Override
  public final Object getKey() {
    if (!this.entryValid) {
      Preconditions.fail("This container does not support retaining Map.Entry objects");
      return null;
    } else {
      return this.map.keyAt(this.index);
    }
  }

  @Override
  public final Object getValue() {
    if (!this.entryValid) {
      Preconditions.fail("This container does not support retaining Map.Entry objects");
      return null;
    } else {
      return this.map.valueAt(this.index);
    }
  }

  @Override
  public final boolean hasNext() {
    return this.index < this.end;
  }

  @Override
  public final int hashCode() {
    if (this.entryValid) {
      Object key = this.map.keyAt(this.index);
      Object value = this.map.valueAt(this.index);
      // Uses the Map.Entry hash rule, with null counted as 0, so that equal entries hash equally.
      return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }
    Preconditions.fail("This container does not support retaining Map.Entry objects");
    return 0;
  }

  @Override
  public final Object next() {
    if (this.hasNext()) {
      ++this.index;
      this.entryValid = true;
      // Returns the same object on each call rather than a new entry.
      return this;
    } else {
      Preconditions.throwNoSuchElement();
      return null;
    }
  }

  @Override
  public final void remove() {
    if (this.entryValid) {
      this.map.removeAt(this.index);
      // Stepping index and end back keeps the next call at the same slot with one fewer element;
      // removing at index 1 of 3 leaves index 0 and end 1.
      --this.index;
      --this.end;
      // Cleared so that a second remove without a next() in between throws IllegalStateException.
      this.entryValid = false;
    } else {
      throw new IllegalStateException();
    }
  }

  @Override
  public final Object setValue(Object object) {
    if (!this.entryValid) {
      Preconditions.fail("This container does not support retaining Map.Entry objects");
      return null;
    } else {
      return this.map.setValueAt(this.index, object);
    }
  }

  @Override
  public final String toString() {
    return this.getKey() + "=" + this.getValue();
  }
}
