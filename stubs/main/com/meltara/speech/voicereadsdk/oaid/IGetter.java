/*
 * Stand-in for the OAID (device advertising id) library's result callback, as the voice module
 * calls it.
 */
package com.meltara.speech.voicereadsdk.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
