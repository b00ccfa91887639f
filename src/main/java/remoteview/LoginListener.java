/*
 * Binder interface for sending a Bundle across processes, using the Stub/Proxy pattern keyed by
 * the descriptor string it writes. Stub.asInterface returns the local object when the binder is in
 * this process and otherwise wraps it in a Proxy. Proxy.deliver writes the descriptor, then a 1
 * followed by the bundle, or a 0 for null, and sends transaction 1. If the remote does not handle
 * it and a default implementation is set, the call goes there instead. Exceptions carried in the
 * reply are rethrown, and both parcels are recycled in the finally block.
 */
package remoteview;

public interface LoginListener extends android.os.IInterface
{
	void deliver(android.os.Bundle result) throws android.os.RemoteException;
	
	static abstract class Stub extends android.os.Binder implements LoginListener
	{
		public static LoginListener asInterface(android.os.IBinder input)
		{
			if(input==null)
			{
				return null;
			}
			
			android.os.IInterface unknown=input.queryLocalInterface("com.lordaren.karaoke.lib_remoteview.model.ILoginListener");
			
			if((unknown!=null)&&(unknown instanceof LoginListener))
			{
				return (LoginListener) unknown;
			}
			return new Proxy(input);
		}
		
		public static LoginListener getDefaultImpl()
		{
			return Proxy.defaultImpl;
		}
		
		public static class Proxy implements LoginListener
		{
			public android.os.IBinder remote;
			
			public Proxy(android.os.IBinder binder)
			{
				remote=binder;
			}
			
			public android.os.IBinder asBinder()
			{
				return remote;
			}
			
			public static LoginListener defaultImpl=null;
			
			public void deliver(android.os.Bundle loginInfo) throws android.os.RemoteException
			{
				android.os.Parcel data=android.os.Parcel.obtain();
				android.os.Parcel reply=android.os.Parcel.obtain();
				
				try
				{
					data.writeInterfaceToken("com.lordaren.karaoke.lib_remoteview.model.ILoginListener");
					if(loginInfo!=null)
					{
						data.writeInt(1);
						loginInfo.writeToParcel(data,0);
					}
					else
					{
						data.writeInt(0);
					}
					
					if(!(remote.transact(Stub.TRANSACTION_deliver,data,reply,0))&&(Stub.getDefaultImpl()!=null))
					{
						Stub.getDefaultImpl().deliver(loginInfo);
						return;
					}
					reply.readException();
				}finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}
		
		static final int TRANSACTION_deliver=1;
	}
}
