/*
 * Checks MapEntryIterator over an IndexedMap whose second put of "b" replaced its value in place.
 * Reading before next throws, and setValue returns the old value. remove drops the last returned
 * entry and then forbids a second remove or a read. Entries compare and hash like SimpleEntry,
 * even with a null value. Stepping past the end throws NoSuchElementException.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.AbstractMap.SimpleEntry;
import java.util.NoSuchElementException;
import org.junit.Test;

public class MapEntryIteratorTest {
  @Test
  public void walksReadsSetsRemovesAndComparesEntriesAndThrowsOnMisuse() {
    IndexedMap map = new IndexedMap();
    map.put("a", 1);
    map.put("b", 2);
    map.put("c", null);
    map.put("b", 4);
    MapEntryIterator it = new MapEntryIterator(map);
    assertThrows(IllegalStateException.class, it::getKey);
    assertEquals("a=1", it.next().toString());
    assertEquals(1, it.setValue(10));
    assertEquals("b=4", it.next().toString());
    it.remove();
    assertThrows(IllegalStateException.class, it::getValue);
    assertThrows(IllegalStateException.class, it::remove);
    SimpleEntry<String, Object> c = new SimpleEntry<>("c", null);
    assertTrue(it.next().equals(c));
    assertEquals(c.hashCode(), it.hashCode());
    assertThrows(NoSuchElementException.class, it::next);
    // After "b" is removed, the map holds a=10 at index 0 and c=null at index 1.
    assertEquals(2, map.size);
    assertEquals(10, map.valueAt(0));
    assertEquals("c", map.keyAt(1));
  }
}
