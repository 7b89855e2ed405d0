/*
 * Orders string maps by the value under one key. The order is ascending when order equals "asc" in
 * any case, and descending otherwise. A map that is null or lacks the key sorts after maps that
 * have it, in both directions.
 */
package app.equalizer.ui;

import java.util.Comparator;
import java.util.HashMap;

public class HashMapComparator implements Comparator {
    public HashMapComparator(String mKey, String mOrder) {
        key = mKey;
        order = mOrder;
    }

    public final String key;
    public final String order;

    @Override
    public int compare(Object first, Object second) {
        HashMap<String, String> firstMap = (HashMap<String, String>) first;
        HashMap<String, String> secondMap = (HashMap<String, String>) second;
        // Two maps that both lack the key compare equal.
        if (firstMap == null || firstMap.get(key) == null)
            return secondMap == null || secondMap.get(key) == null ? 0 : 1;

        if (secondMap == null || secondMap.get(key) == null)
            return -1;

        if (order.toLowerCase().contentEquals("asc")) {
            return firstMap.get(key).compareTo(secondMap.get(key));
        }
        return secondMap.get(key).compareTo(firstMap.get(key));
    }
}
