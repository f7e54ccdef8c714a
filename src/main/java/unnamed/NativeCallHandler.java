/*
 * Serves platform method calls for the channel fixed at construction. Most branches complete the
 * MethodResult before returning. The install and speak calls instead hand it to Sha256Verifier or
 * SpeakTask to finish later. The speech branch keeps its state in TtsManager's static fields, so
 * every handler on that channel shares one engine, one current task and one pending queue.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import java.io.File;

/**
 * Dispatches platform method calls by channel: 0 serves apk install calls, any other value serves
 * the speech calls.
 */
public final class NativeCallHandler implements MethodCallHandler {

  public final int channel;
  public final Context context;

  public NativeCallHandler(Context context, int channel) {
    this.channel = channel;
    this.context = context;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodResult result) {

    switch (this.channel) {
      case 0:
        switch (call.method) {
            case "apkDir": {
              File cacheDir = this.context.getCacheDir();
              File apkDir = new File(cacheDir, "apk");
              // mkdirs is harmless when the folder already exists. The files listed next are then
              // deleted, so each call returns an emptied directory. File.delete fails on a
              // non-empty subfolder, so such folders remain.
              apkDir.mkdirs();
              File[] files = apkDir.listFiles();
              // listFiles yields null on an I/O error or when the path is not a directory.
              if (files != null) {
                for (File f : files) {
                  f.delete();
                }
              }
              result.success(apkDir.getAbsolutePath());
              return;
          }
          case "canInstall": {
            boolean canInstall;
            // Before API 26 there is no per-app unknown-sources permission to query, so true is
            // reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              PackageManager pm = this.context.getPackageManager();
              canInstall = pm.canRequestPackageInstalls();
            } else {
              canInstall = true;
            }
            result.success(canInstall);
            return;
          }
          case "install": {
            String path = (String)call.argument("path");
            String expectedSha256 = (String)call.argument("sha256");

            File file;
            // An empty path is treated like a missing one. The error message still shows the raw
            // value, including "null".
            if (path != null && !path.isEmpty()) {
              file = new File(path);
            } else {
              file = null;
            }

            // isFile rejects both missing paths and directories.
            if (file == null || !file.isFile()) {
              String msg = "apk not found: " + path;
              result.error("NO_FILE", msg, null);
              return;
            }

            // Permission is checked again here so that no hash check or install starts without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              PackageManager pm = this.context.getPackageManager();
              boolean allow = pm.canRequestPackageInstalls();
              if (!allow) {
                result.error("NO_PERMISSION", "install from unknown sources not allowed", null);
                return;
              }
            }

            // The hash check and install run off the main thread; results are posted back via the handler.
            new Thread(new Sha256Verifier(new Handler(Looper.getMainLooper()), file, result, expectedSha256, this.context), "apk-sha256").start();
            // No result is sent from here; the verifier completes it.
            return;
          }
          case "openInstallSettings": {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              // The package: URI opens the unknown-sources setting for this app only.
              Uri packageUri = Uri.parse("package:" + this.context.getPackageName());
              intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            } else {
              intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            }
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity
            // from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Holds either UnitValue.INSTANCE or a FailureResult wrapping the thrown error, for
            // ResultUtils.exceptionOrNull to inspect.
            Object launchResult;
            try {
              this.context.startActivity(intent);
              launchResult = UnitValue.INSTANCE;
            } catch (Throwable e) {
              launchResult = new FailureResult(e);
            }
            Throwable throwable = ResultUtils.exceptionOrNull(launchResult);
            // If the per-app screen could not be launched, the general security settings are tried
            // instead.
            if (throwable != null) {
              try {
                Intent fallback = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(fallback);
              } catch (Throwable e1) {
                // No settings screen could be opened; the call still completes.
              }
            }
            // Succeeds whichever screen opened, or if none did.
            result.success(null);
            return;
          }
          default:
            result.notImplemented();
            return;
        }

      default:
          switch (call.method) {
            case "speak": {
              SpeakTask task = new SpeakTask(call, result);
              // When TtsManager.currentTask is set, the task runs at once; otherwise it waits in
              // pendingTasks.
              if (TtsManager.currentTask != null) {
                task.run();
                return;
              }

              // Queue the request until the engine has been initialised.
              TtsManager.pendingTasks.add(task);
              // The engine is created only once. Further speak calls during initialisation are
              // only queued.
              if (TtsManager.tts == null) {
                TtsManager.tts = new TextToSpeech(this.context, new TtsInitListener());
              }
              return;
            }
            case "stop": {
              TextToSpeech engine = TtsManager.tts;
              if (engine != null) {
                engine.stop();
              }
              // TtsManager.finish is called even when no engine exists, before stop reports
              // success.
              TtsManager.finish(null, true);
              result.success(null);
              return;
            }
            default:
              // Any other method name on this channel is reported as not implemented.
              result.notImplemented();
              return;
          }
    }
  }
}
