/*
 * Holds sign-in state as three strings, the current and previous maps and the run of consecutive
 * days, and converts it to a JSON object with toJson for storage or sending.
 */
package cn.zenrevik.base.bean.signinfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInfo implements Serializable {
 
	private static final long serialVersionUID = -6477103565261379512L;
	private String curMap; //当前签到的map
	private String lastMap; //之前签到的map
	private String days; //连续签到天数

	/**
	 * Writes the three fields under the lowercase keys "curmap", "lastmap" and "days"; a null
	 * input gives null, and a JSONException is printed and also gives null.
	 */
	public static JSONObject toJson(SignInfo signInfo){
		if(signInfo == null)
			return null;
		JSONObject json = new JSONObject();
		try {
			json.put("curmap", signInfo.getCurMap());
			json.put("lastmap", signInfo.getLastMap());
			json.put("days", signInfo.getDays());
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getCurMap() {
		return curMap;
	}

	public String getDays() {
		return days;
	}

	public String getLastMap() {
		return lastMap;
	}

	public void setCurMap(String curMap) {
		this.curMap = curMap;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setLastMap(String lastMap) {
		this.lastMap = lastMap;
	}	
	
}
