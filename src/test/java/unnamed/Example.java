/*
 * Drives a scripted session from system properties. calls holds entries separated by semicolons,
 * each a channel number, a method name and key=value arguments, e.g. "1 speak text=hi". Each
 * answer is awaited and printed. An engine that was created but not yet started is started by hand
 * so speak calls can finish. The run then shows MapEntryIterator on an IndexedMap, and
 * selectBestFont for all four styles.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the host: the app framework that delivers the calls of -Dcalls and prints each
 * answer, and the device, which allows installs (-DcanInstall=true) and starts speech engines.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
  @Test
  public void run() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setCanRequestPackageInstalls(Boolean.getBoolean("canInstall"));
    // The pattern swallows spaces around each semicolon, and an empty property yields a single
    // empty line, which is skipped below.
    for (String line : System.getProperty("calls", "").trim().split(" *; *")) {
      if (line.isEmpty()) {
        continue;
      }
      String[] words = line.split(" +");
      Map<String, String> arguments = new HashMap<>();
      for (int i = 2; i < words.length; i++) {
        String[] pair = words[i].split("=", 2);
        // The limit of 2 keeps any further '=' inside the value, so a=b=c gives key a with value
        // b=c.
        arguments.put(pair[0], pair[1]);
      }
      Answer answer = Answer.call(Integer.parseInt(words[0]), words[1], arguments);
      if (TtsManager.tts != null && TtsManager.currentTask == null) { // an engine not started
        // Running the queued tasks sets currentTask, so after the first start this test no longer
        // fires for the same engine.
        shadowOf(TtsManager.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
      }
      System.out.println(line + " -> " + answer.await());
    }

    IndexedMap map = new IndexedMap();
    map.put("one", 1);
    map.put("two", 2);
    MapEntryIterator it = new MapEntryIterator(map);
    it.next();
    it.setValue(10);
    // Concatenation evaluates left to right, so the iterator's text is taken before next moves it
    // to "two".
    System.out.println("set " + it + ", removed " + it.next());
    // Removes "two", the entry last returned, which leaves size 1 with one=10.
    it.remove();
    System.out.println("left " + map.size + ": " + map.keyAt(0) + "=" + map.valueAt(0));

    FontFileInfo[] fonts = {new FontFileInfo(400, false), new FontFileInfo(400, true),
        new FontFileInfo(700, false), new FontFileInfo(700, true)};
    // style runs through Typeface's NORMAL, BOLD, ITALIC and BOLD_ITALIC, which are 0 to 3. Bit
    // value 1 asks for weight 700 and bit value 2 for italic.
    for (int style = 0; style < 4; style++) {
      FontFileInfo font = TypefaceBuilder.selectBestFont(fonts, style);
      System.out.println("style " + style + " -> " + font.weight + (font.italic ? " italic" : ""));
    }
  }
}
