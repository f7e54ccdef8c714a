/*
 * Receives the status broadcast that Sha256Verifier's commit asks for, and launches the system
 * confirmation screen when the installer needs the user. Every other status is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

/**
 * Opens the install's confirmation screen when its status asks the user to act.
 */
public final class InstallStatusReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing status reads as STATUS_FAILURE, so only an explicit pending-action status opens
    // anything.
    int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
    if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
      Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
      // Required because a receiver's context is not an activity, and starting an activity from it
      // needs a new task.
      confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(confirm);
    }
  }
}
