package app.fetch;

import androidx.annotation.NonNull;

import app.common.Transformations;

import app.resource.Resource;

public class ByteArrayResource implements Resource<byte[]> {

    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        this.bytes = Transformations.checkNotNull(bytes);
    }

    @Override
    public int getSize() {
        return bytes.length;
    }


    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public void recycle() {
    }
}
