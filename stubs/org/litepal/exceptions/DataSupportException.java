// Replacement for LitePal's org.litepal.exceptions.DataSupportException: thrown by the
// org.litepal.crud replacement when a query fails.
package org.litepal.exceptions;

public class DataSupportException extends RuntimeException {

    public DataSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}
