/*
 * Wraps a copy of a byte prefix so it can serve as a map or set key, comparing and hashing by
 * content, with a lowercase hex toString.
 */
package app.bytes;

import java.util.Arrays;

public final class ByteArrayKey {
    public final byte[] bytes;

    public ByteArrayKey(byte[] source, int length) {
        this.bytes = new byte[length];
        // Copies exactly length bytes, so later writes to source leave the key unchanged; a length
        // beyond the source throws ArrayIndexOutOfBoundsException.
        System.arraycopy(source, 0, this.bytes, 0, length);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ByteArrayKey)) {
            return false;
        }
        return Arrays.equals(((ByteArrayKey) obj).bytes, this.bytes);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Bytes(");
        byte[] bytes = this.bytes;
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking gives 0 to 255, so byte -1 prints as "ff" and 16 as "10".
            int i = b & 255;
            stringBuilder.append("0123456789abcdef".charAt(i / 16)).append("0123456789abcdef".charAt(i % 16));
        }
        sb.append(stringBuilder.toString()).append(")");
        return sb.toString();
    }
}
