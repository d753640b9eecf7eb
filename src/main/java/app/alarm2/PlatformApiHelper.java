/*
 * Holds static one-line forwarders to platform APIs: TrackChangeEvent and ContentInfo builders,
 * Display rounded corners and PackageManager checksum requests. Each calls the same-named platform
 * method with its arguments and adds no checks, so the platform call's preconditions and
 * exceptions pass straight through. These platform APIs exist only from Android 12 (API 31), so
 * callers must not reach them on older releases.
 */
package app.alarm2;

import android.content.ClipData;
import android.content.pm.PackageManager;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.Display;
import android.view.RoundedCorner;

import com.google.android.gms.internal.ads.zzaum;
import com.google.android.gms.internal.ads.zzayk;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public abstract class PlatformApiHelper {

    public static void setLanguageRegion(TrackChangeEvent.Builder builder, String languageRegion) {
        builder.setLanguageRegion(languageRegion);
    }

    public static ContentInfo.Builder newContentInfoBuilder(ClipData clipData, int clipSourceId) {
        return new ContentInfo.Builder(clipData, clipSourceId);
    }

    public static RoundedCorner getRoundedCorner(int index, Display display) {
        // Returns null when the display has no rounded corner at that position.
        return display.getRoundedCorner(index);
    }

    /**
     * Requests the package's checksums without split APKs, with the fixed required mask 8 and
     * container as the trusted installers; results arrive later through the listener. The two
     * overloads differ only in listener type.
     */
    public static void requestChecksums(PackageManager packageManager, String packageName, ArrayList container, zzaum listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        packageManager.requestChecksums(packageName, false, 8, container, listener);
    }

    public static void requestChecksums(PackageManager packageManager, String packageName, ArrayList container, zzayk listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        packageManager.requestChecksums(packageName, false, 8, container, listener);
    }

    public static void setAudioSampleRate(TrackChangeEvent.Builder builder, int sampleRate) {
        builder.setAudioSampleRate(sampleRate);
    }

    public static void setLanguage(TrackChangeEvent.Builder builder, String language) {
        builder.setLanguage(language);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
