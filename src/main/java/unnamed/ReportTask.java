package unnamed;

final class ReportTask implements Runnable {
    final UpdateManager owner;
    final String path;

    ReportTask(UpdateManager owner, String paramString) {
        this.owner = owner;
        this.path = paramString;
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
