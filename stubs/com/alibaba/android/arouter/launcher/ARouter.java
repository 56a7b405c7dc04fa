// Stand-in for ARouter's com.alibaba.android.arouter.launcher.ARouter (arouter-api). The real
// library reads route tables that its annotation processor generates and finds them by scanning the
// APK's dex files, which do not exist under Robolectric. This one resolves a path to the activity
// of the app's manifest whose class carries @Route(path = ...) with that path, and starts it with
// the extras the caller put.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static volatile Context appContext;

    /** path -> activity class; filled once from the manifest. */
    private final Map<String, Class<?>> routes = new HashMap<>();
    private boolean routesLoaded;

    private ARouter() {
    }

    public static void init(Application application) {
        appContext = application.getApplicationContext();
        synchronized (INSTANCE) {
            INSTANCE.routes.clear();
            INSTANCE.routesLoaded = false;
        }
    }

    /**
     * Never throws here, even before init; the library's getInstance throws InitException until
     * init has run.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("ARouter: the path must not be empty");
        }
        return new Postcard(path);
    }

    /** Resolves the postcard's path and starts the activity; returns null as ARouter does for activities. */
    public Object navigation(Context context, final Postcard postcard, final int requestCode) {
        final Context current = context != null ? context : applicationContext();
        Class<?> target = findRoute(current, postcard.getPath());
        // Unlike the library, no interceptor runs and no degrade service is asked: an unmatched
        // path only logs and returns null.
        if (target == null) {
            Log.w(TAG, "There is no route matched: " + postcard.getPath());
            return null;
        }
        final Intent intent = new Intent(current, target);
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != -1) {
            intent.setFlags(postcard.getFlags());
        } else if (!(current instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (requestCode >= 0 && current instanceof Activity) {
                    ((Activity) current).startActivityForResult(intent, requestCode);
                } else {
                    current.startActivity(intent);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
        return null;
    }

    private static Context applicationContext() {
        if (appContext == null) {
            // Not initialised: take the running application, as a Context is needed to start anything.
            Application app = android.app.ActivityThread.currentApplication();
            if (app == null) {
                throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
            }
            appContext = app;
        }
        return appContext;
    }

    private synchronized Class<?> findRoute(Context context, String path) {
        if (!routesLoaded) {
            loadRoutes(context);
        }
        return routes.get(path);
    }

    private void loadRoutes(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "package not found: " + context.getPackageName());
            return;
        }
        routesLoaded = true;
        if (info.activities == null) {
            return;
        }
        ClassLoader loader = context.getClassLoader();
        for (ActivityInfo activity : info.activities) {
            Class<?> cls;
            try {
                cls = Class.forName(activity.name, false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                continue; // declared in the manifest but not part of this build
            }
            Route route = cls.getAnnotation(Route.class);
            if (route != null) {
                routes.put(route.path(), cls);
            }
        }
    }
}
