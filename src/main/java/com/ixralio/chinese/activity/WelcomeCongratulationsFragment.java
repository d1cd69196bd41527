/*
 * Final welcome page. It shows a heart image that can be given a bounce and lets the user either
 * return to the font-type page or log a Firebase event with an empty bundle and close the host
 * activity.
 */
package com.ixralio.chinese.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.ixralio.chinese.R;
import com.ixralio.chinese.view.ButtonStyled;

public class WelcomeCongratulationsFragment extends BaseFragment {
	public static final String ARG_PAGE = "page";
	private int mPageNumber;
	private ImageView imgLove;

	private ButtonStyled btnFinish;
	private ButtonStyled btnRetry;
	
	@Override
	public WelcomeCongratulationsFragment create() {
		WelcomeCongratulationsFragment f = new WelcomeCongratulationsFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This needs arguments to be set; an instance not made through create() would get null
		// from getArguments here.
		mPageNumber = getArguments().getInt(ARG_PAGE);
	}
	
	/**
	 * Does nothing until onCreateView has set imgLove. Once it has, it attaches a one-second
	 * scale_up animation with a bounce interpolator to the heart.
	 */
	public void setAnimation() {
		if (imgLove !=null) {
			Animation bounceAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_up);
			BounceInterpolator bounceInterpolator = new BounceInterpolator();
			bounceAnimation.setInterpolator(bounceInterpolator);
			bounceAnimation.setDuration(1000);
			imgLove.setAnimation(bounceAnimation);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_congratulations, container, false);
		
		imgLove = (ImageView) rootView.findViewById(R.id.imgLove);
		
		btnFinish = (ButtonStyled) rootView.findViewById(R.id.btnFinish);
		btnRetry = (ButtonStyled) rootView.findViewById(R.id.btnRetry);

		btnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the pager back to INDEX_FONT_TYPE with the default scroll so the font can
				// be chosen again.
				getParentActivity().getPager().setCurrentItem(WelcomeScreenSlideActivity.INDEX_FONT_TYPE);
			}
		});

		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Bundle b = new Bundle();
                getParentActivity().logFirebaseEvent(b);
                getParentActivity().finish();
			}
		});
		return rootView;
	}

	
	public int getPageNumber() {
		return mPageNumber;
	}
}
