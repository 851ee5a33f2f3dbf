/*
 * Holds one c_2 instance, created when b_2 is initialised.
 */
package com.velbeno.kuaishou.addfp.android.a;

class b_2 {
    public static final c_2 a = new c_2();
}
