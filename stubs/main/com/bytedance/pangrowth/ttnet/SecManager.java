// Stand-in for the reward SDK's network security reporter: nothing to report to here.
package com.bytedance.pangrowth.ttnet;

public class SecManager {
    public static void report(Object request, Object response, String scene) {
    }
}
