// Stand-in for the maker's OkHttp download helper (not published): one download and its progress.
package okhttp.expand.download2;

import java.io.File;

public class DownLoadBean {
    public final String url;
    public final String dirPath;
    public final String fileName;
    public long bytesRead;
    public long contentLength;
    public float progress; // 0..100
    public boolean done;

    public DownLoadBean(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public File getFile() {
        return new File(dirPath, fileName);
    }
}
