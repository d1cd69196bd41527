/*
 * A TextView that splits a string into one tappable span per character; tapping one opens
 * MainActivity with that character as Intent.EXTRA_TEXT. The link movement method set in init is
 * what routes taps to those spans.
 */
package com.ixralio.chinese.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixralio.chinese.R;
import com.ixralio.chinese.activity.MainActivity;

public class TextViewChinese extends TextView {
    private boolean isTraditionalChinese;

    public TextViewChinese(Context context) {
        super(context);
        init();
    }

    public TextViewChinese(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TextViewChinese(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Set once at construction, so text given later through setClickableText reacts to taps
     * without further setup.
     */
    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A null string is ignored and the previous text stays; an empty one is set as is. For "你好"
     * the loop adds spans over [0,1) and [1,2), each carrying its single character.
     */
    public void setClickableText(String text){
        if(text != null) {

                if (text.length() < 1) {
                    this.setText(text);
                } else {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                    // every single character becomes clickable
                    for (int i = 0; i < text.length(); i++) {
                        ssb.setSpan(new MyClickableSpan(text.substring(i,i+1)), i, i+1, 0);
                    }
                    setText(ssb, TextView.BufferType.SPANNABLE);
                }

        }
    }


    /**
     * An inner class, so getContext and getResources come from the enclosing view.
     */
    class MyClickableSpan extends ClickableSpan {
        String clickText;

        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            ds.setUnderlineText(false); // set to false to remove underline
            // Runs when the span is drawn, tinting its character with colorPrimaryDarker.
            ds.setColor(getResources().getColor(R.color.colorPrimaryDarker));
        }

        public MyClickableSpan(String string) {
            super();
            clickText = string;
        }
        @Override
        public void onClick(View widget) {
            // Opens MainActivity through the view's own context, passing the tapped character.
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra(Intent.EXTRA_TEXT, clickText);
            getContext().startActivity(intent);

        }
    }

    public boolean isTraditionalChinese() {
        return isTraditionalChinese;
    }

    public void setTraditionalChinese(boolean _isTraditionalChinese) {

        isTraditionalChinese = _isTraditionalChinese;

    }
}
