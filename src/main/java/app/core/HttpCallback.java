package app.core;

import java.io.IOException;

/**
 * Receives a call's result as either an IOException or a response.
 */
public interface HttpCallback {
  void onFailure(HttpCall httpCall, IOException iOException);

  void onResponse(HttpCall httpCall, HttpResponse httpResponse);
}
