/*
 * Routes runtime permission requests through one headless fragment per activity, found by TAG or
 * added once. requestEach builds one observable per permission: granted or policy-revoked ones
 * answer at once, while the rest get a PublishSubject kept in the fragment and are sent to the
 * system in one request, the fragment feeding the answers into those subjects. request collects
 * all answers into a single boolean.
 */
package com.evterel.component.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Runtime permissions through a headless RxPermissionsFragment: request(...) asks for the
 * permissions not yet granted and emits whether all of them are granted.
 */
public class PermissionHelper {

    static final String TAG = "PermissionHelper";

    /**
     * Shared by every helper built on the same activity, because getFragment reuses the fragment
     * stored under TAG.
     */
    private final RxPermissionsFragment fragment;

    public PermissionHelper(Activity activity) {
        fragment = getFragment(activity);
    }

    private RxPermissionsFragment getFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment found = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (found == null) {
            found = new RxPermissionsFragment();
            // commitAllowingStateLoss lets the add go through even after the activity saved its
            // state; executePendingTransactions attaches the fragment now, so the constructor
            // returns with it ready.
            fragmentManager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return found;
    }

    /** Emits once: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        // toList waits until every permission has answered, so nothing is emitted while a dialog
        // is open.
        return requestEach(permissions).toList().map(list -> {
            // Calling with no permissions yields false, not true.
            if (list.isEmpty()) {
                return false;
            }
            for (Permission permission : list) {
                if (!permission.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Emits one Permission per name, once the user has answered. */
    public Observable<Permission> requestEach(final String... permissions) {
        // defer runs the checks at subscription time, so a permission granted after this call but
        // before subscribing counts as granted.
        return Observable.defer(() -> {
            List<Observable<Permission>> list = new ArrayList<>(permissions.length);
            List<String> unrequested = new ArrayList<>();
            for (String permission : permissions) {
                fragment.logDebug("Requesting permission " + permission);
                if (isGranted(permission)) {
                    list.add(Observable.just(new Permission(permission, true, false)));
                    continue;
                }
                if (isRevoked(permission)) {
                    list.add(Observable.just(new Permission(permission, false, false)));
                    continue;
                }
                // An existing subject means a request for this permission is still pending; it is
                // joined instead of asked again.
                PublishSubject<Permission> subject = fragment.getSubject(permission);
                if (subject == null) {
                    unrequested.add(permission);
                    subject = PublishSubject.create();
                    fragment.putByPermission(permission, subject);
                }
                list.add(subject);
            }
            if (!unrequested.isEmpty()) {
                fragment.requestPermissionArray(unrequested.toArray(new String[0]));
            }
            // concat keeps the input order, emitting results in the order the names were passed.
            return Observable.concat(Observable.from(list));
        });
    }

    public boolean isGranted(String permission) {
        // Below API 23 permissions are granted at install time, so they always count as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || fragment.isGranted(permission);
    }

    private boolean isRevoked(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragment.isRevokedByPolicy(permission);
    }
}
