/*
 * Holder for one network observation's name, id, RSSI and speed; with only getters shown, fields
 * keep their defaults (null, 0).
 */
package app.lorlenor;

public class NetworkSample{

    private String networkName;
    private String networkId;
    private int rssi;
    private float speed;

    public String getNetworkName(){
        return networkName;
    }

    public float getSpeed(){
        return speed;
    }

    public String getNetworkId(){
        return networkId;
    }

    public int getRssi(){
        return rssi;
    }
}
