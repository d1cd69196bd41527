/*
 * Shows the first welcome page, where the user picks one of two font buttons that slide in when
 * the view is built. A click fades the whole page out and, 300 ms later, asks the hosting
 * activity's pager to jump to a follow-up page without a scroll animation. The Zawgyi choice also
 * records Font.FONT_ZAWGYI on the activity, while the Unicode choice only moves to its own page.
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
import com.ixralio.chinese.view.ButtonStyled;

public class WelcomeFontTypeFragment extends BaseFragment {

    public static final String ARG_PAGE = "page";

    private int mPageNumber;
    private ButtonStyled btnConfigFontUnicode,btnConfigFontZawgyi;
    private ViewGroup rootView;

    /**
     * Builds the instance the pager actually shows; the Bundle carries no ARG_PAGE entry, so
     * onCreate reads the getInt default of 0.
     */
    @Override
    public WelcomeFontTypeFragment create() {
        WelcomeFontTypeFragment fragment = new WelcomeFontTypeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public WelcomeFontTypeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set, as create() does; a fragment built only with the no-argument
        // constructor has null arguments here.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_font_type, container, false);

        btnConfigFontUnicode = (ButtonStyled) rootView.findViewById(R.id.btnConfigFontUnicode);
        btnConfigFontZawgyi = (ButtonStyled) rootView.findViewById(R.id.btnConfigFontZawgyi);

        btnConfigFontUnicode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOutAnimation();
                // The 300 ms delay lets the 500 ms fade run partway before the page switch, and
                // the null check skips the switch if the fragment has no parent activity by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getParentActivity() != null) {
                            getParentActivity().getPager().setCurrentItem(WelcomeScreenSlideActivity.INDEX_FONT_FACE_UNICODE, false);
                        }
                    }
                }, 300);
            }
        });
        btnConfigFontZawgyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOutAnimation();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getParentActivity() != null) {
                            // Unlike the Unicode path, this one also stores the chosen font on the
                            // activity, where getFont returns it.
                            getParentActivity().getPager().setCurrentItem(WelcomeScreenSlideActivity.INDEX_FONT_FACE, false);
                            getParentActivity().setFont(Font.FONT_ZAWGYI);
                        }
                    }
                }, 300);
            }
        });

        startAnimation();

        return rootView;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    /**
     * Each button gets its own entry animation; the null checks keep a call made before
     * onCreateView, when the buttons are not yet bound, from failing.
     */
    public void startAnimation(){
        if (btnConfigFontUnicode != null){
            Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_in_bottom_to_cur);
            btnConfigFontUnicode.setAnimation(animation);
        }
        if (btnConfigFontZawgyi != null){
            Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_in_up_to_down);
            btnConfigFontZawgyi.setAnimation(animation);
        }
    }

    /**
     * Fades the whole page over 500 ms, overriding the resource's duration, then sets it GONE so
     * it stays hidden once the fade ends.
     */
    public void startOutAnimation() {
        if(rootView != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.setVisibility(View.GONE);
                }
            });
            rootView.setAnimation(animation);
        }
    }
}
