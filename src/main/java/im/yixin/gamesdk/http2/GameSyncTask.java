/*
 * Turns an asynchronous GameTaskScheduler task into a blocking call. sync registers this object as
 * the task's receiver, and blockingGet schedules the task and waits on a condition. onRetReceived
 * or onErrorReceived store the outcome and wake the waiter. The lock and condition are created in
 * blockingGet, which is also where the task is scheduled, so the callbacks always find them in
 * place.
 */
package im.yixin.gamesdk.http2;

import im.yixin.gamesdk.mock.GameTaskScheduler;
import im.yixin.gamesdk.util.YXPreconditions;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class GameSyncTask<Result, T extends Throwable> implements GameTaskScheduler.TaskReceiver<Result, T> {

    private GameTaskScheduler.GameTask current;

    private ReentrantLock lock;
    private Condition mCondition;

    private Result pendingVal;
    private T pendingEx;

    public <Param> GameSyncTask<Result, T> sync(GameTaskScheduler.TaskRunnable<Param, Result> runnable,
                                                Param... params) {
        current = GameTaskScheduler.get().buildTask(runnable, params);
        current.setReceiver(this);
        return this;
    }

    public <Param> GameSyncTask<Result, T> sync(GameTaskScheduler.GameTask<Param, Result> task) {
        current = task;
        if (current != null) {
            current.setReceiver(this);
        }
        return this;
    }

    public Result blockingGet() throws Throwable {

        // Refuses to run on the UI thread, because the call parks the caller until a result
        // arrives.
        YXPreconditions.checkWorkThread(String.format(
                "method of %1$s.blockingGet can't be invoke on UI-Thread!!",
                GameSyncTask.class.getSimpleName()));
        if (lock == null)
            lock = new ReentrantLock();

        mCondition = lock.newCondition();

        // With no task set, returns null without scheduling anything.
        if (current == null) return null;
        // The lock is taken before scheduling. A callback from another thread therefore waits in
        // lock() until await releases the lock, and cannot signal too early. A callback run
        // synchronously on this thread re-enters the reentrant lock, and the pending check below
        // then skips the wait.
        lock.lock();
        try {
            current.schedule(null);
            if (pendingEx == null && pendingVal == null) {
                mCondition.await();
            }

            // A value wins over an error; if both are still null after waking, null is returned.
            if (pendingVal != null) return pendingVal;

            if (pendingEx != null) throw pendingEx;

        } catch (InterruptedException e) {
            e.printStackTrace();
            throw e;
        } finally {
            lock.unlock();
        }
        return null;
    }

    @Override
    public void onRetReceived(Result result) {
        lock.lock();
        try {
            pendingVal = result;
            mCondition.signal();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onErrorReceived(T err) {
        lock.lock();
        try {
            pendingEx = err;
            mCondition.signal();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }
}
