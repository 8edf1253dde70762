package unnamed;

/**
 * Runs a shell command line and keeps its exit code (-1 when it could not run).
 */
final class ResultWrapper {
    int code = -1;

    static ResultWrapper wrap(String command, String args) {
        ResultWrapper result = new ResultWrapper();
        try {
            result.code = Runtime.getRuntime().exec(new String[]{"sh", "-c", command + args}).waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
