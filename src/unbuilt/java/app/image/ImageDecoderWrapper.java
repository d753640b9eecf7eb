/*
 * Decodes animated images through the platform ImageDecoder for two input forms chosen by kind:
 * kind 0 takes a ByteBuffer and any other kind an InputStream. handles inspects the header with
 * the repository's header parsers and accepts only animated WebP, or animated AVIF on API 31 and
 * later. decode then builds an ImageDecoder source and hands it, with the requested size and
 * options, to AlarmRepository.decodeSource.
 */
package app.image;

import app.data.AlarmRepository;
import app.decode.DecodeOptions;
import app.decode.Decoder;
import app.header.HeaderTypes;
import app.pool.ArrayStore;
import app.resource.CacheResource;
import app.util.ByteBuffers;

import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ImageDecoderWrapper implements Decoder {
    public final int kind;
    public final AlarmRepository decoderSet;

    public ImageDecoderWrapper(AlarmRepository alarmRepository, int kind) {
        this.kind = kind;
        this.decoderSet = alarmRepository;
    }

    @Override
    public final CacheResource decode(Object obj, int width, int height, DecodeOptions options) throws IOException {
        switch (this.kind) {
            case 0:
                return AlarmRepository.decodeSource(ImageDecoder.createSource((ByteBuffer) obj), width, height, options);
            default:
                // The stream is read into a ByteBuffer by ByteBuffers.fromStream and decoded from
                // that buffer.
                return AlarmRepository.decodeSource(ImageDecoder.createSource(ByteBuffers.fromStream((InputStream) obj)), width, height, options);
        }
    }

    @Override
    public final boolean handles(Object obj, DecodeOptions options) throws IOException {
        switch (this.kind) {
            case 0:
                ImageHeaderParser.ImageType bufferType = HeaderTypes.getTypeFromBuffer((ArrayList) this.decoderSet.headerParsers, (ByteBuffer) obj);
                // Any other type, including static WebP, returns false.
                return bufferType == ImageHeaderParser.ImageType.ANIMATED_WEBP || (Build.VERSION.SDK_INT >= 31 && bufferType == ImageHeaderParser.ImageType.ANIMATED_AVIF);
            default:
                InputStream inputStream = (InputStream) obj;
                AlarmRepository alarmRepository = this.decoderSet;
                // Header parsing from a stream is also given the repository's array store, unlike
                // the buffer case.
                ImageHeaderParser.ImageType streamType = HeaderTypes.getTypeFromStream((ArrayList) alarmRepository.headerParsers, inputStream, (ArrayStore) alarmRepository.arrayStore);
                return streamType == ImageHeaderParser.ImageType.ANIMATED_WEBP || (Build.VERSION.SDK_INT >= 31 && streamType == ImageHeaderParser.ImageType.ANIMATED_AVIF);
        }
    }
}
