/*
 * One menu entry made of an int id, a title, a long value and an enabled flag; the three-argument
 * constructor always sets enabled to true.
 */
package cn.zenrevik.base.bean;

public class MenuItem {
	public int id;
	public String title;
	public long value;
	public boolean enabled = true;

	public MenuItem(int id, String title, long value, boolean enabled) {
		this.id = id;
		this.title = title;
		this.value = value;
		this.enabled = enabled;
	}

	public MenuItem(int id, String title, long value) {
		this.id = id;
		this.title = title;
		this.value = value;
		this.enabled = true;
	}

}
