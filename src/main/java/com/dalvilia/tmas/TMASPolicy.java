/*
 * Holds one device-security and watermark policy parsed from a server JSON payload, in the shape
 * the caller passes to setPolicyData. Data formats before version 7 fill only a positional array
 * of check flags and a hash key. Version 7 routes the MAS and watermark groups through setPolicy's
 * code-to-setter switch, then copies decoded server and user details and the log policy flags into
 * fields. Everything else reads the result through getters. The log policy map should be seeded
 * with initLogPolicyKeyList and then initLogPolicyMap before parsing, because parsing only
 * overwrites or adds keys.
 */
package com.dalvilia.tmas;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder with no synchronization; fields keep their declared defaults until a parse or
 * setter changes them, and a failed parse step leaves earlier values in place.
 */
public class TMASPolicy {

	//Application
	private boolean []policyFlags = new boolean[18];
	/**
	 * Filled only by the pre-version-7 branch; optString yields an empty string when the key is
	 * absent, and null stays only if parsing fails first.
	 */
	private String hashKey = null;
	
	//Watermark
	private boolean watermark = false;
	/**
	 * The numeric watermark fields below keep these defaults unless a version 7 watermark group
	 * supplies the matching A-code.
	 */
	private int wmAlpha = 10;
	private int wmTextSpacing = 50;
	private int wmTextSize = 50;
	private int wmTextAngle = -45;
	private int wmImageAngle = -45;
	private int wmTextPosition = 5;
	private int wmImagePosition = 5;
	private String wmText = "";
	private String wmImage = "";
	private String wmImageWithEmpNo = "";
	private boolean wmGoogleUserVisible = false;
	private boolean wmIPVisible = false;
	private boolean wmDateVisible = false;
	/**
	 * Text, image and line-break flags start true while the other visibility flags start false, so
	 * an empty watermark group still shows text and image.
	 */
	private boolean wmTextVisible = true;
	private boolean wmImageVisible = true;
	private boolean wmGlobal = false;
	private boolean wmTextRepetition = true;
	private String wmTextColor = "#FFFFFF";
	private boolean wmTextBorder = true;
	private boolean wmMacVisible = false;
	private boolean wmUserNameVisible = false;
	private boolean wmUserIDVisible = false;
	private String wmUserName = "";	
	private String wmDepartment = "";
	private String wmRootDepartment = "";
	private String wmSystemName = "";
	private String wmCompany = "";
	private String wmPosition = "";
	private boolean wmDepartmentVisible = false;
	private boolean wmRootDepartmentVisible = false;
	private boolean wmCompanyVisible = false;
	private boolean wmPositionVisible = false;
	private boolean backGround = false;
	private boolean exceptionApplication = false;
	/**
	 * Parsed as integers from A319 and A320 rather than from the "1" flag convention used by the
	 * other visibility fields.
	 */
	private int wmTimeVisible = 0;
	private int wmTimeInterval = 0;
	private String wmEmpNo = "";
	private boolean wmEmpNoVisible = false;
	private boolean wmLineBreak = true;
	private String wmFirstText = "";
	private String wmSecondText = "";
	private String wmThirdText = "";
	private String wmFourthText = "";
	private String wmFifthText = "";
	/**
	 * Default key list for the log policy; it only feeds initLogPolicyMap and is not read during
	 * parsing.
	 */
	private ArrayList<String> logPolicyKeyList = new ArrayList<>();
	/**
	 * Raw map of String keys to Boolean values, filled by initLogPolicyMap and by the version 7
	 * LogPolicy parse.
	 */
	private HashMap logPolicyMap = new HashMap();
	
	
	/****************************************************************************************
	 * 패키지 정책 목록을 세팅하는 함수, JSON을 파싱한다.
	 * @param contents 정책 json
	 * ****************************************************************************************/
	public void setPolicyData(String contents, int version) {
		// Formats older than 7 use the positional list; version 7 uses the grouped object; any
		// version above 7 leaves every field unchanged.
		if(version < 7) {
			try {
				JSONObject jobj = new JSONObject(contents);
				// The hash key is read before the list, so it is kept even when policyList fails
				// to parse afterward.
				this.hashKey = jobj.optString("hashKey");
				String policyList = jobj.optString("policyList");
	
				// policyList is read as a string and parsed again; if the key is absent, optString
				// returns an empty string and the JSONArray constructor throws, so no flags
				// change.
				JSONArray jArrayPolicyList = new JSONArray(policyList);
				
				for(int i=0;i<jArrayPolicyList.length();i++) {
					JSONArray jArray = jArrayPolicyList.getJSONArray(i);
					// Each entry is an inner array whose third element is the flag; only an exact
					// uppercase "Y" sets true. For example, ["x","y","N"] at position 3 clears the
					// HDMI flag.
					if(jArray.getString(2).equals("Y")) this.policyFlags[i] = true;
					else this.policyFlags[i] = false;
				}			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(version == 7) {
			// Declared outside the first try so the later group blocks can read it; if the whole
			// payload fails to parse, it stays null and those blocks end in their caught
			// exceptions.
			JSONObject jobjPkg = null;
			try {
				/*MASpolicy */
				jobjPkg = new JSONObject(contents);
				// Both groups are fetched before either is applied, so if WatermarkGroup is
				// missing, the MAS flags are not applied either.
				JSONObject masGroup = jobjPkg.getJSONObject("MASGroup");
				JSONObject wmGroup = jobjPkg.getJSONObject("WatermarkGroup");
				setPolicy(masGroup, true);
				setPolicy(wmGroup, false);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				/*ServerInfoGroup */
				String serverInfoGroup = jobjPkg.optString("ServerInfoGroup");
				JSONObject jobjServerInfo = new JSONObject(serverInfoGroup);
				
				String serverId = jobjServerInfo.optString("systemName");
				// The system name is URL-decoded as UTF-8, turning "%20" or "+" into spaces; it
				// must be set here because the employee number choice below depends on it.
				this.setWMSystemName(URLDecoder.decode(serverId, "utf-8"));
			} catch (NullPointerException e) {
				e.printStackTrace();
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			try {
				/*UserGroup */
				String userGroup = jobjPkg.optString("UserGroup");
				
				JSONObject jobjUserInfo = new JSONObject(userGroup);
				
				String userName = jobjUserInfo.optString("userName");
				// Every user field is URL-decoded the same way; a malformed escape such as a lone
				// "%" makes decode throw IllegalArgumentException, which none of these catches
				// handle.
				userName = URLDecoder.decode(userName, "utf-8");
				this.setWMUserName(userName);
				
				String userCompany = jobjUserInfo.optString("companyName");
				userCompany = URLDecoder.decode(userCompany, "utf-8");
				this.setWMCompany(userCompany);
				
				String empNo = "";
				// The employee number key depends on the system name set just above; when the name
				// contains the marker, the alternative key is read, otherwise "empNo". A missing
				// key yields an empty string either way.
				if(this.wmSystemName.contains("ACME")) {
					empNo = jobjUserInfo.optString("posco_empNo");
					empNo = URLDecoder.decode(empNo, "utf-8");
				}
				else {
					empNo = jobjUserInfo.optString("empNo");
					empNo = URLDecoder.decode(empNo, "utf-8");
				}
				// The setters in this block run one by one, so a failure partway through keeps the
				// fields already set and skips the rest.
				this.setWMEmpNo(empNo);
				
				String rootDepartment = jobjUserInfo.optString("rootDepartmentName");
				rootDepartment = URLDecoder.decode(rootDepartment, "utf-8");
				this.setWMRootDepartment(rootDepartment);
				
				String position = jobjUserInfo.optString("positionName");
				position = URLDecoder.decode(position, "utf-8");
				this.setWMPosition(position);
				
				String department = jobjUserInfo.optString("departmentName");
				department = URLDecoder.decode(department, "utf-8");
				this.setWMDepartment(department);
			
			} catch (NullPointerException e) {
				e.printStackTrace();
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			try {
				// Unlike the other groups, this uses getString, so a missing CommonPolicyGroup or
				// LogPolicy throws, and the broad catch leaves the log map unchanged.
				String commonPolicyGroup = jobjPkg.getString("CommonPolicyGroup");
				
				JSONObject jobjCommonPolicy = new JSONObject(commonPolicyGroup);
				
				String logPolicy = jobjCommonPolicy.getString("LogPolicy");
				
				JSONObject jobjLog = new JSONObject(logPolicy);
				
				// Every key in LogPolicy is written, including keys not in logPolicyKeyList, and
				// overwrites any default put by initLogPolicyMap.
				for(Iterator<String> it = jobjLog.keys(); it.hasNext();) {
					String key = it.next();
					// Only an exact "Y" stores true; for example {"LP300":"Y","LP301":"y"} stores
					// true and false.
					logPolicyMap.put(key, jobjLog.getString(key).equals("Y"));
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getHashKey() {
		return this.hashKey;
	}
	
	/**
	 * Reads slot 0, which old-format position 0 or version 7 code A000 fills.
	 */
	public boolean getAppheck() {
		return this.policyFlags[0];
	}
	public void setAppheck(boolean data) {
		this.policyFlags[0] = data;
	}

	public boolean getRootingCheck() {
		return this.policyFlags[1];
	}
	public void setRootingCheck(boolean data) {
		this.policyFlags[1] = data;
	}
	public boolean getEmulatorCheck() {
		return this.policyFlags[2];
	}
	public void setEmulatorCheck(boolean data) {
		this.policyFlags[2] = data;
	}
	public boolean getHDMICheck() {
		return this.policyFlags[3];
	}
	public void setHDMICheck(boolean data) {
		this.policyFlags[3] = data;
	}
	public boolean getUSBCheck() {
		return this.policyFlags[4];
	}
	public void setUSBCheck(boolean data) {
		this.policyFlags[4] = data;
	}
	public boolean getWIFICheck() {
		return this.policyFlags[5];
	}
	public void setWIFICheck(boolean data) {
		this.policyFlags[5] = data;
	}
	public boolean getProcessCheck() {
		return this.policyFlags[6];
	}
	public void setProcessCheck(boolean data) {
		this.policyFlags[6] = data;
	}
	public boolean getRemoteCheck() {
		return this.policyFlags[7];
	}
	public void setRemoteCheck(boolean data) {
		this.policyFlags[7] = data;
	}
	public boolean getShortkeyCheck() {
		return this.policyFlags[8];
	}
	public void setShortkeyCheck(boolean data) {
		this.policyFlags[8] = data;
	}
	public boolean getDataCheck() {
		return this.policyFlags[9];
	}
	public void setDataCheck(boolean data) {
		this.policyFlags[9] = data;
	}
	/**
	 * Slot 10 is written by old-format position 10 but by version 7 code A004, a case where the
	 * code number and the index differ.
	 */
	public boolean getMIRACASTCheck() {
		return this.policyFlags[10];
	}
	public void setMIRACASTCheck(boolean data) {
		this.policyFlags[10] = data;
	}
	public boolean getBlueToothCheck() {
		return this.policyFlags[11];
	}
	public void setBlueToothCheck(boolean data) {
		this.policyFlags[11] = data;
	}
	public boolean getNFCCheck() {
		return this.policyFlags[12];
	}
	public void setNFCCheck(boolean data) {
		this.policyFlags[12] = data;
	}
	
	public boolean getDataNetCheck() {
		return this.policyFlags[13];
	}
	public void setDataNetCheck(boolean data) {
		this.policyFlags[13] = data;
	}
	
	public boolean getTetheringCheck() {
		return this.policyFlags[14];
	}
	public void setTetheringCheck(boolean data) {
		this.policyFlags[14] = data;
	}
	
	public boolean getGPSCheck() {
		return this.policyFlags[15];
	}
	public void setGPSCheck(boolean data) {
		this.policyFlags[15] = data;
	}
	
	public boolean getRecodeCheck() {
		return this.policyFlags[16];
	}
	public void setRecodeCheck(boolean data) {
		this.policyFlags[16] = data;
	}
	
	public boolean getAudioRecodeCheck() {
		return this.policyFlags[17];
	}
	public void setAudioRecodeCheck(boolean data) {
		this.policyFlags[17] = data;
	}
	
	/**
	 * Version 7 code A016 sets this field, and A015 and A017 set backGround and
	 * exceptionApplication; these three live outside policyFlags.
	 */
	public boolean getWatermark() {
		return this.watermark;
	}
	public void setWatermark(boolean data) {
		this.watermark = data;
	}
	
	/**
	 * Filled from A300 as a parsed integer, and the other numeric watermark getters follow the
	 * same pattern; no range is enforced, so any int the server sends is stored.
	 */
	public int getWMAlpha() {
		return this.wmAlpha;
	}
	public void setWMAlpha(int data) {
		this.wmAlpha = data;
	}
	
	public int getWMTextSpacing() {
		return this.wmTextSpacing;
	}
	public void setWMTextSpacing(int data) {
		this.wmTextSpacing = data;
	}
	
	public int getWMTextSize() {
		return this.wmTextSize;
	}
	public void setWMTextSize(int data) {
		this.wmTextSize = data;
	}
	
	public String getWMText() {
		return this.wmText;
	}
	public void setWMText(String data) {
		this.wmText = data;
	}
	
	public String getWMImage() {
		return this.wmImage;
	}
	public void setWMImage(String data) {
		this.wmImage = data;
	}
	
	/**
	 * Set from code A330, which appears in the switch between A314 and A315; case order does not
	 * affect matching.
	 */
	public String getWMImageWithEmpNo() {
		return this.wmImageWithEmpNo;
	}
	public void setWMImageWithEmpNo(String data) {
		this.wmImageWithEmpNo = data;
	}
	
	public boolean getWMGlobal() {
		return this.wmGlobal;
	}
	public void setWMGlobal(boolean data) {
		this.wmGlobal = data;
	}
	
	public boolean getWMTextRepetition() {
		return this.wmTextRepetition;
	}
	public void setWMTextRepetition(boolean data) {
		this.wmTextRepetition = data;
	}
	
	public int getWMTextAngle() {
		return this.wmTextAngle;
	}
	public void setWMTextAngle(int data) {
		this.wmTextAngle = data;
	}
	
	public int getWMImageAngle() {
		return this.wmImageAngle;
	}
	public void setWMImageAngle(int data) {
		this.wmImageAngle = data;
	}
	
	public int getWMTextPosition() {
		return this.wmTextPosition;
	}
	public void setWMTextPosition(int data) {
		this.wmTextPosition = data;
	}
	
	public int getWMImagePosition() {
		return this.wmImagePosition;
	}
	public void setWMImagePosition(int data) {
		this.wmImagePosition = data;
	}
	
	public boolean getWMTextVisible() {
		return this.wmTextVisible;
	}
	public void setWMTextVisible(boolean data) {
		this.wmTextVisible= data;
	}
	
	public boolean getWMImageVisible() {
		return this.wmImageVisible;
	}
	public void setWMImageVisible(boolean data) {
		this.wmImageVisible= data;
	}
	
	public boolean getWMGoogleUserVisible() {
		return this.wmGoogleUserVisible;
	}
	public void setWMGoogleUserVisible(boolean data) {
		this.wmGoogleUserVisible= data;
	}
	public boolean getWMIPVisible() {
		return this.wmIPVisible;
	}
	public void setWMIPVisible(boolean data) {
		this.wmIPVisible= data;
	}	
	public boolean getWMDateVisible() {
		return this.wmDateVisible;
	}
	public void setWMDateVisible(boolean data) {
		this.wmDateVisible= data;
	}
	
	public boolean getWMUserNameVisible() {
		return this.wmUserNameVisible;
	}
	public void setWMUserNameVisible(boolean data) {
		this.wmUserNameVisible= data;
	}
	
	public boolean getWMUserIDVisible() {
		return this.wmUserIDVisible;
	}
	public void setWMUserIDVisible(boolean data) {
		this.wmUserIDVisible= data;
	}

	
	public String getWMUserName() {
	
		return this.wmUserName;
	}
	public void setWMUserName(String data) {
		this.wmUserName= data;
	}
	
	public String getWMDepartment() {
		return this.wmDepartment;
	}
	public void setWMDepartment(String data) {
		this.wmDepartment= data;
	}
	
	public String getWMRootDepartment() {
		return this.wmRootDepartment;
	}
	public void setWMRootDepartment(String data) {
		this.wmRootDepartment= data;
	}
	
	public String getWMSystemName() {
		return this.wmSystemName;
	}
	public void setWMSystemName(String data) {
		this.wmSystemName = data;
	}
	
	public String getWMCompany() {
		return this.wmCompany;
	}
	public void setWMCompany(String data) {
		this.wmCompany= data;
	}
	
	public String getWMPosition() {
		return this.wmPosition;
	}
	public void setWMPosition(String data) {
		this.wmPosition= data;
	}
	
	public boolean getWMDepartmentVisible() {
		return this.wmDepartmentVisible;
	}
	public void setWMDepartmentVisible(boolean data) {
		this.wmDepartmentVisible= data;
	}
	
	public boolean getWMRootDepartmentVisible() {
		return this.wmRootDepartmentVisible;
	}
	public void setWMRootDepartmentVisible(boolean data) {
		this.wmRootDepartmentVisible= data;
	}
	
	public boolean getWMCompanyVisible() {
		return this.wmCompanyVisible;
	}
	public void setWMCompanyVisible(boolean data) {
		this.wmCompanyVisible= data;
	}
	
	public boolean getWMPositionVisible() {
		return this.wmPositionVisible;
	}
	public void setWMPositionVisible(boolean data) {
		this.wmPositionVisible= data;
	}
	
	public boolean getBackGround() {
		return this.backGround;
	}
	public void setBackGround(boolean data) {
		this.backGround= data;
	}
	
	public boolean getExceptionApplication() {
		return this.exceptionApplication;
	}
	public void setExceptionApplication(boolean data) {
		this.exceptionApplication= data;
	}
	public String getWMTextColor() {
		return this.wmTextColor;
	}
	public void setWMTextColor(String data) {
		this.wmTextColor= data;
	}
	
	public boolean getWMTextBorder() {
		return this.wmTextBorder;
	}
	public void setWMTextBorder(boolean data) {
		this.wmTextBorder= data;
	}
	
	public boolean getWMMacVisible() {
		return this.wmMacVisible;
	}
	public void setWMMacVisible(boolean data) {
		this.wmMacVisible= data;
	}
	/**
	 * Holds whatever integer A319 carried; unlike the boolean visibility fields, it is not reduced
	 * to a true or false value.
	 */
	public int getWMTimeVisible() {
		return this.wmTimeVisible;
	}
	public void setWMTimeVisible(int data) {
		this.wmTimeVisible = data;
	}
	public int getWMTimeInterval() {
		return this.wmTimeInterval;
	}
	public void setWMTimeInterval(int data) {
		this.wmTimeInterval = data;
	}
	
	public String getWMEmpNo() {
		return this.wmEmpNo;
	}
	public void setWMEmpNo(String data) {
		this.wmEmpNo = data;
	}
	
	public boolean getWMEmpNoVisible() {
		return this.wmEmpNoVisible;
	}
	public void setWMEmpNoVisible(boolean data) {
		this.wmEmpNoVisible = data;
	}
	
	public boolean getWMLineBreak() {
		return this.wmLineBreak;
	}
	public void setWMLineBreak(boolean data) {
		this.wmLineBreak = data;
	}
	
	/**
	 * The five ordered text slots come from codes W100 to W104 and are stored as raw strings,
	 * without the URL decoding used for user fields.
	 */
	public String getWMFirstText() {
		return this.wmFirstText;
	}
	public void setWMFirstText(String data) {
		this.wmFirstText = data;
	}
	
	public String getWMSecondText() {
		return this.wmSecondText;
	}
	public void setWMSecondText(String data) {
		this.wmSecondText = data;
	}
	
	public String getWMThirdText() {
		return this.wmThirdText;
	}
	public void setWMThirdText(String data) {
		this.wmThirdText = data;
	}
	
	public String getWMFourthText() {
		return this.wmFourthText;
	}
	public void setWMFourthText(String data) {
		this.wmFourthText = data;
	}
	
	public String getWMFifthText() {
		return this.wmFifthText;
	}
	public void setWMFifthText(String data) {
		this.wmFifthText = data;
	}
	
	/**
	 * Resets and refills the default key list with LPUSE plus LP300 to LP318, which is 20 keys; it
	 * must run before initLogPolicyMap, or that method seeds nothing.
	 */
	public void initLogPolicyKeyList() {
	    Log.i("test", "initLogPolicyKeyList start");
	    
	    // Clearing first lets repeated calls rebuild the list without duplicates.
	    logPolicyKeyList.clear();
	    logPolicyKeyList.add("LPUSE");
	    logPolicyKeyList.add("LP300");
	    logPolicyKeyList.add("LP301");
	    logPolicyKeyList.add("LP302");
	    logPolicyKeyList.add("LP303");
	    logPolicyKeyList.add("LP304");
	    logPolicyKeyList.add("LP305");
	    logPolicyKeyList.add("LP306");
	    logPolicyKeyList.add("LP307");
	    logPolicyKeyList.add("LP308");
	    logPolicyKeyList.add("LP309");
	    logPolicyKeyList.add("LP310");
	    logPolicyKeyList.add("LP311");
	    logPolicyKeyList.add("LP312");
	    logPolicyKeyList.add("LP313");
	    logPolicyKeyList.add("LP314");
	    logPolicyKeyList.add("LP315");
	    logPolicyKeyList.add("LP316");
	    logPolicyKeyList.add("LP317");
	    logPolicyKeyList.add("LP318");    
    }
    
    /**
     * Puts false for each listed key without clearing the map, so keys added by parsing stay.
     * Running it after setPolicyData resets parsed flags for listed keys to false, so it belongs
     * before parsing.
     */
    public void initLogPolicyMap() {
      for (String key : logPolicyKeyList) {
          logPolicyMap.put(key, false);
      }
      Log.i("test", "initLogPolicyMap logPolicyMap.size() : " + logPolicyMap.size());    
    }
    
    /**
     * Returns the live map rather than a copy, so the caller's changes affect later reads.
     */
    public HashMap getLogPolicyMap()    {
        return this.logPolicyMap;
    }
	
	/**
	 * Walks every key of one group and dispatches by code; isMAS selects the check-flag table, and
	 * false selects the watermark table. Unknown codes are ignored, and keys not present leave
	 * fields at their current values.
	 */
	public void setPolicy(JSONObject jobjPolicy, boolean isMAS) {
		String value = "";
		for(Iterator<String> it = jobjPolicy.keys(); it.hasNext();) {
			String key = it.next();
			try {
				// Each key is read inside its own try, so a JSONException on one key skips only
				// that key; only JSONException is caught, so an exception such as
				// NumberFormatException from parseInt ends the loop and reaches the caller.
				value = jobjPolicy.getString(key);
				
				if(isMAS) {
					// MAS flags accept "Y" in any case, so "y" enables a check, and any other
					// value disables it.
					boolean isEnabled = value.equalsIgnoreCase("Y");
					
					// Switching on a String matches with equals, so codes are case-sensitive and
					// "a000" matches nothing.
					switch(key) {
					case "A000": this.setAppheck(isEnabled); break;
					case "A001": this.setRootingCheck(isEnabled); break;
					case "A002": this.setEmulatorCheck(isEnabled); break;
					case "A003": this.setHDMICheck(isEnabled); break;
					case "A004": this.setMIRACASTCheck(isEnabled); break;
					case "A005": this.setUSBCheck(isEnabled); break;
					case "A006": this.setBlueToothCheck(isEnabled); break;
					case "A007": this.setNFCCheck(isEnabled); break;
					case "A008": this.setDataCheck(isEnabled); break;
					case "A009": this.setTetheringCheck(isEnabled); break;
					case "A010": this.setWIFICheck(isEnabled); break;
					case "A011": this.setGPSCheck(isEnabled); break;
					case "A012": this.setProcessCheck(isEnabled); break;
					case "A013": this.setRemoteCheck(isEnabled); break;
					case "A014": this.setShortkeyCheck(isEnabled); break;
					case "A015": this.setBackGround(isEnabled); break;
					case "A016": this.setWatermark(isEnabled); break;
					case "A017": this.setExceptionApplication(isEnabled); break;
					case "A018": this.setRecodeCheck(isEnabled); break;
					case "A019": this.setAudioRecodeCheck(isEnabled); break;
					}//switch
				}//if
				else {
					switch(key) {
					// Integer codes must hold plain decimal text; for example "30" sets alpha to
					// 30, while "30.5" or an empty value makes parseInt throw.
					case "A300": this.setWMAlpha(Integer.parseInt(value)); break;
					// Watermark flags are true only for the exact string "1"; "Y", "true" or "01"
					// all give false.
					case "A301": this.setWMUserIDVisible(value.equals("1")); break;
					case "A302": this.setWMUserNameVisible(value.equals("1")); break;
					case "A303": this.setWMIPVisible(value.equals("1")); break;
					case "A304": this.setWMDateVisible(value.equals("1")); break;
					case "A305": this.setWMTextSpacing(Integer.parseInt(value)); break;
					case "A306": this.setWMTextSize(Integer.parseInt(value)); break;
					case "A307": this.setWMTextAngle(Integer.parseInt(value)); break;
					case "A308": this.setWMText(value); break;
					case "A309": this.setWMTextVisible(value.equals("1")); break;
					case "A310": this.setWMTextRepetition(value.equals("1")); break;
					case "A311": this.setWMTextPosition(Integer.parseInt(value)); break;
					case "A312": this.setWMImageAngle(Integer.parseInt(value)); break;
					case "A313": this.setWMImageVisible(value.equals("1")); break;
					case "A314": this.setWMImage(value); break;
					case "A330": this.setWMImageWithEmpNo(value); break;
					case "A315": this.setWMImagePosition(Integer.parseInt(value)); break;
					// The color is stored as sent, with no format check against the "#FFFFFF"
					// style of the default.
					case "A316": this.setWMTextColor(value); break;
					case "A317": this.setWMTextBorder(value.equals("1")); break;
					case "A318": this.setWMMacVisible(value.equals("1")); break;
					case "A319": this.setWMTimeVisible(Integer.parseInt(value)); break;
					case "A320": this.setWMTimeInterval(Integer.parseInt(value)); break;
					case "A321": this.setWMRootDepartmentVisible(value.equals("1")); break;
					case "A322": this.setWMDepartmentVisible(value.equals("1")); break;
					case "A323": this.setWMCompanyVisible(value.equals("1")); break;
					case "A324": this.setWMPositionVisible(value.equals("1")); break;
					case "A325": this.setWMEmpNoVisible(value.equals("1")); break;
					case "A326": this.setWMLineBreak(value.equals("1")); break;
					// W-codes share the watermark switch, so they take effect only when this
					// method is called with isMAS false.
					case "W100": this.setWMFirstText(value); break;
					case "W101": this.setWMSecondText(value); break;
					case "W102": this.setWMThirdText(value); break; 
					case "W103": this.setWMFourthText(value); break; 
					case "W104": this.setWMFifthText(value); break; 
					}//switch
				}//else
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}	
}
