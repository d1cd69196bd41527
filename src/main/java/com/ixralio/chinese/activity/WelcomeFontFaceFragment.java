/*
 * First font page of the welcome pager. Each of its four buttons saves a font through the shared
 * PreferenceUtil instance, fades this page out and, 300 ms later, moves the pager straight to the
 * congratulations page. startAnimation slides the page in from the left, and startOutAnimation
 * fades it and hides the root view when the fade ends.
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

public class WelcomeFontFaceFragment extends BaseFragment {
	
	/**
	 * Kept from onCreateView so both animations can act on the whole page. They do nothing while
	 * it is null.
	 */
	private ViewGroup rootView;

	@Override
	public WelcomeFontFaceFragment create() {
		WelcomeFontFaceFragment f = new WelcomeFontFaceFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	/**
	 * Every known id saves its font. An unmatched id falls to default and saves nothing, but the
	 * page still fades and the pager still moves on.
	 */
	void onClickFontFace(View v) {
		switch (v.getId()) {
		case R.id.btnConfigFontNone:
			PreferenceUtil.getInstance(getActivity()).setFont(Font.FONT_NONE);
			break;
		case R.id.btnConfigFontZawgyiTai:
			PreferenceUtil.getInstance(getActivity()).setFont(Font.FONT_ZAWGYI_TAI);
			break;
		case R.id.btnConfigFontZawgyiOne:
			PreferenceUtil.getInstance(getActivity()).setFont(Font.FONT_ZAWGYI_ONE);
			break;
		case R.id.btnConfigFontZawgyiSmart:
			PreferenceUtil.getInstance(getActivity()).setFont(Font.FONT_ZAWGYI_SMART);
			break;
		default:
			break;
		}
		
		// The 300 ms delay fires before the 500 ms fade ends, so the pager switch, done without
		// smooth scrolling, happens mid-fade. The null check skips the switch when the host has no
		// pager.
		startOutAnimation();
		if (getParentActivity().getPager()!=null) {
			new Handler().postDelayed(new Runnable() {
		
			@Override
			public void run() {
					getParentActivity().getPager().setCurrentItem(WelcomeScreenSlideActivity.INDEX_FONT_CONGRATULATIONS, false);
				}
			}, 300);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_font_face, container, false);
		rootView.findViewById(R.id.btnConfigFontNone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickFontFace(v);
			}
		});
		rootView.findViewById(R.id.btnConfigFontZawgyiOne).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickFontFace(v);
			}
		});
		rootView.findViewById(R.id.btnConfigFontZawgyiSmart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickFontFace(v);
			}
		});
		rootView.findViewById(R.id.btnConfigFontZawgyiTai).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickFontFace(v);
			}
		});
		return rootView;
	}
    public void init() {
    }
    public void startAnimation(){
        if (rootView != null) {
            // Clears any earlier animation first so a pending fade does not run in place of the
            // slide.
            rootView.clearAnimation();
            rootView.setAnimation(null);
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
					// Hiding the root after the fade keeps the page from reappearing once the
					// animation's effect ends.
					rootView.setVisibility(View.GONE);
				}
			});
	        rootView.setAnimation(slide);
    	}

    }
}
