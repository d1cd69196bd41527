package com.ixralio.chinese.activity;

import android.support.v4.app.Fragment;

/**
 * Fragments assume WelcomeScreenSlideActivity hosts them; any other host makes the cast throw.
 */
public abstract class BaseFragment extends Fragment {
	public WelcomeScreenSlideActivity getParentActivity() {
		return (WelcomeScreenSlideActivity)getActivity();
	}

	public abstract BaseFragment create();
}
