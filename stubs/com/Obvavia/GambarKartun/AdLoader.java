// Stand-in for the ad network, which this build does not include: it loads no ad and leaves the
// ad slot empty.
package com.Obvavia.GambarKartun;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void load(Activity activity, LinearLayout adLayout) {
    }
}
