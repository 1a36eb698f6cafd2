/*
 * Checks three fixed permissions and routes every outcome through answer(), whether all were
 * already granted or the system dialog has replied. For missing permissions it attaches a
 * RequestFragment and lets it ask. The fragment removes itself when the result arrives, then calls
 * answer. answer reports either the first permission, in PERMISSIONS order, that is still denied,
 * or a map listing all of them as granted.
 */
package com.ym.ecpark.common.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import com.easypermission.GrantResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for the permissions the app needs to run (phone state, location, external storage) that are
 * not granted yet, and takes the system's answer itself through a fragment without a view.
 */
public class PermissionRequester {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String FRAGMENT_TAG = "permission_requester";
    private static final int REQUEST_CODE = 0x5A;

    /**
     * All granted: onPermissionResult with every permission's result. The first one denied:
     * onPermissionDenied with it.
     */
    public static void request(Activity activity, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // With nothing to ask, answer runs at once on the caller's thread, and its own checks
            // report every permission as granted.
            answer(activity, new String[0], new int[0], listener);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        // commitNow attaches the fragment before the next line runs, because requestPermissions
        // needs a fragment that is already added to an activity.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * A permission counts as granted when it was before or the answer grants it; one the answer
     * leaves out, as when the request is dismissed, is denied.
     */
    private static void answer(Context context, String[] permissions, int[] grantResults,
                               PermissionListener listener) {
        List<String> grantedNow = new ArrayList<>();
        // Bounded by both array lengths, so the empty arrays from a dismissed request mark nothing
        // as newly granted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedNow.add(permissions[i]);
            }
        }
        // LinkedHashMap keeps the results in PERMISSIONS order.
        Map<String, GrantResult> results = new LinkedHashMap<>();
        for (String permission : PERMISSIONS) {
            // Example: with phone state denied and location granted, this calls
            // onPermissionDenied(READ_PHONE_STATE) and stops, so later permissions are neither
            // checked nor reported.
            if (!grantedNow.contains(permission)
                    && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied(permission);
                return;
            }
            results.put(permission, GrantResult.GRANT);
        }
        listener.onPermissionResult(results);
    }

    public static class RequestFragment extends Fragment {
        PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            Activity activity = getActivity();
            // commitAllowingStateLoss is used because the answer may arrive after the activity has
            // saved its state, when a plain commit would throw.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            answer(activity, permissions, grantResults, listener);
        }
    }

    public interface PermissionListener {
        void onPermissionResult(Map<String, GrantResult> resultMap);

        void onPermissionDenied(String permission);
    }
}
