// Stand-in for kotlin.collections mapOf(vararg pairs) (R8 package u6): keeps the entries' order.
package u6;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import pairs.ResourceEntry;

public final class ResourceMapBuilder {
    public static Map<String, Integer> build(ResourceEntry[] entries) {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (ResourceEntry e : entries) map.put(e.key, e.resId);
        // Wrapped read-only, where the real mapOf gives a LinkedHashMap that Java callers can
        // change.
        return Collections.unmodifiableMap(map);
    }
}
