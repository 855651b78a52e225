/*
 * A callback for the outcome of an OkHttp call: onFailure receives the IOException and onResponse
 * receives the response.
 */
package app.core;

import java.io.IOException;

public interface HttpCallback {
  void onFailure(okhttp3.Call httpCall, IOException iOException);

  void onResponse(okhttp3.Call httpCall, okhttp3.Response httpResponse);
}
