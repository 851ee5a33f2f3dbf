// Stand-in for the red-packet SDK's repackaged HTTP client pieces (request logger).
package app.redpacket.impl;

public class LoggingInterceptor {
    public static final int LEVEL = 0;
}
