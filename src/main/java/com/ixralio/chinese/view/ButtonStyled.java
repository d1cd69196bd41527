/*
 * A Button whose constructors each apply the typeface loaded from the asset
 * fonts/Myanmar_PaOh.ttf, plus a helper that shows a string in bold.
 */
package com.ixralio.chinese.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonStyled extends Button {

    public ButtonStyled(Context context) {
        super(context);
        init();
    }

    public ButtonStyled(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ButtonStyled(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init(){
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Myanmar_PaOh.ttf");
        setTypeface(tf,Typeface.NORMAL);
    }


    /**
     * Null leaves the current text in place. Otherwise "OK" becomes "<b>OK</b>", which
     * Html.fromHtml renders bold, and any markup inside the text is parsed as HTML too.
     */
    public void setBoldText(String text){
        if(text != null)
            this.setText(Html.fromHtml(String.format("<b>%1$s</b>",text)));

    }

}
