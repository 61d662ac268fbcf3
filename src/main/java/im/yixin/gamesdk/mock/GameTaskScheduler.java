/*
 * Runs small jobs in the background on top of AsyncTask. buildTask wraps a TaskRunnable and its
 * params in a GameTask. schedule stores a result callback and runs the task on the executor that
 * HttpBuildFactory provides. On the background thread the result goes to the receiver's
 * onRetReceived, and an exception goes to onErrorReceived. Afterwards onPostExecute hands the
 * result to the OnResultCallback on the main thread.
 */
package im.yixin.gamesdk.mock;

import android.os.AsyncTask;

import im.yixin.gamesdk.http2.HttpBuildFactory;

/**
 * 极简的任务处理
 */
public class GameTaskScheduler {

    /**
     * Both methods are called on the background thread, not the main thread.
     */
    public interface TaskReceiver<Result, EType extends Throwable> {
        void onRetReceived(Result result);
        void onErrorReceived(EType et);
    }

    public interface TaskRunnable<Param, Result> {
        Result onCall(Param... params);
    }

    /**
     * This is called from onPostExecute, so it runs on the main thread.
     */
    public interface OnResultCallback<Result> {
        void onResult(Result result);
    }

    /**
     * 简易版
     */
    public static class GameTask<Param, Result> extends AsyncTask<Param, Void, Result> {

        private Param[] mParams;
        private TaskReceiver<Result, Throwable> receiver;
        private TaskRunnable<Param, Result> runnable;
        private OnResultCallback callback;

        /**
         * The constructor is private, so tasks are made only through buildTask.
         */
        private GameTask() {
        }

        /**
         * A task can be scheduled only once, because AsyncTask throws IllegalStateException on a
         * second execute.
         */
        public void schedule(OnResultCallback<Result> callback) {
            setResultCallback(callback);
            GameTaskScheduler.get().performTask(this);
        }

        @Override
        protected Result doInBackground(Param... params) {
            Result result = null;
            // A null runnable still reports a null result to the receiver. If onRetReceived itself
            // throws, the catch also calls onErrorReceived.
            try {
                if (runnable != null) {
                    result = runnable.onCall(params);
                }
                onReceived(result);
            } catch (Exception e) {
                e.printStackTrace();
                if (receiver != null) {
                    receiver.onErrorReceived(e);
                }
            }
            // If the runnable threw, result is still null, and the OnResultCallback receives null.
            return result;
        }

        public void onReceived(Result result) {
            if (receiver != null) {
                receiver.onRetReceived(result);
            }
        }

        @Override
        protected void onPostExecute(Result result) {
            if (callback != null) {
                callback.onResult(result);
            }
        }

        public void setParams(Param... params) {
            this.mParams = params;
        }

        public Param[] getParams() {
            return mParams;
        }

        private void setResultCallback(OnResultCallback<Result> callback) {
            this.callback = callback;
        }

        public void setRunnable(TaskRunnable<Param, Result> runnable) {
            this.runnable = runnable;
        }

        public void setReceiver(TaskReceiver receiver) {
            this.receiver = receiver;
        }
    }

    private static GameTaskScheduler sInstance = null;

    /**
     * The shared scheduler is created on the first call and reused after that.
     */
    public static GameTaskScheduler get() {
        if (sInstance == null) {
            synchronized (GameTaskScheduler.class) {
                sInstance = new GameTaskScheduler();
            }
        }
        return sInstance;
    }

    private void performTask(GameTask task) {
        // The params stored by setParams at build time become the doInBackground arguments.
        task.executeOnExecutor(HttpBuildFactory.get().obtainExecutor(), task.getParams());
    }

    /**
     * A receiver is not set here; call setReceiver before schedule if one is needed.
     */
    public <Param, Result> GameTask buildTask(TaskRunnable<Param, Result> runnable, Param... params) {
        GameTask<Param, Result> task = new GameTask<>();
        task.setParams(params);
        task.setRunnable(runnable);
        return task;
    }

}
