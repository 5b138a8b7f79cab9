/*
 * Installs a map shipped as a zip asset into the external games folder and then asks the user to
 * rate the app. onClick calls installMap, which copies the asset named by the map_name string into
 * the worlds folder under mojangDir, then unzips it into a folder of the same name and deletes the
 * zip. The rate dialog appears after every attempt, whether or not it failed. The alertDialog
 * field is shared between showRateDialog and click, so click's cancel branch relies on the dialog
 * having been shown first. An MREC ad is shown in this screen's layout.
 */
package com.mirorel.mod;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.firstminigames.cobblestoneisland.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class InstallationActivity extends AppCompatActivity {

    /**
     * Assigned only in showRateDialog; click reads it to close the custom-layout dialog, so it
     * stays null until the dialog has been shown once.
     */
    private AlertDialog alertDialog;

    public final String worldsFolder = "minecraftWorlds";
    public final String behaviorPacksFolder = "behavior_packs";
    public final String resourcePacksFolder = "resource_packs";
    /**
     * Every target path appends one of the folder names above to this root, giving for example
     * ".../games/com.mojang/minecraftWorlds".
     */
    public final String mojangDir = Environment.getExternalStorageDirectory() + "/games/com.mojang/";
    public final String zipExtension = ".zip";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_installation);
        // Points the MREC ad at this layout's container before asking the SDK to show it.
        Appodeal.setMrecViewId(R.id.appodealMrecView);
        Appodeal.show(InstallationActivity.this, Appodeal.MREC);
        setupFonts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Appodeal.onResume(InstallationActivity.this, Appodeal.MREC);
    }

    /**
     * The rating dialog runs in finally, so it appears even when installation throws. The
     * IOException is printed and a toast tells the user that the map was not installed.
     */
    public void onClick(View v){

        try {
            installMap();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.install_failed), Toast.LENGTH_LONG).show();
        } finally {
            showRateDialog();
        }
    }

    /**
     * Loads the font asset on each call and applies it to both views; both ids must exist in
     * activity_installation, or findViewById returns null and setTypeface throws.
     */
    public void setupFonts(){

        TextView installInfoField = findViewById(R.id.textViewInform);
        Button installBtn = findViewById(R.id.buttonInstall);

        Typeface font = Typeface.createFromAsset(getAssets(), "CenturyGothic.ttf");

        installBtn.setTypeface(font);
        installInfoField.setTypeface(font);
    }

    public void installMap() throws IOException{

        // The copy lands at mojangDir/minecraftWorlds/<map_name>.zip, and the two lines below
        // rebuild that same path so unzipFile reads the copy; for map_name "island" the zip
        // ".../minecraftWorlds/island.zip" is extracted into ".../minecraftWorlds/island/".
        copyAssetToFolder(getString(R.string.map_name)+".zip", "map");

        File dir = new File(mojangDir + worldsFolder + "/");
        File file = new File(dir, getString(R.string.map_name) + ".zip");

        // unzipFile deletes the zip in its finally block, so the copied archive is removed even
        // when extraction fails partway.
        unzipFile(file, new File(dir, getString(R.string.map_name)));
    }

    public void showRateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Builder.setView(int) exists only from API 21, so older devices get a plain message with
        // built-in buttons, while newer ones get the custom layout whose buttons are handled by
        // click through the rateBtn and cancelBtn ids.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setPositiveButton(R.string.alertDialogRate, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    openStorePage();
                }
            });

            builder.setNegativeButton(R.string.alertDialogLater, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getApplicationContext(), getString(R.string.bye), Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                }
            });

            builder.setMessage(R.string.alertDialogMessage);
            // Back presses and outside touches cannot dismiss it; only the two buttons close it.
            builder.setCancelable(false);
        }else{
            builder.setView(R.layout.alert_dialog_view);
        }

        // Kept in the field because the custom layout has no built-in buttons, so click must
        // cancel it through this reference.
        alertDialog = builder.create();

        alertDialog.show();

    }

    /**
     * Reads the asset whole into one buffer sized by available(), then writes it under the folder
     * chosen by type: "map", "beh" or "res", which is made first when missing. Errors are printed
     * rather than thrown, so callers see no failure.
     */
    public void copyAssetToFolder(String filename, String type){

        AssetManager assetManager = getAssets();

        byte[] buffer = null;

        try {

            InputStream is = assetManager.open(filename);

            int size = is.available();

            buffer = new byte[size];

            is.read(buffer);

            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        File file = new File("");

        switch (type){
            case "map":
                file = new File(mojangDir+worldsFolder, filename);
                break;

            case "beh":
                file = new File(mojangDir+behaviorPacksFolder, filename);
                break;

            case "res":
                file = new File(mojangDir+resourcePacksFolder, filename);
                break;

        }

        // Creates the chosen folder under mojangDir, such as ".../minecraftWorlds", so the stream
        // below can create the file on a first install.
        file.getAbsoluteFile().getParentFile().mkdirs();

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The inner finally closes the stream even if the write fails; the outer catch then
            // only prints the error.
            try {
                fos.write(buffer);

                fos.flush();
            } finally {

                fos.close();
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void unzipFile(File zipfile, File directory) throws IOException {

        ZipInputStream zfile = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipfile)));

        try {
            final int BUFFER_SIZE = 8192;
            // The trailing separator keeps the prefix check strict: with target ".../island/", an
            // entry resolving to ".../island2/x" does not start with it and is rejected.
            String targetPath = directory.getCanonicalPath() + File.separator;
            for (ZipEntry ze; (ze = zfile.getNextEntry()) != null; ) {
                File file = new File(directory, ze.getName());
                // Reject entries that would be written outside the target directory
                if (!file.getCanonicalPath().startsWith(targetPath))
                    throw new IOException("Zip entry outside target directory: " + ze.getName());
                // A file entry needs only its parent folder to exist; a directory entry creates
                // itself and is then skipped.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                // isDirectory is checked first because mkdirs returns false when the folder
                // already exists, which would otherwise fail on repeated folders.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int bytesRead;
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // loop writes exactly one entry before getNextEntry moves on.
                    while ((bytesRead = zfile.read(buffer)) != -1)
                        fout.write(buffer, 0, bytesRead);
                } finally {

                    fout.close();
                }

            }
        } finally {

            zfile.close();
            // Runs after the stream is closed, removing the archive whether extraction finished or
            // threw.
            zipfile.delete();
        }
    }

    public void openStorePage(){
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object

        try {
            // The market scheme opens the store app; if no activity can handle it, the catch opens
            // the same listing as a web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Handles the buttons of the custom dialog layout: rate opens the store listing and leaves the
     * dialog open, while cancel shows a toast and closes the dialog.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.rateBtn:
                openStorePage();
                break;

            case R.id.cancelBtn:
                Toast.makeText(getApplicationContext(), getString(R.string.bye), Toast.LENGTH_SHORT).show();
                alertDialog.cancel();
                break;
        }


    }
}
