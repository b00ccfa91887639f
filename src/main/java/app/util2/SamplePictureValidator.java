package app.util2;

import com.lordaren.modular.component.upload.album.data.SamplePictureInfo;

import java.util.ArrayList;

import media.preview.SamplePictureUtilsKt;

import org.jetbrains.annotations.Nullable;

public final class SamplePictureValidator
{
  // Falls back to the default state when the list is empty or any picture is taller than it is wide.
  public static final int validateSizes(@Nullable ArrayList<SamplePictureInfo> paramArrayList)
  {
    if ((paramArrayList == null) || (paramArrayList.isEmpty()))
      return SamplePictureUtilsKt.getPickStateDefaultValue();
    int j = 0;
    int i = paramArrayList.size();
    while (j < i)
    {
      if (paramArrayList.get(j).getIHeight() > paramArrayList.get(j).getIWidth())
        return SamplePictureUtilsKt.getPickStateDefaultValue();
      j += 1;
    }
    // Reached only when no picture is taller than it is wide, so square pictures count as
    // landscape.
    return SamplePictureUtilsKt.getPickStateSelectedValue();
  }
}
