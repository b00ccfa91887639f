/*
 * Describes one resource: its IDs, URL, update count, type, MD5, size, state, quality limit and
 * CAS version, plus a list of ResourceBaseItem sub-resources, under JCE tags 0 to 10. readFrom and
 * writeTo visit the tags in the same order, one per field in declaration order. The sub-resource
 * list is read by passing a shared static sample list rather than the instance's own field.
 */
package albetra;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

import java.util.ArrayList;

public final class ResourceItem extends JceStruct {
    private static final long serialVersionUID = 0L;
    public long uResourceId = 0;
    @Nullable
    public String strResUrl = "";
    public long uUpdateTimes = 0;
    public long uType = 0;
    @Nullable
    public String strMd5 = "";
    public long uSize = 0;
    public long uState = 0;
    public long lResourceId = 0;
    @Nullable
    public String strQuaLimit = "";
    public long uCASVersion = 0;
    @Nullable
    public ArrayList<ResourceBaseItem> vecResourceBaseitems = null;
//    1:int` = 资源ID
//2:string` = 资源下载地址
//3:int` = 更新次数
//4:int` = 资源类型
//5:string` = MD5
//6:int` = 资源大小
//7:int` = 资源状态
//8:int` = uDataStoreId
//9:string` = 高清质量标识，qua存在则强制过滤低配机型
//10:int` = CAS版本号
//11:vector@<ResourceBaseItem>` = 子资源
public ResourceItem()
{

}
/**
 * Static list holding one default ResourceBaseItem. It is filled at class load and shared by every
 * instance, and readFrom passes it for tag 10 instead of the current list.
 */
static public ArrayList<ResourceBaseItem> cache_vecResourceBaseitems = new ArrayList<ResourceBaseItem>();

static {
ResourceBaseItem tmpstructItem = new ResourceBaseItem();
cache_vecResourceBaseitems.add(tmpstructItem);
}@Override
public void readFrom(JceInputStream _is) {
 // Entries in the numbered listing above run one higher than these tags: entry 1 is tag 0, and
 // entry 11 is tag 10.
 this.uResourceId = _is.f(this.uResourceId, 0, false);
 this.strResUrl = _is.y( 1, false);
 this.uUpdateTimes = _is.f(this.uUpdateTimes, 2, false);
 this.uType = _is.f(this.uType, 3, false);
 this.strMd5 = _is.y( 4, false);
 this.uSize = _is.f(this.uSize, 5, false);
 this.uState = _is.f(this.uState, 6, false);
 this.lResourceId = _is.f(this.lResourceId, 7, false);
 this.strQuaLimit = _is.y( 8, false);
 this.uCASVersion = _is.f(this.uCASVersion, 9, false);
 this.vecResourceBaseitems = (ArrayList<ResourceBaseItem>)_is.h(cache_vecResourceBaseitems, 10, false);

}@Override
public void writeTo(JceOutputStream _os) {
_os.j(this.uResourceId, 0);
if(this.strResUrl!=null)_os.m(this.strResUrl, 1);
_os.j(this.uUpdateTimes, 2);
_os.j(this.uType, 3);
if(this.strMd5!=null)_os.m(this.strMd5, 4);
_os.j(this.uSize, 5);
_os.j(this.uState, 6);
_os.j(this.lResourceId, 7);
if(this.strQuaLimit!=null)_os.m(this.strQuaLimit, 8);
_os.j(this.uCASVersion, 9);
// A null sub-resource list leaves tag 10 out of the output entirely, while every long field is
// always written.
if(this.vecResourceBaseitems!=null)_os.n(this.vecResourceBaseitems, 10);


}
}
