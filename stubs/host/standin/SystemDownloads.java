// Stand-in for the system's download service (host, not rebuilt; registered in robolectric.properties).
// Robolectric's DownloadManager only queues a request and reports nothing but its status. This one,
// as the system does, fetches the queued http(s) link (from the stand-in servers), writes it to the
// request's file and reports the columns a download has (status, total size, bytes so far, ...). The
// fetch is done by the time enqueue returns. A public folder of any name is taken, as on a device
// with legacy external storage (the app's code was written for one).
package standin;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

@Implements(DownloadManager.class)
public class SystemDownloads extends ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest download = Shadow.extract(request);
        File file = new File(download.getDestination().getPath());
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            file.getParentFile().mkdirs();
            long size = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            download.setTotalSize(size);
            download.setBytesSoFar(size);
            download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (Exception e) {
            download.setTotalSize(-1);
            download.setStatus(DownloadManager.STATUS_FAILED);
        }
        return id;
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        Map<Long, DownloadManager.Request> all = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
        MatrixCursor rows = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_TITLE});
        synchronized (ShadowDownloadManager.class) {
            for (Map.Entry<Long, DownloadManager.Request> e : all.entrySet()) {
                // Only the ids filter is honoured; a status filter set with setFilterByStatus is
                // ignored, unlike Android.
                boolean wanted = ids == null;
                for (int i = 0; ids != null && i < ids.length; i++) wanted |= ids[i] == e.getKey();
                ShadowRequest r = Shadow.extract(e.getValue());
                if (wanted) rows.addRow(new Object[] {e.getKey(), r.getStatus(), r.getTotalSize(), r.getBytesSoFar(),
                        String.valueOf(r.getUri()), String.valueOf(r.getDestination()), String.valueOf(r.getTitle())});
            }
        }
        return rows;
    }

    /** The request's public folder, made as on a device with legacy external storage. */
    @Implements(DownloadManager.Request.class)
    public static class LegacyRequest extends ShadowRequest {
        @RealObject DownloadManager.Request request;

        /**
         * Unknown dirType names are taken too, unlike Android 10 and later, which throws for a
         * folder that is not a standard one.
         */
        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }
}
