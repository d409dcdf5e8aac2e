/*
 * Mutable holder for two strings, readable through public fields or getters.
 */
package app.model;

public class StringPair {
	
	
	public String first;
	public String second;
	
	public StringPair(String first,String second) {
		this.first=first;
		this.second=second;
	}
	
	public String getSecond() {
		return second;
	}
	
	public String getFirst() {
		return first;
	}

}
