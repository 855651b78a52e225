/*
 * Immutable triple tying a request class and a response class to the ResponseConverter that serves
 * them; all fields are fixed at construction.
 */
package app.core;

public final class ConverterRegistration {
    public final Class requestType;
    public final Class responseType;
    public final ResponseConverter converter;

    public ConverterRegistration(Class requestType, Class responseType, ResponseConverter responseConverter) {
        this.requestType = requestType;
        this.responseType = responseType;
        this.converter = responseConverter;
    }
}
