/*
 * Fills a VersionInfo from the ClientVersion node of a server message body. It reads the version
 * strings and maps DisplayPosition to a display type. It then decodes the two Base64 texts, reads
 * the DownloadFile node and, if MarketList is present, builds one MarketInfo per array element.
 * Any exception is printed and ends parsing.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 版本更新解析类
 */
public final class VersionParser extends ServerMessage {

	private VersionInfo info;

	public VersionParser(Context context, JSONObject json) {
		super(context, json);
	}

	public final VersionInfo getInfo() {
		return info;
	}

	@Override
	protected final void handleBody(JSONObject bodyNode) {
		try {
			// 解析Body中的ClientVersion节点
			JSONObject versionNode = (JSONObject) getJsonValue(bodyNode,
					"ClientVersion");
			// With no ClientVersion node, info is null; otherwise info is assigned before its
			// fields, so a failure partway leaves getInfo returning a partly filled object.
			if (versionNode == null)
				info = null;
			else {
				info = new VersionInfo();
				info.versionNumber = versionNode.getString("VersionNumber");
				info.versionSize = versionNode.getString("VersionSize");
				info.releaseDate = versionNode.getString("ReleaseDate");

				String displayPos = versionNode.getString("DisplayPosition");
				// "10" maps to popup, "11" to notifaction and "12" to custom; any other value,
				// such as "13", also falls back to popup.
				if ("10".equals(displayPos)) {
					info.displayType = DisplayType.popup;
				} else if ("11".equals(displayPos)) {
					info.displayType = DisplayType.notifaction;
				} else if ("12".equals(displayPos)) {
					info.displayType = DisplayType.custom;
				} else {
					info.displayType = DisplayType.popup;
				}

				info.displayTime = versionNode.getString("DisplayTime");
				info.effectiveDate = versionNode.getString("EffectiveDate");
				info.message = versionNode.getString("Message");
				info.messagePage = versionNode.getString("MessagePage");
				
				// Both texts arrive Base64-encoded and are read back as UTF-8. A failure
				// here ends parsing through the outer catch.
				info.message = new String(Base64.decode(info.message, Base64.DEFAULT), "UTF-8");
				info.messagePage = new String(Base64.decode(info.messagePage, Base64.DEFAULT), "UTF-8");

				JSONObject downNode = versionNode.getJSONObject("DownloadFile");
				info.downloadPath = downNode.getString("DownloadPath");
				info.installPath = downNode.getString("InstallPath");
				info.fileSize = downNode.getString("FileSize");

				JSONArray marketNode = (JSONArray) getJsonValue(versionNode,
						"MarketList");
				// When MarketList is absent, marketList is not assigned here.
				if (marketNode != null) {
					info.marketList = new ArrayList<MarketInfo>();
					for (int i = 0; i < marketNode.length(); i++) {
						MarketInfo marketInfo = new MarketInfo();
						JSONObject oneNode = (JSONObject) marketNode.get(i);
						marketInfo.market = oneNode.getString("Market");
						marketInfo.activePath = oneNode.getString("ActivePath");
						marketInfo.params = oneNode.getString("Params");
						try{
							// A missing or non-integer Priority leaves priority unset, and the
							// market is still added to the list.
							marketInfo.priority = String.valueOf(oneNode.getInt("Priority"));
						}catch(Exception e) {
							
						}
						info.marketList.add(marketInfo);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
