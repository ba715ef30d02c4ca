package so.isu.douhao.ui.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import so.isu.douhao.util.abstracts.AsyncTaskLoaderResult;
import so.isu.douhao.util.error.DouhaoException;

/**
 * A loader that runs one network request in the background and delivers its data, or the
 * exception that stopped it, as an AsyncTaskLoaderResult.
 */
public abstract class AbstractAsyncNetRequestTaskLoader<T> extends AsyncTaskLoader<AsyncTaskLoaderResult<T>> {

    public AbstractAsyncNetRequestTaskLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        forceLoad();
    }

    @Override
    public AsyncTaskLoaderResult<T> loadInBackground() {
        AsyncTaskLoaderResult<T> result = new AsyncTaskLoaderResult<T>();
        try {
            result.data = loadData();
        } catch (DouhaoException e) {
            result.exception = e;
        }
        return result;
    }

    protected abstract T loadData() throws DouhaoException;
}
