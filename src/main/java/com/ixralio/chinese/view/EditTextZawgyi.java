/*
 * An EditText that, when constructed, reads the stored font choice from PreferenceUtil and applies
 * the matching asset typeface. It reuses the asset paths that TextViewZawgyi defines, so both
 * views load the same files.
 */
package com.ixralio.chinese.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixralio.chinese.util.PreferenceUtil;

public class EditTextZawgyi extends EditText{

    public EditTextZawgyi(Context context) {
        super(context);
        init();

    }


    public EditTextZawgyi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    public EditTextZawgyi(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    /**
     * Runs from every constructor, so the preference is read once per view; changing it later does
     * not restyle views that already exist.
     */
    public void init(){
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getContext());
        // Each Zawgyi font choice loads the asset path defined in TextViewZawgyi. Any other stored
        // font, including the Unicode choice, keeps the platform default typeface here.
        switch (preferenceUtil.getFont()) {
            // These case labels are choices returned by getFont, not the String constants in
            // TextViewZawgyi, which serve only as the asset paths passed to createFromAsset.
            case FONT_ZAWGYI_ONE:
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), TextViewZawgyi.FONT_ZAWGYI_ONE);
                setTypeface(typeface,Typeface.NORMAL);
                break;
            case FONT_ZAWGYI_SMART:
                Typeface typeface2 = Typeface.createFromAsset(getContext().getAssets(), TextViewZawgyi.FONT_ZAWGYI_SMART);
                setTypeface(typeface2,Typeface.NORMAL);
                break;
            case FONT_ZAWGYI_TAI:
                Typeface typeface3 = Typeface.createFromAsset(getContext().getAssets(), TextViewZawgyi.FONT_ZAWGYI_TAI);
                setTypeface(typeface3,Typeface.NORMAL);
                break;
        }
    }

}
