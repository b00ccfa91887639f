/*
 * Groups ServiceCallback, which receives a binder IInterface through its onValue method.
 */
package callbacks2;

import android.os.IInterface;

abstract public interface Callbacks
{
	public static interface ServiceCallback
	{
		public abstract void onValue(IInterface i);
	}
}
