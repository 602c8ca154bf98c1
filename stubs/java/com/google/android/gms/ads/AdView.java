// Stand-in for Google Mobile Ads: AdView, the banner, here a plain view that keeps the request it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // A banner is 50 dp high unless the layout gives a height.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Only keeps the request; Google Mobile Ads would fetch and show a banner here.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        invalidate();
    }
}
