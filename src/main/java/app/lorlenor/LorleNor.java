/*
 * Contract for a speed predictor fed byte counts, speed records or a Wi-Fi name with integer tag
 * maps, and read back as average, peak or indexed speeds, labels and result collections.
 */
package app.lorlenor;

import com.bytedance.vcloud.networkpredictor.ISpeedRecordOld;
import com.bytedance.vcloud.networkpredictor.SpeedPredictorResultCollection;

import java.util.ArrayList;
import java.util.Map;

public interface LorleNor{
    float getAverageSpeed();

    float getPeakSpeed();

    float getSpeedAt(int index);

    ArrayList<String> getLabels(int position);

    void update(long startBytes, long endBytes);

    void update(ISpeedRecordOld speedRecord, Map<String, Integer> tags);

    void update(String wifiname, Map<String, Integer> tags);

    SpeedPredictorResultCollection getResults();

    SpeedPredictorResultCollection getRecentResults();
}
