/*
 * Runnable that forwards each run to tickMessages on the live video activity it was built with.
 */
package app.listener;

import com.meltara.speech.experience.LiveVideoActivity;

public class ActionRunnable implements Runnable{
    public final LiveVideoActivity sdkData;

    public ActionRunnable(LiveVideoActivity sdkData) {
        this.sdkData = sdkData;
    }

    @Override
    public void run(){
        sdkData.tickMessages();
    }
}
