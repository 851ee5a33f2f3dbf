/*
 * Runnable that POSTs one payload's toString form as the request body to the given URL, reads the
 * response code and disconnects; any exception ends the run without being reported to the caller.
 */
package app.captcha;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LogPostTask implements Runnable{

    private final ReportParams payload;
    private final String url;

    public LogPostTask(String url, ReportParams payload){
        this.payload = payload;
        this.url = url;
    }

    @Override
    public void run(){
        HttpURLConnection connection = null;
        try{
            connection = (HttpURLConnection)new URL(url).openConnection();

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setDoOutput(true);
            
            // writeBytes keeps only the low byte of each char, which holds for ReportParams output
            // since every field is URL-encoded ASCII or digits.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.writeBytes(payload.toString());
            out.flush();
            out.close();
            // Reading the response code makes the request complete and the response arrive; the
            // value itself is not used.
            connection.getResponseCode();

        }catch(Exception e){
        }finally{

            try{
                if(connection != null)
                    connection.disconnect();
            }catch(Exception ignored){
            }
        }
    }
}
