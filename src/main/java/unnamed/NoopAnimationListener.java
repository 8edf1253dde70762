/*
 * An AnimationListener whose start, end and repeat callbacks all do nothing, so attaching it adds
 * no side effects to an animation.
 */
package unnamed;

import android.view.animation.Animation;

import com.tv.clean.HomeAct;

public final class NoopAnimationListener implements Animation.AnimationListener {
	final HomeAct act;

	public NoopAnimationListener(HomeAct act) {
		this.act = act;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
