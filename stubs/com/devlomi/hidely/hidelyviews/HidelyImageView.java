// Stand-in for the maker's HidelyImageView: an ImageView that is shown or hidden.
package com.devlomi.hidely.hidelyviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HidelyImageView extends ImageView {
    public HidelyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }
}
