package com.privemex.td.gui.shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import ui.ShopButtonFocusListener;

/** Shop button with a focus effect */
public class ShopButton extends ImageView {

    public ShopButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupFocusStyle();
    }

    public ShopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFocusStyle();
    }

    public ShopButton(Context context) {
        super(context);
        setupFocusStyle();
    }

    /**
     * Called from every constructor. A view made in code has no background yet; it needs one
     * before it takes focus. Multiplying by white leaves the colours unchanged until the focus
     * listener changes them.
     */
    private void setupFocusStyle() {
        if (getBackground() != null) {
            getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
        setOnFocusChangeListener(new ShopButtonFocusListener(this));
    }

}
