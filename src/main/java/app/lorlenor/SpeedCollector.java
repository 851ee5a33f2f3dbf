/*
 * Contract for collecting timestamped downlink and uplink speed samples over a settable window,
 * with a listener and report parameters.
 */
package app.lorlenor;

public interface SpeedCollector{

    void recordSample(double dlSpeed, double ulSpeed, long timestamp);

    void setWindowSize(int windowSize);

    double getDownlinkSpeed();

    double getUplinkSpeed();

    void setListener(SpeedListener listener);

    void setReportParams(SpeedReportParams params);
}
