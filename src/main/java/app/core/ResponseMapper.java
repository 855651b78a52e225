package app.core;

import okhttp3.Request;
import okhttp3.Response;

public interface ResponseMapper
{
    /**
     * Answers no challenge: resolve gives null, so a 401 or 407 response is returned as it is.
     */
    ResponseMapper DEFAULT_CACHE = response -> null;
    
    Request resolve(final Response p0);
}
