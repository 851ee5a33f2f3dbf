/*
 * Holds one report's device and event fields and renders them as a URL-encoded form string; the
 * timestamp is taken at construction, so it marks when the report was built, not when it is sent.
 */
package app.captcha;

import android.text.TextUtils;

import java.net.URLEncoder;

public class ReportParams{
    private final String org;
    private final String appId;
    private final String sdkVersion;
    private final String event;
    private final String osVersion;
    private final String model;
    private final String network;
    private final long timestamp;
  
    public ReportParams(String org, String appId, String sdkVersion, String event, String osVersion, String model, String network){
      this.org = org;
      this.appId = appId;
      this.sdkVersion = sdkVersion;
      this.event = event;
      this.osVersion = osVersion;
      this.model = model;
      this.network = network;
      this.timestamp = System.currentTimeMillis();
    }

    /**
     * Returns the UTF-8 URL encoding of src, or an empty string when src is null or empty or
     * encoding throws, so every field yields some text.
     */
    private String encode(String src){
      if(TextUtils.isEmpty(src)){
        return "";
      }
      try{
        return URLEncoder.encode(src, "UTF-8");
      }catch(Exception e){
      }
      return "";
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("org=%s", encode(this.org))).append("&");
        sb.append(String.format("appId=%s", encode(this.appId))).append("&");
        sb.append(String.format("sdkver=%s", encode(this.sdkVersion))).append("&");
        sb.append(String.format("os=%s", encode("android"))).append("&");
        sb.append(String.format("e=%s", encode(this.event))).append("&");
        sb.append(String.format("osver=%s", encode(this.osVersion))).append("&");
        sb.append(String.format("model=%s", encode(this.model))).append("&");
        sb.append(String.format("net=%s", encode(this.network))).append("&");
        // The timestamp is appended as decimal milliseconds without encoding; for example a model
        // of "A B" renders as model=A+B, and an empty network renders as net= with no value.
        sb.append(String.format("ts=%s", Long.toString(this.timestamp)));
        return sb.toString();
    }
  }
