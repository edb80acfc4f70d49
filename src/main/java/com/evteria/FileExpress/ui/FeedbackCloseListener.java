/*
 * Closes the FileTransFeedBack screen by finishing it when the attached view is clicked.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class FeedbackCloseListener
    implements View.OnClickListener
{
    public final void onClick(View view)
    {
        feedback.finish();
    }
    
    private FileTransFeedBack feedback;

    FeedbackCloseListener(FileTransFeedBack filetransfeedback)
    {
    	feedback = filetransfeedback;    
    }
}
