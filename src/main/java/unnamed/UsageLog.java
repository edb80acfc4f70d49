package unnamed;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Per-day usage counts, persisted in the "log" file of the app's files directory.
 */
final class UsageLog {

    /** The context. */
    private Context context;

    /** The (date, count) records. */
    private ArrayList records;

    /** The date of the last report attempt. */
    private String lastDate;

    /**
     * Instantiates a new usage log and loads the stored records.
     * 
     * @param context
     *            the context
     */
    public UsageLog(Context context) {
        // Starts with room for 10 records; the list grows as more days are logged.
        this.records = new ArrayList(10);
        this.context = context;
        this.load();
    }

    /**
     * Loads the last report date and the records from the log file, if it exists.
     */
    private void load() {
        // Same path as save(). A missing file leaves lastDate null and the list empty.
        File file = new File(this.context.getFilesDir(), "log");

        if (file.exists()) {
            try (FileInputStream fileIn = new FileInputStream(file)) {
                DataInputStream in = new DataInputStream(fileIn);
                // The read order must match save(): date, a 16-bit record count, then one (UTF
                // day, int count) pair per record.
                this.lastDate = in.readUTF();
                short count = in.readShort();

                int i = 0;

                while (i < count) {
                    Pair record = new Pair(in.readUTF(), Integer.valueOf(in.readInt()));
                    this.records.add(record);
                    ++i;
                }

                fileIn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Today.
     * 
     * @return today's date as yyyy-MM-dd
     */
    private static String today() {
        // The zero-padded pattern gives the same string for the same day, so days are compared
        // with equals() on these strings.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Checks whether no report is due: a report was already attempted today or nothing is logged.
     * 
     * @return true, if no report is due
     */
    public final boolean noReportDue() {
        // lastDate is null before the first save, and null never equals today, so a record must
        // exist before this returns false.
        return (today().equals(this.lastDate)) || (this.records.size() == 0);
    }

    /**
     * Builds the report "date,count;" for all days but today, followed by today with count 1.
     * 
     * @return the report
     */
    public final String buildReport() {

        String todayString = today();

        StringBuffer report = new StringBuffer();

        int i = 0;

        while (i < this.records.size()) {
            // Today's stored count is skipped because today is always appended last with count 1.
            if (!todayString.equals(((Pair) this.records.get(i)).first)) {
                report.append((String) ((Pair) this.records.get(i)).first);
                report.append(",");
                report.append(((Pair) this.records.get(i)).second);
                report.append(";");
            }

            ++i;
        }

        // Example: records (D1,3) and (today,5) give "D1,3;" followed by today's date and ",1;".
        report.append(todayString + ",1;");

        return report.toString();
    }

    /**
     * Removes the records of all days but today.
     */
    public final void removeOtherDays() {

        String todayString = today();

        // Walks backwards so that removing index i does not shift the elements still to be
        // visited.
        int i = this.records.size() - 1;

        while (i >= 0) {
            if (!todayString.equals(((Pair) this.records.get(i)).first)) {
                this.records.remove(i);
            }

            --i;
        }
    }

    /**
     * Increments today's count, adding a record for today if there is none.
     */
    public final void recordToday() {

        String todayString = today();

        int i = 0;

        while (i < this.records.size()) {

            if (todayString.equals(((Pair) this.records.get(i)).first)) {
                Pair record = (Pair) this.records.get(i);
                // Integer is immutable, so the pair gets a new boxed value.
                record.second = Integer.valueOf(((Integer) record.second).intValue() + 1);
                return;
            }

            ++i;
        }

        // Reached only when no record for today exists, so each day has at most one record.
        this.records.add(new Pair(todayString, Integer.valueOf(1)));
    }

    /**
     * Sets the last report date to today.
     */
    public final void markToday() {
        this.lastDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Writes the last report date and the records to the log file.
     */
    public final void save() {
        File file = new File(this.context.getFilesDir(), "log");
        // Opening the stream empties the file, so a failed write can leave it partly written. The
        // error is dropped.
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            DataOutputStream out = new DataOutputStream(fileOut);
            // A null date is stored as "", which never equals today().
            out.writeUTF(this.lastDate == null ? "" : this.lastDate);
            // Only 16 bits of the size are written; load() reads them back with readShort.
            out.writeShort(this.records.size());
            Iterator iterator = this.records.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    // DataOutputStream writes straight through to the file stream, so closing the
                    // file stream loses no data.
                    fileOut.close();
                    return;
                }
                Pair record = (Pair) iterator.next();
                out.writeUTF((String) record.first);
                out.writeInt(((Integer) record.second).intValue());
            }
        } catch (Exception e) {
        }
    }
}
