/*
 * Serves as both the engine's init listener and its progress listener. On a good start it
 * registers itself for progress and runs the queued SpeakTasks in order. Each run flushes the one
 * before and answers it with success at once, so only the last queued text keeps speaking.
 * Progress reports are moved to the main looper before they touch TtsManager.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * Runs the waiting speak tasks once the engine starts, and finishes each when the engine is done.
 */
public final class TtsInitListener extends UtteranceProgressListener
    implements TextToSpeech.OnInitListener {
  @Override
  public void onInit(int status) {
    if (status != TextToSpeech.SUCCESS) {
      // A failed start resets TtsManager: every waiting task gets this error, the engine is shut
      // down and tts becomes null again.
      TtsManager.finish("speech engine failed to start: status " + status, true);
      return;
    }
    // Registered before any task runs, so no utterance's report arrives unheard.
    TtsManager.tts.setOnUtteranceProgressListener(this);
    for (SpeakTask task : TtsManager.pendingTasks) {
      task.run();
    }
    // Cleared after the loop rather than during it, because removing from the list while iterating
    // it would throw.
    TtsManager.pendingTasks.clear();
  }

  @Override
  public void onStart(String utteranceId) {
  }

  @Override
  public void onDone(String utteranceId) {
    // Every utterance shares the id "speak", so the id is ignored and the report goes to whichever
    // task is current.
    this.finish(null);
  }

  @Override
  public void onError(String utteranceId) {
    this.finish("speech engine failed on the text");
  }

  // Engine reports arrive off the main thread.
  private void finish(String error) {
    new Handler(Looper.getMainLooper()).post(() -> TtsManager.finish(error, false));
  }
}
