// Stand-in for the red-packet (LuckyCat) reward SDK's empty task tab page.
package com.bytedance.pangrowthsdk.luckycat.impl.fragment;

import android.support.v4.app.Fragment;

public class DefaultFragment extends Fragment {
}
