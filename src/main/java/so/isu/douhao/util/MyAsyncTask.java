/*
 * executeOnExecutor calls onPreExecute synchronously. It then submits one runnable that runs
 * doInBackground and posts onPostExecute to the main looper; publishProgress posts to the same
 * looper. Posts from the worker thread are handled in the order they were made, so progress sent
 * during doInBackground arrives before onPostExecute. There is no cancellation, and an exception
 * thrown by doInBackground stops its runnable before onPostExecute is posted.
 */
package so.isu.douhao.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An AsyncTask-like task: onPreExecute runs on the calling thread, doInBackground on the executor,
 * onProgressUpdate and onPostExecute on the main thread.
 */
public abstract class MyAsyncTask<Params, Progress, Result> {

    /**
     * A cached pool gives each task a free thread or a new one, with no limit; daemon threads do
     * not keep the JVM from exiting.
     */
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MyAsyncTask");
            thread.setDaemon(true);
            return thread;
        }
    });

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    @SafeVarargs
    public final MyAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    @SafeVarargs
    public final MyAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    private static void postToMainThread(Runnable runnable) {
        // A Handler bound to the main looper can be made and posted to from any thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
