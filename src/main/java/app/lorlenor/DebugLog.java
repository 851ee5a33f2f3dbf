package app.lorlenor;

import android.util.Log;

public class DebugLog{

    public static int logLevel = 112;

    public static void log(String scope, String text){

        // output is enabled by bit 6 of the level
        if((logLevel >> 6 & 1) == 1){
            Log.e("LorleNorLog", String.format("<%s>%s", scope, text));
        }
    }
}
