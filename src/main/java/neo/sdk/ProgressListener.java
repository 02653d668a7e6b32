package neo.sdk;

import neo.callback.PingListener;

public final class ProgressListener implements PingListener {
    public final String url;
    public final int type;
    public final String path;
    public final String name;
    public final ValueCallback2 listener;

    public ProgressListener(String url, int type, String path, String name, SaveLogCallback listener) {
        this.url = url;
        this.type = type;
        this.path = path;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public final void onPingResult(int current, int total) {
        // Only current is used: it is stored as a string in ApiLogReporter.netSpeed before
        // each report, and total is ignored.
        String timeString = "" + current;
        ApiLogReporter.netSpeed = timeString;
        HttpUtil.reportEvent(this.url, this.type, this.path, this.name, this.listener);
    }
}
