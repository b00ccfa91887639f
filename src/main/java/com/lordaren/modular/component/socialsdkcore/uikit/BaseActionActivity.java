package com.lordaren.modular.component.socialsdkcore.uikit;

import android.app.Activity;

/**
 * The activity a platform's login or share runs in (SharePlatform.getUIKitClazz names a subclass),
 * which hands the platform's activity results to SharePlatform.onActivityResult.
 */
public abstract class BaseActionActivity extends Activity {
}
