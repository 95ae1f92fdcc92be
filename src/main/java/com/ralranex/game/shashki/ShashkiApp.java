/*
 * Keeps a static reference to the running Application, set in onCreate and null before that.
 */
package com.ralranex.game.shashki;

import android.app.Application;

public class ShashkiApp extends Application {
  private static ShashkiApp instance = null;

  public static ShashkiApp getInstance(){
    return instance;
  }

  @Override
  public void onCreate(){
    super.onCreate();
    instance = this;
  }

}
