/*
 * Applies the results of asynchronous content-resolver queries to the transfer-file page. Token
 * 4128 carries TransStatus rows: the list shared with the adapter is invalidated, cleared,
 * refilled row by row and then shown, and the TransFileListAdapter is created on first use. Token
 * 4129 carries a TransHistory row whose status chooses a suffix for the page title. Queries must
 * be started with these tokens, because any other token is ignored.
 */
package com.evteria.FileExpress.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.provider.TransHistoryDao;
import com.evteria.FileExpress.provider.TransStatusDao;

import unnamed.TransFileListAdapter;

final class TransFileQueryHandler extends AsyncQueryHandler {
    private TransFileListPage page;

    public TransFileQueryHandler(TransFileListPage page, Context context) {
        super(context.getContentResolver());
        this.page = page;
    }

    /**
     * 处理TransStatus、TransHistory表的查询结果
     */
    @Override
    protected final void onQueryComplete(int token, Object cookie,
            Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);

        switch (token) {
            case 4128:
                // The adapter is invalidated before its backing list is emptied, so it is not left
                // drawing from stale contents.
                if (page.adapter != null) {
                    page.adapter.notifyDataSetInvalidated();
                }
                page.statusList.clear();

                if (cursor != null) {
                    int count = cursor.getCount();
                    // Runs exactly count times, with moveToNext called before each parse. A row
                    // that fails to parse is logged and skipped, and the next pass still moves on
                    // to the following row.
                    int row = 0;
                    while (row++ < count) {
                        try {
                            cursor.moveToNext();
                            TStatusData tsd = TransStatusDao.fromCursor(cursor);
                            page.statusList.add(tsd);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Closed once all its rows have been copied into statusList.
                    cursor.close();
                }

                // The first result creates the adapter over statusList, and later results refill
                // that same list, so notifyDataSetChanged is enough from then on.
                if (page.adapter == null) {
                    page.adapter = new TransFileListAdapter(page,
                            page.inflater, page.statusList);
                    page.listView.setAdapter(page.adapter);
                } else {
                    page.adapter.notifyDataSetChanged();
                }
                break;
            case 4129:
                // The title starts as the list label. A status from 0 to 10 appends its matching
                // label, and any other status or a failed read leaves the label bare.
                String title = page.getString(R.string.ft_txt_txt_list);
                if (cursor != null) {
                    try {
                        // Only the first row is read. For example, status 5 gives the list label
                        // followed by ft_txt_rec_success.
                        cursor.moveToNext();
                        switch (TransHistoryDao.fromCursor(cursor).status) {
                            case 0:
                                title = title + page.getString(R.string.ft_txt_tran_unknow);
                                break;
                            case 1:
                                title = title + page.getString(R.string.ft_txt_wait_rec);
                                break;
                            case 2:
                                title = title + page.getString(R.string.ft_txt_recing);
                                break;
                            case 3:
                                title = title + page.getString(R.string.ft_txt_can_rec);
                                break;
                            case 4:
                                title = title + page.getString(R.string.ft_txt_rec_lose);
                                break;
                            case 5:
                                title = title + page.getString(R.string.ft_txt_rec_success);
                                break;
                            case 6:
                                title = title + page.getString(R.string.ft_txt_wait_send);
                                break;
                            case 7:
                                title = title + page.getString(R.string.ft_txt_sending);
                                break;
                            case 8:
                                title = title + page.getString(R.string.ft_txt_can_send);
                                break;
                            case 9:
                                title = title + page.getString(R.string.ft_txt_send_lose);
                                break;
                            case 10:
                                title = title + page.getString(R.string.ft_txt_send_success);
                                break;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closed whenever the cursor is non-null, including after a caught exception.
                    cursor.close();
                }
                page.titleText.setText(title);
                break;
            default:
                break;
        }
    }
}
