// Stand-in for the video cloud network-predictor SDK's speed record type (members its callers name).
package com.bytedance.vcloud.networkpredictor;

public interface ISpeedRecordOld {
    void b(int s);

    void g(long value);

    void d(String value);
}
