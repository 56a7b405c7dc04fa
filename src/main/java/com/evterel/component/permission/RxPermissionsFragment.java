/*
 * Headless fragment that issues runtime permission requests and routes each result back to a
 * PublishSubject kept per permission. Callers register a subject with putByPermission before
 * calling requestPermissionArray. When the system answers, the result callback looks the subject
 * up by name, removes it, emits one Permission and completes it. The pendingRequests map is the
 * state that ties requests to results, and containsByPermission lets callers see whether a request
 * for a name is already in flight.
 */
package com.evterel.component.permission;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.evterel.component.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

    private boolean debugEnabled;

    /**
     * Keyed by permission name, with one subject per outstanding request; an entry lives from
     * putByPermission until its result arrives.
     */
    private Map<String, rx.subjects.PublishSubject<Permission>> pendingRequests = new HashMap<>();

    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissionArray(@NonNull String[] permissions) {
        // Request code 42 must match the check in onRequestPermissionsResult, or the results are
        // ignored there.
        requestPermissions(permissions, 42);
    }

    public rx.subjects.PublishSubject<Permission> getSubject(@NonNull String permission) {
        return pendingRequests.get(permission);
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevokedByPolicy(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    void logDebug(String message) {
        if (debugEnabled)
            Log.d("RxPermissions", message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps pendingRequests alive across configuration changes, so
        // results arriving after a rotation still find their subjects.
        setRetainInstance(true);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != 42) return;

        // Rationale flags are read after the dialog, so they reflect the user's latest answer; the
        // array is index-aligned with permissions and grantResults.
        boolean shouldShowRequestPermissionRationale[] = new boolean[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }

        onRequestPermissionsResult(permissions, grantResults,
                shouldShowRequestPermissionRationale);
    }

    void onRequestPermissionsResult(String permissions[], int[] grantResults,
                                    boolean[] shouldShowRequestPermissionRationale) {
        for (int i = 0, size = permissions.length; i < size; i++) {
            logDebug("onRequestPermissionsResult  " + permissions[i]);
            // Find the corresponding subject
            rx.subjects.PublishSubject<Permission> subject = pendingRequests.get(permissions[i]);
            // A missing subject ends the whole loop, so any later permissions in the same result
            // array get no emission.
            if (subject == null) {
                // No subject found
                Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }
            // Removing before emitting frees the name, so a new request for it can register a
            // fresh subject.
            pendingRequests.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
            subject.onCompleted();
        }
    }

    public boolean containsByPermission(@NonNull String permission) {
        return pendingRequests.containsKey(permission);
    }

    public rx.subjects.PublishSubject<Permission> putByPermission(@NonNull String permission,
                                                       @NonNull rx.subjects.PublishSubject<Permission> subject) {
        // Replaces any existing subject for the name and returns the previous one, or null if
        // there was none.
        return pendingRequests.put(permission, subject);
    }
}
