package com.dralaren;

public final class R {
  private R() {}
}
