/*
 * Robolectric test that finds the privacy service the way the router does, through the generated
 * ARouter root and group tables, and then checks which device values it answers. Setup runs before
 * each test. The root fills a map from group name to group class, and the "privacy" group fills a
 * map from path to RouteMeta. The destination class at "/privacy/service" is then built by
 * reflection and initialised with the Robolectric application.
 */
package com.lordaren.modular.component.privacy.provider;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.routes.ARouter$$Root$$librarycoreprivacy;
import com.lordaren.modular.component.service.privacy.IPrivacyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import core.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class PrivacyServiceImplTest {

    private IPrivacyService service;

    @Before
    public void findServiceByItsRoute() throws Exception {
        AppContextHolder.setApplicationContext(RuntimeEnvironment.getApplication());
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        ((IRouteRoot) new ARouter$$Root$$librarycoreprivacy()).loadInto(groups);
        Map<String, RouteMeta> atlas = new HashMap<>();
        // HashMap.get returns null if the root registered no "privacy" group, so a missing group
        // fails setup with a NullPointerException rather than an assertion.
        groups.get("privacy").getConstructor().newInstance().loadInto(atlas);
        // The destination class needs a public no-argument constructor, and the cast fails if it
        // does not implement IPrivacyService.
        service = (IPrivacyService) atlas.get("/privacy/service").getDestination().getConstructor().newInstance();
        service.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void answersTheDeviceInfoAskedFor() {
        // The service must pass Robolectric's Build values through unchanged; the SDK level is
        // compared as its decimal string.
        assertEquals(Build.MODEL, service.getPrivateInfo(IPrivacyService.PrivateInfoType.MODEL));
        assertEquals(Build.MANUFACTURER, service.getPrivateInfo(IPrivacyService.PrivateInfoType.MANUFACTURER));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), service.getPrivateInfo(IPrivacyService.PrivateInfoType.VERSION_SDK_INT));
    }

    @Test
    public void identifiersTheAppMayNotReadAreEmpty() {
        // Both identifiers must come back as empty strings; a null would fail these equality
        // checks.
        assertEquals("", service.getPrivateInfo(IPrivacyService.PrivateInfoType.IMEI));
        assertEquals("", service.getPrivateInfo(IPrivacyService.PrivateInfoType.IMSI));
    }
}
