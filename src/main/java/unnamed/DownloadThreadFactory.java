/*
 * Names each pool thread after its id, so id 12 gives "back_download 12".
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class DownloadThreadFactory implements ThreadFactory {

	public final Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		t.setName("back_download " + t.getId());
		return t;
	}
}
