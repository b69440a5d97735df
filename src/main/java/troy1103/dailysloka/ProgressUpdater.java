/*
 * Polls the LoadingActivity media player, showing the position as minutes:seconds and moving the
 * progress bar; each run reposts itself 100 ms later on the activity's handler, so it repeats
 * until it is removed from that handler.
 */
package troy1103.dailysloka;

import android.annotation.SuppressLint;

import java.util.concurrent.TimeUnit;

class ProgressUpdater implements Runnable{
    final LoadingActivity activity;
	
	ProgressUpdater(LoadingActivity activity) {
        this.activity = activity;
	}


	@SuppressLint("DefaultLocale")
	@Override
	public void run() {
	    activity.currentPosition = activity.mediaPlayer.getCurrentPosition();
	    // Seconds are the remainder after whole minutes and are not padded, so 65000 ms gives
	    // "1:5".
	    activity.timeText.setText(String.format("%d:%d",
	            TimeUnit.MILLISECONDS.toMinutes((long) activity.currentPosition),
	            TimeUnit.MILLISECONDS.toSeconds((long) activity.currentPosition) -
	                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) activity.currentPosition))
	    ));
	    activity.progressBar.setProgress((int)activity.currentPosition);

        activity.handler.postDelayed(this, 100);
	}


}
