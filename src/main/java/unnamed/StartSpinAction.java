package unnamed;

import com.tv.clean.HomeAct;

/**
 * When the percent is shown: cleans memory and starts the spin.
 */
public final class StartSpinAction implements OnPercentListener {
	final HomeAct act;

	public StartSpinAction(HomeAct act) {
		this.act = act;
	}

	@Override
	public final void onPercent() {
		HomeAct.getMemoryReader(act).clean();
		HomeAct.getProgressView(act).startScan(HomeAct.getFinishListener(act));
	}
}
