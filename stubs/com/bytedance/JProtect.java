// Stand-in for ByteDance's code-protection marker annotation, com.bytedance.JProtect.
package com.bytedance;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface JProtect {
}
