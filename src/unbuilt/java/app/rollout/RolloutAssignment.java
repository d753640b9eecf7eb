/*
 * Holds one rollout's assignment of a parameter value as an immutable value object, with
 * field-by-field equality, a matching hash and a readable string.
 */
package app.rollout;

import androidx.datastore.preferences.protobuf.g_2;

public final class RolloutAssignment extends RolloutKey {
    public final String rolloutId;
    public final String variantId;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    public RolloutAssignment(String rolloutId, String variantId, String parameterKey, String parameterValue, long templateVersion) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any RolloutKey is cast to RolloutAssignment, and all five fields are compared. A null
        // string field throws NullPointerException here.
        if (obj instanceof RolloutKey) {
            RolloutAssignment rolloutAssignment = (RolloutAssignment) ((RolloutKey) obj);
            return this.rolloutId.equals(rolloutAssignment.rolloutId) && this.variantId.equals(rolloutAssignment.variantId) && this.parameterKey.equals(rolloutAssignment.parameterKey) && this.parameterValue.equals(rolloutAssignment.parameterValue) && this.templateVersion == rolloutAssignment.templateVersion;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each string's hash is XORed in and then multiplied by 1000003 in turn, so the position
        // of each field affects the result.
        int hashCode = (((((((this.rolloutId.hashCode() ^ 1000003) * 1000003) ^ this.variantId.hashCode()) * 1000003) ^ this.parameterKey.hashCode()) * 1000003) ^ this.parameterValue.hashCode()) * 1000003;
        long j = this.templateVersion;
        // The long is folded into an int by XORing its two halves. For example, templateVersion
        // 0x100000001 gives 1 ^ 1 = 0, the same as version 0.
        return ((int) (j ^ (j >>> 32))) ^ hashCode;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RolloutAssignment{rolloutId=");
        sb.append(this.rolloutId);
        sb.append(", variantId=");
        sb.append(this.variantId);
        sb.append(", parameterKey=");
        sb.append(this.parameterKey);
        sb.append(", parameterValue=");
        sb.append(this.parameterValue);
        sb.append(", templateVersion=");
        return g_2.l(sb, this.templateVersion, "}");
    }
}
