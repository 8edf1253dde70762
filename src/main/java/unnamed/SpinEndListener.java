package unnamed;

import android.view.animation.Animation;

import com.tv.clean.HomeAct;

/**
 * When the detail panel has turned in: shows the result and finishes 2 s later.
 */
public final class SpinEndListener implements Animation.AnimationListener {
	final HomeAct act;

	public SpinEndListener(HomeAct act) {
		this.act = act;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		HomeAct.showCleanResult(act);
		HomeAct.getHandler(act).sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
