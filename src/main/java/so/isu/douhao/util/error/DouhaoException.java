package so.isu.douhao.util.error;

/**
 * A failed network request or an answer that could not be read.
 */
public class DouhaoException extends Exception {

    public DouhaoException(String message) {
        super(message);
    }

    public DouhaoException(String message, Throwable cause) {
        super(message, cause);
    }
}
