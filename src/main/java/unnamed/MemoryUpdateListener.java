package unnamed;

import android.view.View;

import com.tv.clean.HomeAct;

/**
 * When the spin has ended: reads memory again, keeps what was freed and the speed-up, and turns the
 * clean container out and the detail container in.
 */
public final class MemoryUpdateListener implements OnScanFinishListener {
	final HomeAct act;

	public MemoryUpdateListener(HomeAct act) {
		this.act = act;
	}

	@Override
	public final void onScanFinish() {
		long[] mem = new long[2];
		HomeAct.callReadMemory(act, mem);
		long freed = Math.max(0, mem[0] - HomeAct.getFreeMemory(act));
		long used = HomeAct.getUsedMemory(act);
		HomeAct.setFreeMemory(act, freed);
		HomeAct.setUsedFraction(act, used > 0 ? (float) freed / used : 0);

		Rotate3dAnimation2 out = new Rotate3dAnimation2(0, 90);
		out.setDuration(500);
		out.setFillAfter(true);
		out.setAnimationListener(HomeAct.getProgressAnimListener(act));
		HomeAct.getCleanContainer(act).startAnimation(out);

		Rotate3dAnimation2 in = new Rotate3dAnimation2(270, 360);
		in.setDuration(500);
		in.setStartOffset(500);
		in.setFillAfter(true);
		in.setAnimationListener(HomeAct.getDetailAnimListener(act));
		HomeAct.getDetailContainer(act).setVisibility(View.VISIBLE);
		HomeAct.getDetailContainer(act).startAnimation(in);
	}
}
