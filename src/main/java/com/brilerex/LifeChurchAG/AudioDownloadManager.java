/*
 * Started service that downloads the sermon audio selected in MainActivity's static fields through
 * the system DownloadManager and watches it on a background thread. Each pass queries the download
 * by id, stores a percentage in downloadProgress and broadcasts UPDATE_DOWNLOAD. On success it
 * clears MainActivity.currentlyDownloadingSermon, starts DownloadSermonService and stops itself.
 * On failure, or if the download row is gone, it clears the flag and stops. MainActivity's chosen
 * sermon fields must be set before this service is started.
 */
package com.brilerex.LifeChurchAG;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

public class AudioDownloadManager extends Service {
    /**
     * Latest percentage, 0 to 100, of the running download; static so whoever receives
     * UPDATE_DOWNLOAD can read it.
     */
    public static int downloadProgress;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("Attempted to Start", "Trying to start Download To Location");
        // Raised before enqueuing. The polling thread lowers it on completion, on failure, or when
        // the row disappears.
        MainActivity.currentlyDownloadingSermon = true;
        String urlToDownload = MainActivity.chosenSermonAudio;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlToDownload));
        request.setDescription(MainActivity.chosenSeries);
        request.setTitle(MainActivity.chosenSermonTitle);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //file name to store the download under
        String downloadTo = MainActivity.chosenSermonDate.replace(" ","_")+".mp3";
        Log.v("Download To", "Download To Location: " + downloadTo);
        //If the destination does not exists then make the output location
        File fileLocation = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        if(!fileLocation.exists()){
            fileLocation.mkdirs();
        }
        // Saved under the ChurchApp folder of public external storage, which is the path
        // AudioPlayerManager checks before choosing to stream.
        request.setDestinationInExternalPublicDir("ChurchApp", downloadTo);
        final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is the only link to this download; every later query filters on it.
        final long downloadId = manager.enqueue(request);
        new Thread(new Runnable(){
            @Override
            public void run() {
                boolean downloading = true;
                // Repeats until a success or failure status clears downloading, or the row is
                // missing.
                while (downloading) {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    Cursor cursor = manager.query(q);
                    // An empty cursor means no download with this id exists any more, so the flag
                    // is cleared and the service stops without reading columns.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        MainActivity.currentlyDownloadingSermon = false;
                        stopSelf();
                        break;
                    }
                    int bytes_downloaded = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        downloading = false;
                    } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        downloading = false;
                        MainActivity.currentlyDownloadingSermon = false;
                        stopSelf();
                    }
                    // Multiplying by 100L before dividing keeps the math in long. Example:
                    // 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                    downloadProgress = (int)((bytes_downloaded * 100l) / bytes_total);
                    Intent updateDownload = new Intent();
                    updateDownload.setAction("UPDATE_DOWNLOAD");
                    getBaseContext().sendBroadcast(updateDownload);
                    // Read before the cursor is closed, since statusMessage reads the status
                    // column from it.
                    String statusMessage = statusMessage(cursor);
                    cursor.close();

                    // Success is detected by the text statusMessage returns, so that string and
                    // this check must stay identical.
                    if (statusMessage.equals("Download complete!")) {
                        MainActivity.currentlyDownloadingSermon = false;
                        Intent serviceIntent = new Intent(getBaseContext(), DownloadSermonService.class);
                        getBaseContext().startService(serviceIntent);
                        stopSelf();
                    }

                }
            }
        }).start();
        // START_STICKY asks the system to recreate the service if it is killed while running.
        return START_STICKY;
    }

    /**
     * Maps the cursor's DownloadManager status column to a fixed message; any status not listed
     * gets the fallback text.
     */
    private String statusMessage(Cursor c){
        String msg;
        switch(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))){
            case DownloadManager.STATUS_FAILED:
                msg = "Download failed!";
                break;
            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused!";
                break;
            case DownloadManager.STATUS_PENDING:
                msg = "Download pending!";
                break;
            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Download complete!";
                break;
            default:
                msg = "Download is nowhere in sight";
                break;
        }
        return(msg);
    }
    @Override
    public IBinder onBind(Intent i) {
        return null;
    }
}
