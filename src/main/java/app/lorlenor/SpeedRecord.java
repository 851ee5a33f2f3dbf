/*
 * Speed record that stores start and end byte counts through the accessor pairs a/c and e/f; the
 * b, g and d methods required by ISpeedRecordOld ignore their arguments and store nothing.
 */
package app.lorlenor;

import com.bytedance.vcloud.networkpredictor.ISpeedRecordOld;

public class SpeedRecord implements ISpeedRecordOld{
    private long startBytes;
    private long endBytes;

    public long a(){
        return startBytes;
    }

    public void c(long startBytes){
        this.startBytes = startBytes;
    }

    public long e(){
        return endBytes;
    }

    public void f(long endBytes){
        this.endBytes = endBytes;
    }

    @Override
    public void b(int s){
    }

    @Override
    public void g(long value){
    }

    @Override
    public void d(String value){
    }
}
