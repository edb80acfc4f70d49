/*
 * Performs the blocking feedback request inside run. It reads the text that the page has already
 * stored in its content and contact fields. The result reaches the page only as a handler message,
 * so all view changes happen in the page's handler.
 */
package com.evteria.FileExpress.ui;

import unnamed.AppSession;
import unnamed.HttpRequestExecutor;
import unnamed.JsonConverter;
import unnamed.FeedbackRequest;
import unnamed.PlainServerMessage;

/**
 * Sends the page's feedback and contact text, then posts 1000 to the page handler on success and
 * 1001 otherwise.
 */
final class FeedbackTask implements Runnable {

    private FeedbackSubmitListener owner;

    FeedbackTask(FeedbackSubmitListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        AppSession session = AppSession.getInstance();
        final FileTransFeedBack page = owner.feedback;
        // The task reads these strings, not the EditTexts, so they must hold the typed text before
        // the task runs.
        String feedbackText = owner.feedback.content;
        String contactText = owner.feedback.contact;
        FeedbackRequest request = new FeedbackRequest(page, session, feedbackText, contactText);
        HttpRequestExecutor executor = new HttpRequestExecutor(page, null, new JsonConverter());
        PlainServerMessage response = (PlainServerMessage) executor.execute(request, PlainServerMessage.class);
        // Success means a non-null response with return code exactly 0. A null response, code 1 or
        // any other code counts as failure.
        boolean succeeded = response != null && response.getReturnCode() == 0;
        if (succeeded) {
            owner.feedback.handler.sendEmptyMessage(1000);
        } else {
            owner.feedback.handler.sendEmptyMessage(1001);
        }
    } // run
}
