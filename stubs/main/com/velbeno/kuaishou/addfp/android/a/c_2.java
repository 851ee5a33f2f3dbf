// Stand-in for the device-fingerprint SDK's shared state object (only created, by b_2).
package com.velbeno.kuaishou.addfp.android.a;

public class c_2 {
}
