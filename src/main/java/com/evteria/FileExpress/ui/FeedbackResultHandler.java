/*
 * Handles the result of a feedback submission. It dismisses the page's progress dialog if one
 * exists, then shows a success toast for what 1000 or a failure toast for 1001.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.kuaichuandrweef.wej.R;

final class FeedbackResultHandler extends Handler
{
    public final void dispatchMessage(Message message)
    {
        super.dispatchMessage(message);
        // The dialog is dismissed for every message, including codes other than 1000 and 1001,
        // which show no toast.
        if(feedback.progressDialog != null)
            feedback.progressDialog.dismiss();
        if(1000 == message.what)
            Toast.makeText(feedback, R.string.feedbackmessage, Toast.LENGTH_SHORT).show();
        else
        if(1001 == message.what)
            Toast.makeText(feedback, R.string.feedbackmessage_fail, Toast.LENGTH_SHORT).show();
    }
    
    private FileTransFeedBack feedback;

    FeedbackResultHandler(FileTransFeedBack filetransfeedback)
    {
        feedback = filetransfeedback;
    }
}
