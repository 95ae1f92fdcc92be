/*
 * Starts GameActivity at once and finishes itself, so Back from the game does not return here.
 */
package com.ralranex.game.shashki;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent i = new Intent(SplashActivity.this, GameActivity.class);
    startActivity(i);
    finish();
  }
}
