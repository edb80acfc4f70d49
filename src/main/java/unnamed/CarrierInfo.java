/*
 * Plain holder filled one column at a time through its setters; only the name and the apn have
 * getters, so the other fields can be set but not read back from outside.
 */
package unnamed;

/**
 * One APN row of the telephony carriers table.
 */
public final class CarrierInfo {

	/**
	 * All values are kept as strings, null until their setter runs.
	 */
	private String id, name, apn, mcc, mnc, proxy, port, numeric, user;

	public final String getName() {
		return name;
	}

	public final String getApn() {
		return apn;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setApn(String apn) {
		this.apn = apn;
	}

	public final void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public final void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public final void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public final void setPort(String port) {
		this.port = port;
	}

	public final void setNumeric(String numeric) {
		this.numeric = numeric;
	}

	public final void setUser(String user) {
		this.user = user;
	}
}
