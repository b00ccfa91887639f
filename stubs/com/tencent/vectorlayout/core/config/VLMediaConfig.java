// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) media config: the image
// getter and image view getter a host injects, and its video manager (none here).
package com.tencent.vectorlayout.core.config;

import com.tencent.vectorlayout.core.image.IVLImageGetter;
import com.tencent.vectorlayout.core.image.IVLImageViewGetter;

/**
 * Builder-made holder of the host's image getter and image view getter, handed back by their
 * getters; the video manager the builder takes is stored, but this stub has no getter for it.
 */
public class VLMediaConfig {
    private final IVLImageGetter imageGetter;
    private final IVLImageViewGetter imageViewGetter;
    private final Object videoManager;

    private VLMediaConfig(Builder builder) {
        imageGetter = builder.imageGetter;
        imageViewGetter = builder.imageViewGetter;
        videoManager = builder.videoManager;
    }

    public IVLImageGetter getImageGetter() {
        return imageGetter;
    }

    public IVLImageViewGetter getImageViewGetter() {
        return imageViewGetter;
    }

    public static class Builder {
        private IVLImageGetter imageGetter;
        private IVLImageViewGetter imageViewGetter;
        private Object videoManager;

        public Builder imageGetter(IVLImageGetter getter) {
            imageGetter = getter;
            return this;
        }

        public Builder imageViewGetter(IVLImageViewGetter getter) {
            imageViewGetter = getter;
            return this;
        }

        public Builder videoManager(Object manager) {
            videoManager = manager;
            return this;
        }

        public VLMediaConfig build() {
            return new VLMediaConfig(this);
        }
    }
}
