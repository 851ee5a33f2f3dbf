// Stand-in for the red-packet SDK's repackaged in-memory byte buffer.
package com.bytedance.pangrowthsdk.luckycat.repackage;

import app.redpacket.impl.BufferedSource;

import java.io.ByteArrayOutputStream;

public class y_2 implements BufferedSource {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public y_2 p(byte[] data) {
        bytes.write(data, 0, data.length);
        return this;
    }

    @Override
    public void close() {
        bytes.reset();
    }
}
