/*
 * Tracks ActivityAsyncTask instances that belong to one activity and carries them across a
 * configuration change. Call connect when the activity is created, register tasks with manageTask
 * or managedExecute, return onRetainNonConfigurationInstance from the activity's own retain hook,
 * and call disconnect when it goes away. On connect the retained set is read back, every task is
 * re-pointed at the new activity, and completed tasks are dropped by trim.
 */
package com.bralerix.android.view;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.bralerix.android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ManagedTasks {
    private static final String TAG = "ManagedTasks";

    /**
     * Capacity 3 only sizes the hash table at the start; adding a task that is already present
     * keeps just one entry.
     */
    private Set<ActivityAsyncTask<?, ?, ?>> managedTasks = new HashSet<ActivityAsyncTask<?, ?, ?>>(3);
    private Activity activity;

    /**
     * A repeat call with the same activity does nothing; a different activity throws until
     * disconnect has cleared the field.
     */
    public void connect(Activity activity) {
        if (this.activity != null) {
            if (this.activity != activity)
                throw new IllegalStateException("Another activity is already connected.");
            Log.i(TAG, "Activity already connected.");
            return;
        }

        this.activity = activity;
        Set<ActivityAsyncTask<?, ?, ?>> oldTasks;
        // The retained set is read from the non-configuration API that matches the activity type;
        // null means nothing was retained.
        if (activity instanceof FragmentActivity)
            oldTasks = (Set<ActivityAsyncTask<?, ?, ?>>) ((FragmentActivity) activity).getLastCustomNonConfigurationInstance();
        else
            oldTasks = (Set<ActivityAsyncTask<?, ?, ?>>) activity.getLastNonConfigurationInstance();
        if (oldTasks != null)
            managedTasks.addAll(oldTasks);

        // Old tasks and any registered before connect are all attached to this activity before
        // finished ones are trimmed.
        for (ActivityAsyncTask<?, ?, ?> task : managedTasks)
            task.connect(activity);

        trim();
    }

    public void disconnect() {
        if (this.activity == null) {
            Log.i(TAG, "Activity already disconnected.");
            return;
        }

        for (ActivityAsyncTask<?, ?, ?> task : managedTasks)
            task.disconnect();
        // Clearing the field is what lets a later connect accept a new activity.
        activity = null;
    }

    /**
     * Drops completed tasks, disconnecting any still attached first; an exception from disconnect
     * is swallowed so the task is removed anyway.
     */
    public void trim() {
        Iterator<ActivityAsyncTask<?, ?, ?>> iterator = managedTasks.iterator();
        while (iterator.hasNext()) {
            ActivityAsyncTask<?, ?, ?> task = iterator.next();
            if (task.isCompleted()) {
                if (task.getActivity() != null)
                    try {
                        task.disconnect();
                    } catch (Exception e) {
                    }
                iterator.remove();
            }
        }
    }


    public Object onRetainNonConfigurationInstance() {
        trim();
        // Returns a read-only view of the live set, not a copy, or null when no tasks remain.
        return !managedTasks.isEmpty() ? Collections.unmodifiableSet(managedTasks) : null;
    }

    public void manageTask(ActivityAsyncTask<?, ?, ?> task) {
        if (activity == null && Log.isLoggable(TAG, 4))
            Log.i(TAG, "The activity has not been set yet.");
        // Before connect the activity check is skipped, so tasks can be registered early.
        if (activity != null && activity != task.getActivity())
            throw new IllegalStateException("You can only manage tasks from the same activity.");
        trim();
        managedTasks.add(task);
    }

    public <A, P, R> ActivityAsyncTask<A, P, R> managedExecute(ActivityAsyncTask<A, P, R> task, A... params) {
        // Registering first means a task from another activity throws before it starts running.
        manageTask(task);
        task.execute(params);
        return task;
    }

    public int size() {
        return managedTasks.size();
    }

}
