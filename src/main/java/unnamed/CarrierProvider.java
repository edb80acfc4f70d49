/*
 * Reads APN records from the telephony carriers provider. getPreferredCarrier first queries the
 * preferred-APN URI for an _id and closes that cursor. It then hands the id to queryCarrierById,
 * which loads the matching row's name, APN, MCC, MNC, proxy, port, numeric and user fields into a
 * CarrierInfo. Each query's cursor is closed in a finally block, and an exception from either
 * query yields null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class CarrierProvider {

	private Context context;

	public CarrierProvider(Context context) {
		this.context = context;
	}

	private CarrierInfo queryCarrierById(String id) {
		ContentResolver resolver = context.getContentResolver();
		Uri APN_PROJECTION = Uri.parse("content://telephony/carriers");
		Cursor c = null;
		try {
			// If the query gives a null cursor, the next line throws, and the catch turns that
			// into null; the finally block then skips close.
			c = resolver.query(APN_PROJECTION, null, "_id=?", new String[] { id }, "name DESC");
			int idIndex = c.getColumnIndex("_id");
			int nameIndex = c.getColumnIndex("name");
			int numericIndex = c.getColumnIndex("numeric");
			int mccIndex = c.getColumnIndex("mcc");
			int mncIndex = c.getColumnIndex("mnc");
			int apnIndex = c.getColumnIndex("apn");
			int proxyIndex = c.getColumnIndex("proxy");
			int portIndex = c.getColumnIndex("port");
			int userIndex = c.getColumnIndex("user");
			// moveToFirst runs before the count check; with zero rows nothing is read, and the
			// method ends at the final return null.
			c.moveToFirst();
			if (c.getCount() > 0) {
				CarrierInfo carrierInfo = new CarrierInfo();
				carrierInfo.setId(c.getString(idIndex));
				carrierInfo.setName(c.getString(nameIndex));
				carrierInfo.setApn(c.getString(apnIndex));
				carrierInfo.setMcc(c.getString(mccIndex));
				carrierInfo.setMnc(c.getString(mncIndex));
				carrierInfo.setProxy(c.getString(proxyIndex));
				carrierInfo.setPort(c.getString(portIndex));
				carrierInfo.setNumeric((c.getString(numericIndex)));
				carrierInfo.setUser(c.getString(userIndex));
				return carrierInfo;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	/**
	 * Reads the preferred APN's _id, then loads its full row. With no preferred APN, a null id is
	 * passed on. Where the APN table gives no cursor or the query throws, there is no carrier.
	 */
	public final CarrierInfo getPreferredCarrier() {
		String id = null;
		Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PREFERRED_APN_URI,
					new String[] { "_id" }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				id = cursor.getString(0);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// This runs only after the finally block has closed the preferred-APN cursor, so the two
		// cursors are never open together.
		return queryCarrierById(id);
	}
}
