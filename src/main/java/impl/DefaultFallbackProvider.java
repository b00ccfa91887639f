package impl;

import api.FallbackProvider;

/** The upload module's own fallback. */
public class DefaultFallbackProvider implements FallbackProvider {
}
