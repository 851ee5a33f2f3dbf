package app.lorlenor;

/**
 * Report parameters a {@link SpeedCollector} is given.
 */
public class SpeedReportParams {
}
