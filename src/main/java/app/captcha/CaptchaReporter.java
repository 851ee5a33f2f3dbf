/*
 * Posts report payloads to a fixed HTTP endpoint off the caller's thread through one lazily
 * created shared instance; report wraps each payload in a LogPostTask and queues it on a
 * one-thread executor, so posts run one at a time in submission order.
 */
package app.captcha;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CaptchaReporter{

    /**
     * The single thread exits after 30 idle seconds; up to 8 tasks wait, and a full queue drops
     * its oldest waiting report to admit the new one.
     */
    private final Executor executor = new ThreadPoolExecutor(
            0, 1, 30, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(8),
            new ThreadFactory(){
                @Override
                public Thread newThread(Runnable runnable){
                    return new Thread(runnable, "smcaptcha-action");
                }
            },
            new ThreadPoolExecutor.DiscardOldestPolicy());

    private static CaptchaReporter instance;

    public static synchronized CaptchaReporter getInstance(){
        if(instance == null){
            instance = new CaptchaReporter();
        }
        return instance;
    }

    private CaptchaReporter(){
    }

    public void report(ReportParams payload){
        executor.execute(new LogPostTask("https://captcha.fengkongcloud.cn/ca/v1/log", payload));
    }
}
