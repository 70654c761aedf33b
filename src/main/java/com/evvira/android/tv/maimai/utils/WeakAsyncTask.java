package com.evvira.android.tv.maimai.utils;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask that holds its target (usually a Context) only weakly, so a running task does not
 * keep an activity alive. Each step receives the target; once the target has been collected the
 * steps are skipped, and with cancelIfTargetLost the task cancels itself.
 */
public abstract class WeakAsyncTask<Params, Progress, Result, Target> extends AsyncTask<Params, Progress, Result> {

    protected WeakReference<Target> mTarget;
    private final boolean cancelIfTargetLost;

    /**
     * @param target             the object handed to each step, held weakly
     * @param cancelIfTargetLost true: cancel the task when the target has been collected
     */
    public WeakAsyncTask(Target target, boolean cancelIfTargetLost) {
        mTarget = new WeakReference<>(target);
        this.cancelIfTargetLost = cancelIfTargetLost;
    }

    @Override
    @SafeVarargs
    protected final Result doInBackground(Params... params) {
        Target target = mTarget.get();
        if (target != null) {
            return doInBackground(target, params);
        }
        if (cancelIfTargetLost) {
            cancel(false);
        }
        return null;
    }

    @Override
    @SafeVarargs
    protected final void onProgressUpdate(Progress... values) {
        Target target = mTarget.get();
        if (target != null) {
            onProgressUpdate(target, values);
        } else if (cancelIfTargetLost) {
            cancel(false);
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        Target target = mTarget.get();
        if (target != null) {
            onPostExecute(target, result);
        }
    }

    protected abstract Result doInBackground(Target target, Params... params);

    protected void onProgressUpdate(Target target, Progress... values) {
    }

    protected void onPostExecute(Target target, Result result) {
    }
}
