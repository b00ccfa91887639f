package app.torlalin;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import coremodules.CoreModuleGroup;

import app.evvivo.modules.EvvivoModuleProviders;

import storagemodules.StorageModuleGroup;

/**
 * Builds the native module map from three groups.
 */
public class EvvivoModuleProvider implements HippyAPIProvider {
	@Override
	public Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(HippyEngineContext context) {
		// Keys are module classes. putAll replaces an existing key, so when two groups register
		// the same class, the later group wins. EvvivoModuleProviders overrides StorageModuleGroup,
		// which overrides CoreModuleGroup, so reordering these calls changes which provider is
		// used.
		Map map = new HashMap();
		map.putAll(CoreModuleGroup.getCoreModules(context));
		map.putAll(StorageModuleGroup.getStorageModules(context));
		map.putAll(EvvivoModuleProviders.getNativeModuleProviders(context));
		return map;
	}
	
	@Override
	public List<Class<? extends HippyViewController>> getControllers() {
		return null;
	}
	
	@Override
	public List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules() {
		return null;
	}
}
