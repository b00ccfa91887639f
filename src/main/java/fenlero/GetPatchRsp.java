/*
 * Decodes and encodes a response that holds one optional list of SwordPatchInfo entries under JCE
 * tag 0.
 */
package fenlero;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class GetPatchRsp extends JceStruct
{
	/**
	 * This list is shared by every instance. Its single element, added in the static block, tells
	 * the reader which element type to decode, so changing its contents changes decoding
	 * everywhere.
	 */
	public static ArrayList<SwordPatchInfo> cache_vecSwordPatch = new ArrayList<>();

	private static final long serialVersionUID = 0L;

	@Nullable
	public ArrayList<SwordPatchInfo> vecSwordPatch = null;

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		this.vecSwordPatch = ((ArrayList)inputStream.read(cache_vecSwordPatch, 0, false));
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		ArrayList<SwordPatchInfo> list = this.vecSwordPatch;
		// A null list writes nothing, so the encoded message has no tag 0.
		if (list != null)
			outputStream.write(list, 0);
	}

	static
	{
		cache_vecSwordPatch.add(new SwordPatchInfo());
	}
}
