// Stand-in for the library value type that app.shared.SharedState holds (R8 name common.Entry; the tree
// does not name its library): three fields that all have defaults, the int being the defaults mask.
package common;

public class Entry {
    public Entry(Object first, Object second, Object third, int defaults) {
    }
}
