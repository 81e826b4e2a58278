// Stand-in for the ad service's banner view (stubs/, see README): layouts inflate it, loadAd fetches
// nothing and the banner stays empty.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
