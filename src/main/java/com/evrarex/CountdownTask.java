/*
 * Counts down the midlet's shared startup countdown once per tick. When it falls below zero, it
 * cancels and clears the timer and its task, and ends firstStart.
 */
package com.evrarex;

import java.util.TimerTask;

final class CountdownTask extends TimerTask
{
  private final Midlet midlet;

  CountdownTask(Midlet parent)
  {
    midlet = parent;
  }

  public final void run()
  {
    midlet.countdown--;
    if (midlet.countdown < 0)
    {
      if (midlet.timer != null)
      {
        midlet.timer.cancel();
        midlet.timer = null;
        midlet.timerTask.cancel();
        midlet.timerTask = null;
      }
      midlet.countdown = -1;
      midlet.firstStart = false;
    }
  }
}
