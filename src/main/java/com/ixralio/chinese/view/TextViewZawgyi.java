/*
 * A TextView that picks its typeface from the stored font preference, lets a zawgyiFont XML
 * attribute override it, and can turn the words of a string or of parsed HTML into tappable spans.
 * Its three asset paths are shared with EditTextZawgyi. In the layout constructors init runs
 * before initAttributes, so an attribute set in XML wins over the preference. A tapped word opens
 * MainActivity with that word as Intent.EXTRA_TEXT.
 */
package com.ixralio.chinese.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixralio.chinese.R;
import com.ixralio.chinese.activity.MainActivity;
import com.ixralio.chinese.util.PreferenceUtil;

public class TextViewZawgyi extends TextView {
    /**
     * Asset paths passed to Typeface.createFromAsset; EditTextZawgyi loads these same files.
     */
    public static final String FONT_ZAWGYI_TAI = "fonts/Zawgyi_Tai.ttf";
    public static final String FONT_ZAWGYI_ONE = "fonts/Zawgyi_One.ttf";
    public static final String FONT_ZAWGYI_SMART = "fonts/Zawgyi_Smart.ttf";
    /**
     * Values the zawgyiFont XML attribute is compared against in initAttributes.
     */
    public static final int FONT_INDEX_ZAWGYI_TAI = 0;
    public static final int FONT_INDEX_ZAWGYI_ONE = 1;
    public static final int FONT_INDEX_ZAWGYI_SMART = 2;

    /**
     * A view built in code has no attributes, so only the stored preference decides the font.
     */
    public TextViewZawgyi(Context context) {
        super(context);
        init();
    }

    public TextViewZawgyi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        initAttributes(context, attrs);
    }

    /**
     * Example: with Zawgyi One stored and zawgyiFont set to 2 in XML, init applies Zawgyi One and
     * initAttributes then replaces it with Zawgyi Smart.
     */
    public TextViewZawgyi(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttributes(context, attrs);
    }

    void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.TextViewZawgyi);

        // getIndexCount counts only the attributes actually present, so the loop visits zawgyiFont
        // only when the layout sets it.
        final int N = attributes.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = attributes.getIndex(i);
            switch (attr) {
                case R.styleable.TextViewZawgyi_zawgyiFont:
                    // With Zawgyi Tai as the default, a missing value selects it. A value other
                    // than 0, 1 or 2 leaves the current typeface in place.
                    int whatFont = attributes.getInt(attr, FONT_INDEX_ZAWGYI_TAI);
                    if (whatFont == FONT_INDEX_ZAWGYI_ONE) {
                        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), FONT_ZAWGYI_ONE);
                        setTypeface(typeface,Typeface.NORMAL);
                    }
                    if (whatFont == FONT_INDEX_ZAWGYI_TAI) {
                        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), FONT_ZAWGYI_TAI);
                        setTypeface(typeface,Typeface.NORMAL);
                    }
                    if (whatFont == FONT_INDEX_ZAWGYI_SMART) {
                        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), FONT_ZAWGYI_SMART);
                        setTypeface(typeface,Typeface.NORMAL);
                    }
                    break;
            }
        }
        // A TypedArray must be recycled after use; nothing reads the attributes past this point.
        attributes.recycle();
    }

    public void init() {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getContext());

        // The stored Font picks the typeface. The Unicode choice resets to the default typeface,
        // and any other value leaves the inherited one.
        switch (preferenceUtil.getFont()) {
            // FONT_UNICODE is not declared in this class, so these labels are choices of the type
            // getFont returns, not the String fields above that share their names.
            case FONT_ZAWGYI_ONE:
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), FONT_ZAWGYI_ONE);
                setTypeface(typeface,Typeface.NORMAL);
                break;
            case FONT_ZAWGYI_SMART:
                Typeface typeface2 = Typeface.createFromAsset(getContext().getAssets(), FONT_ZAWGYI_SMART);
                setTypeface(typeface2,Typeface.NORMAL);
                break;
            case FONT_ZAWGYI_TAI:
                Typeface typeface3 = Typeface.createFromAsset(getContext().getAssets(), FONT_ZAWGYI_TAI);
                setTypeface(typeface3,Typeface.NORMAL);
                break;
            case FONT_UNICODE:
                setTypeface(null,Typeface.NORMAL);
                break;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text,type);
    }

    /**
     * Null shows the label_not_found string, and text of one character or less is set plainly.
     * Longer text is split on single spaces, and each piece gets a span starting where indexOf
     * first finds it: "ni hao" yields spans over [0,2) and [3,6).
     */
    public void setClickableText(String text) {
        if (text == null) {
            setText(R.string.label_not_found);
        } else {
            if (text.length() <= 1) {
                this.setText(text);
            } else {
                String[] clickableStringList = text.split(" ");
                SpannableStringBuilder b = new SpannableStringBuilder(text);
                for (final String string : clickableStringList) {
                    b.setSpan(new MyClickableSpan(string), text.indexOf(string), text.indexOf(string) + string.length(), 0);
                }
                // The spans receive taps only through the link movement method.
                setMovementMethod(LinkMovementMethod.getInstance());
                this.setText(b, TextView.BufferType.SPANNABLE);

            }
        }
    }

    /**
     * Works like the String version, but copying fromHtml into the builder keeps its HTML styling
     * spans. Positions come from toString, whose characters line up one to one with the Spanned
     * text.
     */
    public void setClickableText(Spanned fromHtml){
        if (fromHtml == null){
            this.setText(R.string.label_not_found);
        }else{
            if(fromHtml.length() <= 1) {
                this.setText(fromHtml);
            }else{
                String[] clickableStringList = fromHtml.toString().split(" ");
                SpannableStringBuilder b = new SpannableStringBuilder(fromHtml);
                for (final String string : clickableStringList) {
                    b.setSpan(new MyClickableSpan(string), fromHtml.toString().indexOf(string), fromHtml.toString().indexOf(string) + string.length(), 0);
                }
                // The spans receive taps only through the link movement method.
                setMovementMethod(LinkMovementMethod.getInstance());
                this.setText(b, TextView.BufferType.SPANNABLE);

            }
        }


    }

    /**
     * Matches the span in TextViewChinese except for the blue colour; as an inner class it uses
     * this view's context for resources and for starting MainActivity.
     */
    class MyClickableSpan extends ClickableSpan {
        String clickText;

        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            ds.setUnderlineText(false); // set to false to remove underline
            ds.setColor(getResources().getColor(R.color.blue));
        }

        public MyClickableSpan(String string) {
            super();
            clickText = string;
        }
        @Override
        public void onClick(View widget) {
            // The extra is the whole word the span covers, as split from the text.
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra(Intent.EXTRA_TEXT, clickText);
            getContext().startActivity(intent);

        }
    }

}
