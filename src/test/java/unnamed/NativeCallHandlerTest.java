/*
 * Exercises NativeCallHandler through Answer under Robolectric, one method family per test.
 * Channel 0 serves apkDir, canInstall, install and openInstallSettings, and channel 1 serves speak
 * and stop. A method sent on the wrong channel is not implemented. Answers given at once are read
 * from text, while install and queued speech answers are read with await.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeCallHandlerTest {
  private final Application app = RuntimeEnvironment.getApplication();

  // Robolectric keeps this setting in a static, so each test sets it.
  private void allowInstalls(boolean allow) {
    shadowOf(this.app.getPackageManager()).setCanRequestPackageInstalls(allow);
  }

  @Test
  public void apkDirIsMadeAndEmptied() throws Exception {
    File old = new File(this.app.getCacheDir(), "apk/old.apk");
    old.getParentFile().mkdirs();
    old.createNewFile();
    // apkDir answers with the path of the cache's apk directory and empties it, so the file
    // planted there is gone.
    assertEquals("success " + old.getParent(), Answer.call(0, "apkDir", Map.of()).text);
    assertTrue(!old.exists());
  }

  @Test
  public void canInstallFollowsTheHost() {
    this.allowInstalls(false);
    assertEquals("success false", Answer.call(0, "canInstall", Map.of()).text);
    this.allowInstalls(true);
    assertEquals("success true", Answer.call(0, "canInstall", Map.of()).text);
  }

  @Test
  public void installChecksFileThenPermissionThenHash() throws Exception {
    String path = new File(this.app.getCacheDir(), "app.apk").getPath();
    Files.writeString(Path.of(path), "apk");
    // The expected SHA-256 of the file's contents, written in uppercase, which the verifier's
    // case-insensitive compare must accept.
    String sha256 = "DD37C2D7274F7EA982CB83390C36918FEE9CE8889073C44B68CDC00BDB8C3E04";
    // With no path, the file check fails first, before permission is consulted, and the message
    // shows the null path.
    assertEquals("error NO_FILE: apk not found: null", Answer.call(0, "install", Map.of()).text);
    this.allowInstalls(false);
    // With a real file but installs disallowed, the permission check answers before any hashing.
    assertEquals("error NO_PERMISSION: install from unknown sources not allowed",
        Answer.call(0, "install", Map.of("path", path, "sha256", sha256)).text);

    this.allowInstalls(true);
    PackageInstaller installer = this.app.getPackageManager().getPackageInstaller();
    // The install answer is posted rather than given directly, so it is read through await.
    String mismatch = Answer.call(0, "install", Map.of("path", path, "sha256", "00")).await();
    assertTrue(mismatch, mismatch.startsWith("error SHA256_MISMATCH: "));
    // A mismatch abandons its session, so the installer holds none.
    assertTrue(installer.getAllSessions().isEmpty());
    Answer installed = Answer.call(0, "install", Map.of("path", path, "sha256", sha256));
    assertEquals("success null", installed.await());
    // Only the matching install leaves a committed session behind.
    assertEquals(1, installer.getAllSessions().size());
  }

  @Test
  public void openInstallSettingsOpensTheUnknownSourcesScreen() {
    assertEquals("success null", Answer.call(0, "openInstallSettings", Map.of()).text);
    Intent started = shadowOf(this.app).getNextStartedActivity();
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started.getAction());
    // The intent names this app's own package as a package: URI, so the settings screen concerns
    // this app.
    assertEquals("package:" + this.app.getPackageName(), started.getDataString());
  }

  @Test
  public void unknownMethodIsNotImplemented() {
    // speak belongs to channel 1 and install to channel 0, so each one sent on the other channel
    // is not implemented.
    assertEquals("not implemented", Answer.call(0, "speak", Map.of()).text);
    assertEquals("not implemented", Answer.call(1, "install", Map.of()).text);
  }

  @Test
  public void speaksWaitForTheEngineAndStopOrAFailedStartAnswersThem() throws Exception {
    Answer.call(1, "stop", Map.of()); // TtsManager's state outlives a test.
    // With no engine started, this speak waits in the queue. stop then answers it with success
    // rather than an error.
    Answer stopped = Answer.call(1, "speak", Map.of("text", "zero"));
    assertEquals("success null", Answer.call(1, "stop", Map.of()).text);
    assertEquals("success null", stopped.text);
    Answer failed = Answer.call(1, "speak", Map.of("text", "zero"));
    // ERROR is -1, which the message reports as the status.
    shadowOf(TtsManager.tts).getOnInitListener().onInit(TextToSpeech.ERROR);
    assertEquals("error TTS_ERROR: speech engine failed to start: status -1", failed.text);
    // A failed start drops the engine, so the next speak needs a fresh one.
    assertNull(TtsManager.tts);

    Answer first = Answer.call(1, "speak", Map.of("text", "one"));
    TextToSpeech engine = TtsManager.tts;
    Answer second = Answer.call(1, "speak", Map.of("text", "two"));
    // Both speaks queue on the single engine created by the first.
    assertSame(engine, TtsManager.tts);
    assertNull(first.text);
    assertNull(second.text);
    shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    // Running the queue answers first when second flushes it. second and third can be answered
    // only by the engine's done report, which is posted to the main looper, hence await.
    assertEquals("success null", first.await());
    assertEquals("success null", second.await());
    Answer third = Answer.call(1, "speak", Map.of("text", "three"));
    // Once the engine has started, a new speak runs at once instead of queueing.
    assertEquals("three", shadowOf(engine).getLastSpokenText());
    assertEquals("success null", third.await());
  }
}
