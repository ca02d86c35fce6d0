// Stand-in for the maker's OkHttp download helper (not published): listener of HttpImpl.download3, called on the download thread.
package okhttp.expand.download;

import java.io.File;

public abstract class DownLoadListenerAdapter {

    public void complete(File file) {
    }

    // progress: 0..100
    public void update(long bytesRead, float progress, long contentLength, boolean done) {
    }

    public void error(Exception e) {
    }
}
