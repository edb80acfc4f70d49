/*
 * Adapts the transfer-history items to list rows, each built once in code and rebound per
 * position. An item's status chooses its status text, its size text and which of the accept and
 * refuse/cancel buttons appear. Each bind attaches fresh listeners that hold the position and
 * report to ProgressListener. The checked list is TransingPage's selectedItems, so a selection
 * made there shows on the next redraw, and setSelecting switches the check column and redraws.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.ui.TransingPage;
import com.evteria.FileExpress.ui.control.TextViewTTF;

import java.util.List;

/**
 * The transfer-history list adapter. A row tap reports onComplete, "接收" onProgress and
 * "拒绝"/"取消" onError, each with the row position; in select mode checked rows show a mark.
 */
public final class ActionHost extends BaseAdapter {
	// status 0-10 texts, as TransFileQueryHandler names them
	static final int[] STATUS_TEXT = { R.string.ft_txt_tran_unknow, R.string.ft_txt_wait_rec,
			R.string.ft_txt_recing, R.string.ft_txt_can_rec, R.string.ft_txt_rec_lose,
			R.string.ft_txt_rec_success, R.string.ft_txt_wait_send, R.string.ft_txt_sending,
			R.string.ft_txt_can_send, R.string.ft_txt_send_lose, R.string.ft_txt_send_success };

	ProgressListener listener;
	private Context context;
	private float density;
	private List<TransItem> items;
	private List<TransItem> checked;
	private boolean selecting;

	public ActionHost(Context context, float density, List<TransItem> items, ProgressListener listener) {
		this.context = context;
		this.density = density;
		this.items = items;
		this.listener = listener;
		// The context must be a TransingPage, or this cast throws.
		this.checked = ((TransingPage) context).selectedItems;
	}

	static String statusText(Context context, int status) {
		// Any status outside 0 to 10, including a negative one, shows no text.
		return status >= 0 && status < STATUS_TEXT.length ? context.getString(STATUS_TEXT[status]) : "";
	}

	// sizes while moving read "done/total", otherwise the total
	static String sizeText(int status, long done, long total) {
		// Statuses 2 and 7 show done, a slash, then total; any other status shows only the total.
		return status == 2 || status == 7 ? FileSizeFormatter.formatFileSize(done) + "/"
				+ FileSizeFormatter.formatFileSize(total) : FileSizeFormatter.formatFileSize(total);
	}

	public boolean isSelecting() {
		return selecting;
	}

	public void setSelecting(boolean selecting) {
		this.selecting = selecting;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a Row; anything else gets a new one.
		Row row = convertView instanceof Row ? (Row) convertView : new Row();
		TransItem t = items.get(position);
		// Set on every bind, so the long press always reaches the list the row is in now.
		row.list = parent;
		// Three states: GONE outside select mode, VISIBLE for a checked item, INVISIBLE for the
		// others, which keeps the column's width so the rows stay aligned.
		row.check.setVisibility(!selecting ? View.GONE : checked.contains(t) ? View.VISIBLE : View.INVISIBLE);
		// The title joins the nickname and the status text. The names line below drops trailing
		// semicolons and turns each remaining one into ", ", so "a;b;" reads "a, b".
		row.title.setText(t.nickname + "  " + statusText(context, t.status));
		// names are stored as "a;b;"
		row.names.setText(t.name == null ? "" : t.name.replaceAll(";+$", "").replace(";", ", "));
		row.size.setText(sizeText(t.status, t.transferSize, t.totalSize));
		row.accept.setVisibility(t.status == 1 ? View.VISIBLE : View.GONE);
		// New listeners on every bind carry the current position, since a recycled row may now
		// show another item.
		row.accept.setOnClickListener(new FirstActionListener(this, position));
		// The same button refuses an incoming transfer at status 1 and cancels one at status 2, 6
		// or 7.
		row.refuse.setText(t.status == 1 ? "拒绝" : "取消");
		// Hidden for any other status.
		row.refuse.setVisibility(t.status == 1 || t.status == 2 || t.status == 6 || t.status == 7
				? View.VISIBLE : View.GONE);
		row.refuse.setOnClickListener(new ThirdActionListener(this, position));
		row.setOnClickListener(new SecondActionListener(this, position));
		return row;
	}

	/** One history row; a long press is passed on to the list, whose listener enters select mode. */
	private final class Row extends LinearLayout implements View.OnLongClickListener {
		final ImageView check = new ImageView(context);
		final TextView title = text(16, -1), names = text(14, 0xFFCCCCCC), size = text(12, 0xFF999999);
		final TextView accept = button("接收"), refuse = button("");
		View list;

		Row() {
			super(context);
			// 8 density-independent pixels: at density 2.0 that is 16 pixels.
			int p = (int) (8 * density);
			setGravity(Gravity.CENTER_VERTICAL);
			setPadding(p, p, p, p);
			check.setImageResource(R.drawable.ft_grid_sm_select);
			addView(check);
			LinearLayout info = new LinearLayout(context);
			info.setOrientation(VERTICAL);
			info.setPadding(p, 0, p, 0);
			info.addView(title);
			info.addView(names);
			info.addView(size);
			// The text column takes the width the check mark and buttons leave.
			addView(info, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
			addView(accept);
			addView(refuse);
			// The row takes its own long press and forwards it to the list in onLongClick.
			setOnLongClickListener(this);
		}

		private TextView text(float sp, int color) {
			TextView v = new TextViewTTF(context);
			v.setTextSize(sp);
			v.setTextColor(color);
			return v;
		}

		private TextView button(String label) {
			TextView b = text(14, -1);
			int p = (int) (8 * density);
			b.setText(label);
			b.setGravity(Gravity.CENTER);
			b.setBackgroundResource(R.drawable.selector_ft_sel_all);
			// Buttons get twice as much padding on the sides as on the top and bottom.
			b.setPadding(2 * p, p, 2 * p, p);
			return b;
		}

		@Override
		public boolean onLongClick(View v) {
			// Returns false, leaving the press unhandled, when no list has been set yet.
			return list != null && list.performLongClick();
		}
	}
}
