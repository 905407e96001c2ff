// Stand-in for the device (host, not rebuilt): under Robolectric it launches the app from its
// manifest, runs what the system would run for it (started services, background tasks, the main
// looper) and does what a person does on the screen. It decides no job's result.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Device {
    private static final ThreadPoolExecutor CPU =
            new ThreadPoolExecutor(8, 8, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** Intents the app started for other apps, in order. */
    public final List<Intent> outside = new ArrayList<>();
    /** The app's services the device ran, by class name, in the order they were started. */
    public final List<String> ranServices = new ArrayList<>();
    private ActivityController<? extends Activity> controller;
    private int startId;
    private ShadowActivity.PermissionsRequest answered;
    private int shot;
    /** The notifications report() has printed. */
    private final Set<Notification> reported = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());

    /** Starts the app through its launcher intent, or an intent with this action and extras. */
    public static Device launch(String action, String... extras) {
        Device device = new Device();
        StandInServer.start();
        device.connect(true);
        device.installCamera();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // its shared storage is mounted, as on a phone
        ShadowPausedAsyncTask.overrideExecutor(CPU);
        device.start(action, extras);
        return device;
    }

    public static Device launch() {
        return launch(null);
    }

    /** Starts the app's activity with an intent, as a launcher, shortcut or notification does. */
    public void start(String action, String... extras) {
        PackageManager pm = app.getPackageManager();
        Intent intent = action == null ? pm.getLaunchIntentForPackage(app.getPackageName())
                : new Intent(action).setPackage(app.getPackageName());
        for (String extra : extras) {
            String[] kv = extra.split("=", 2);
            intent.putExtra(kv[0], kv[1]);
        }
        open(intent);
    }

    /** Starts the app's activity that takes this intent. */
    public void open(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalArgumentException("no activity of the app takes " + intent);
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        try {
            Class<? extends Activity> type =
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /** The device's camera app: it takes ACTION_IMAGE_CAPTURE; result() writes its picture. */
    private void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.packageName = camera.activityInfo.applicationInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // one shared storage, as on a device (Robolectric puts the public folders elsewhere), with the camera's folder
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs();
    }

    /**
     * The browser opening a link the app started for it: follows the page's redirects and, when
     * one leads to a link of another scheme (the app's own, after a sign-in), starts the app with it.
     */
    public void browse(Uri link) throws Exception {
        String url = link.toString();
        while (url != null && url.startsWith("http")) {
            java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            page.setInstanceFollowRedirects(false);
            url = page.getResponseCode() / 100 == 3 ? page.getHeaderField("Location") : null;
            page.disconnect();
        }
        if (url != null) {
            open(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
        }
    }

    public Activity activity() {
        return controller.get();
    }

    /** Runs what the system runs until nothing is left to do: services, background work, the main looper. */
    public void settle() {
        long end = System.currentTimeMillis() + 60_000;
        long quietFrom = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean busy = runStartedServices();
            collectOutsideIntents();
            if (!ShadowLooper.shadowMainLooper().isIdle()) {
                ShadowLooper.idleMainLooper();
                busy = true;
            }
            if (CPU.getActiveCount() > 0 || !CPU.getQueue().isEmpty()) {
                busy = true;
            }
            if (busy) {
                quietFrom = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietFrom > 600) {
                break;
            }
            sleep(50);
            // let delayed main-thread work come due, as time passes on a device
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private boolean runStartedServices() {
        ShadowApplication shadowApp = shadowOf(app);
        boolean ran = false;
        Intent stopped;
        while ((stopped = shadowApp.getNextStoppedService()) != null) {
            ServiceController<? extends Service> running =
                    services.remove(stopped.getComponent().getClassName());
            if (running != null) {
                running.destroy();
            }
        }
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> running = services.get(name);
            if (running == null || shadowOf(running.get()).isStoppedBySelf()) {
                try {
                    running = Robolectric.buildService(
                            Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, running);
            }
            ranServices.add(name);
            running.withIntent(intent).startCommand(0, ++startId);
            ran = true;
        }
        return ran;
    }

    private void collectOutsideIntents() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            outside.add(intent);
        }
    }

    /** Taps the view with this id name, or the one showing this text (dialogs first); "X,Y" taps that point of the window. */
    public void tap(String what) {
        if (what.matches("\\d+,\\d+")) {
            String[] point = what.split(",");
            touchWindow(Float.parseFloat(point[0]), Float.parseFloat(point[1]), 0, 0);
            settle();
            return;
        }
        View view = find(what);
        View target = view;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        touch(target != null && target.isClickable() ? target : view);
        settle();
    }

    /**
     * A swipe on the screen: "left" moves the finger right to left, "down" pulls down. "DIR,X,Y"
     * starts it at that point of the window; without a point it crosses the content's centre.
     */
    public void swipe(String how) {
        String[] parts = how.split(",");
        View content = activity().findViewById(android.R.id.content);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        float dx = content.getWidth() * 0.8f * ("left".equals(parts[0]) ? -1 : "right".equals(parts[0]) ? 1 : 0);
        float dy = content.getHeight() * 0.6f * ("up".equals(parts[0]) ? -1 : "down".equals(parts[0]) ? 1 : 0);
        if (dx == 0 && dy == 0) {
            throw new IllegalArgumentException("swipe left, right, up or down, not " + how);
        }
        if (parts.length == 3) {
            touchWindow(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), dx, dy);
        } else {
            touchWindow(at[0] + (content.getWidth() - dx) / 2, at[1] + (content.getHeight() - dy) / 2, dx, dy);
        }
        settle();
    }

    /** A finger down at x,y of the activity's window (the pictures' pixels), moving by dx,dy, then lifted. */
    private void touchWindow(float x, float y, float dx, float dy) {
        Activity activity = activity();
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6 && (dx != 0 || dy != 0); i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 6, y + dy * i / 6, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * The events go straight to this view, unlike a finger on a device, whose touch passes down
     * from the window through each parent, which may intercept it.
     */
    private void touch(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types text into the view with this id name or text. */
    public void type(String what, String text) {
        TextView view = (TextView) find(what);
        view.requestFocus();
        view.setText(text);
        settle();
    }

    /** The person leaves the app (home key) and comes back to it. */
    public void away() {
        controller.pause().stop();
        settle();
        controller.restart().resume();
        settle();
    }

    /** The device's network goes away or comes back; the system tells the apps (CONNECTIVITY_ACTION). */
    public void network(boolean on) {
        connect(on);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    private void connect(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * A push message arrives: the push client starts the app's service for
     * com.google.firebase.MESSAGING_EVENT with the message's data ("key=value").
     */
    public void push(String... data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            throw new IllegalArgumentException("no service of the app takes " + intent);
        }
        intent.setClassName(app.getPackageName(), info.serviceInfo.name);
        for (String extra : data) {
            String[] kv = extra.split("=", 2);
            intent.putExtra(kv[0], kv[1]);
        }
        app.startService(intent);
        settle();
    }

    /**
     * Calls onBackPressed directly, unlike the back key on a device, which reaches a showing
     * dialog first and goes through the activity's onKeyDown and onKeyUp.
     */
    public void back() {
        activity().onBackPressed();
        settle();
    }

    public void broadcast(String action, String... extras) {
        Intent intent = new Intent(action);
        for (String extra : extras) {
            String[] kv = extra.split("=", 2);
            intent.putExtra(kv[0], kv[1]);
        }
        app.sendBroadcast(intent);
        settle();
    }

    /** Answers the app's last permission request, as the person does in the system dialog. */
    public void answerPermission(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request == null || request == answered) {
            throw new IllegalStateException("no permission request is pending");
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        answered = request;
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /**
     * Returns a result to the app's pending startActivityForResult. A camera asked for a picture
     * writes one into the Uri it was given, as the camera app does.
     */
    public void result(boolean ok) throws Exception {
        ShadowActivity.IntentForResult pending;
        do { // a permission request is answered by answerPermission, not here
            pending = shadowOf(activity()).getNextStartedActivityForResult();
        } while (pending != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(pending.intent.getAction()));
        if (pending == null) {
            throw new IllegalStateException("no activity result is pending");
        }
        Intent data = new Intent();
        Uri output = pending.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (ok && output != null) {
            Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(70, 130, 180));
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        shadowOf(activity()).receiveResult(pending.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        settle();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The dialogs showing now, newest first. */
    public List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(0, dialog);
            }
        }
        return shown;
    }

    /** The view with this id name or showing this text: in the dialogs first, then on the screen. */
    public View find(String what) {
        int id = what.matches("\\d+") ? Integer.parseInt(what) // a view the app numbered itself
                : app.getResources().getIdentifier(what, "id", app.getPackageName());
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity().getWindow().getDecorView());
        for (View root : roots) {
            View found = id != 0 ? root.findViewById(id) : null;
            if (found == null) {
                found = withText(root, what);
            }
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("nothing on the screen is " + what + "\n" + texts());
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a person sees: the screen's, then each showing dialog's. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        collectTexts(activity().getWindow().getDecorView(), out);
        for (Dialog dialog : dialogs()) {
            out.append("[dialog]\n");
            collectTexts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText && ((TextView) view).length() == 0)) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Saves a picture of the screen, and of each dialog showing, under target/device/. */
    public void screenshot(String name) throws Exception {
        File dir = new File("target/device");
        dir.mkdirs();
        shot++;
        save(activity().getWindow().getDecorView(), new File(dir, String.format("%02d-%s.png", shot, name)));
        int n = 0;
        for (Dialog dialog : dialogs()) {
            save(dialog.getWindow().getDecorView(), new File(dir, String.format("%02d-%s-dialog%d.png", shot, name, ++n)));
        }
    }

    /** Views left drawn after a screen change whose animation Robolectric never ends: the display shows the end. */
    private static void endTransitions(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.clearDisappearingChildren();
            for (int i = 0; i < group.getChildCount(); i++) {
                endTransitions(group.getChildAt(i));
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        endTransitions(view);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Carries out one step of the start command (see README). */
    public void step(String step) throws Exception {
        String[] parts = step.split(":", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        String[] args = arg.isEmpty() ? new String[0] : arg.split(",");
        switch (parts[0]) {
            case "tap": tap(arg); break;
            case "type": type(arg.split("=", 2)[0], arg.split("=", 2)[1]); break;
            case "back": back(); break;
            case "swipe": swipe(arg); break;
            case "broadcast": broadcast(args[0], rest(args)); break;
            case "start": start(args[0], rest(args)); break;
            case "grant": answerPermission(true); break;
            case "deny": answerPermission(false); break;
            case "result": result(!"cancel".equals(arg)); break;
            case "wait": sleep(Long.parseLong(arg)); settle(); break;
            case "away": away(); break;
            case "network": network(!"off".equals(arg)); break;
            case "push": push(args); break;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private static String[] rest(String[] args) {
        String[] rest = new String[Math.max(0, args.length - 1)];
        System.arraycopy(args, Math.min(1, args.length), rest, 0, rest.length);
        return rest;
    }

    /** Prints what the person sees after a step, the intents started for other apps and the notifications posted. */
    public void report(String name, int printedOutside) throws Exception {
        screenshot(name.replaceAll("[^A-Za-z0-9_.-]", "_"));
        System.out.println("=== " + name + " ===");
        System.out.print(texts());
        for (Intent intent : outside.subList(printedOutside, outside.size())) {
            System.out.println("[started for another app] " + intent.toUri(0));
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (reported.add(notification)) {
                System.out.println("[notification] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }
}
