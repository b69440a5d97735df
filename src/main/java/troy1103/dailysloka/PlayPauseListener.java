/*
 * Toggles playback of the LoadingActivity media player on each click, pausing it when it is
 * playing and otherwise starting or resuming it.
 */
package troy1103.dailysloka;

import android.view.View;

class PlayPauseListener implements View.OnClickListener {
    final LoadingActivity activity;
	  PlayPauseListener(LoadingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        if(activity.mediaPlayer.isPlaying()){
            activity.mediaPlayer.pause();
        }else {

            activity.mediaPlayer.start();
        }
    }
}
