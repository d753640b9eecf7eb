// Stand-in for kotlin.Pair<String, Int> as the animation index builds it (app's name for the pair).
package pairs;

public final class ResourceEntry {
    public final String key;
    public final int resId;

    public ResourceEntry(String key, int resId) {
        this.key = key;
        this.resId = resId;
    }
}
