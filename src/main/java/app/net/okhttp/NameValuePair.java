/*
 * Name and value pair used for request headers and form parameters; only the value can be changed
 * after construction.
 */
package app.net.okhttp;

public class NameValuePair {
	
	private String name;
	private String value;
	
	public NameValuePair() {}
	
	public String getName() {
		return name;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public NameValuePair(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

}
