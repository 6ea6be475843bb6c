/*
 * Shows the splash layout for about one second, then opens MainActivity and finishes itself. A
 * CountDownTimer started from onCreate drives the delay. onDestroy cancels that timer, so leaving
 * early stops the pending onFinish.
 */
package com.bixolon.labelartist.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.bixolon.labelartist.R;

public class SplashActivity extends BaseActivity {

  private CountDownTimer countDownTimer = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    goMain();
  }

  /**
   * method for go to MainActivity
   */
  private void goMain() {
    // The total is 1000 ms with a 1000 ms tick interval, so onTick does nothing useful and
    // onFinish fires after about one second.
    countDownTimer =
        new CountDownTimer(1000, 1000) {
          public void onTick(long millUntilFinished) {
          }

          public void onFinish() {

            if (countDownTimer != null) {
              countDownTimer.cancel();
            }

            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
          }
        }.start();
  }

  @Override
  protected void onDestroy() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onDestroy();
  }
}
