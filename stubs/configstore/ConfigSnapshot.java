// Stand-in for Firebase remote-config ConfigContainer (AAR, not linkable here), under the app's name.
package configstore;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigSnapshot {
    public final JSONObject configs;

    private ConfigSnapshot(JSONObject configs) {
        this.configs = configs;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public JSONObject configs = new JSONObject();

        public ConfigSnapshot build() throws JSONException {
            return new ConfigSnapshot(new JSONObject(configs.toString()));
        }
    }
}
