/*
 * Pairs a RequestModel with the ResultCallback for it; both are fixed at construction.
 */
package remoteview;

import com.lordaren.karaoke.lib_remoteview.model.RequestModel;

import app.remoteview.ResultCallback;

public class RequestHolder
{
	public final RequestModel request;
	
	public final ResultCallback callback;
	
	public RequestHolder(RequestModel request,ResultCallback callback)
	{
		this.request=request;
		this.callback=callback;
	}
}
