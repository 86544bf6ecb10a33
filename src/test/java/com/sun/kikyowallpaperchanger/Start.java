/*
 * Launches one screen of the app, chosen by the screen property, with four 400x600 Camera images
 * stored and two Screenshots images present but not stored. It waits for the screen to settle,
 * renders it through Host.render, and prints the visible views that have an id or text, plus the
 * latest toast. The activity class comes from resolving the intent against the package manager, so
 * the main screen is found through the manifest's launcher entry.
 */
package com.sun.kikyowallpaperchanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dao.UriDao;

import com.sun.kikyowallpaperchanger.database.UriDatabase;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would: `mvn -B test -Dtest=Start` (add -Dscreen=settings, sync or
 * shortcut for another screen). Writes target/screens/SCREEN.png and prints the visible views.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class Start {

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void start() throws Exception {
        // Any value other than settings, sync or shortcut opens the launcher screen.
        String screen = System.getProperty("screen", "main");
        Host.grantStorage();
        List<android.net.Uri> camera = Host.seedAlbum("Camera", 4, 400, 600);
        Host.seedAlbum("Screenshots", 2, 300, 300);
        (UriDatabase.Companion.getInstance(Host.app()).uriDao()).insertAll(camera);

        Intent intent;
        switch (screen) {
            case "settings":
                intent = new Intent().setClassName(Host.app(), "com.sun.kikyowallpaperchanger.ui.settings.SettingsActivity");
                break;
            case "sync":
                intent = new Intent().setClassName(Host.app(), "com.sun.kikyowallpaperchanger.ui.sync.SyncManageActivity");
                break;
            case "shortcut":
                intent = new Intent(Intent.ACTION_VIEW).setClassName(Host.app(), "com.sun.kikyowallpaperchanger.ui.ShortcutActivity");
                break;
            default:
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(Host.app().getPackageName());
        }
        ResolveInfo resolved = Host.app().getPackageManager().resolveActivity(intent, 0);
        // An explicit intent resolves to its own class. When nothing resolves, the class named in
        // the intent is used.
        String name = resolved != null ? resolved.activityInfo.name : intent.getComponent().getClassName();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Glide decodes the thumbnails on its own threads; the shortcut closes once its change ran.
        Host.await(() -> "main".equals(screen) ? loadedImages(root) >= camera.size()
                : !"shortcut".equals(screen) || activity.isFinishing());
        System.out.println("started " + name + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("screen: " + Host.render(root, screen).getAbsolutePath());
        print(root, "");
        CharSequence toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
    }

    /**
     * Counts ImageViews that have both a drawable and an id; ImageViews without an id count as
     * zero.
     */
    private static int loadedImages(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null && view.getId() != View.NO_ID ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += loadedImages(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An id of 0 is treated like NO_ID.
        String id = view.getId() == View.NO_ID || view.getId() == 0 ? "" : " #" + idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither id nor text are not printed, but their visible children still are,
        // one indent deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Falls back to the numeric id when the resource lookup throws because the id has no entry
     * name.
     */
    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }
}
