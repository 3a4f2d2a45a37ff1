/*
 * Logs a failed playback's error codes, then stops, resets and releases the player.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

public final class BeepErrorListener implements MediaPlayer.OnErrorListener {
   @Override
   public final boolean onError(MediaPlayer player, int what, int extra) {
      Log.w("pc", "Failed to beep " + what + ", " + extra);
      player.stop();
      player.reset();
      player.release();
      // True marks the error as handled.
      return true;
   }
}
