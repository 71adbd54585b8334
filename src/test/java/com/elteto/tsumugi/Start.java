package com.elteto.tsumugi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (README): Robolectric hosts the app as the system would. It launches the manifest's
 * launcher activity, follows it to MainActivity, binds the real ConversionService and hands it the
 * intents that the app starts it with. Run alone, it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public final ConversionService service;
    public final MainActivity activity;
    public final ActivityController<MainActivity> screen;

    public Start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(ConversionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ConversionService.class), service.onBind(null));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands each intent that the app started the service with to the service, then idles. */
    public void deliverServiceIntents() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            // Robolectric lists bindService's intents here too; they carry no action and start nothing.
            if (i.getAction() != null) service.onStartCommand(i, 0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the file picker that btnAddFile opens with these URIs, as the system's picker would. */
    public void pick(Uri... uris) {
        activity.findViewById(R.id.btnAddFile).performClick();
        ClipData clip = ClipData.newRawUri(null, uris[0]);
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
        settle();
    }

    /** Runs the main looper until the queue's list has settled (ListAdapter diffs off the main thread). */
    public void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The queue's row at this position, as drawn. */
    public View row(int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerQueue)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void run() {
        View main = activity.findViewById(R.id.main);
        System.out.println("status: " + text(main, R.id.tvStatus));
        System.out.println("queue: " + text(main, R.id.tvEmpty));
        for (int id : new int[]{R.id.btnAddFile, R.id.btnAddFolder, R.id.btnStart, R.id.btnStop}) {
            Button b = activity.findViewById(id);
            System.out.println("button " + b.getText() + (b.isEnabled() ? " (enabled)" : " (disabled)"));
        }
    }
}
