/*
 * Holds one mutable boolean, false until setFlag changes it; it has no synchronization.
 */
package info.selmevia.android.timeminiPro;

public class FlagHolder {
	private boolean flag = false;

	public void setFlag(boolean value) {
		flag = value;
	}

	public boolean getFlag() {
		return flag;
	}
}
