/*
 * Empty interface extending ARouter's IProvider, so an implementation can be looked up as a
 * service.
 */
package cn.zenrevik.tingshu.sv.component.service.jalderel;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface JalderelService extends IProvider {
}
