/*
 * Holds the engine settings that EgretManager.initEgret copies into the native engine's config
 * before it initializes the engine. Values are gathered through the nested Builder. Each of its
 * setters returns the same Builder, so calls can be chained. Its builder() method then copies
 * every field into a new EgretBuilder in one step. Any option that is never set keeps the
 * Builder's default.
 */
package com.wellavia.zwjs.lib;

/**
 * 白鹭引擎配置
 * EgretBuilder
 */

public class EgretBuilder {
    /** 是否显示帧率 */
    public boolean showFPS;
    /**
     * 设置帧率日志输出间隔的时间（若需要帧率日志输出才需要设置）
     */
    public int fpsLogTime;
    /** 是否不使用native渲染引擎，默认为false，使用 */
    public boolean disableNativeRender;
    /** 设置素材加载完成超时的时间（毫秒） */
    public long loadingTimeout;
    /** 启用沉浸式模式 */
    public boolean immersiveMode;
    /** 是否启用刘海屏 */
    public boolean useCutout;

    /**
     * Copies each primitive setting from the given Builder, so later changes to that Builder do
     * not alter this object.
     */
    public EgretBuilder(Builder builder) {
        this.showFPS = builder.showFPS;
        this.fpsLogTime = builder.fpsLogTime;
        this.disableNativeRender = builder.disableNativeRender;
        this.loadingTimeout = builder.loadingTimeout;
        this.immersiveMode = builder.immersiveMode;
        this.useCutout = builder.useCutout;
    }

    public static class Builder {

        /**
         * Defaults: FPS display off, FPS log interval 30, native rendering on, loading timeout 0,
         * and both immersive mode and cutout support on.
         */
        private boolean showFPS = false;
        private int fpsLogTime = 30;
        private boolean disableNativeRender = false;
        private long loadingTimeout = 0;
        private boolean immersiveMode = true;
        private boolean useCutout = true;

        /**
         * Can be called more than once, and each call yields a separate snapshot of the Builder's
         * current values.
         */
        public EgretBuilder builder() {
            return new EgretBuilder(this);
        }

        public Builder showFPS(boolean showFPS) {
            this.showFPS = showFPS;
            return this;
        }

        public Builder fpsLogTime(int fpsLogTime) {
            this.fpsLogTime = fpsLogTime;
            return this;
        }

        public Builder disableNativeRender(boolean disableNativeRender) {
            this.disableNativeRender = disableNativeRender;
            return this;
        }

        public Builder loadingTimeout(long loadingTimeout) {
            this.loadingTimeout = loadingTimeout;
            return this;
        }

        public Builder immersiveMode(boolean immersiveMode) {
            this.immersiveMode = immersiveMode;
            return this;
        }

        public Builder useCutout(boolean useCutout) {
            this.useCutout = useCutout;
            return this;
        }
    }
}
