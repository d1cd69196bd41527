/*
 * Welcome page with two choices. One button saves FONT_UNICODE, fades the page out and, after 300
 * ms, jumps the pager to the congratulations page. The other saves FONT_ZAWGYI and jumps at once
 * to the font-face page. init sets the first button's label by passing a string resource through
 * Zg1ToUni51.Z1_Uni, and it runs both when the view is built and on each resume.
 */
package com.ixralio.chinese.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixralio.chinese.R;
import com.ixralio.chinese.model.Font;
import com.ixralio.chinese.util.PreferenceUtil;
import com.ixralio.chinese.util.Zg1ToUni51;
import com.ixralio.chinese.view.ButtonStyled;

public class WelcomeFontFaceUnicodeFragment extends BaseFragment {

    private ButtonStyled btnConfigFontNone;
    private ButtonStyled btnNoIdea;
    private ViewGroup rootView;

    @Override
    public WelcomeFontFaceUnicodeFragment create() {
        WelcomeFontFaceUnicodeFragment f = new WelcomeFontFaceUnicodeFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_font_face_unicode, container, false);
        btnConfigFontNone = (ButtonStyled) rootView
                .findViewById(R.id.btnConfigFontNone);

        btnConfigFontNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade starts before the preference write. The pager moves 300 ms later
                // without smooth scrolling, before the 500 ms fade has finished.
                startOutAnimation();
                PreferenceUtil.getInstance(getActivity()).setFont(Font.FONT_UNICODE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getParentActivity().getPager().setCurrentItem(
                                WelcomeScreenSlideActivity.INDEX_FONT_CONGRATULATIONS, false);
                    }
                }, 300);
            }
        });

        btnNoIdea = (ButtonStyled) rootView.findViewById(R.id.btnNoIdea);
        btnNoIdea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores FONT_ZAWGYI, a value the settings screen's font group has no mark for,
                // then switches pages at once without the fade.
                PreferenceUtil.getInstance(getActivity()).setFont(Font.FONT_ZAWGYI);
                getParentActivity().getPager().setCurrentItem(
                        WelcomeScreenSlideActivity.INDEX_FONT_FACE, false);
            }
        });

        // This needs btnConfigFontNone assigned above. onResume calls init again, which depends on
        // onCreateView having run first, as the fragment lifecycle ensures.
        init();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    void init() {
        btnConfigFontNone.setText(Zg1ToUni51.Z1_Uni(getString(R.string.label_myanmar_font_in_myanmar_quote)));
    }

    /**
     * Slides the page in over 500 ms and does nothing before onCreateView has set rootView.
     */
    public void startAnimation(){
        if (rootView != null) {
            Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
            slide.setDuration(500);
            rootView.setAnimation(slide);
        }
    }

    public void startOutAnimation(){
        if (rootView != null) {
            Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
            slide.setDuration(500);
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the page once the fade ends, so it stays hidden after the animation's
                    // effect is removed.
                    rootView.setVisibility(View.GONE);
                }
            });
            rootView.setAnimation(slide);
        }

    }
}
