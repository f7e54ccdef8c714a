/*
 * Shared static state for speech: the engine, the task it is speaking and the tasks queued before
 * it started. finish is the one place tasks are answered. Without reset it leaves currentTask set
 * and relies on SpeakTask's guard against answering twice.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the one speech engine, the task it speaks and the tasks waiting for it to start.
 */
public final class TtsManager {
  public static TextToSpeech tts;
  public static SpeakTask currentTask;
  public static final List<SpeakTask> pendingTasks = new ArrayList<>();

  /** Answers the current task; reset also answers the waiting ones and drops the engine. */
  public static void finish(String error, boolean reset) {
    if (currentTask != null) {
      currentTask.answer(error);
    }
    if (reset) {
      for (SpeakTask task : pendingTasks) {
        task.answer(error);
      }
      pendingTasks.clear();
      // Cleared so that a later finish cannot reach a task that belonged to the discarded engine.
      currentTask = null;
      if (tts != null) {
        tts.shutdown();
        tts = null;
      }
    }
  }
}
