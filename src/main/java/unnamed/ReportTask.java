/*
 * Sends a request for the given path through ReportSender on whichever thread runs this task,
 * printing and dropping any exception.
 */
package unnamed;

final class ReportTask implements Runnable {
    final UpdateManager owner;
    final String path;

    ReportTask(UpdateManager owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public final void run() {
        try {
            new ReportSender().request(path, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
