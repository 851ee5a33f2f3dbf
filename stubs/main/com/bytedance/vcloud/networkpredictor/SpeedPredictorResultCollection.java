// Stand-in for the video cloud network-predictor SDK's result collection (only named as a type).
package com.bytedance.vcloud.networkpredictor;

public class SpeedPredictorResultCollection {
}
