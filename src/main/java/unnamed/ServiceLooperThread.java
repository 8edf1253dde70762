/*
 * Gives the service a background thread with its own looper. It prepares the looper, installs a
 * ServiceHandler on the service and queues message 0 to start monitoring, then loops.
 */
package unnamed;

import android.os.Looper;

import com.shafa.back.ShafaWTService;

public final class ServiceLooperThread implements Runnable {

    final ShafaWTService service;

    public ServiceLooperThread(ShafaWTService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // prepare must come before the handler is built, because the handler binds to the current
        // thread's looper. loop then blocks this thread, dispatching messages until the looper
        // quits.
        Looper.prepare();
        ShafaWTService.setHandler(service, new ServiceHandler(this));
        ShafaWTService.getHandler(service).sendEmptyMessage(0);
        Looper.loop();
    }

}
