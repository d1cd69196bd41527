/*
 * A centred LinearLayout holding a speaker ImageButton and a small spinner that take turns being
 * visible. Both children are built in onFinishInflate, so they exist only once the view has been
 * inflated from a layout. A tap tells the listener, hides the button and shows the spinner. A
 * Handler swaps them back after one second, and the owner may call notifySpeechSuccessfully to do
 * it sooner.
 */
package com.ixralio.chinese.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixralio.chinese.R;

public class SBSpeechView extends LinearLayout {
    private Context mContext;
    private ImageButton imgBtnPlaySound;
    private ProgressBar progressLoading;
    /**
     * Optional; the click handler checks for null, so the button still toggles when no listener is
     * set.
     */
    private SBSpeechViewListener listener;


    public interface SBSpeechViewListener {
        public void OnClickSoundBtn();
    }

    public SBSpeechView(Context context) {
        super(context);
        mContext = context;
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public SBSpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public SBSpeechView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    /**
     * The button is added before the spinner, so it comes first in the layout. progressLoading is
     * assigned after the click listener is created, which works because the field is read only
     * when a tap happens.
     */
    private void init() {
        imgBtnPlaySound = new ImageButton(mContext);
        imgBtnPlaySound.setImageResource(R.drawable.icon_speaker);
        // Resource id 0 clears the button's background, leaving only the speaker icon.
        imgBtnPlaySound.setBackgroundResource(0);
        imgBtnPlaySound.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        imgBtnPlaySound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.OnClickSoundBtn();

                imgBtnPlaySound.setVisibility(GONE);
                progressLoading.setVisibility(VISIBLE);
                // restore the speaker button after a fixed delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifySpeechSuccessfully();
                    }
                }, 1000);
            }
        });
        this.addView(imgBtnPlaySound);
        progressLoading = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
        progressLoading.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        progressLoading.setVisibility(GONE);
        this.addView(progressLoading);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void setSBSpeechViewListener(SBSpeechViewListener myListener){
        this.listener= myListener;
    }

    /**
     * Only toggles visibility, so calling it twice has no further effect, as when the owner calls
     * it before the delayed restore runs.
     */
    public void notifySpeechSuccessfully(){
        progressLoading.setVisibility(View.GONE);
        imgBtnPlaySound.setVisibility(View.VISIBLE);

    }
}
