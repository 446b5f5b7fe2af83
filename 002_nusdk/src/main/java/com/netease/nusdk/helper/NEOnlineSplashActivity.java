/*
 * Plays a full-screen splash sequence. At creation it collects numbered drawables and builds a
 * hidden layer over a coloured background. On each resume it fades those images in and out one
 * after another, then calls the subclass's onSplashStop. Subclasses supply the background colour
 * and the end callback. Each animation's end handler hides the layer, clears the inAnimation flag
 * and starts the next index, so the chain advances only through those callbacks.
 */
package com.netease.nusdk.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class NEOnlineSplashActivity extends Activity {

    /**
     * Set while one image is animating. It stops a second resume from starting a parallel chain at
     * index 0.
     */
    private boolean inAnimation = false;
    /**
     * Drawable ids in order of their numeric suffix. The list is empty when no image exists, and
     * then onSplashStop runs as soon as the activity resumes.
     */
    private List<Integer> resources = new ArrayList<Integer>();
    private RelativeLayout layout;
    private ImageView imageView;
    private FrameLayout frameLayout;
    
    public NEOnlineSplashActivity() {
	    super();
	}

    /**
     * 闪屏播放完成后回调
     */
    public abstract void onSplashStop();

    /**
     * 设置背景颜色
     */
	public abstract int getBackgroundColor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// collect sfonlie_splash_image_0, _1, ... until the first missing drawable
		int index = 0;
		while (true) {
			int resId = this.getResources().getIdentifier(
					"sfonlie_splash_image_" + index, "drawable",
					this.getPackageName());
			// getIdentifier returns 0 for a missing name, so a gap stops the scan. If images _0,
			// _1 and _3 exist, only _0 and _1 are played.
			if (resId == 0)
				break;


			resources.add(resId);
			++index;
		}

		frameLayout = new FrameLayout(this);
		// Both containers get the same colour, so the screen keeps that colour while the layer is
		// faded out or hidden.
		frameLayout.setBackgroundColor(getBackgroundColor());

		layout = new RelativeLayout(this);
		layout.setBackgroundColor(getBackgroundColor());
		// The layer stays hidden until startAnimationFrom sets an image and makes it visible, so
		// no empty ImageView is shown first.
		layout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView(imageView, imageParams);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		frameLayout.addView(layout, layoutParams);

		setContentView(frameLayout, contentParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume asks to restart from the first image. If an image is still animating, the
		// inAnimation check ignores the request.
		startAnimationFrom(0);
	}

	/**
	 * Fade-in runs from 0 to 500 ms. Fade-out starts at 1500 ms and ends at 2000 ms, so each image
	 * is fully visible for about one second. AnimationSet(false) lets each child keep its own
	 * interpolator.
	 */
	private Animation getAnimation() {
		AlphaAnimation fadeInAnimation;
		AlphaAnimation fadeOutAnimation;
		AnimationSet animations;

		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(500);

		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setStartOffset(1500);
		fadeOutAnimation.setDuration(500);

		animations = new AnimationSet(false);
		animations.addAnimation(fadeInAnimation);
		animations.addAnimation(fadeOutAnimation);
		return animations;
	}

	private void startAnimationFrom(final int index) {
		if (resources.size() > index) {
			// Only reached when an image exists for this index. A chain already in progress keeps
			// running and this call does nothing.
			if (inAnimation){
				return;
			}
			inAnimation = true;
			imageView.setImageResource(resources.get(index));

			Animation animation = getAnimation();
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding the layer before the next image is set keeps the old image from
					// flashing at full opacity.
					layout.setVisibility(View.INVISIBLE);
					inAnimation = false;

					// Moves one index forward. Once the index passes the last image, the else
					// branch fires onSplashStop.
					startAnimationFrom(index + 1);
				}

			});
			layout.startAnimation(animation);
			layout.setVisibility(View.VISIBLE);

		} else {
			onSplashStop();
		}
	}

}
