// Stand-in for RxPermissions 0.9.x (not served by any registry): only the members this app calls.
package com.tbruyelle.rxpermissions;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import rx.subjects.PublishSubject;

/** Requests permissions for RxPermissions and hands each answer to the waiting subject. */
public class RxPermissionsFragment extends Fragment {

    private final SparseArray<PublishSubject<Boolean>> mPending = new SparseArray<>();
    private int mNextRequestCode = 42;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    void requestPermissions(String[] permissions, PublishSubject<Boolean> result) {
        int requestCode = mNextRequestCode++;
        mPending.put(requestCode, result);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PublishSubject<Boolean> result = mPending.get(requestCode);
        if (result == null) {
            return;
        }
        mPending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        result.onNext(granted);
        result.onCompleted();
    }
}
