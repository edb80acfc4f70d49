/*
 * Lets the user pick an avatar source for the login page from a two-item dialog. Item 0 opens a
 * content picker that asks for a square crop, and item 1 opens the camera. Both start on the page
 * held by the TransLoginDialogHost, with request codes 1024 and 1026, so the page's result
 * handling must check those same codes. The dialog is dismissed after any selection, even one that
 * matches neither case.
 */
package com.evteria.FileExpress.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.evteria.FileExpress.ui.act.ActBase;

final class AvatarPickerDialogListener implements DialogInterface.OnClickListener {
    private TransLoginDialogHost owner;

    AvatarPickerDialogListener(TransLoginDialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface di, int selection) {
        switch (selection) {
            case 0:
                // select from gallery
                FileTransLoginPage loginPage = owner.page;
                float density = ActBase.density;
                Intent intent;
                // Only an Activity can start the chooser, so in any other case nothing is
                // launched, but the dialog still closes.
                if (loginPage instanceof Activity) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // These crop extras are not part of ACTION_GET_CONTENT itself and take effect
                    // only if the app that handles the pick reads them.
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    // The output side is 72 density-independent pixels turned into pixels, so a
                    // density of 2.0 gives a 144 by 144 image.
                    int length = (int) (72f * density);
                    intent.putExtra("outputX", length);
                    intent.putExtra("outputY", length);
                    intent.putExtra("return-data", true);
                    Intent chooser = Intent.createChooser(intent, null);
                    ((Activity) loginPage).startActivityForResult(chooser, 1024);
                }
                break;
            case 1:
                // capture from camera
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                loginPage = owner.page;
                loginPage.startActivityForResult(intent, 1026);
                break;
            default:
                break;
        }
        // Reached after every branch, so the dialog closes whichever item was chosen.
        di.dismiss();
    } // onClick
}
