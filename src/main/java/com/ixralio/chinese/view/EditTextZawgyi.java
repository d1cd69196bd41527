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

    public void init(){
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getContext());
        // Switching on a String compares with equals against the asset paths defined in
        // TextViewZawgyi. Any other stored value, including the Unicode choice, keeps the platform
        // default typeface here.
        switch (preferenceUtil.getFont()) {
            case TextViewZawgyi.FONT_ZAWGYI_ONE:
                // The stored preference value doubles as the asset path, so renaming a
                // TextViewZawgyi font constant changes both the match and the file loaded.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), TextViewZawgyi.FONT_ZAWGYI_ONE);
                setTypeface(typeface,Typeface.NORMAL);
                break;
            case TextViewZawgyi.FONT_ZAWGYI_SMART:
                Typeface typeface2 = Typeface.createFromAsset(getContext().getAssets(), TextViewZawgyi.FONT_ZAWGYI_SMART);
                setTypeface(typeface2,Typeface.NORMAL);
                break;
            case TextViewZawgyi.FONT_ZAWGYI_TAI:
                Typeface typeface3 = Typeface.createFromAsset(getContext().getAssets(), TextViewZawgyi.FONT_ZAWGYI_TAI);
                setTypeface(typeface3,Typeface.NORMAL);
                break;
        }
    }

}
