/*
 * Runs one usage report on a new thread. It loads the UsageLog and either just counts today's use
 * when no report is due, or sends the report and updates the log from the server's return code.
 * The log is saved at the end of every path that does not throw.
 */
package unnamed;

import android.content.Context;

/**
 * Reports the logged usage to the server on a background thread.
 */
public final class ReportTask implements Runnable {

    /** The context. */
    private Context context;

    /**
     * Starts the report task on a new thread.
     * 
     * @param context
     *            the context
     */
    public static void start(Context context) {
        // Each call starts a separate thread, so two calls can read and write the log file at the
        // same time.
        ReportTask task = new ReportTask();
        task.context = context;
        new Thread(task).start();
    }

    /**
     * Run.
     */
    @Override
    public final void run() {
        try {
            UsageLog log = new UsageLog(this.context);

            // When no report is due, today's count goes up by one and nothing is sent.
            if (log.noReportDue()) {
                log.recordToday();
                log.save();
            } else {

                String report = log.buildReport();

                AppSession session = AppSession.getInstance();
                ValueHolder resultHolder = new ValueHolder(Integer.valueOf(0));
                UsageReportRequest request = new UsageReportRequest(this.context, session, report);
                JsonConverter api = new JsonConverter();
                UsageReportResponse response = (UsageReportResponse) new HttpRequestExecutor(this.context, null, api)
                        .execute(request, UsageReportResponse.class);

                boolean ok;

                // A null response or return code 1 is a failure, 0 is success, and any other code
                // is also a failure.
                if ((response == null) || (response.getReturnCode() == 1)) {
                    ok = false;
                } else {

                    if (response.getReturnCode() == 0) {
                        resultHolder.set(Integer.valueOf(0));
                        ok = true;
                    } else {
                        ok = false;
                    }

                }

                // The date is marked before the result is checked, so even a failed attempt stops
                // further reports for the rest of the day.
                log.markToday();
                // On failure, today's use is still counted and the older records stay for the next
                // report.
                if (!ok) {
                    log.recordToday();
                    log.save();
                    return;
                }
                // The holder is set to 0 on success, so a successful report removes every day but
                // today.
                if (((Integer) resultHolder.get()).intValue() == 0) {
                    log.removeOtherDays();
                } else {
                    log.recordToday();
                }

                log.save();
            }
        } catch (Exception e) {
        }

    }
}
