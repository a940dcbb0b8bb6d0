package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the permission that reading images needs on the running SDK and answers the listener:
 * at once when it is already granted, otherwise when the activity passes the user's answer on
 * through onRequestPermissionsResult.
 */
public class PermissionHelper {
    private static ResultListener pending;

    public static void request(Activity activity, int requestCode, ResultListener listener) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionResult(requestCode, true);
        } else {
            pending = listener;
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (pending != null) {
            ResultListener listener = pending;
            pending = null;
            listener.onPermissionResult(requestCode,
                    grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    public interface ResultListener {
        void onPermissionResult(int requestCode, boolean granted);
    }
}
