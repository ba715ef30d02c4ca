package so.isu.douhao.util.abstracts;

import so.isu.douhao.util.error.DouhaoException;

/**
 * What a network loader delivers: the data, or the exception that stopped it.
 */
public class AsyncTaskLoaderResult<E> {
    public E data;
    public DouhaoException exception;
}
