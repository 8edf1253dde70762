/*
 * Takes an APK path through withPath, encodes it twice with Encoder on the thread that runs it,
 * and passes the result to ResultWrapper.wrap, reading back the code field.
 */
package unnamed;

final class AdbInstallTask2 implements Runnable {
    private String path;
    final UpdateManager owner;

    AdbInstallTask2(UpdateManager owner) {
        this.owner = owner;
    }

    /**
     * Returns this, so the path can be set in the same expression that hands the task to a Thread.
     */
    public final Runnable withPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public final void run() {
        String key = "";
        String value = key + Encoder.encode(path);
        value = Encoder.encode(value);
        int code = ResultWrapper.wrap(key, value).code;
    }
}
