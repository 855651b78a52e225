package com.norvavio.paymentsdk.core;

public final class R {
  private R() {
  }
}
