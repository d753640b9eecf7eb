/*
 * Picks one of six orderings by kind, for byte arrays, p7_2 values, files and keyed entries.
 */
package app.callback;

import com.applovin.impl.o7_2;
import com.applovin.impl.p7_2;

import java.io.File;
import java.util.Comparator;

import common.Entry;
import common.KeyedEntry;
import storage.FileNames;

public final class MultiComparator implements Comparator {
    public final int kind;

    public MultiComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                byte[] bArr = (byte[]) obj;
                byte[] bArr2 = (byte[]) obj2;
                // Shorter arrays sort first. For equal lengths the first differing byte is
                // compared as a signed value, so {1,-1} sorts before {1,1} because -1 - 1 = -2.
                if (bArr.length != bArr2.length) {
                    return bArr.length - bArr2.length;
                }
                for (int i = 0; i < bArr.length; i++) {
                    if (bArr[i] != bArr2[i]) {
                        return bArr[i] - bArr2[i];
                    }
                }
                return 0;
            case 1:
                return o7_2.b((p7_2) obj, (p7_2) obj2);
            case 2:
                // The arguments are swapped, so the file modified most recently comes first.
                return Long.compare(((File) obj2).lastModified(), ((File) obj).lastModified());
            case 3:
                return ((KeyedEntry) ((Entry) obj)).key.compareTo(((KeyedEntry) ((Entry) obj2)).key);
            case 4:
                // The arguments are swapped here too, which gives names in descending order, for
                // example b.txt before a.txt.
                return ((File) obj2).getName().compareTo(((File) obj).getName());
            default:
                File file = (File) obj;
                File file2 = (File) obj2;
                String name = file.getName();
                int i2 = FileNames.prefixLength;
                // Compares only the first prefixLength characters of each name. A name shorter
                // than that throws StringIndexOutOfBoundsException, and files that share the
                // prefix compare as equal.
                return name.substring(0, i2).compareTo(file2.getName().substring(0, i2));
        }
    }
}
