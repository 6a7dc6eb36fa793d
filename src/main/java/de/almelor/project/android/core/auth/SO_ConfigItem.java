/*
 * Holds a ping timeout, ping URL and badge URL, with -1, an empty string and null as their values
 * before anything else sets them.
 */
package de.almelor.project.android.core.auth;

/**
 * Konfiguration mit Ping-Timeout, Ping-URL und Badge-URL.
 */
public class SO_ConfigItem {

	/**
	 * Stays -1 when set through neither the setter nor the two-argument constructor.
	 */
	private int pingtimeout = -1;
	private String pingurl = "";
	private String badgeurl;

	public SO_ConfigItem(){
	}

	public String getBadgeurl(){
		return this.badgeurl;
	}

	public int getPingtimeout(){
		return this.pingtimeout;
	}

	public String getPingurl(){
		return this.pingurl;
	}

	public void setPingtimeout(int v){
		this.pingtimeout = v;
	}

	public void setPingurl(String s){
		this.pingurl = s;
	}

	/**
	 * Sets timeout and ping URL together; the badge URL stays null.
	 */
	public SO_ConfigItem(int pingTimeout, String sURL){
		this.pingtimeout = pingTimeout;
		this.pingurl = sURL;
	}

}
