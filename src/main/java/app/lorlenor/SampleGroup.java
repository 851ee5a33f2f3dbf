/*
 * Named list of network samples; getSamples returns the live list, so changes a caller makes alter
 * the group.
 */
package app.lorlenor;

import java.util.ArrayList;

public class SampleGroup{
    private String name;
    
    private ArrayList<NetworkSample> samples = new ArrayList<>();

    public String getName(){
        return name;
    }

    public ArrayList<NetworkSample> getSamples(){
        return samples;
    }
}
