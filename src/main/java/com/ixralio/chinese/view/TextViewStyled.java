/*
 * A TextView whose three constructors each call init, which loads a typeface from the app's assets
 * and applies it at normal weight.
 */
package com.ixralio.chinese.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's text font, as ButtonStyled is for buttons.
 */
public class TextViewStyled extends TextView {

    public TextViewStyled(Context context) {
        super(context);
        init();
    }

    public TextViewStyled(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TextViewStyled(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // A new Typeface is created from the asset for every view that is constructed, and the
        // file must exist under assets/fonts or creation fails.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Myanmar_PaOh.ttf");
        setTypeface(tf, Typeface.NORMAL);
    }
}
