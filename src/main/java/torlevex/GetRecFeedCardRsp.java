/*
 * Holds a feed-card response: a passback string at tag 0, a long at tag 1, a list of
 * WebappShowFeed at tag 2 and an ExtData struct at tag 3. The list and the struct are decoded
 * against static template objects shared by all instances.
 */
package torlevex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

import dalsaren.ExtData;
import dalsaren.WebappShowFeed;

public final class GetRecFeedCardRsp extends JceStruct
{
	public static ArrayList<WebappShowFeed> cache_vecFeed = new ArrayList();
	public static ExtData cache_stExtData = new ExtData();
	private static final long serialVersionUID = 0L;

	@Nullable
	public String strPassback = "";
	public long uHasMore = 0L;

	@Nullable
	public ArrayList<WebappShowFeed> vecFeed = null;
	@Nullable
	public ExtData stExtData = null;

	public GetRecFeedCardRsp()
	{

	}

	@Override
	public void readFrom(JceInputStream _os)
	{
		this.strPassback = _os.readString(0, false);
		this.uHasMore = _os.read(this.uHasMore, 1, false);
		this.vecFeed = (ArrayList<WebappShowFeed>) _os.read(cache_vecFeed, 2, false);
		this.stExtData = (ExtData) _os.read(cache_stExtData, 3, false);
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		if (null != this.strPassback)
		{
			_os.write(this.strPassback, 0);
		}
		// Always written, while the list and the struct, both null by default, are written only
		// once assigned.
		_os.write(this.uHasMore, 1);
		if (null != this.vecFeed)
		{
			_os.write(this.vecFeed, 2);
		}
		if (null != this.stExtData)
		{
			_os.write(this.stExtData, 3);
		}
	}
	static {
		// One default WebappShowFeed in the template list gives the reader the element type for
		// tag 2.
		WebappShowFeed tmp_item_1 = new WebappShowFeed();
		cache_vecFeed.add(tmp_item_1);
	}
}
