/*
 * Service that hands the selected sermon's audio to an outside player app. It looks for a
 * downloaded file named from MainActivity.chosenSermonDate in the ChurchApp folder of external
 * storage. If the file is there, it launches an ACTION_VIEW audio intent on it; if not, it
 * launches one on the remote URL so the player streams it. It stops itself right after launching.
 * It can also be bound through LocalBinder, and getFilesFromDir logs a directory tree.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

public class AudioPlayerManager extends Service {

    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {
        AudioPlayerManager getService() {
            // Return this instance of AudioPlayerManager so clients can call public methods
            return AudioPlayerManager.this;
        }
    }
    @Override
    public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {

        //Determine if we need to stream from internet or if file exists
        boolean fileExists = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ChurchApp/"+MainActivity.chosenSermonDate.replace(" ","_") + ".mp3").isFile();

        if(fileExists == false){
            Log.v("Found File","(PLAY FROM STREAM) No file so create");

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(MainActivity.chosenSermonAudio), "audio/*");
            // NEW_TASK is needed because a service context has no task of its own to start an
            // activity in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseContext().startActivity(intent);
        }else{
            Log.v("No File","(PLAY FROM FILE) Has file so create");

            Log.v("Trying to play", "Trying to play: " + Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ChurchApp/"+MainActivity.chosenSermonDate.replace(" ","_")+".mp3");

            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ChurchApp/" + MainActivity.chosenSermonDate.replace(" ", "_") + ".mp3");
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "audio/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseContext().startActivity(intent);
        }
        // The player app takes over, so this service has nothing left to do.
        stopSelf();
        return START_STICKY;
    }
    /**
     * Recursively logs the files inside path.
     */
    public void getFilesFromDir(File path) {

        // list all the directory contents
        File[] files = path.listFiles();

        // listFiles returns null for a path that is not a directory or cannot be read; that case
        // and an empty folder both log nothing.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Recursion goes as deep as the folders are nested.
                    getFilesFromDir(file);
                } else {

                    // endsWith("") is true for every name, so each file found is logged.
                    if (file.getName().endsWith("")) {
                        Log.v("File path", "HERE WE ARE WITH FILES: " + file.getAbsolutePath());
                        Log.v("File path", "HERE WE ARE WITH FILWS NAMES: " + file.getName());
                    }
                }
            }
        }
    }

}
