/*
 * A test double for MethodResult. It builds a NativeCallHandler for each call and records the
 * single answer as text such as "success null" or "error CODE: message". Answers posted to the
 * main looper arrive only when await idles it, and set fails the test if a call is answered twice.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;
import org.robolectric.RuntimeEnvironment;

/**
 * Sends a call to NativeCallHandler, as the host does, and keeps its one answer as text.
 */
final class Answer implements MethodResult {
  String text;

  static Answer call(int channel, String method, Map arguments) {
    Answer answer = new Answer();
    // channel selects which methods the handler serves: the tests send install methods on 0 and
    // speech on 1.
    new NativeCallHandler(RuntimeEnvironment.getApplication(), channel)
        .onMethodCall(new MethodCall(method, arguments), answer);
    return answer;
  }

  // Idles the main looper until answered, five seconds at most.
  String await() throws InterruptedException {
    // 500 rounds with a 10 ms sleep make the five seconds. The sleep gives other threads time to
    // post an answer before the next idle, and on timeout the still-null text is returned.
    for (int i = 0; this.text == null && i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return this.text;
  }

  @Override
  public void success(Object result) {
    this.set("success " + result);
  }

  @Override
  public void error(String code, String message, Object details) {
    this.set("error " + code + ": " + message);
  }

  @Override
  public void notImplemented() {
    this.set("not implemented");
  }

  private void set(String text) {
    if (this.text != null) {
      throw new AssertionError("answered twice");
    }
    this.text = text;
  }
}
