/* Stand-in for the headless fragment of RxPermissions (com.tbruyelle.rxpermissions3), which no
 * registry serves: it runs the platform permission request and hands the answer (all granted or
 * not) to the waiting callback. */
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(boolean granted);
    }

    private static final int BASE_REQUEST_CODE = 42;

    private final SparseArray<Callback> mPending = new SparseArray<>();
    private int mNextRequestCode = BASE_REQUEST_CODE;

    /**
     * Unlike RxPermissions, this fragment is not retained, so a request pending over a
     * configuration change never emits.
     */
    public RxPermissionsFragment() {
    }

    void requestPermissions(String[] permissions, Callback callback) {
        int requestCode = mNextRequestCode;
        mNextRequestCode = mNextRequestCode >= 0xff ? BASE_REQUEST_CODE : mNextRequestCode + 1;
        mPending.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Callback callback = mPending.get(requestCode);
        if (callback == null) {
            return;
        }
        mPending.remove(requestCode);
        // An interrupted request comes back with no results; that counts as not granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        callback.onResult(granted);
    }
}
