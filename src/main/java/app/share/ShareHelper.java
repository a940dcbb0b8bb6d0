/*
 * Lets an activity capture views as PNG images, save them to app files or the public DCIM folder,
 * and share them or hand file URIs to camera apps. FileProvider creates the file URIs with the
 * package name as authority, so the provider must cover files under getFilesDir. launchCamera
 * keeps its output URI in a static field that revokeLastUri later reads and revokes, so those
 * calls go in that order. Other methods read assets, open store, Facebook or web links, and check
 * installed apps and network state.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.galterix.christmasphotoframes.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShareHelper {
    /**
     * Shared by all instances: launchCamera writes it and revokeLastUri reads it, so a second
     * launch replaces the URI the first one granted.
     */
    private static Uri lastUri;
    Activity con;

    /**
     * The context must be an Activity; any other Context throws ClassCastException here.
     */
    public ShareHelper(Context context){con = (Activity) context;}

    public Bitmap captureView(View v) {
        // The bitmap takes the view's current size, so the view must already be laid out. A zero
        // width or height makes createBitmap throw IllegalArgumentException.
        Bitmap screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        v.draw(c);
        return screenshot;
    }

    public Uri saveToCache(String filename,Bitmap result){
        // Replaces any file of that name with a full-quality PNG and returns a content URI for it.
        File file = new File(con.getFilesDir(), filename);
        if(file.exists()){file.delete();}
        compressTo(result,Bitmap.CompressFormat.PNG, 100,file);
        return FileProvider.getUriForFile(con, con.getPackageName(), file);
    }
    public File saveToGallery(Bitmap result){
        // Images go to a DCIM subfolder named after the app label. Each file name is the label, an
        // underscore, the current millisecond count and .png.
        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getAppName());
        if (!folder.exists()) {folder.mkdirs();}
        final File NewFile = new File(folder, getAppName()+"_"+ Calendar.getInstance().getTimeInMillis() +".png");
        if(NewFile.exists()){NewFile.delete();}
        try {
            try (FileOutputStream out = new  FileOutputStream(NewFile)) {
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }

            // The media scanner indexes the new file so galleries list it. If writing fails, null
            // is returned instead of the file.
            con.runOnUiThread(new Runnable() {
                public void run() {
                    MediaScannerConnection.scanFile(con, new String[] { NewFile.getAbsolutePath() }, null, null);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return NewFile;
    }
    public String readAssetUtf8(String fn) {
        // Returns null if the asset cannot be opened or read; the bytes are decoded as UTF-8.
        String s = null;
        try {
            InputStream s2 = con.getAssets().open(fn);
            int size = s2.available();
            byte[] buffer = new byte[size];
            s2.read(buffer);
            s2.close();
            s = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return s;
    }
    public void launchCamera(int RequestCode){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getFileUri deletes any earlier file of that name. Every app found for the capture action
        // gets write access to the URI so it can save the photo there.
        lastUri = getFileUri("camera"+Calendar.getInstance().getTimeInMillis()+".png");
        List<String> packageNames = findActivityPackages(MediaStore.ACTION_IMAGE_CAPTURE);
        for(String packageName:packageNames){con.grantUriPermission(packageName, lastUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);}
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, lastUri);
        con.startActivityForResult(takePictureIntent, RequestCode);
    }
    public void compressTo(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File compressedFile) {
        // Deletes any existing file first, then writes the bitmap through a buffered stream. IO
        // errors are printed and swallowed, so callers get no failure signal.
        if(compressedFile.exists())  compressedFile.delete();

        try (FileOutputStream fos = new FileOutputStream(compressedFile)) {

            try (BufferedOutputStream bos = new BufferedOutputStream(fos)) {

                bitmap.compress(format, quality, bos);
                bos.flush();
                fos.flush();

            } catch (IOException e2) {
                e2.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    public boolean share(Bitmap result ,String app,String Message,String targetMessage,int Requestcode){

        // A null or empty app lets any app take the share through the chooser. A named package is
        // used only if it is installed; otherwise nothing starts and false is returned.
        if(app==null || app.isEmpty() ||isAppInstalled(app)){

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, saveToCache("Share.png",result));
            // The text is the rate_app_play string followed by the package name, prefixed by the
            // message and a space when one is given.
            String appLink = con.getString(R.string.rate_app_play) + con.getPackageName();
            if (Message==null||Message.isEmpty()) {shareIntent.putExtra(Intent.EXTRA_TEXT, appLink);}
            else {shareIntent.putExtra(Intent.EXTRA_TEXT, Message+ " "+appLink );}
            shareIntent.setType("image/*");
            if (!(app==null || app.isEmpty())) {shareIntent.setPackage(app);}
            // The chooser opens on the UI thread with targetMessage as its title, and the result
            // arrives under Requestcode.
            con.runOnUiThread(new ChooserRunnable(shareIntent, targetMessage,Requestcode));
            return true;
        }
        return false;
    }
    public int[] getScreenSize(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        con.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        return new int[]{width,height};
    }
    public Uri revokeLastUri(){
        // Revokes the write grant from the latest launchCamera and returns that URI so the caller
        // can read the photo.
        con.revokeUriPermission(lastUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return lastUri;
    }
    public Uri getFileUri(String filename){
        File OldFile = new File(con.getFilesDir(), filename);
        if(OldFile.exists()){OldFile.delete();}
        return FileProvider.getUriForFile(con, con.getPackageName(), OldFile);
    }
    public void pickImage(int RequestCode){
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        con.startActivityForResult(galleryIntent, RequestCode);
    }
    public String getAppName(){
        final PackageManager pm = con.getApplicationContext().getPackageManager();
        ApplicationInfo ai;
        try{ ai = pm.getApplicationInfo(con.getPackageName(), 0);}
        catch (final PackageManager.NameNotFoundException e) { ai = null; }
        return (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
    }
    public ArrayList<String> findActivityPackages(String activityAction){
        // Lists the package of each activity that handles the bare action; a package with several
        // such activities appears more than once.
        List<ResolveInfo> resolveInfos = con.getPackageManager().queryIntentActivities(new Intent(activityAction), 0);
        ArrayList<String> packageNames = new ArrayList<String>();

        for(ResolveInfo resolveInfo: resolveInfos){ packageNames.add(resolveInfo.activityInfo.packageName); }
        return packageNames;
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
            = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile and Wi-Fi network types are checked, and a null NetworkInfo counts as
        // not connected.
        NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI);
        boolean mobileConnectedOrConnecting = ((mobileNetwork != null) && mobileNetwork.isConnectedOrConnecting());
        boolean wifiConnectedOrConnecting = ((wifiNetwork != null) && wifiNetwork.isConnectedOrConnecting());
        return (mobileConnectedOrConnecting || wifiConnectedOrConnecting);
    }
    public boolean isAppInstalled(String packagename) {
    boolean app_installed;
    try {
        con.getPackageManager().getApplicationInfo(packagename, 0 );
        app_installed = true;
    }
    catch (PackageManager.NameNotFoundException e) {
        Log.e("Package Not Found:","Application is not installed on this device.");
        app_installed = false ;
    }
    return app_installed ;
    }
    class ChooserRunnable implements Runnable {
        final Intent intent;
        final String title;
        final int requestCode;
        ChooserRunnable(Intent in,String t,int code){
            intent= in;
            title= t;
            requestCode= code;
        }
        public void run() {
            con.startActivityForResult(Intent.createChooser(intent, title),requestCode);
        }
    }
    /**
     * Opens this package's store page. Any exception, such as no app able to view the link, is
     * ignored; the next three openers behave the same way.
     */
    public void openPlayStore() {

        try {
            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + con.getPackageName()));
            con.startActivity(appStoreIntent);
        } catch (Exception e) {
        }
    }
    public void openDeveloperPage(String ID) {

        try {
            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + ID));
            con.startActivity(appStoreIntent);
        } catch (Exception e) {
        }
    }
    public void openFacebookPage(String pID) {
        try {
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + pID));
            con.startActivity(facebookIntent);
        } catch (Exception e) {

        }

    }
    public void openUrl(String url) {

        try {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            con.startActivity(urlIntent);
        } catch (Exception e) {
        }
    }
    public String readAssetAsString(String path) {
        // Drops one leading slash because asset paths are relative to the assets root. Returns
        // null if the asset cannot be opened.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        InputStream is = null;
        try {
            is = con.getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Copies bytes one at a time. A read error keeps the bytes read so far, and toString
        // decodes them with the platform default charset.
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        int ch;
        try {
            ch = is.read();
            while (ch != -1) {
                bs.write(ch);
                ch = is.read();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bs.toString();
    }
}
