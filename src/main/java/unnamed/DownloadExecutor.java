/*
 * Lazily builds one fixed pool of two named threads, so at most two downloads run at once and
 * later ones wait in its queue.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadExecutor {
	private static ExecutorService executor = null;

	public static ExecutorService getExecutor() {
		synchronized (DownloadExecutor.class) {
			if (executor == null) {
				executor = Executors.newFixedThreadPool(2,
						new DownloadThreadFactory());
			}
			return executor;
		}
	}
}
