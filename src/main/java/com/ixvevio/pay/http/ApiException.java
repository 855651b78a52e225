/*
 * Checked exception that carries an int code beside the usual message and cause; every constructor
 * stores the code, so getCode works whichever form built the exception.
 */
package com.ixvevio.pay.http;

/** A failed payment-server call; the code is one of JsonApiTask.ResultListener's ERROR_ values. */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public ApiException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
