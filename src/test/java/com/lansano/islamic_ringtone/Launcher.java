package com.lansano.islamic_ringtone;

import android.app.Application;
import android.content.Intent;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The host's part of a start: what a device does itself (Picasso's provider) and the launcher's start
 * of the app's MAIN/LAUNCHER activity, with the config database named by firestore.data.
 */
final class Launcher {

    private Launcher() {
    }

    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch(String firestoreData) throws ClassNotFoundException {
        System.setProperty("firestore.data", firestoreData);
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.lansano.islamic_ringtone.com.squareup.picasso");
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<MainActivity> activity = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** A private field of MainActivity, as it holds it now. */
    static Object field(MainActivity activity, String name) throws ReflectiveOperationException {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    /**
     * Writes a database whose config document holds these three values, followed by the given
     * further collections (JSON members, each starting with a comma), and returns its path.
     */
    static String database(String collection, String update, String banner, String more) throws IOException {
        File file = File.createTempFile("firestore", ".json");
        file.deleteOnExit();
        String json = String.format("{\"keywords\": {\"islamic_ringtone6\": {\"collection\": \"%s\","
                + " \"update\": \"%s\", \"banner\": \"%s\"}}%s}", collection, update, banner, more);
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }
}
