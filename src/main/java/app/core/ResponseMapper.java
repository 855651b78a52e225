package app.core;

public interface ResponseMapper
{
    /**
     * An interface field, so every implementer shares this one CookieStore built with 15.
     */
    CookieStore DEFAULT_CACHE = new CookieStore(15);
    
    HttpRequest resolve(final HttpResponse p0);
}
