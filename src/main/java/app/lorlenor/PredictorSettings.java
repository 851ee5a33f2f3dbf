/*
 * Process-wide mutable mode, starting at 3, that setMode overwrites without any range check.
 */
package app.lorlenor;

public class PredictorSettings{

    private static int mode = 3;

    public static int getMode(){
        return mode;
    }

    public static void setMode(int mode){
        PredictorSettings.mode = mode;
    }
}
