package com.yx.yunxhs.common.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tells whether any activity of the app is visible. AppApplication reports each activity's
 * onStart/onStop here. Listeners hear a change at once through onAppForegroundStateChangeNow, and
 * once more through onAppForegroundStateChange when the state has held for NOTIFY_DELAY_MS, so the
 * short gap while one activity replaces another is not reported as leaving the foreground.
 */
public class AppForegroundStateManager {

    private static final long NOTIFY_DELAY_MS = 500;

    public enum AppForegroundState {
        IN_FOREGROUND,
        NOT_IN_FOREGROUND
    }

    public interface OnAppForegroundStateChangeListener {
        /** Called once the new state has lasted NOTIFY_DELAY_MS. */
        void onAppForegroundStateChange(AppForegroundState newState);

        /** Called as soon as the state changes. */
        void onAppForegroundStateChangeNow(AppForegroundState newState);
    }

    private static AppForegroundStateManager instance;

    private final List<WeakReference<Activity>> visibleActivities = new ArrayList<>();
    private final List<OnAppForegroundStateChangeListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppForegroundState state = AppForegroundState.NOT_IN_FOREGROUND;
    private final Runnable notifySettled = new Runnable() {
        @Override
        public void run() {
            for (OnAppForegroundStateChangeListener listener : new ArrayList<>(listeners)) {
                listener.onAppForegroundStateChange(state);
            }
        }
    };

    public static synchronized AppForegroundStateManager getInstance() {
        if (instance == null) {
            instance = new AppForegroundStateManager();
        }
        return instance;
    }

    public void onActivityVisible(Activity activity) {
        removeActivity(activity);
        visibleActivities.add(new WeakReference<>(activity));
        updateState();
    }

    public void onActivityNotVisible(Activity activity) {
        removeActivity(activity);
        updateState();
    }

    public void addListener(OnAppForegroundStateChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Drops the given activity and any activity that has been collected. */
    private void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = visibleActivities.iterator();
        while (iterator.hasNext()) {
            Activity visible = iterator.next().get();
            if (visible == null || visible == activity) {
                iterator.remove();
            }
        }
    }

    private void updateState() {
        AppForegroundState newState = visibleActivities.isEmpty()
                ? AppForegroundState.NOT_IN_FOREGROUND
                : AppForegroundState.IN_FOREGROUND;
        if (newState == state) {
            return;
        }
        state = newState;
        for (OnAppForegroundStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onAppForegroundStateChangeNow(newState);
        }
        // A change back within the delay cancels the pending settled notification.
        handler.removeCallbacks(notifySettled);
        handler.postDelayed(notifySettled, NOTIFY_DELAY_MS);
    }
}
