/*
 * Reads the "UID" string from a server message body through getJsonValue; with a null body, uid
 * stays null.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**获取用户信息类
 * 
 *
 */
public final class UserInfoParser  extends ServerMessage {

	private String uid;
	
	public UserInfoParser(Context context, JSONObject json) {
		super(context, json);
	}

	public final String getUid() {
		return uid;
	}
	@Override
	protected final void handleBody(JSONObject bodyNode) {
		if(bodyNode != null){
			uid = (String) getJsonValue(bodyNode,"UID");
		}
		
	}
	
}
