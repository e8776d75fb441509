// Stand-in for XUI's RadiusImageView (com.xuexiang:xui). Without attributes its corner radius is 0, so it
// shows its image like a plain ImageView.
package com.xuexiang.xui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RadiusImageView extends AppCompatImageView {

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
