/*
 * Streams an apk file into a new PackageInstaller session while hashing it. The session is
 * committed when the SHA-256 matches and abandoned when it doesn't. Every answer to the
 * MethodResult is posted through handler, so the call is answered on that handler's thread
 * whichever thread runs this. The installer's real outcome reaches InstallStatusReceiver later, so
 * success here only means the session was committed.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * Writes the apk into an install session, committed only when its SHA-256 matches.
 */
public final class Sha256Verifier implements Runnable {
  public final Handler handler;
  public final File file;
  public final MethodResult result;
  public final String expectedSha256;
  public final Context context;

  public Sha256Verifier(Handler handler, File file, MethodResult result, String expectedSha256,
      Context context) {
    this.handler = handler;
    this.file = file;
    this.result = result;
    this.expectedSha256 = expectedSha256;
    this.context = context;
  }

  @Override
  public void run() {
    try {
      PackageInstaller installer = this.context.getPackageManager().getPackageInstaller();
      int sessionId = installer.createSession(
          new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
      try (PackageInstaller.Session session = installer.openSession(sessionId)) {
        // Reading through DigestInputStream means the digest covers exactly the bytes written to
        // the session, in a single pass over the file.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new DigestInputStream(new FileInputStream(this.file), digest);
            OutputStream out = session.openWrite("app.apk", 0, this.file.length())) {
          byte[] buffer = new byte[65536];
          int n;
          while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
          }
          // fsync forces the written bytes to storage before the hash decides whether to commit
          // them.
          session.fsync(out);
        }
        // BigInteger(1, ...) keeps a set top bit from reading as negative, and %064x zero-pads to
        // 64 hex digits, so a digest with leading zero bytes still compares in full.
        String actual = String.format("%064x", new BigInteger(1, digest.digest()));
        // The comparison ignores case, so an uppercase expected hash matches format's lowercase
        // output. A null expected hash never matches and takes the mismatch branch.
        if (!actual.equalsIgnoreCase(this.expectedSha256)) {
          // Abandoning discards the session, so a mismatch leaves no session listed in the
          // installer.
          session.abandon();
          String msg = "expected " + this.expectedSha256 + ", got " + actual;
          this.handler.post(() -> this.result.error("SHA256_MISMATCH", msg, null));
          return;
        }
        // The installer adds its status to the intent, so the PendingIntent must be mutable.
        Intent intent = new Intent(this.context, InstallStatusReceiver.class);
        // Using sessionId as the request code gives each session its own PendingIntent instead of
        // one shared across installs.
        PendingIntent status = PendingIntent.getBroadcast(this.context, sessionId, intent,
            PendingIntent.FLAG_MUTABLE);
        session.commit(status.getIntentSender());
      }
      this.handler.post(() -> this.result.success(null));
    } catch (Exception e) {
      // Any failure, such as an unreadable file or a refused session, is answered as
      // INSTALL_FAILED with the exception's text.
      this.handler.post(() -> this.result.error("INSTALL_FAILED", e.toString(), null));
    }
  }
}
