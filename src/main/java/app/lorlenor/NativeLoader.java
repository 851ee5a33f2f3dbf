/*
 * Loads the networkpredictor native library once; a failed load is swallowed and leaves loaded
 * false, so a later call retries.
 */
package app.lorlenor;

public class NativeLoader{

    public static volatile boolean loaded;

    public static synchronized void loadNative(){
        try{
            if(loaded)return;
            System.loadLibrary("networkpredictor");
            loaded = true;
        }catch(Throwable e){
            e.toString();
        }
    }
}
