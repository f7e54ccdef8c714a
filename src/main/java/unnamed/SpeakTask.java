/*
 * Runs one speak request on TtsManager's shared engine and keeps the MethodResult until
 * TtsManager.finish reports on it. run expects TtsManager.tts to be set and started. answer guards
 * against the several paths that can finish the same task.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

/**
 * Speaks one call's text; the call is answered once, when the engine is done with it.
 */
public final class SpeakTask implements Runnable {
  public final MethodCall call;
  public final MethodResult result;
  private boolean answered;

  public SpeakTask(MethodCall call, MethodResult result) {
    this.call = call;
    this.result = result;
  }

  @Override
  public void run() {
    // QUEUE_FLUSH cuts off the task that was speaking, so it is answered first.
    TtsManager.finish(null, false);
    // Set before speaking, so that both the refusal just below and a later engine report finish
    // this task.
    TtsManager.currentTask = this;
    String text = (String) this.call.argument("text");
    if (TtsManager.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak")
        != TextToSpeech.SUCCESS) {
      TtsManager.finish("speech engine refused the text", false);
    }
  }

  /** Answers the call once: success when error is null. */
  public void answer(String error) {
    // A task can be finished more than once. After onDone, currentTask still points here, and the
    // next task's run calls finish again, so later answers are dropped instead of reaching the
    // MethodResult twice.
    if (this.answered) {
      return;
    }
    this.answered = true;
    if (error == null) {
      this.result.success(null);
    } else {
      this.result.error("TTS_ERROR", error, null);
    }
  }
}
