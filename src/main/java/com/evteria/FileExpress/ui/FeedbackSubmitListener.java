/*
 * Validates and submits feedback from FileTransFeedBack. It requires a connected active network
 * and non-blank content, stores the content and contact text on the page, shows a cancelable
 * progress dialog, and starts FeedbackTask on a new thread. The task is given this listener, whose
 * package-visible feedback field leads back to the page.
 */
package com.evteria.FileExpress.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

final class FeedbackSubmitListener
    implements View.OnClickListener
{

    public final void onClick(View view)
    {
        NetworkInfo networkinfo = ((ConnectivityManager)feedback.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = false;
        // With no active network, the info is null, which counts as not connected.
        if(networkinfo != null)
            connected = networkinfo.isConnected();
        if(!connected)
            Toast.makeText(feedback, "\u60A8\u597D\u50CF\u6CA1\u6709\u8054\u7F51\u54E6", Toast.LENGTH_SHORT).show();
        else{
            feedback.content = feedback.contentEdit.getText().toString();
            // Trimming makes content that is only whitespace fail the same way as empty content.
            if(feedback.content.trim().length() <= 0)
                Toast.makeText(feedback, "\u60A8\u597D\u50CF\u6CA1\u6709\u586B\u5199\u4EFB\u4F55\u4E1C\u897F\u54E6", Toast.LENGTH_SHORT).show();
            else{
            	feedback.hideKeyboard(feedback.inputView);
            	feedback.contact = feedback.contactEdit.getText().toString();
                if(feedback.contact == null)
                	feedback.contact = "";
                // The dialog is kept on the page so that code holding the page, such as
                // FeedbackResultHandler, can dismiss it later.
                feedback.progressDialog = ProgressDialog.show(feedback, "", "\u6B63\u5728\u63D0\u4EA4");
                feedback.progressDialog.setCancelable(true);
                (new Thread(new FeedbackTask(this))).start();
            }
        }
    }
    
    final FileTransFeedBack feedback;

    FeedbackSubmitListener(FileTransFeedBack filetransfeedback)
    {
    	feedback = filetransfeedback;
    }
}
